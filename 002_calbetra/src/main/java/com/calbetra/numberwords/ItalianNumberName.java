package com.calbetra.numberwords;

/**
 * Number formatter for Italian words, grouped by millions.
 */
public class ItalianNumberName extends NumberNameFormat {
  private static final long serialVersionUID = 4927994431154827480L;
  private static final String[] units = { "", "uno", "due", "tre", "quattro", "cinque", "sei", "sette", "otto", "nove", "dieci", "undici", "dodici", "tredici", "quattordici", "quindici", "sedici", "diciassette", "diciotto", "diciannove" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$ //$NON-NLS-19$ //$NON-NLS-20$
  /**
   * Unit forms appended after a tens word. Here 3 is "trè", so 23 gives ventitrè, while 3 on its
   * own uses units.
   */
  private static final String[] shortUnits = { "", "uno", "due", "trè", "quattro", "cinque", "sei", "sette", "otto", "nove" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ 
  private static final String[] tens = {"", "dieci", "venti", "trenta", "quaranta", "cinquanta", "sessanta", "settanta", "ottanta", "novanta"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ 
  /**
   * Indexed by the level of six-digit groups. Four levels cover the four groups of a long.
   */
  private static final String[] singularScales = {"uno", "unmilione", "unbilione", "untrilione"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 
  private static final String[] pluralScales = {"", "milioni", "bilioni", "trilioni"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ 

  public ItalianNumberName() {
    super();
  }

  /**
   *  Convert a long value into Italian words.
   *
   * @param  value a signed long value
   * @return The spoken representation of the value parameter.
   */
  public static String spellNumber(long value) {
    String retVal = ""; //$NON-NLS-1$
    if (value == 0)
      return "zero"; //$NON-NLS-1$ 
    String preString = (value < 0) ? "meno " : ""; //$NON-NLS-1$ //$NON-NLS-2$ 
    value = Math.abs(value);
    int scaleLevel = 0;
    while (value > 0) {
      // Groups hold six digits, so thousands are spelled inside spellUnderMillion. Words join
      // without spaces: 3000000 gives tremilioni and 1000001 gives unmilioneuno.
      if (value % 1000000 > 1)
        // e.g., tremilioni
        retVal = spellUnderMillion((int) (value % 1000000)) + "" + pluralScales[scaleLevel] + "" + retVal;//$NON-NLS-1$ //$NON-NLS-2$
      else if (value % 1000000 == 1)
        // e.g., unmilione
        retVal = singularScales[scaleLevel] + "" + retVal; //$NON-NLS-1$
      value = value / 1000000;
      scaleLevel++;
    }
    return preString + retVal.trim();
  }

  private static String spellUnder100(int value) {
    String retVal;
    if (value < units.length)
      retVal = units[value];
    else {
      // Units stop at 19, so only 20 to 99 reach the switch. Both 1 and 8 begin with a vowel and
      // cut the tens word, so 28 gives ventotto.
      switch (value % 10) {
        case 0 :
          retVal = tens[value / 10];
        break;
        case 1 : // drop the final vowel of the tens, e.g., novantuno for 91
        case 8 :
          retVal = tens[value / 10];
          retVal = retVal.substring(0, retVal.length() - 1) + shortUnits[value % 10];
        break;
        default :
          retVal = tens[value / 10] + shortUnits[value % 10];
        break;
      }
    }
    return retVal;
  }

  private static String spellUnderThousand(int value) {
    if (value < 100)
      return spellUnder100(value);
    String retVal = "cento"; //$NON-NLS-1$
    // Below 200 the hundred is a plain cento, so 150 gives centocinquanta. From 200 the unit is
    // prefixed, so 376 gives trecentosettantasei.
    if (value > 199)
      retVal = units[value / 100] + retVal;
    if (value % 100 == 0)
      return retVal;
    return retVal + spellUnder100(value % 100);
  }

  private static String spellUnderMillion(int value) {
    if (value < 1000)
      return spellUnderThousand(value);
    if (value < 2000)
      // e.g., mille, milleuno
      return "mille" + spellUnderThousand(value % 1000); //$NON-NLS-1$
    // From 2000 the thousands count comes before mila, so 3864 gives
    // tremilaottocentosessantaquattro.
    return spellUnderThousand(value / 1000) + "mila" //$NON-NLS-1$
    + spellUnderThousand(value % 1000);
  }

  @Override
  public String spell(long value) {
    return spellNumber(value);
  }

  /**
   * Prints sample spellings to standard output; args is not read.
   */
  public static void demo(String[] args) {
    for (int i = 0; i < 30; i++)
      System.out.println(i + ": " + ItalianNumberName.spellNumber(i)); //$NON-NLS-1$
    for (int i = 3; i < 10; i++)
      System.out.println((i * 10) + ": " + ItalianNumberName.spellNumber(i * 10));//$NON-NLS-1$
    long numbers[] = { 100, 376, 1000, 3864, 10000, 48756, 100000, 76305, 1000000, 8762947 };
    for (int i = 0; i < numbers.length; i++)
      System.out.println(numbers[i] + ": " + ItalianNumberName.spellNumber(numbers[i])); //$NON-NLS-1$
  }
}
