package util;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * This class is a string manager.
 */
public final class StringManager {

	
	
	/**
	 * Masks from the most significant bit down, so getBits writes bit 7 first: 0x05 gives
	 * "00000101".
	 */
	private static final byte[] bitMasks = {
		(byte)0x80,
		(byte)0x40,
		(byte)0x20,
		(byte)0x10,
		(byte)0x08,
		(byte)0x04,
		(byte)0x02,
		(byte)0x01};
	
	public static final int NO_INDEX = -1;
	
	     
	
	public static String translateToHex(byte value) {
		// Masking with 0xff maps negative bytes to 128..255: (byte)0xAB is -85, giving 171 and
		// "AB"; 10 gives "a", padded to "0A".
		String res = Integer.toString(value & 0xff, 16);
        if (res.length() == 1) {
        	res = "0" + res;
        }
        return res.toUpperCase();
	}
	
    /**
     * The separator goes only between bytes: {0x0A, 0xFF} with ':' gives "0A:FF". Null or empty
     * input gives "".
     */
    public static String getHexValue(byte[] encoding, char separator) {
    	
    	if (encoding == null || encoding.length == 0) {
    		return "";
    	}
    	
        StringBuffer buf = new StringBuffer();
        int encLength = encoding.length - 1;
        
        for (int i = 0; i < encLength; i++) {
            String temp = translateToHex(encoding[i]);
            buf.append(temp + separator); 
        }
        
        String temp = translateToHex(encoding[encLength]);
        buf.append(temp);
        return buf.toString();
    }

    public static void printHexValue(byte[] encoding, char separator) throws IOException {
    	printHexValue(encoding, separator, System.out);
    }
    
    public static void printHexValue(byte[] encoding, char separator, OutputStream out) throws IOException {
    	
    	if (encoding == null || encoding.length == 0 || out == null) {
    		return;
    	}
    	
        int encLength = encoding.length - 1;
        
        for (int i = 0; i < encLength; i++) {
            String temp = translateToHex(encoding[i]) + separator;
            char[] tmpChar = temp.toCharArray();
            
            for (int j = 0; j < tmpChar.length; j++) {
            	// OutputStream.write(int) keeps only the low 8 bits of each char, so a separator
            	// above 0xFF is cut.
            	out.write(tmpChar[j]);
            }
        }
        
        String temp = translateToHex(encoding[encLength]);
        char[] tmpChar = temp.toCharArray();
        
        for (int j = 0; j < tmpChar.length; j++) {
        	out.write(tmpChar[j]);
        }
        
    }

    private static String getBits(byte value) {
        StringBuffer res = new StringBuffer();
        for(int i = 0; i < 8; i++) {
          if((value & bitMasks[i]) != 0) {
            res.append("1");
          } else {
            res.append("0");
          }
        }
        return res.toString();
      }


    /**
     * encoding must not be null; empty gives "". {0x05, 0x80} with ' ' gives "00000101 10000000".
     */
    public static String getBitsValue(byte[] encoding, char separator){
    	
    	if (encoding.length == 0) return "";
    	
        StringBuffer buf = new StringBuffer();
        int encLength = encoding.length - 1;
        for (int i = 0; i < encLength; i++) {
            String tempBits = getBits(encoding[i]);
            buf.append(tempBits + separator); 
        }
        String tempBits = getBits(encoding[encLength]);
        buf.append(tempBits);
        return buf.toString();
    }
    
    public static void printBitsValue(byte[] encoding, char separator) throws IOException {
    	printBitsValue(encoding, separator, System.out);
    }
    
    public static void printBitsValue(byte[] encoding, char separator, OutputStream out) throws IOException {
    	if (encoding == null || encoding.length == 0 || out == null) return;
    	
        int encLength = encoding.length - 1;
        for (int i = 0; i < encLength; i++) {
        	
            String temp = getBits(encoding[i]) + separator;
            char[] tmpChar = temp.toCharArray();
            for (int j = 0; j < tmpChar.length; j++) {
            	out.write(tmpChar[j]);
            }
        }
        String temp = getBits(encoding[encLength]);
        char[] tmpChar = temp.toCharArray();
        for (int j = 0; j < tmpChar.length; j++) {
        	out.write(tmpChar[j]);
        }
    }
    
    
    
