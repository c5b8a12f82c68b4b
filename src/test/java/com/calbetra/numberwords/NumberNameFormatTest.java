/*
 * Tests NumberNameFormat.forLocale, which picks a number-spelling class by the locale's language,
 * and the spellNumber methods of several of those classes. English groups digits by three, while
 * EnglishMillionNumberName and the Italian class group them by six. Spanish uses "cien" and "mil"
 * without a leading "one".
 */
package com.calbetra.numberwords;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Locale;

import org.junit.jupiter.api.Test;

class NumberNameFormatTest {

	@Test
	void forLocaleSpellsInTheAskedLanguage() {
		// German, French and Italian are compared with their own class's spellNumber, not fixed
		// text, so only the choice of class is checked for them.
		assertEquals(GermanNumberName.spellNumber(123), NumberNameFormat.forLocale(Locale.GERMANY).format(123));
		assertEquals("one hundred twenty-three", NumberNameFormat.forLocale(Locale.ENGLISH).format(123));
		assertEquals(FrenchNumberName.spellNumber(123), NumberNameFormat.forLocale(Locale.FRANCE).format(123));
		assertEquals(ItalianNumberName.spellNumber(123), NumberNameFormat.forLocale(Locale.ITALY).format(123));
		assertEquals("ciento veintitr\u00e9s", NumberNameFormat.forLocale(Locale.of("es", "ES")).format(123));
		// Japanese gets no class of its own; the returned format is exactly a GermanNumberName.
		assertEquals(GermanNumberName.class, NumberNameFormat.forLocale(Locale.JAPANESE).getClass());
	}

	@Test
	void englishSpellsFourteenWithoutTrailingBlanks() {
		assertEquals("fourteen", EnglishNumberName.spellNumber(14));
		assertEquals("five", EnglishNumberName.spellNumber(5));
		// Groups are joined by ", ", a zero group is left out and negatives get "minus": 1005
		// gives "one thousand, five".
		assertEquals("one thousand, five", EnglishNumberName.spellNumber(1005));
		assertEquals("minus two million, three hundred", EnglishNumberName.spellNumber(-2000300));
	}

	@Test
	void englishSixDigitGroupsEndWithoutDanglingThousand() {
		// Six-digit groups: 10^9 is "one thousand million", and "and" joins the hundreds to the
		// rest.
		assertEquals("one thousand", EnglishMillionNumberName.spellNumber(1000));
		assertEquals("one thousand million", EnglishMillionNumberName.spellNumber(1000000000L));
		assertEquals("fourteen thousand, one hundred and five", EnglishMillionNumberName.spellNumber(14105));
	}

	@Test
	void italianScalesFollowTheSixDigitGroups() {
		// 10^12 is "unbilione" and 2000000 is "duemilioni", with the words joined without blanks.
		assertEquals("unbilione", ItalianNumberName.spellNumber(1000000000000L));
		assertEquals("duemilioni", ItalianNumberName.spellNumber(2000000));
	}

	@Test
	void spanishHundredThousandAndMillions() {
		// 100 alone is "cien" but 101 is "ciento uno"; 1000 is "mil" without "un".
		assertEquals("cien", SpanishNumberName.spellNumber(100));
		assertEquals("mil", SpanishNumberName.spellNumber(1000));
		assertEquals("dos millones", SpanishNumberName.spellNumber(2000000));
		assertEquals("ciento uno", SpanishNumberName.spellNumber(101));
	}
}
