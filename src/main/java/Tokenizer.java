import java.util.Enumeration;
import java.util.NoSuchElementException;

public final class Tokenizer implements Enumeration {
	private int position = 0;
	private int nextStart = -1;
	private int length;
	private String text;
	private String delimiters;
	private boolean delimAsToken;
	private boolean hasPeeked = false;

	// Find the highest delimiter character
	private void findMaxDelimiter() {
		// A null delimiter set gives maxDelim 0, but skipDelimiters still throws
		// NullPointerException for it.
		if (delimiters == null) {
			maxDelim = 0x0;
			return;
		}

		char result = 0x0;
		for (int i = 0; i < delimiters.length(); i++) {
			char c = delimiters.charAt(i);
			if (result < c) {
				result = c;
			}
		}
		maxDelim = result;
	}

	private char maxDelim;

	/**
	 * Constructs a string tokenizer for the specified string. All
	 * characters in the <code>delim</code> argument are the delimiters
	 * for separating tokens.
	 * <p>
	 * If the <code>returnDelims</code> flag is <code>true</code>, then
	 * the delimiter characters are also returned as tokens. Each
	 * delimiter is returned as a string of length one. If the flag is
	 * <code>false</code>, the delimiter characters are skipped and only
	 * serve as separators between tokens.
	 *
	 * @param	  str			 a string to be parsed.
	 * @param	  delim		  the delimiters.
	 * @param	  returnDelims  flag indicating whether to return the delimiters
	 *						   as tokens.
	 */
	private Tokenizer(String str, String delim, boolean returnDelims) {
		text = str;
		length = text.length();

		delimiters = delim;
		delimAsToken = returnDelims;
		findMaxDelimiter();
	}

	/**
	 * Constructs a string tokenizer for the specified string using the
	 * given delimiters. Delimiters are not returned as tokens.
	 *
	 * @param	  str   a string to be parsed.
	 * @param	  delim the delimiters.
	 */
	public Tokenizer(String str, String delim) {
		this(str, delim, false);
	}

	// Skip following delimiters after i, return next element index
	private int skipDelimiters(int i) {
		if (delimiters == null) {
			throw new NullPointerException();
		}
		while (!delimAsToken && i < length) {
			char c = text.charAt(i);
			// Comparing against maxDelim first skips the indexOf search for any character above
			// every delimiter.
			if ((c > maxDelim) || (delimiters.indexOf(c) < 0))
				break;
			i++;
		}

		return i;
	}

	// Find element seperated by delimiters, return end of element
	private int findTokenEnd(int i) {
		char c;
		while ((i <  length)
			   && ((c = text.charAt(i)) > maxDelim ||
					(delimiters.indexOf(c) < 0))) {
			i++;
		}
		// When delimiters are returned as tokens, an empty run at the current position means the
		// character there is a delimiter, and it is returned as a single-character token.
		if (delimAsToken && i == position && (c = text.charAt(i)) <=
			maxDelim && delimiters.indexOf(c) >= 0) {
			i++;
		}
		return i;
	}

	/**
	 * Tests if there are more tokens available from this tokenizer's
	 * string. If this method returns <tt>true</tt>, then a subsequent
	 * call to <tt>nextToken</tt> will successfully return a token.
	 *
	 * @return  <code>true</code> if and only if there is at least one token
	 *		  in the string after the current position; <code>false</code>
	 *		  otherwise.
	 */
	public final boolean hasMoreTokens() {
		// The skipped-to start is cached so that nextToken does not skip the delimiters a second
		// time.
		nextStart = skipDelimiters(position);
		if (nextStart < length) {
			return true;
		}
		return false;
	}

	/**
	 * Returns the next token from this string tokenizer.
	 *
	 * @return	 the next token from this string tokenizer.
	 * @exception NoSuchElementException  if there are no more tokens in this
	 *			  tokenizer's string.
	 */
	public final String nextToken() {
		// Use the start computed in hasMoreTokens() if there is one
		position = (nextStart >= 0) ? nextStart : skipDelimiters(position);
		hasPeeked = false;
		nextStart = -1;

		if (position >= length) {
			throw new NoSuchElementException();
		}

		int start = position;

		position = findTokenEnd(position);

		String result = text.substring(start, position);

		return result;
	}

	public final boolean hasMoreElements() {
		return hasMoreTokens();
	}

	public final Object nextElement() {
		return nextToken();
	}

}