    /**
     * Check that the array isn't empty and that
     * none of its values is null or empty.
     * 
     * @param values
     * @return
     */
    public static boolean validate(String[] values) {
		if (values == null || values.length == 0) return false;
		for (String s : values) {
			if (s == null || "".equals(s)) {
				return false;
			}
		}
		return true;
	}
	
    /**
     * Encode a string with all illegal character to a output format
     * like '?' will be %3F.
     * 
     * @param str
     * @return
     */
	public static String encode(String str) {
		// The one-argument form uses the platform default charset and turns spaces into '+'.
		return URLEncoder.encode(str);
	}
	
	/**
	 * Decode a string.
	 * 
	 * @param str
	 * @return
	 */
	public static String decode(String str) {
		return URLDecoder.decode(str);
	}
	
	
	
	/**
	 * Get all lines of the data.
	 * 
	 * @param data
	 * @return
	 * @throws IOException
	 */
	public static String[] getLines(byte[] data) throws IOException {
		  
		if (data == null) return null;
		  
		InputStream is = new ByteArrayInputStream(data);  
	    // Bytes are decoded with the platform default charset.
	    InputStreamReader isr = new InputStreamReader(is);  
	    BufferedReader br = new BufferedReader(isr);
	    Vector < String > cl = new Vector < String > ();
	    String line = null;
	    
	    // readLine strips "\n", "\r" or "\r\n"; a final line break adds no empty line, and empty
	    // data gives an empty array.
	    while ( (line = br.readLine()) != null)
	      cl.addElement(line);  
	    br.close();  
	    
	    String[] res = new String[cl.size()];
	    cl.toArray(res);  
	    
	    return res;  
  }
  
  public static String replaceAll(String src, String srcPattern, String destPattern) {
	  return replaceAll(src, srcPattern, destPattern, true);
  }
  
  /**
   * Patterns are literal text, not regular expressions. Example: "a,b," with "," and ";" gives
   * "a;b;", because split adds an empty last piece when the source ends with the pattern. An empty
   * srcPattern returns src unchanged.
   */
  public static String replaceAll(String src, String srcPattern, String destPattern, boolean caseSensitive) {
	  if (src == null || srcPattern == null || destPattern == null) return null;
	  
	  String[] p = split(src, srcPattern, false, caseSensitive);
	  
	  if (p == null) return null;
	  // Empty src gives "" here, since split returns {""} for it.
	  if (p.length == 0) return "";
	  
	  StringBuffer sb = new StringBuffer();
	  int max = p.length - 1;
	  
	  for (int i = 0; i < max; i++) {
		  sb.append(p[i]);
		  sb.append(destPattern);
	  }
	  
	  sb.append(p[max]);
	  
	  return sb.toString();
  }
  
  public static String remove(String src, String pattern) {
	  return replaceAll(src, pattern, "");
  }
  
  
  /**
   * Split a string with a fixed length.
   * 
   * @param src
   * @param length
   * @return
   */
  public static String[] split(String src, int length) {
	  
	  if (src == null) return null;
	  // Empty src or a length below 1 returns the source whole.
	  if (ValueChecker.invalidValue(src) || length < 1) return new String[] {src};
	  
	  int srcLength = src.length();
	  if (length >= srcLength) return new String[] {src};
	  
	  Vector<String> cl = new Vector<String>();

	  // The last piece may be shorter: "abcdefg" with 3 gives {"abc", "def", "g"}; "abcdef" gives
	  // {"abc", "def"}.
	  do {
		  cl.addElement(src.substring(0, length));
		  src = src.substring(length);
		  
	  } while (src.length() > length);
	  
	  if (!"".equals(src)) cl.addElement(src);
	  
	  String[] res = new String[cl.size()];
	    
	  cl.toArray(res);  
	    
	  return res;
  }
  
  
  /**
   * Split a string with pattern without keeping pattern.
   * 
   * @param src
   * @param pattern
   * @return
   */
  public static String[] split(String src, String pattern) {
	  
	  // A null pattern gives null here, while the wider overloads return {src}.
	  if (pattern == null) return null;
	  
	  return split(src, pattern, false);
  }
  
  /**
   * Split a string with pattern, keeping the pattern or not
   * regarding keepPattern value.
   * 
   * @param src
   * @param pattern
   * @return
   */
  public static String[] split(String src, String pattern, boolean keepPattern) {
	  return split(src, pattern, keepPattern, true);
  }
  
  
  
