package com.calbetra.numberwords;

public class GermanNumberName extends NumberNameFormat {
  private static final long serialVersionUID = -3028232364632784975L;
  /**
   * The index is the value itself, 0 to 19. Index 1 is "ein", the form used inside compounds such
   * as einundzwanzig.
   */
  private static final String[] units = {
      "", "ein", "zwei", "drei", "vier", "f" + (char) 0xfc + "nf", "sechs", "sieben", "acht", "neun", "zehn", "elf", "zw" + (char) 0xf6 + "lf", "dreizehn", "vierzehn", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$
      "f" + (char) 0xfc + "nfzehn", "sechzehn", "siebzehn", "achtzehn", "neunzehn" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  private static final String[] tens = {
      "", "zehn", "zwanzig", "dreissig", "vierzig", "f" + (char) 0xfc + "nfzig", "sechzig", "siebzig", "achtzig", "neunzig" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
  /**
   * Indexed by the level of three-digit groups and used when a group is exactly 1. For example,
   * 1000 gives eintausend and 1000000 gives einemillion. Eight levels cover the seven groups of a
   * long.
   */
  private static final String[] singularScales = { "eins", "eintausend", "einemillion", "einemilliarde", "einebillion", "einebilliarde", "einetrillion", "einetrilliarde" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
  private static final String[] pluralScales = { "", "tausend", "millionen", "milliarden", "billionen", "billiarden", "trillionen", "trilliarden" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

  public GermanNumberName() {
    super();
  }

  /**
   *  Convert a long value into German words. Negative values are prepended
   *  with "minus". Numbers are grouped by three decimal digits followed
   *  by the appropriate scale.
   *
   * @param  value A signed long value.
   * @return The spoken representation of the <code>value</code>
   *  parameter.
   */
  public static String spellNumber(long value) {
    String retVal = ""; //$NON-NLS-1$
    if (value == 0)
      return "null"; //$NON-NLS-1$ 
    String preString = (value < 0) ? "minus" : ""; //$NON-NLS-1$ //$NON-NLS-2$ 
    value = Math.abs(value);

    int scaleLevel = 0;
    while (value > 0) {
      // A zero group adds nothing, and words join without spaces, so 2000000 gives zweimillionen.
      if (value % 1000 > 1)
        // e.g., dreihundertmillionen
        retVal = spellUnderThousand((int) (value % 1000)) + pluralScales[scaleLevel] + retVal;
      else if (value % 1000 == 1)
        // e.g., einemillion
        retVal = singularScales[scaleLevel] + retVal;
      value = value / 1000;
      scaleLevel++;
    }
    return preString + retVal;
  }

  private static String spellUnder100(int value) {
    String rtn;
    // units covers 0 to 19, so only 20 to 99 reach the compound branches.
    if (value < units.length)
      rtn = units[value];
    else if (value % 10 > 0)
      // units before tens, e.g. dreiundneunzig
      rtn = units[value % 10] + "und" + tens[value / 10]; //$NON-NLS-1$      
    else
      rtn = tens[value / 10];
    return rtn;
  }

  private static String spellUnderThousand(int value) {
    if (value < 100)
      return spellUnder100(value);
    // Here value is 100 to 999; 345 gives dreihundertfünfundvierzig.
    return units[value / 100] + "hundert" + spellUnder100(value % 100); //$NON-NLS-1$
  }

  @Override
  public String spell(long value) {
    return spellNumber(value);
  }

}
