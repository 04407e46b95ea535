/*
 * Form-encodes a string: letters, digits and the marks in UNRESERVED pass through, and spaces
 * become '+'. Every other run of characters is converted to bytes in the given charset and written
 * as uppercase %XX escapes. The input itself is returned when nothing changed.
 */
package o;

import java.io.CharArrayWriter;
import java.nio.charset.Charset;
import java.util.BitSet;

public final class UrlEncoder {
	/**
	 * Bits 97-122, 65-90 and 48-57 are ASCII a-z, A-Z and 0-9; the others are space, '-', '_', '.'
	 * and '*'.
	 */
	private static BitSet UNRESERVED = new BitSet(256);

	static {
		int i;
		for (i = 97; i <= 122; ++i) {
			UNRESERVED.set(i);
		}
		for (i = 65; i <= 90 ; i++) {
			UNRESERVED.set(i);
		}
		for (i = 48; i <= 57 ; i++) {
			UNRESERVED.set(i);
		}
		UNRESERVED.set(32);
		UNRESERVED.set(45);
		UNRESERVED.set(95);
		UNRESERVED.set(46);
		UNRESERVED.set(42);
	}

	public static String encode(String u, Charset c) {
			StringBuilder buf = new StringBuilder(u.length());
			CharArrayWriter charArrayWriter = new CharArrayWriter();
			boolean needToChange = false;
			for(int i = 0; i < u.length(); ) {
				char ch = u.charAt(i);
				if(UNRESERVED.get(ch)) {
					if(ch == ' ') {
						ch = '+';
						needToChange = true;
					}
					buf.append(ch);
					++i;
				} else {       
					// A whole run of unsafe characters is encoded at once, so multi-byte sequences
					// and surrogate pairs convert together. For example, "é" in UTF-8 gives
					// %C3%A9.
					do {
						charArrayWriter.write(ch);
						// Keep surrogate pairs together
						if( (ch >= 0xD800) && (ch <= 0xDBFF) ) {
							if( (i + 1) < u.length() ) {
								char ch2 = u.charAt( i + 1 ) ;

								if( (ch2 >= 0xDC00) && (ch2 <= 0xDFFF) ) {    
									charArrayWriter.write(ch2);
									++i;
								}
							}
						}
						++i;
						if (i >= u.length()) {
							break;
						}
						ch = u.charAt(i);
					} while (!UNRESERVED.get(ch));

					charArrayWriter.flush();
					String str = new String(charArrayWriter.toCharArray());                
					byte[] ba = str.getBytes(c);
					for (byte b : ba) {
						buf.append('%');
						// (b >> 4) & 0xF takes the high nibble even for a negative byte.
						// Subtracting 32 turns forDigit's lowercase a-f into A-F.
						char ch1 = Character.forDigit((b >> 4) & 0xF, 16);  
						if (Character.isLetter(ch1)) {
							ch1 -= 32;
						}
						buf.append(ch1);
						char ch2 = Character.forDigit(b & 0xF, 16);
						if (Character.isLetter(ch2)) {
							ch2 -= 32;
						}
						buf.append(ch2);
					}
					charArrayWriter.reset();
					needToChange = true;
				}
			}
			return needToChange ? buf.toString() : u;	
	}
}