  /**
   * Split a string with pattern, keeping the pattern or not
   * regarding keepPattern value.
   * 
   * The patterns are case sensitive or not regarding caseSensitive value.
   * 
   * @param src
   * @param pattern
   * @return
   */
  public static String[] split(String src, String pattern, boolean keepPattern, boolean caseSensitive) {
	  
	  return split(src, new String[] {pattern}, keepPattern, caseSensitive);
	  
  }
  
  /**
   * Split function with an array of patterns. Split will be split at first pattern entry.
   * 
   * @param src
   * @param patterns
   * @return
   */
  public static String[] split(String src, String[] patterns) {
	  
	  return split(src, patterns, false);
  }
  
  /**
   * Split function with an array of patterns. Split will be split at first pattern entry.
   * 
   * @param src
   * @param patterns
   * @return
   */
  public static String[] split(String src, String[] patterns, boolean keepPatterns) {
	  
	  return split(src, patterns, keepPatterns, true);
  }
  
  /**
   * Split function with an array of patterns. Split will be split at first pattern entry.
   * 
   * @param src
   * @param patterns
   * @return
   */
  public static String[] split(String src, String[] patterns, boolean keepPatterns, boolean caseSensitive) {
	  
	  if (src == null) return null;
	  if ("".equals(src)) return new String[] { "" };
	  // A null or empty entry anywhere in patterns returns the source whole; the String[] argument
	  // resolves to the String... overload, which checks each element.
	  if (ValueChecker.invalidValue(patterns)) return new String[] { src };

	  Vector < String > tmp = new Vector < String > ();
	  
	  /* Sub String indicator. */
	  String sub = null;
	  int patternLength = 0;
	  boolean endsWithPattern = true;
	  
	  for (int length = src.length(); length > 0;) {
	
		  /* Compute the minimum index number for the sub pattern. */
		  int pIndex = length, pattern = -1, pLength;
		  for (int i = 0; i < patterns.length; i++) {
			  String selectedPattern = patterns[i];
			  
			  /* Avoid calculation for invalid or empty pattern. */
			  if (ValueChecker.invalidValue(selectedPattern)) continue;
			  
			  pLength = selectedPattern.length();
			  
			  /* Indexof calculation with index limit. */
			  int curIndex = indexOf(src, length, selectedPattern, pLength, pIndex, caseSensitive);
			  // The strict comparison keeps the earlier pattern when two match at the same
			  // position, so with patterns {"a", "ab"} the text "xab" splits on "a"; list longer
			  // patterns first when they share a prefix.
			  if (curIndex > -1 && curIndex < pIndex) {
				  pIndex = curIndex;
				  pattern = i;
				  patternLength = pLength;
			  }
			  
			  
		  }
		  
		  /* Found a little pattern. */
		  if (pattern != -1) {
			  String selectedPattern = patterns[pattern];
			  int endIndex = pIndex + patternLength;
			  String patternValue = src.substring(pIndex, endIndex);
			  
			  try {
				  sub = src.substring(0, pIndex);
			  }
			  catch (IndexOutOfBoundsException e) {
				  sub = "";
			  }
			  
			  // With keepPatterns, empty pieces are dropped and the matched text is kept in its
			  // source case: "a,,b" on "," gives {"a", ",", ",", "b"}; without it empty pieces
			  // stay, giving {"a", "", "b"}.
			  if (keepPatterns) {
				  if (!"".equals(sub)) tmp.addElement(sub);
				  tmp.addElement(patternValue);
			  }
			  else {
				  tmp.addElement(sub);
			  }
			  
			  try {
				  src = src.substring(endIndex);
			  }
			  catch (IndexOutOfBoundsException e) {}
			  
			  // After a match src has lost its first endIndex characters, so length keeps equal to
			  // src.length() for the next indexOf call.
			  length = length - endIndex;
		  }
		  /* No little pattern found anymore. */
		  else {
			  tmp.addElement(src);
			  length = 0;
			  endsWithPattern = false;
		  }
	  }
	  
	  // Only reached with endsWithPattern still true when the last match ended the string, so "a,"
	  // gives {"a", ""} and a piece count of matches plus one.
	  if (endsWithPattern && !keepPatterns) tmp.addElement("");
	  
	  String[] res = new String[tmp.size()];
	    
	  tmp.toArray(res);
	    
	  return res;
  }
  
