package com.calbetra.desktop;

import com.calbetra.math.NumberOps;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * This class accepts a simple expression and returns a number
 * that is the result of evaluating the expression.
 * 
 * The expression can have parentheses. The expression consists of
 * one or more terms. A term is separated from another term by either
 * a plus '+' or minus sign '-'. The minus sign can also be used to
 * specify that the term is negative in value. Each term consists
 * of one or more factors. A factor is separated from another factor
 * by either a multiplication sign '*' or division sign '/'.
 * 
 * For example:
 * 
 * 3a * (4 + 1)
 * 
 * This expression only has one term, which is made up of two factors,
 * the number 3a and the evaluation of the parenthesed number (4 + 1).
 * 
 * -3 + 4
 * 
 * This expression has two terms. The first term has the negative sign
 * applied. The second term is always positive if operated with the '+'
 * operator, but can be negated with the '-' operator.
 */
public final class ExpressionParser {
	// Characters that specify that the current factor should be
	// multiplied or divided into the next factor, respectively.
	private static final String MUL_DIV_OPERATORS = "*/";
	
	// Characters that specify that the current term should be added
	// or subtracted from the next term, respectively.
	private static final String ADDITIVE_OPERATORS = "+-";
	
	// Characters that operate on the current term item to apply
	// a minus sign.
	private static final String SIGN_OPERATORS = "+-";
	
	// Characters to use when splitting the expression into tokens.
	private static final String TOKEN_DELIMITERS = "*/+-()";
	
	/**
	 * Parse state is kept in the instance, so one parser must not run two parses at the same time.
	 */
	private StringTokenizer tokenizer;
	private String currentToken;
	private String nextToken;
	
	private boolean lenient = true;
	
	/**
	 * Shared by every parser and tied to the default locale, so separators are locale-specific.
	 * For example, "1,5" reads as 1.5 in a locale that uses a decimal comma.
	 */
	private static NumberFormat numberFormat;
	
	static {
		numberFormat = NumberFormat.getNumberInstance(Locale.getDefault());
		numberFormat.setMinimumFractionDigits(0);
		numberFormat.setMaximumFractionDigits(10);
	}

	public ExpressionParser(boolean lenient) {
		this.lenient = lenient;
	}

	/**
	 * Returns null for null input. Tokens left after a complete expression are ignored, so "3)"
	 * yields 3. Malformed numbers raise NumberFormatException rather than ParseException.
	 */
	public Number parse (String expression) throws ParseException {
		if (expression != null) {
			// Delimiters come back as tokens. Whitespace is not a delimiter, so spaces stay inside
			// tokens until advance trims them.
			tokenizer = new StringTokenizer(expression, TOKEN_DELIMITERS, true);
			advance();
			return parseExpression();
		}
		return null;
	}
	
	/**
	 * Parses a term.
	 * 
	 * term := factor ( ('*' | '/') factor ) *
	 * 			
	 * @throws ParseException 
	 */
	private Number parseTerm () throws ParseException {
		// Evaluates left to right, so "8 / 2 / 2" is 2. Multiplication and division bind tighter
		// than addition and subtraction, so "3 * 4 + 1" is 13.
		Number value = parseFactor();
		while (nextIs(MUL_DIV_OPERATORS)) {
			advance();
			if ("*".equals(currentToken))
				value = NumberOps.multiply(value, parseFactor());
			else if ("/".equals(currentToken))
				value = NumberOps.divide(value, parseFactor());
		}
		return value;
	}
	
	/**
	 * Parses an expression.
	 * 
	 * expression := [ '+' | '-' ]$sign term { ('+' | '-')$op term }*
	 * 
	 * @throws ParseException 
	 */
	private Number parseExpression () throws ParseException {
		// See if the first token is a sign.
		int sign = 1;
		// A sign is read only at the start of an expression or parenthesised group. "3 * -4" fails
		// with NumberFormatException because the "-" reaches the number parser.
		if (nextIs(SIGN_OPERATORS)) {
			advance();
			if ("-".equals(currentToken))
				sign = -1;
		}
		
		// Apply the sign to the term.
		Number value = NumberOps.applySign(parseTerm(), sign);

		// Check the operator (+ or -).
		while (nextIs(ADDITIVE_OPERATORS)) {
			// Gobble up the operator.
			advance();
			if ("+".equals(currentToken))
				value = NumberOps.add(value, parseTerm());
			else if ("-".equals(currentToken))
				value = NumberOps.subtract(value, parseTerm());
		}
		
		return value;
	}

	
	/**
	 * Parses a factor (either an atomic number or another expression in
	 * parentheses).
	 * 
	 * factor := '(' expression ')' | Number
	 * 
	 * @throws ParseException 
	 */
	private Number parseFactor () throws ParseException {
		Number value = null;
		
		// See if we have an expression within parentheses.
		if (nextIs("(")) {
			advance();
			value = parseExpression();
			// A missing ')' is tolerated, so "(4 + 1" evaluates to 5.
			if (nextIs(")"))
				advance();
		}
		else {
			advance();
			// At the end of input the factor is null, as with an empty expression or a trailing
			// operator.
			if (currentToken != null) {
				// In lenient mode NumberFormat parses the leading number and ignores any trailing
				// text, so "3a" reads as 3.
				if (!lenient && !TextUtils.isNumber(currentToken))
					throw new NumberFormatException(currentToken);
				
				try {
					value = numberFormat.parse(currentToken);
				} catch (ParseException e) {
					throw new NumberFormatException(currentToken);
				}
			}
		}
		return value;
	}
	
	/**
	 * Returns true if the next token to be returned is in the
	 * list of specified tokens.
	 */
	private boolean nextIs (String tokens) {
		return nextToken != null ? (tokens.indexOf(nextToken) >= 0) : false;
	}
	
	/**
	 * Advances to the next token in the tokenizer stream.
	 */
	private void advance () {
		// Keeps one token of lookahead: currentToken is the token just consumed and nextToken is
		// the one nextIs inspects. Whitespace-only tokens between delimiters are skipped.
		currentToken = nextToken;
		nextToken = null;
		
		while (tokenizer.hasMoreTokens()) {
			nextToken = tokenizer.nextToken().trim();
			if (nextToken.length() > 0)
				break;
			nextToken = null;
		}
	}
	
	/**
	 * Test the functionality of the expression parser.
	 * 
	 * @param args
	 */
	public static void main (String args[]) {
		// Lenient mode is what allows the "3a" in the first sample to parse.
		ExpressionParser parser = new ExpressionParser(true);
		try {
			System.out.println("3a * (4 + 1) = " + parser.parse("3a * (4 + 1)"));
			System.out.println("-3 + 4 = " + parser.parse("-3 + 4"));
			System.out.println("3 + 4 = " + parser.parse("3 + 4"));
			System.out.println("3 - 4 = " + parser.parse("3 - 4"));
			System.out.println("3 * 4 = " + parser.parse("3 * 4"));
			System.out.println("3 / 4 = " + parser.parse("3 / 4"));
			System.out.println("3 * 4 + 1 = " + parser.parse("3 * 4 + 1"));
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
}
