package com.calbetra.numberwords;

public class SpanishNumberName extends NumberNameFormat {
  private static final long serialVersionUID = 1934891769663284013L;
  /**
   * The index is the value itself, 0 to 29, because the twenties are single words such as
   * veintidós. Only 30 to 99 are built from tens.
   */
  private static final String[] units = {
      "", "uno", "dos", "tres", "cuatro", "cinco", "seis", "siete", "ocho", "nueve", "diez", "once", "doce", // 0 to 12
      "trece", "catorce", "quince", "diecis" + (char) 0xe9 + "is", "diecisiete", "dieciocho", "diecinueve", // 13-19 with accent
      "veinte", "veintiuno", "veintid" + (char) 0xf3 + "s", "veintitr" + (char) 0xe9 + "s", // 20-23 with accent
      "veinticuatro", "veinticinco", "veintis" + (char) 0xe9 + "is", "veintisiete", "veintiocho", "veintinueve"}; // 24-29 with accent //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$ //$NON-NLS-19$ //$NON-NLS-20$ //$NON-NLS-21$ //$NON-NLS-22$      
  private static final String[] tens = {
      "", "diez", "veinti", "treinta", "cuarenta", "cincuenta", "sesenta", "setenta", "ochenta", "noventa" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ 
   private static final String[] hundreds = { "", "ciento", "doscientos", "trescientos", "cuatrocientos", "quinientos", "seiscientos", "setecientos", "ochocientos", "novecientos" };  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ 
   /**
    * Indexed by the level of six-digit groups and used when a group is exactly 1. Four levels
    * cover the four groups of a long.
    */
   private static final String[] singularScales = {
      "uno", "un mill" + (char) 0xf3 + "n", "un bill" + (char) 0xf3 + "n", "un trill" + (char) 0xf3 + "n" }; //$NON-NLS-1$ //$NON-NLS-2$//$NON-NLS-3$ //$NON-NLS-4$ // with accents
   private static final String[] pluralScales = { "", "millones", "billones", "trillones" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  public SpanishNumberName() {
    super();
  }

  /**
   *  Convert a long value into Spanish words. Negative values are followed
   *  by "menos".
   *
   * @param  value a signed long value
   * @return The spoken representation of the value parameter.
   */
  public static String spellNumber(long value) {
    String rtn = ""; //$NON-NLS-1$
    if (value == 0)
      return "cero"; //$NON-NLS-1$
    // The sign word is appended after the number, so -5 gives "cinco menos"; the leading space
    // separates the two.
    String preString = (value < 0) ? " menos" : ""; //$NON-NLS-1$ //$NON-NLS-2$
    value = Math.abs(value);

    int scaleLevel = 0;
    while (value > 0) {
      // Every part ends in a space, which the final trim removes. For example, 45000 gives
      // "cuarenta y cinco mil".
      if (value % 1000000 > 1)
        // e.g., trescientos millones
        rtn = spellUnderMillion((int) (value % 1000000)) + " " + pluralScales[scaleLevel] + " " + rtn;//$NON-NLS-1$
      else if (value % 1000000 == 1)
        // e.g., un millón
        rtn = singularScales[scaleLevel] + " " + rtn;// singular //$NON-NLS-1$
      value = value / 1000000;
      scaleLevel++;
      }
      return rtn.trim() + preString;
    }

    private static String spellUnder100(int value) {
      String rtn;
      // From 30 upward the unit follows "y", so 76 gives "setenta y seis".
      if (value < units.length)
        rtn = units[value];
      else if (value % 10 > 0)
        rtn = tens[value / 10] + " y " + units[value % 10]; //$NON-NLS-1$
      else
        rtn = tens[value / 10];
      return rtn;
    }

    private static String spellUnderThousand(int value) {
      if (value < 100) 
        return spellUnder100(value);
      // 376 gives "trescientos setenta y seis".
      if (value % 100 == 0)
        return value == 100 ? "cien" : hundreds[value / 100]; //$NON-NLS-1$
      return hundreds[value / 100] + " " + spellUnder100(value % 100); //$NON-NLS-1$
    }

    private static String spellUnderMillion(int value) {
      if (value < 1000) 
        return spellUnderThousand(value);
      // Here value is 1000 to 999999, so thousands share a group with the hundreds. For example,
      // 3864 gives "tres mil ochocientos sesenta y cuatro".
      String thousands = value / 1000 == 1 ? "mil" : spellUnderThousand(value / 1000) + " mil";//$NON-NLS-1$ //$NON-NLS-2$
      return thousands + " " + spellUnderThousand(value % 1000);//$NON-NLS-1$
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
        System.out.println(i + ": " + SpanishNumberName.spellNumber(i)); //$NON-NLS-1$
      for (int i = 3; i < 10; i++)
        System.out.println((i * 10) + ": " + SpanishNumberName.spellNumber(i * 10));//$NON-NLS-1$
      long numbers[] = {100, 376, 1000, 3864, 10000, 48756, 100000, 76305, 1000000, 8762947};
      for (int i = 0; i < numbers.length; i++)
        System.out.println(numbers[i] + ": " + SpanishNumberName.spellNumber(numbers[i])); //$NON-NLS-1$
    }
  }