  /**
   * Equivalent to search with JS.
   * 
   * @param src
   * @param pattern
   * @return
   */
  public static final int indexOf(String src, String pattern, boolean caseSensitive) {
	  
	  if (src == null || pattern == null) return -1;
	  
	  return indexOf(src, new String[] {pattern}, caseSensitive);
	  
  }
  
  /**
   * Equivalent to search with JS.
   * 
   * @param src
   * @param pattern
   * @return
   */
  public static final int indexOf(String src, String pattern) {
	  
	  return indexOf(src, pattern, true);
	  
  }
  
  /**
   * Indexof with an array of patterns. Method will use the first index for pattern.
   * 
   * fixedPattern = ":"
   * 
   * exemple : hello:_:world:g-:toto_g-
   * result : 5
   * 
   * 
   * @param src
   * @param patterns
   * @return Return the index of the pattern.
   */
  public static final int indexOf(String src, String[] patterns, boolean caseSensitive) {
	if (src == null || ValueChecker.invalidValue(patterns)) return -1;
	  

	  String current = patterns[0];
	  int srcLength = src.length();
	  // Starting past the end lets the first match be taken; each later pattern is searched only
	  // up to the best index so far, so the earliest position over all patterns wins.
	  int index = srcLength + 1, newIndex;

	  
	  for (int i = 0; i < patterns.length; i++) {
		  current = patterns[i];
		  newIndex = indexOf(src, srcLength, current, current.length(), index, caseSensitive);
		  if (newIndex > -1) index = newIndex;
	  }
	  
	  // srcLength + 1 is never a real match, so it maps back to -1.
	  return index > srcLength ? -1 : index;
	  
  }
  
  
  
  /**
   * Indexof with an array of patterns. Method will use the first index for pattern.
   * 
   * exemple : hello:_:world:g-:toto_g-
   * result : 5
   * 
   * 
   * @param src
   * @param patterns
   * @return Return the index of the pattern.
   */
  public static final int indexOf(String src, String[] patterns) {
	  
	  return indexOf(src, patterns, true);
	  
  }
  
  
  
  
  /**
   * The case-sensitive branch accepts a match at maxIndex itself, while the case-insensitive loop
   * only tries start positions below maxIndex. An empty pattern gives 0 only against an empty
   * source, -1 otherwise.
   */
  private static final int indexOf(String src, int srcLength, String pattern, int patternLength, int maxIndex, boolean caseSensitive) {
	  if (srcLength < 1) return (patternLength < 1) ? 0 : -1;
	  if (patternLength < 1) return -1;
	  if (patternLength > srcLength) return -1;
	  
	  
	  /* Common invocation. */
	  if (caseSensitive) {
		  int index = src.indexOf(pattern);
		  return (index >= 0 && index <= maxIndex) ? index : -1;
	  }
	  
	  
	  /* Just perform one comparison. */
	  if (patternLength == srcLength) {
		  return src.equalsIgnoreCase(pattern) ? 0 : -1;
	  }
	  
	  /* Perform comparison for sub string. */ 
	  int max = (srcLength - patternLength) + 1;
	  if (maxIndex > -1 && max > maxIndex) max = maxIndex;
	  
	  int beg = 0;
	  int end = patternLength;
	  String sub;
	  
	  for (int i = 0; i < max; i++) {  
		  sub = src.substring(beg, end);
		  
		  if (sub.equalsIgnoreCase(pattern)) return i;
		  
	      beg++;
	      end++;
	  }
	  
	  return -1;
  }
  
  
  
  /**
   * Duplicate a string array.
   * 
   * @param values
   * @return
   */
  public static String[] duplicate(String... values) {
	  if (values == null) return null;
	  
	  String[] res = new String[values.length];
	  String current;
	  
	  for (int i = 0; i < values.length; i++) {
		  current = values[i];
		  // A new String instance per element; null elements stay null.
		  res[i] = current == null ? null : new String(current); 
	  }
	  
	  return res;
  }
  
