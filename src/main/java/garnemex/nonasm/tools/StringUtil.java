/*
 * Text helpers for fixed-width padding, hex formatting and XML escaping. repeat slices the preset
 * strings for spaces and minus signs when they are long enough and builds the string otherwise,
 * and centerPad relies on it.
 */
package garnemex.nonasm.tools;

import java.util.HashMap;
import java.util.Map;

public class StringUtil {
	private static String spaces="                                                                                                                ";
	private static String minuses="---------------------------------------------------------------------------------------------------------------";
	
	private static Map<Character, String> xmlEscapes;
	
	public static String centerPad(int fill,String in) {
		int left = fill - in.length();
		if(left<0) {
			return in;
		}
		
		// An odd amount of padding puts the extra space on the right, so fill 6 around "abc" gives
		// " abc  ".
		int half=left/2;
		return repeat(half,' ')+in+repeat(left-half,' ');
	}
	
	public static String repeat(int count,char ch) {
		if(ch==' ' && count<=spaces.length()) {
			return spaces.substring(0,count);
		}
		
		if(ch=='-' && count<=minuses.length()) {
			return minuses.substring(0, count);
		}
		
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<count;i++) {
			sb.append(ch);
		}
		
		return sb.toString();
	}

	public static String toHex(int val) {
		// At least four lower-case digits, never truncated: 0x810 gives "$0810" and 0x12345 gives
		// "$12345".
		return String.format("$%04x", val);
	}

	static {
		Map<Character,String> map = new HashMap<Character,String>();
		map.put('\"', "&quot;");
		map.put('&', "&amp;");
		map.put('<', "&lt;");
		map.put('>', "&gt;");
		map.put('\'', "&apos;");
		
		// These entries map to an empty string, so the character is dropped from the output.
		map.put((char)0x0, "");
		map.put((char)0x0b, "&#11;");
		map.put((char)0x0c, "&#12;");
		map.put((char)0xfffe, "");
		map.put((char)0xffff, "");
		
		xmlEscapes = map;
	}
	
	public static String escapeXml(String what) {
		int start=0;
		// A string with nothing to escape is returned as is, without building a copy.
		for(start=0;start<what.length();start++) {
			
			if(replaceXmlChar(what.charAt(start)) != null) {
				break;
			}
		}
		
		if(start>=what.length()) {
			return what;
		}
		
		StringBuilder w = new StringBuilder();
		
		int pos=0;
		// pos marks the start of the run not yet copied: for "a<b" the loop appends "a" and then
		// "&lt;", and the tail "b" is added after it.
		for(int i=start;i<what.length();i++) {
			String n = replaceXmlChar(what.charAt(i));
			if(n != null) {
				if (pos<i) {
					w.append(what.substring(pos,i));
				}
				
				w.append(n);
				
				pos=i+1;
			}
		}
		
		if(pos<what.length()) {
			w.append(what.substring(pos,what.length()));
		}
		
		return w.toString();
	}
	
	private static String replaceXmlChar(char ch) {
		return xmlEscapes.get(ch);
	}
}
