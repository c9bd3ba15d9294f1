package util.misc;

import java.lang.reflect.Array;
import java.util.Vector;

/**
 * The class maps a name to one or more values.
 */
public final class NameValue<T> {

    private String name;
    /**
     * The Vector keeps insertion order and duplicates. add and contains never let null in, so
     * every stored value is non-null.
     */
    private Vector<T> values = new Vector<T>();

    public NameValue() {
    }

    public NameValue(String name) {
        setName(name);
    }

    public NameValue(String name, T value) {
        this(name);
        add(value);
    }

    /**
     * Sets the name of this instance's value/values.
     * @param name representing the name of the value/values.
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @return this instance's name or null if this instance is anonymous.
     */
    public String getName() {
        return name;
    }

    /**
     * Remove all of the values stored in this instance.
     */
    public void reset() {
        values.clear();
    }

    /*
     * Check if this instance contains value.
     * @return true if the value is found in the mapped values,
     *          false otherwise.
     */
    public boolean contains(T value) {
        // null is never stored, so it is reported as absent without searching.
        if (value == null) {
            return false;
        }

        return values.contains(value);
    }

    /**
     * Add a new value to this instance.
     * @param value to be added to the mapped values, can't be null.
     */
    public boolean add(T value) {
        if (value == null) {
            return false;
        }

        values.add(value);
        return true;
    }

    /**
     * Merges the specified NameValue with this his instance.
     * @param nv representing the NameValue to be merged to this name,
     *          can't be null.
     * @return true if nv != null and nv != this,
     *          false otherwise
     */
    public boolean add(NameValue<T> nv) {
        // Merging an instance into itself is refused: appending to the Vector while iterating over
        // it would throw ConcurrentModificationException. The name of nv is ignored; only its
        // values are copied.
        if ((nv == null) || (nv == this)) {
            return false;
        }

        for (T current : nv.values) {
            values.add(current); //duplicate values are kept
        }

        return true;
    }

    /**
     * Removes the specified value from the mapped ones.
     * @param value to be removed from the mapped values
     * @return true if value is removed, false otherwise.
     */
    public boolean remove(T value) {
        if (value == null) {
            return false;
        }

        // Only the first equal occurrence is removed, and any duplicates stay.
        return values.remove(value);
    }

    /**
     * @return the first value of this NameValue instance.
     * @throws java.util.NoSuchElementException if there's none.
     */
    public T getValue() {
        // firstElement throws NoSuchElementException when there are no values; call hasValue
        // first.
        return values.firstElement();
    }

    /**
     * @return an array containing this NameValue's values.
     * If an empty NameValue is found, then an empty array is returned.
     */
    public T[] getValues() {
        // The array's runtime type is the nearest class shared by all values, e.g. String[] for
        // strings; an empty instance gives Object[].
        Class<?> type = values.isEmpty() ? Object.class : values.firstElement().getClass();
        for (T value : values) {
            while (!type.isInstance(value)) {
                type = type.getSuperclass();
            }
        }
        Object[] res = (Object[]) Array.newInstance(type, values.size());
        values.copyInto(res);
        return (T[]) res;
    }

    /**
     * Check if this instance has a name or not.
     * @return true if this instance has a name,
     *          false otherwise.
     */
    public boolean isNamed() {
        if (name != null) {
            return true;
        }

        return false;
    }

    /**
     * Check if this instance has a non-null value/values.
     * @return true if this instance has value/values,
     *          false otherwise.
     */
    public boolean hasValue() {
        return !values.isEmpty();
    }

    /**
     * Check if this instance is empty.
     * @return true if this instance is empty,
     *          false otherwise.
     */
    public boolean isEmpty() {
        // A named instance without values counts as empty, and so does an anonymous one with
        // values.
        return !isInitialized();
    }

    /**
     * Check if this instance is initialized.
     * This method simply call the isNamed and hasValue.
     * @return true if this is named and has values,
     *          false otherwise.
     */
    public boolean isInitialized() {
        if (isNamed() && hasValue()) {
            return true;
        }

        return false;
    }

    /**
     * @return the number of the values stored in this instance.
     */
    public int size() {
        return values.size();
    }

    /**
     * Duplicates this instance.
     * All of the values and name of this NameValue is duplicated.
     * @return the actual duplicate of this instance.
     */
    public NameValue<T> duplicate() {
        NameValue<T> dup = new NameValue<T>();

        // An instance that is not both named and valued duplicates to a fresh anonymous one with
        // no values. For example, a name with no values loses its name in the copy.
        if (isEmpty()) {
            return dup;
        }

        String dupName = (name == null ? null : new String(name));
        // The clone is shallow: the Vector is new, but the value objects are shared.
        Vector<T> dupValues = (Vector<T>) values.clone();

        dup.name = dupName;
        dup.values = dupValues;

        return dup;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NameValue) {
            return equals((NameValue) obj);
        }

        return false;
    }

    /**
     * Order is ignored: the names must be equal, the counts equal, and every value of nv present
     * here. Repeat counts are not compared, so [a,a,b] equals [a,b,b].
     */
    public boolean equals(NameValue<T> nv) {
        if (nv == null) {
            return false;
        }

        if (nv == this) {
            return true;
        }

        if (name == null) {
            //two anonymous NameValues are equal regardless of their values
            if (nv.name == null) {
                return true;
            }
            return false;
        } else if (!name.equals(nv.name)) {
            return false;
        }

        Vector<T> nvValues = nv.values;
        if (nvValues.size() != values.size()) {
            return false;
        }

        for (T v : nvValues) {
            if (!values.contains(v)) {
                return false;
            }
        }

        return true;
    }
}