  /**
   * Implode an array of String.
   * 
   * @param str
   * @return
   */
  public static String implode(String[] str) {
	  return implode(str, "", false);
  }
  
  
  /**
   * Implode a string array.
   * 
   * @param sep
   * @param str
   * @return
   */
  public static String implode(String[] str, String sep) {
	  return implode(str, sep, false);
  }
  
  
  /**
   * Implode a string array with or without the end separator.
   * 
   * @param sep
   * @param str
   * @return
   */
  public static String implode(String[] str, String sep, boolean endsWithSep) {
	  if (str == null) return null;
	  if (sep == null) sep = "";
	  
	  StringBuffer sb = new StringBuffer();
	  int length = str.length - 1;
	  
	  for (int i = 0; i < length; i++) {
		  sb.append(str[i]);
		  sb.append(sep);
	  }
	  
	  // str must hold at least one element. A null element is appended as "null". Example:
	  // {"a","b"}, ",", true gives "a,b,".
	  sb.append(str[length]);
	  if (endsWithSep) sb.append(sep);
	  
	  return sb.toString();
  }
  
  
  /**
   * Check if the String value is present in one of the values arrays.
   * 
   * @param value
   * @param values
   * @return
   */
  public static boolean isInside(String value, String[]... values) {
	  return isInside(value, true, values);
  }
  
  /**
   * Check if the String value is present in one of the values arrays.
   * 
   * @param value
   * @param values
   * @return
   */
  public static boolean isInside(String value, boolean caseSensitive, String[]... values) {
	  for (String[] v : values) {
		  if (findIndex(value, caseSensitive, v) > -1) return true;
	  }
	  return false;
  }
  
  /**
   * Find the index of the value.
   * 
   * @param value
   * @return The index if found, -1 otherwise.
   */
  public static int findIndex(String value, String... values) {
	  return findIndex(value, true, values);
  }
  
  /**
   * Compare two strings, case sensitive. Two null values are equal.
   * 
   * @param v1
   * @param v2
   * @return
   */
  public static boolean equals(String v1, String v2) {
	  return equals(v1, v2, true);
  }
  
  /**
   * Compare two strings. Two null values are equal. If caseSensitive is true,
   * StringManager.equals will use the equals method, equalsIgnoreCase otherwise.
   * 
   * 
   * @param v1
   * @param v2
   * @param caseSensitive Test the string as case sensitive if set to true.
   * @return
   */
  public static boolean equals(String v1, String v2, boolean caseSensitive) {
	  
	  if (v1 == null) return (v2 == null) ? true : false;
	  if (v2 == null) return false;
	  
	  return caseSensitive ? v1.equals(v2) : v1.equalsIgnoreCase(v2);
	  
  }
  
  /**
   * Find the index of the value.
   * 
   * @param value
   * @return The index if found, -1 otherwise.
   */
  public static int findIndex(String value, boolean caseSensitive, String... values) {
	  
	  // An array with any null element gives -1 before searching; empty strings are allowed.
	  if (invalidValue(values)) return -1;
	  
	  if (value == null) {
		  for (int i = 0; i < values.length; i++) {
			  if (values[i] == null) return i;
		  }
		  return -1;
	  }
	  
	  if ("".equals(value)) {
		  for (int i = 0; i < values.length; i++) {
			  if ("".equals(values[i])) return i;
		  }
		  return -1;
	  }
	  
      if (caseSensitive) {
		  for (int i = 0; i < values.length; i++) {
			  if (value.equals(values[i])) return i;
		  }
		  return -1;
      }
	  
	  for (int i = 0; i < values.length; i++) {
		  if (value.equalsIgnoreCase(values[i])) return i;
	  }
	
	  return -1;
	  
  }
  
  private static boolean invalidValue(String... value) {
		if (value == null || value.length == 0) return true;
		for (String s : value) {
			if (s == null) return true;
		}
		return false;
	}

  /**
   * Check if value field begin with pattern.
   * 
   * @param str
   * @param vals
   * @return
   */
  public static int startsWith(String str, String[]... vals) {
	  return startsWith(str, true, vals);
  }
  
