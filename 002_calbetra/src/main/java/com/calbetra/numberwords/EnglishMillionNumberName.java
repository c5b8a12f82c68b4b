package com.calbetra.numberwords;

/**
 * Like EnglishNumberName, but groups hold six digits, thousands are spelled inside each group, and
 * "and" follows the hundreds.
 */
public class EnglishMillionNumberName extends NumberNameFormat {
  private static final long serialVersionUID = 2772286660633020567L;
  private static final String[] units = { "", "one", "two", "three", "four", "five", "six", "seven", "eight", "nine", "ten", "eleven", "twelve", "thirteen", "fourteen", "fifteen", "sixteen", "seventeen", "eighteen", "nineteen" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ //$NON-NLS-11$ //$NON-NLS-12$ //$NON-NLS-13$ //$NON-NLS-14$ //$NON-NLS-15$ //$NON-NLS-16$ //$NON-NLS-17$ //$NON-NLS-18$ //$NON-NLS-19$
  private static final String[] tens = { "", "ten", "twenty", "thirty", "forty", "fifty", "sixty", "seventy", "eighty", "ninety" };  //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$ 
  private static final String[] hundreds = { "", "one hundred", "two hundred", "three hundred", "four hundred", "five hundred", "six hundred", "seven hundred", "eight hundred", "nine hundred" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
  /**
   * Indexed by the level of six-digit groups. Four levels cover the four groups of a long.
   */
  private static final String[] singularScales = { "one", "one million", "one billion", "one trillion" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
  private static final String[] pluralScales = { "", "million", "billion", "trillion" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$

  public EnglishMillionNumberName() {
    super();
  }

  /**
   *  Convert a long value into words. Negative values are prepended with
   *  "minus". Numbers are grouped by six digits (millions, billions,
   *  trillions).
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
      // Every part ends in ", " and a zero group adds nothing. So 2000000 gives "two million"
      // after the final cut.
      if (value % 1000000 > 1)
        // e.g., three hundred million
        retVal = spellUnderMillion((int) (value % 1000000)) + (scaleLevel > 0 ? " " + pluralScales[scaleLevel] : "") + ", " + retVal;//$NON-NLS-1$
      else if (value % 1000000 == 1)
        // e.g., one million
        retVal = singularScales[scaleLevel] + ", " + retVal; //$NON-NLS-1$
      value = value / 1000000;
      scaleLevel++;
      }
      // drop the trailing ", "
      return preString + retVal.substring(0, retVal.length() - 2);
    }

    private static String spellUnder100(int value) {
      String retVal;
      if (value < units.length)
        retVal = units[value];
      else if (value % 10 > 0)
        retVal = tens[value / 10] + "-" + units[value % 10]; //$NON-NLS-1$
      else
        retVal = tens[value / 10];
      return retVal;
    }

    private static String spellUnderThousand(int value) {
      if (value < 100)
        return spellUnder100(value);
      if (value % 100 == 0)
        return hundreds[value / 100];
      // 105 gives "one hundred and five"; round hundreds return before reaching the "and".
      return hundreds[value / 100] + " and " + spellUnder100(value % 100); //$NON-NLS-1$
    }

    private static String spellUnderMillion(int value) {
      if (value < 1000) {
        return spellUnderThousand(value);
      } else {
        // Here value is 1000 to 999999, and 3864 gives "three thousand, eight hundred and
        // sixty-four".
        String retVal = spellUnderThousand(value / 1000) + " thousand";//$NON-NLS-1$
        if (value % 1000 == 0)
          return retVal;
        return retVal + ", " + spellUnderThousand(value % 1000);
      }
    }


    @Override
    public String spell(long value) {
      return spellNumber(value);
    }
  }
