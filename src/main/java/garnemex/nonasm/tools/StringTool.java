/*
 * Formats a value as lower-case hex of exactly fill digits: 0xa with fill 4 gives "000a", and
 * 0x1234 with fill 2 keeps "34".
 */
package garnemex.nonasm.tools;

public class StringTool {

	public static String toHexString(int value,int fill) {
		String w = Integer.toHexString(value);
		
		if(w.length()>fill) {
			w = w.substring(w.length()-fill);
		}

		if(w.length() < fill) {
			int c = fill-w.length();
			for(int i=0;i<c;i++) {
				w="0"+w;
			}
		}
		
		return w;
	}
}