  /**
   * Check if value field begin with pattern.
   * 
   * @param str
   * @param vals
   * @return
   */
  public static int startsWith(String str, boolean caseSensitive, String[]... vals) {
	  
	  // Returns -1 if str is empty or if any inner array is null or empty, before any comparison.
	  if (ValueChecker.invalidValue(str) || ValueChecker.invalidValue(vals)) return -1;
	  
	  if (caseSensitive) {
		  
		  for (String[] s : vals) {
			  // An inner array holding a null or empty string is skipped as a whole.
			  if (ValueChecker.invalidValue(s)) continue;
			  
			  for (int i = 0; i < s.length; i++) {
				  // The result is the index inside the matching inner array, not a position across
				  // all arrays.
				  if (str.startsWith(s[i])) return i;
			  }
		  }
		  
		  return -1;
		  
	  }
	  
	  
	  
	  int length = str.length();
	  
	  int max = length + 1;

	  String subStr;
	  
	  for (String[] s : vals) {
		  
		  if (ValueChecker.invalidValue(s)) continue;
		  
		  for (int i = 0; i < s.length; i++) {
			  if (s[i] == null) continue;
			  
			  int l = s[i].length();
			  
			  // l < max means l <= length, which keeps substring(0, l) within str.
			  if (l < max) {
				  subStr = str.substring(0, l);
				  if (subStr.equalsIgnoreCase(s[i])) {
					  return i;
				  }
			  }
		  }
		  
	  }
	  
	  return -1;
	  
  }
  
  
  /**
   * Check if the value is a number.
   * 
   * @param value
   * @return
   */
  public static boolean isNumber(String value) {
	  try {
		  /* Throw exception if value isn't a number. */
		  Integer.parseInt(value);
		  return true;
	  }
	  catch (Exception e) {
		  return false;
	  }
  }
  
  /**
   * Count the number of pattern in the given string.
   * 
   * @param str The string to evaluate.
   * @param pattern The pattern to count.
   * @return
   */
  public static int count(String str, String pattern) {
	  
	  if (ValueChecker.invalidValue(str) || ValueChecker.invalidValue(pattern)) return 0;
	  
	  int nb = 0, index = 0;
	  
	  // Advancing by one counts overlapping matches: "aaa" with "aa" gives 2.
	  while ((index = str.indexOf(pattern, index)) > -1) {
		  ++nb;
		  ++index;
	  }
	  
	  return nb;
	  
  }
  
  /**
   * Append the pad to begin or end of the value, depending of before evaluation,
   * up to the given length. A longer value is cut to the length.
   * 
   * @param value
   * @param length
   * @param pad
   * @param before
   * @return
   */
  public static String padValue(String value, int length, String pad, boolean before) {
	  
	  if (value == null) return null;
	  
	  // An empty or null pad returns the value as is, without cutting it to length.
	  if (ValueChecker.invalidValue(pad)) return value;
	  
	  int valueLength = value.length();
	  // length must not be negative, or substring throws.
	  if (valueLength >= length) return value.substring(0, length);
	  
	  StringBuffer sb = new StringBuffer();
	  int padLength = pad.length();
	  
	  int totalPadLength = length - valueLength;
	  String padVal;
	  
	  // The pad is repeated until it covers the gap, then trimmed: "7", length 4, pad "ab", before
	  // gives "abab" trimmed to "aba", then "aba7".
	  for (int i = 0; i < totalPadLength; i += padLength) {
		  sb.append(pad);
	  }
	  
	  /* Do not take character to much. */
	  padVal = sb.toString().substring(0, totalPadLength);
	  sb = new StringBuffer();
	  
	  if (before) {
		  sb.append(padVal);
		  sb.append(value);
	  }
	  
	  else {
		  sb.append(value);
		  sb.append(padVal);
	  }
	  
	  return sb.toString();
  }
  
  /**
   * Replace null value by "" for HTML output purpose.
   * 
   * @param value
   * @return
   */
  public static String toDisplay(String value) {
	  
	  return value == null ? "" : value;
	  
  }
  
  /**
   * Put the first letter in uppercase. Not valid value will be returned.
   * 
   * @param value
   * @return
   */
  public static String uppercaseFirst(String value) {
	  
	  if (ValueChecker.invalidValue(value)) return value;
	  
	  StringBuffer sb = new StringBuffer();
	  String tmp = value.substring(0, 1);
	  sb.append(tmp.toUpperCase());
	  
	  /* Append second part of the string, if the string is longer than 1. */
	  if (value.length() > 1) {
		  sb.append(value.substring(1));
	  }
	  
	  return sb.toString();
	  
  }
  
