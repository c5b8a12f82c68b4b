package com.calbetra.numberwords;

public class FrenchNumberName extends NumberNameFormat {
  private static final long serialVersionUID = -4045728607827541627L;
  private static final String[] units = {
      "", "Un", "Deux", "Trois", "Quatre", "Cinq", "Six", "Sept", "Huit", "Neuf", "Dix", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$
      "Onze", "Douze", "Treize", "Quatorze", "Quinze", "Seize", "Dix-sept", "Dix-huit", "Dix-neuf" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
  private static final String[] tens = {
      "", "Dix", "Vingt", "Trente", "Quarante", "Cinquante", "Soixante", "Soixante-dix", "Quatre-vingts", "Quatre-vingt-dix" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$
  /**
   * Used when a group is exactly 1. Level 1 is "Mille" with no "Un", so 1001 gives "Mille Un".
   */
  private static final String[] singularScales = {
      "Un", "Mille", "Un million", "Un milliard", "Un billion", "Un billiard", "Un trillion", "Un trilliard" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
  private static final String[] pluralScales = {
      "", "Mille", "Millions", "Milliards", "Billions", "Billiards", "Trillions", "Trilliards" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$

  public FrenchNumberName() {
    super();
  }

  /**
   *  Convert a long value into French words.
   *
   * @param  value A signed long value.
   * @return The spoken representation of the <code>value</code>
   *  parameter.
   */
  public static String spellNumber(long value) {
    String rtn = ""; //$NON-NLS-1$
    if (value == 0)
      return "Zéro"; //$NON-NLS-1$
    String preString = (value < 0) ? "Moins " : ""; //$NON-NLS-1$ //$NON-NLS-2$
    value = Math.abs(value);
    int scaleLevel = 0;
    while (value > 0) {
      // "Cents" is plural only in a group that is not followed by Mille. So 300000 gives "Trois
      // Cent Mille" and 300000000 gives "Trois Cents Millions". Every part ends in a space, which
      // the final trim removes.
      if (value % 1000 > 1)
        // e.g., Trois Cents Millions; "Cent" stays singular before "Mille"
        rtn = spellUnderThousand((int) (value % 1000), scaleLevel != 1) + " " + pluralScales[scaleLevel] + " " + rtn; //$NON-NLS-1$
      else if (value % 1000 == 1)
        // e.g., un million, but mille, never un mille
        rtn = singularScales[scaleLevel] + " " + rtn;// singular  //$NON-NLS-1$
      value = value / 1000;
      scaleLevel++;
    }
    return preString + rtn.trim();
  }

  private static String spellUnder100(int value) {
    String rtn = ""; //$NON-NLS-1$
    if (value < units.length)
      rtn = units[value];
    else if (value < 100) {
      // Units stop at 19, so this branch handles 20 to 99. From 21 to 61, a final 1 takes "et", as
      // in "Vingt et Un". For 72 to 79 and 82 to 99, the tail comes from units, e.g. 75 gives
      // "Soixante-quinze" and 97 gives "Quatre-vingt-dix-sept".
      if (value % 10 == 1) {
        // 71, 81 and 91 are irregular
        if (value == 71)
          rtn = tens[6] + " et Onze"; //$NON-NLS-1$
        else if (value == 81)
          rtn = "Quatre-vingt-un"; //$NON-NLS-1$
        else if (value == 91)
          rtn = "Quatre-vingt-onze"; //$NON-NLS-1$
        else
          rtn = tens[value / 10] + " et " + units[1]; //$NON-NLS-1$
      } else if (value % 10 > 0) {
        if (value / 10 == 7)
          rtn = tens[6] + "-" + units[value - 60].toLowerCase(); //$NON-NLS-1$
        else if (value > 79)
          rtn = "Quatre-vingt-" + units[value - 80].toLowerCase(); //$NON-NLS-1$
        else
          rtn = tens[value / 10] + "-" + units[value % 10].toLowerCase(); //$NON-NLS-1$
      } else
        rtn = tens[value / 10];
    }
    return rtn;
  }

  private static String spellUnderThousand(int value, boolean plural) {
    String rtn = ""; //$NON-NLS-1$
    if (value < 100) 
      rtn = spellUnder100(value);
    else if (value < 1000) {
       // The else branches pair with the nearest if. The else after "Cents" belongs to if
       // (plural), and the else if (value < 200) belongs to value % 100 == 1.
       if (value % 100 == 0) {
        if (value == 100)
          rtn = "Cent"; //$NON-NLS-1$
        else
          if (plural)
            rtn = units[value / 100] + " Cents"; //$NON-NLS-1$
        else
          rtn = units[value / 100] + " Cent"; //$NON-NLS-1$
      } else if (value % 100 == 1)
        if (value == 101)
          rtn = "Cent Un";//e.g., Cent Un //$NON-NLS-1$
      else
        rtn = units[value / 100] + " Cent Un";// e.g., Trois Cent Un  //$NON-NLS-1$
      else if (value < 200)
        rtn = "Cent " + spellUnder100(value % 100); //$NON-NLS-1$
      else 
        rtn = units[value / 100] + " Cent " + spellUnder100(value % 100); //$NON-NLS-1$
     }
     return rtn;
  }

  @Override
  public String spell(long value) {
    return spellNumber(value);
  }

}
