package util;

import java.lang.reflect.Array;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

/**
 * A class for the management of general arrays operations.
 */
public final class ArrayManager {

	/**
	 * merge two or more arrays into a single one.
	 *
	 * @param <T> The type of the arrays
	 * @param array array to merge
	 * @param varargs other arrays to merge
	 * @return A new array which is the result of all the merged arrays
	 */

	public static <T> T[] merge(final T[] array,final T... varargs) {
		// If the first array is rejected by ValueChecker.invalidValue, the second one is returned
		// itself, not a copy, or null when it is rejected too.
		if(ValueChecker.invalidValue(array)) {
			if(ValueChecker.invalidValue(varargs)) {
				return null;
			}
			return varargs;
		}
		// The outer array takes the nearest element type shared by both arrays, e.g. Number for
		// Integer[] and Double[], so merge can give the result that type.
		final Class<?> first = array.getClass().getComponentType();
		final Class<?> second = (varargs == null) ? first : varargs.getClass().getComponentType();
		Class<?> type = second.isAssignableFrom(first) ? second : first;
		while(!type.isAssignableFrom(second)) {
			type = type.isInterface() ? Object.class : type.getSuperclass();
		}
		final Object[][] arrays = (Object[][]) Array.newInstance(Array.newInstance(type, 0).getClass(), 2);
		arrays[0] = array;
		arrays[1] = varargs;
		return (T[]) merge(arrays);
	}

	/**
	 * merge two or more arrays into a single one.
	 * 
	 * @param <T> The type of the arrays
	 * @param arrays Arrays to merge in a single array
	 *            
	 * @return arrays Merged array
	 */
	public static <T> T[] merge(final T[]... arrays) {
		
		if(arrays == null || arrays.length == 0) {
			return null;
		}
		// Arrays rejected by ValueChecker.invalidValue are skipped. The other arrays are taken in
		// argument order, their elements keep their order, and null elements are kept.
		final List<T> cl = new LinkedList<T>();
		for(final T[] val:arrays) {
			if(!ValueChecker.invalidValue(val)) {
				for(final T v:val) {
					cl.add(v);
				}
			}
		}
		// The result has the element type of the arrays, e.g. String[] for string arrays.
		final T[] res = (T[]) Array.newInstance(arrays.getClass().getComponentType().getComponentType(), cl.size());
		return cl.toArray(res);
	}

	/**
	 * Sort the array elements using Collections.sort.
	 * 
	 * @param <T> The type of the arrays
	 * @param values
	 *            the values to sort
	 * @return true if the sorting is successful, false otherwise
	 */
	public static <T extends Comparable<T>> boolean sort(final T... values) {
		if (ValueChecker.invalidValue(values)) {
			return false;
		}
		// The elements are sorted in a list with Collections.sort and then written back into the
		// caller's array, so the sort is in place.
		final List<T> l = new Vector<T>(values.length);
		for (final T val : values) {
			l.add(val);
		}
		Collections.sort(l);
		int i = 0;
		for (final T val : l) {
			values[i] = val;
			i++;
		}
		return true;
	}

	/**
	 * Sort the array elements using the quick sort algorithm.
	 * 
	 * @param <T> The type of the arrays
	 * @param values
	 *            the values to sort
	 * @return true if the sorting is successfull, false otherwise
	 */

	public static <T extends Comparable<T>> boolean quickSort(final T... values) {
		if (ValueChecker.invalidValue(values)) {
			return false;
		}
		quickSort(0, values.length, values);
		return true;
	}

	/**
	 * Sorts values[fromIndex, end) in place, with values[fromIndex] as pivot. Each element not
	 * greater than the pivot is moved to index start by shifting values[start..i-1] one place
	 * right. That shift carries the pivot along, so the pivot always sits at values[start].
	 * Example: 3,5,1,4,2 becomes 1,2,3,5,4 with start 2, then [0,2) and [3,5) are sorted.
	 */
	private static <T extends Comparable<T>> void quickSort(
			final int fromIndex, final int end, final T... values) {
		final int maxIndex = end - 1;
		if (fromIndex > maxIndex) {
			return;
		}
		final T current = values[fromIndex];
		int start = fromIndex;
		int i = fromIndex + 1;
		while (i < end) {
			while ((i < end) && values[i].compareTo(current) > 0) {
				i++;
			}
			if (i < end) {
				final T tmp = values[i];
				for (int j = i; j > start; j--) {
					values[j] = values[j - 1];
				}
				values[start] = tmp;
				i++;
				start++;
			}
		}
		quickSort(fromIndex, start, values);
		quickSort(start + 1, end, values);
	}

	/**
	 * Sort the array elements using the bubble sort algorithm.
	 * 
	 * @param <T> The type of the arrays
	 * @param values
	 *            the values to sort
	 * 
	 * @return true if the sorting is successful, false otherwise
	 */
	public static <T extends Comparable<T>> boolean bubbleSort(final T... values) {
		if (ValueChecker.invalidValue(values)) {
			return false;
		}
		final int end = values.length;
		// After each pass values[startIndex] holds the smallest element of values[startIndex,
		// end), because any element not greater than the current minimum is swapped into that
		// slot. Example: 3,1,2 becomes 1,3,2, then 1,2,3.
		for (int startIndex = 0; startIndex < end; startIndex++) {
			T minValue = values[startIndex];
			for (int i = startIndex + 1; i < end; i++) {
				while ((i < end) && values[i].compareTo(minValue) > 0) {
					i++;
				}
				if (i < end) {
					values[startIndex] = values[i];
					values[i] = minValue;
					minValue = values[startIndex];
				}
			}
		}
		return true;
	}
	
	/**
	 * Reverse an array in place.
	 *
	 * @param <T> the generic type
	 * @param val the array to reverse in place
	 */
	public static <T> void reverse(final T[] val) {
		if(val == null) {
			return;
		}
		// An odd length leaves the middle element in place, and an empty array skips the loop.
		int j= val.length-1;
		for(int i=0;i<j;i++,j--) {
			final T tmp = val[i];
			val[i] = val[j];
			val[j] = tmp;
		}
	}
	
	/**
	 * Gets the length of a merged array.
	 *
	 * @param <T> the generic type of the arrays
	 * @param val the vals
	 * @return the length
	 */
	public static <T> int getLength(T[]... val){
		int length = 0;
		// Null arrays count as zero length, but val itself must not be null.
		for(final Object[] d:val) {
			if(d != null) {
				length+=d.length;
			}
		}
		return length;
	}

}