  /**
   * Change the case for all character.
   * 
   * @param value
   * @return
   */
  public static final String changeCase(String value) {
	  
	  if (ValueChecker.invalidValue(value)) return value;
	  
	  char[] splitValue = value.toCharArray();
	  
	  StringBuffer sb = new StringBuffer();
	  char c, lowerCase;
	  
	  for (int i = 0; i < splitValue.length ; i++) {
		 
		  c = splitValue[i];
		  lowerCase = Character.toLowerCase(c);
		  
		  // Characters with no lowercase form of their own are uppercased, the rest lowercased:
		  // "aB1" gives "Ab1", digits unchanged.
		  if (lowerCase == c) {
			  sb.append(Character.toUpperCase(c));
		  }
		  
		  else {
			  sb.append(lowerCase);
		  }
	  }
	  
	  return sb.toString();
  }
  
  
  /**
   * Merge small String together.
   * 
   * @param values
   * @return
   */
  public static String merge(String... values) {
	
	  // Returns null if any element is null or empty, so merge("a", "") is null.
	  if (ValueChecker.invalidValue(values)) return null;
	  
	  StringBuffer sb = new StringBuffer();
	  
	  for (String value : values) {
		  sb.append(value);
	  }
	  
	  return sb.toString();
	  
  }
  

  public static final String[] merge(Vector<String[]> values) {

	  if (values == null) return null;	  
	  
	  Vector<String> cl = new Vector<String>();
	  String[] current;
	  
	  for (Iterator<String[]> it = values.iterator(); it.hasNext() ; ) {
		  current = it.next();
		  
		  // Null arrays are skipped; null strings inside an array are kept.
		  if (current == null) 
			  continue;
		  
		  for (String v : current) {
			  cl.addElement(v);
		  }
	  }
	  
	  String[] res = new String[cl.size()];
	  cl.toArray(res);  
	    
	  return res;
  }


  /**
   * Flattens all inner arrays, in argument order, into one array whose size is computed first by
   * getSize.
   */
  public static String[] deepMerge(String[][]...values) {
	  
	  if (values == null) return null;
	  if (values.length == 0) return new String[0];
	  
	  String[] res = new String[getSize(values)];
	  int index = 0;
	  
	  /* Merge elements. */
	  for (String[][] v : values) {
		  if (v == null) continue;
		  
		  for (String[] v1 : v) {
			  if (ValueChecker.invalidValue(v1)) continue;
			  
			  for (String v2 : v1) {
				  res[index] = v2;
				  ++index;
			  }
		  }
	  }
	  
	  return res;
	  
  }
  
  
  private static <T> int getSize(T[][]...val) {
	  
	  int size = 0;
	  
	  for (T[][] v : val) {
		  
		  if (ValueChecker.invalidValue(v)) continue;
		  size += getInnerSize(v);
	  }
	  
	  return size;
  }
  
  private static <T> int getInnerSize(T[][] val) {
	  
	  int size = 0;
	  
	  for (T[] v : val) {
		  if (ValueChecker.invalidValue(v)) continue;
		  size += v.length;
	  }
	  
	  return size;
  }
  
  
  public static boolean validateExpression(String paramName, String expression, String value) {
	  
	  // The pattern is compiled on every call, and matches() requires the whole value to match.
	  Pattern p = Pattern.compile(expression);
		 Matcher matcher = p.matcher(value);
		 
		 return matcher.matches();
	  
  }
 
  
  public static boolean validateEmail(String value) {
	  if (value == null || value.length() < 5) return false;
	  
	  int index = value.indexOf("@");
	  if (index < 1) return false;
	  
	  String begin = value.substring(0, index);
	  if (!emailVal(begin)) return false;
	  
	  String end = value.substring(index + 1, value.length());
	  if (end.indexOf(".") < 1) return false;
	  
	  return emailVal(end);
	  
  }
  
  /**
   * Validate the email items.
   * 
   * @param value
   * @return
   */
  private static boolean emailVal(String value) {
	  if (value.startsWith(".")) return false;
	  if (value.endsWith(".")) return false;
	  if (value.indexOf("@") > -1) return false;
	  if (value.indexOf("..") > -1) return false;
	  
	  return emailCharAllowed(value);
  }
  
  private static boolean emailCharAllowed(String value) {
	  for (char c : value.toCharArray()) {
		  if (!validEmailChar(c)) return false;
	  }
	  return true;
  }
  
  private static boolean validEmailChar(char c) {
	  if (c >= 'a' && c <= 'z' || c >= 'A' && c <= 'Z' || c >= '0' && c <= '9'
			  || c == '@' || c == '.' || c == '_' || c == '-') return true;
	  
	  return false;
  }
  
}
