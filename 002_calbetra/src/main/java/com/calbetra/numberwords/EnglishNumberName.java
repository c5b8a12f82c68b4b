package com.calbetra.numberwords;

/**
 * Number formatter for English.  This does not bother with "and" inserters (e.g., "one hundred and five").
 */
public class EnglishNumberName extends NumberNameFormat {
  private static final long serialVersionUID = -2445169829299000896L;
  /**
   * The index is the value itself, 0 to 19. Index 0 is empty, so round tens and zero groups add no
   * unit word.
   */
  private static final String[] units = {"", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$ //$NON-NLS-19$
  private static final String[] tens = {"", "ten", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety"};  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ 
  private static final String[] hundreds = { "", "one hundred", "two hundred", "three hundred", "four hundred", "five hundred", "six hundred", "seven hundred", "eight hundred", "nine hundred"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
  /**
   * Used when a three-digit group is exactly 1, indexed by group level. Eight levels cover the
   * seven groups of a long.
   */
  private static final String[] singularScales =  {"one", "one thousand", "one million", "one billion", "one trillion", "one quadrillion", "one quintillion", "one sextillion"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$
  private static final String[] pluralScales =  { "", "thousand", "million", "billion", "trillion", "quadrillion", "quintillion", "sextillion"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ 
  
  public EnglishNumberName() {
    super();
  }
  
  /**
   *  Convert a long value into words. Negative values are prepended with
   *  "minus". Numbers are grouped by three (thousands, millions, billions,
   *  etc).
   *
   * @param  value a signed long value
   * @return The spoken representation of the value parameter.
   */
  public static String spellNumber(long value) {
    String retVal = ""; //$NON-NLS-1$
    if (value == 0)
      return "zero"; //$NON-NLS-1$
    String preString = (value < 0) ? "minus " : ""; //$NON-NLS-1$ //$NON-NLS-2$
    value = Math.abs(value);
    
    int scaleLevel = 0;
    while (value > 0) {
      // Every part ends in ", " and a zero group adds nothing. So 3000000 gives "three million, ",
      // and cutting the last two characters leaves "three million".
      if (value % 1000 > 1)
        // e.g., three hundred million
        retVal = spellUnderThousand((int) (value % 1000)) + (scaleLevel > 0 ? " " + pluralScales[scaleLevel] : "") + ", " + retVal;//$NON-NLS-1$
      else if (value % 1000 == 1)
        // e.g., one million
        retVal = singularScales[scaleLevel] + ", " + retVal;  //$NON-NLS-1$
      value = value / 1000;
      scaleLevel++;
    }
    // drop the trailing ", "
    return preString + retVal.substring(0, retVal.length() - 2);
  }
  
  private static String spellUnder100(int value) {
    String rtn;
    if (value < units.length) 
      rtn = units[value];
    else if (value % 10 > 0)
      rtn = tens[value / 10] + "-" + units[value % 10]; //$NON-NLS-1$
    else
      rtn = tens[value / 10];
    return rtn;
  }
  
  /**
   * Here value is below 1000. Round hundreds return with no trailing space, and 376 gives "three
   * hundred seventy-six".
   */
  private static String spellUnderThousand(int value) {
    if (value < 100) 
      return spellUnder100(value);
    if (value % 100 == 0)
      return hundreds[value / 100];
    return hundreds[value / 100] + " " + spellUnder100(value % 100); //$NON-NLS-1$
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
      System.out.println(i + ": " + EnglishNumberName.spellNumber(i)); //$NON-NLS-1$
    for (int i = 3; i < 10; i++)
      System.out.println((i * 10) + ": " + EnglishNumberName.spellNumber(i * 10));//$NON-NLS-1$
    long numbers[] = {100, 376, 1000, 3864, 10000, 48756, 100000, 76305, 1000000, 8762947};
    for (int i = 0; i < numbers.length; i++)
      System.out.println(numbers[i] + ": " + EnglishNumberName.spellNumber(numbers[i])); //$NON-NLS-1$
  }
}
