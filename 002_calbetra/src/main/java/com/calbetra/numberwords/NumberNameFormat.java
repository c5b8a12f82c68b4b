package com.calbetra.numberwords;

import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.util.Hashtable;
import java.util.Locale;

/**
 * An abstract class of methods for formatting a long or Long value into
 * words.
 * 
 * The formatter for a locale is the class <tt>com.calbetra.numberwords.LanguageNumberName</tt>,
 * where <tt>Language</tt> is the English name of the locale's language.
 */
public abstract class NumberNameFormat extends Format {
  private static final long serialVersionUID = 3453395445926377723L;
  /**
   * A cache of previously returned formats, keyed by locale.
   */
  private static Hashtable cache = new Hashtable();

  /**
   * Get a <code>NumberNameFormat</code> for a particular locale. This routine
   * will search the class path for the correct number handler. Once found, it is
   * stored in an internal cache for future use. Barring being able to find a
   * class to handle the locale, it returns a <code>GermanNumberName</code> object.
   *
   * @param  locale the target locale for the requested <code>NumberNameFormat</code>
   * @return the appropriate NumberNameFormat, or if unavailable a <code>GermanNumberName</code>
   */
  public static NumberNameFormat forLocale(Locale locale) {
    // The locale is the cache key, so each locale is resolved only once. A fallback
    // GermanNumberName is cached too.
    NumberNameFormat nnf = (NumberNameFormat) cache.get(locale);
    if (nnf == null) {
      // The formatter of a language is the class <Language>NumberName of this package (the
      // language's English name), e.g. FrenchNumberName for fr and fr_FR.
      String clName = "com.calbetra.numberwords." //$NON-NLS-1$
          + locale.getDisplayLanguage(Locale.ENGLISH) + "NumberName";  //$NON-NLS-1$
      try {
        // Any failure leads to the German fallback, including a missing class, a class that is not
        // a NumberNameFormat, or one without a public no-argument constructor.
        Class cl = Class.forName(clName);
        nnf = (NumberNameFormat)cl.getDeclaredConstructor().newInstance();
      } catch (Throwable e) {
        nnf = new GermanNumberName();
      }
      cache.put(locale, nnf);
    }
    return nnf;
  }

  public static NumberNameFormat getDefault() {
    return forLocale(Locale.getDefault());
  }

  protected NumberNameFormat() {
  }

  /**
   * Define the language specific spelling of a long value.
   *
   * @param  value  the long value to spell.
   * @return the speakable version of the value parameter.
   */
  public abstract String spell(long value);

  /**
   * A reimplementation of the format method. The only supported conversion
   * is from a number to words; anything else is written as "NaN".
   *
   * @param  number the number to translate into words
   * @param  toAppendTo the buffer the words are appended to
   * @param  pos receives the bounds of the appended text for field 0
   * @return <tt>toAppendTo</tt>
   */
  @Override
  public StringBuffer format(Object number, StringBuffer toAppendTo, FieldPosition pos) {
    // Only field 0 is reported, and its bounds cover just the appended words. For example,
    // appending to a buffer of length 4 sets the begin index to 4.
    if (pos.getField() == 0)
      pos.setBeginIndex(toAppendTo.length());
    // longValue drops any fraction, so 3.7 is spelled as 3.
    if (number instanceof Number)
      toAppendTo.append(spell(((Number)number).longValue()));
    else
      toAppendTo.append("NaN");  //$NON-NLS-1$
    if (pos.getField() == 0)
      pos.setEndIndex(toAppendTo.length());
    return toAppendTo;
  }

  @Override
  public Object parseObject(String source, ParsePosition pos) {
    // Turning words back into numbers is not provided; every call throws.
    throw new IllegalArgumentException("parse not supported"); //$NON-NLS-1$
  }

  private static void printValue(NumberNameFormat nnf, long value) {
    System.out.println(value + " = " + nnf.spell(value));  //$NON-NLS-1$
  }

  /**
   * Which formatter is used depends on the classes forLocale finds; with none, German words are
   * printed.
   */
  public static void demo(String[] args) {
    NumberNameFormat nnf = NumberNameFormat.forLocale(new Locale("fr", "FR")); //$NON-NLS-1$ //$NON-NLS-2$ 
    printValue(nnf, 300);
    printValue(nnf, 300000);
    printValue(nnf, 300000000);
    printValue(nnf, 300000000000L);
    printValue(nnf, 301);
    printValue(nnf, 301000);
    printValue(nnf, 301000000);
    printValue(nnf, 301000000000L);
    printValue(nnf, 300);
    printValue(nnf, 300300);
    printValue(nnf, 300300300);
    printValue(nnf, 300300300300L);
  }
}
