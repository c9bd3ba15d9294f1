/*
 * Checks strings and arrays for null or emptiness, and swaps null for an empty string or array;
 * the varargs overloads report a problem if any single argument fails.
 */
package util;

/**
 * Generic tool for value checking.
 */
public final class ValueChecker {

	/**
	 * True when the array is null or has no elements, or when any string in it is null or "", so
	 * invalidValue("a", "") is true while invalidValue("a") is false.
	 */
	public static boolean invalidValue(String... value) {
		if (value == null || value.length == 0) return true;
		for (String s : value) {
			if (s == null || "".equals(s)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Checks only each inner array's reference and length, never its elements, so an inner array
	 * holding a null still counts as valid.
	 */
	public static <T> boolean invalidValue(T[]... values) {
		if (values == null || values.length == 0) return true;
		for (T[] o : values) {
			if (o == null || o.length == 0) {
				return true;
			}
		}
		
		return false;
	}

	public static boolean invalidValue(char[] values) {
		if (values == null || values.length == 0) 
			return true;
		
		return false;
	}
	
	public static boolean invalidValue(int[] values) {
		if (values == null || values.length == 0) 
			return true;
		
		return false;
	}
	
	public static boolean invalidValue(byte[] values) {
		if (values == null || values.length == 0) 
			return true;
		
		return false;
	}
	
	public static boolean invalidValue(double[] values) {
		if (values == null || values.length == 0) 
			return true;
		
		return false;
	}
	
	public static boolean invalidValue(float[] values) {
		if (values == null || values.length == 0) 
			return true;
		
		return false;
	}
	
	public static boolean invalidValue(boolean[] values) {
		if (values == null || values.length == 0) 
			return true;
		
		return false;
	}
	
	public static String formatValue(String value) {
		return value == null ? "" : value;
	}
	
	/**
	 * A non-null array comes back as the same instance, so changes to the result reach the
	 * caller's array.
	 */
	public static String[] formatValue(String[] value) {
		return value == null ? new String[0] : value;
	}

}
