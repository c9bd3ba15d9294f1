package util.misc;

import java.util.Iterator;
import java.util.Vector;

import util.ValueChecker;

/**
 * Container of NameValue objects.
 * This class is simply a wrapper of a vector of name value pairs.
 */
public final class NameValues<T> implements Iterable<NameValue<T>> {

    /**
     * add keeps one entry per name, merging repeats, and never stores a null or anonymous entry.
     */
    private Vector<NameValue<T>> nv = new Vector<NameValue<T>>();

    public NameValues() {
    }

    /**
     * A null or anonymous nv is ignored, which leaves the container empty.
     */
    public NameValues(NameValue<T> nv) {
        add(nv);
    }

    public NameValues(NameValues<T> nvs) {
        // A null or empty source leaves the fresh empty vector. The copy below is shallow: the
        // NameValue entries are shared, so merging values into one of them changes both
        // containers.
        if ((nvs == null) || nvs.isEmpty()) {
            return;
        }

        //copy the vector so that any modification to the vector doesn't reflect to nvs or vice-versa.
        nv = (Vector<NameValue<T>>) nvs.nv.clone();
    }

    public boolean isEmpty() {
        return nv.isEmpty();
    }

    /**
     * Adds the specified name value to this container.
     * If the container has contained an entry with same name with the
     * specified nv, then the new value of the nv is added to the
     * related name entry.
     * @param nv representing the name value to be added to the container.
     * @return true if the nv is successfully added to the container,
     *          false if nv is null or anonymous.
     */
    public boolean add(NameValue<T> nv) {
        // Anonymous entries are refused, so every stored entry has a name when it is compared
        // below.
        if ((nv == null) || (!nv.isNamed())) {
            return false;
        }

        String name = nv.getName();
        for (NameValue<T> current : this.nv) {
            // Names are matched exactly. For example, adding ("a",1) and then ("a",2) leaves one
            // entry "a" holding [1,2], and the second object is not stored.
            if (current.getName().equals(name)) {
                // If nv is the very object already stored, NameValue.add refuses it, but this
                // method still returns true.
                current.add(nv);
                return true;
            }
        }

        // The object is stored by reference, so later changes made through the caller's reference
        // show here.
        this.nv.addElement(nv);
        return true;
    }

    /**
     * Adds the specified name values to this container.
     * This methods simply calls the add(NameValue).
     * @param nvs representing the name values to be added to this container.
     * @return true if nvs is successfully added to this container.
     */
    public boolean add(NameValues<T> nvs) {
        if (nvs == null) {
            return false;
        }
        
        // Entries with new names are stored as the same objects nvs holds. Adding a container to
        // itself changes nothing, because each entry meets itself.
        return add(nvs.getNameValues());
    }

    /**
     * Adds the specified name values to this container
     * by simply calling the first add method for storing
     * each name value in the array.
     * @param nvs representing an array of name value to be added to this container.
     * @return true if one or more name value is added to this container.
     */
    public boolean add(NameValue<T>[] nvs) {
        if (nvs == null) {
            return false;
        }

        // Returns true if at least one entry was taken; null and anonymous entries are skipped
        // without stopping the loop.
        boolean added = false;
        for (int i = 0; i < nvs.length; i++) {
            if (add(nvs[i])) {
                added = true;
            }
        }

        return added;
    }

    /**
     * Removes the first NameValue instance having
     * the specified name from this eocntainer.
     * @param name representing the name of the NameValue instance to be removed 
     *          from this container.
     * @return true if a name value is  removed from this container because of the operation,
     *          false otherwise.
     */
    public boolean remove(String name) {
        if (name == null) {
            return false;
        }

        if (nv.isEmpty()) {
            return false;
        }

        // add keeps names unique, so removing the first match removes the name, unless an entry
        // was renamed through setName after it was stored.
        for (Iterator<NameValue<T>> it = nv.iterator(); it.hasNext();) {
            if (name.equals(it.next().getName())) {
                it.remove();
                return true;
            }
        }

        return false;
    }

    /**
     * Returns the number of values of the NameValue instance of the specified name.
     * @param name representing the name of the NameValue instance to be
     *         checked for the number of values it has.
     * @return the number of values stored in the specified NameValue instance,
     *          or 0 if there's no such instance.
     */
    public int size(String name) {
        NameValue<T> current = get(name);
        // 0 is returned both for a missing name and for an entry that has no values.
        return current == null ? 0 : current.size();
    }

    /**
     * Returns an instance of NameValue stored in this container.
     * @param name instance of NameValue to be retrieved, can't be null.
     * @return an instance NameValue specified by the name or null if the specified name
     *          is null or no instance found.
     */
    public NameValue<T> get(String name) {
        if (name == null) {
            return null;
        }

        for (NameValue<T> current : nv) {
            if (name.equals(current.getName())) {
                return current;
            }
        }

        return null;
    }

    /**
     * Returns an array of values of NameValue having name.
     * @param name representing the name of NameValue instance from which
     *          values to be constructed.
     * @return an array of values of the NameValue stored in this container
     *          and having name, otherwise null if no such NameValue exists
     *          or if name is null.
     */
    public T[] getValues(String name) {
        if (name == null) {
            return null;
        }

        for (NameValue<T> current : nv) {
            if (name.equals(current.getName())) {
                return current.getValues();
            }
        }

        return null;
    }

    /**
     * Returns the first value of the NameValue instance having name.
     * This method simply call the getValues method.
     * @param name representing the name of the NameValue instance
     *          from which first value is desired.
     * @return the first value of the NameValue instance having name,
     *          otherwise null if the NameValue can't be retrieve or if name is null.
     */
    public T getValue(String name) {
        Object[] values = getValues(name);

        // null comes back for a missing name or when ValueChecker rejects the array; otherwise the
        // result is the first value added under that name.
        return (ValueChecker.invalidValue(values) ? null : (T) values[0]);
    }

    /**
     * Returns true if the named value has a non-null value.
     * @param name representing the name of the NameValue instance
     *          storing the value in question.
     * @return true if the NameValue instance has a non-null value,
     *          false otherwise.
     */
    public boolean hasValue(String name) {
        // Values are never null, so this is true exactly when the name exists and holds at least
        // one value.
        if (getValue(name) != null) {
            return true;
        }

        return false;
    }

    /**
     * Return an array of names of the name-value stored in this container
     * If this container is empty, then an arary of size 0 is returned.
     * @return array of names of the name-value stored in this container.
     */
    public String[] getNames() {
        String[] res = new String[nv.size()];
        int i = 0;

        for (NameValue<T> current : nv) {
            // getName is non-null for every entry accepted by add, and each name is copied into
            // the result.
            res[i] = new String(current.getName());
            ++i;
        }

        return res;
    }

    /**
     * Returns the number of NameValue instances of this container.
     * No constraint is taken into account when determining the number of name value instances.
     * Therefore, a named value that has no values can still be counted if it has a name.
     * @return the number of NameValue of this container.
     */
    public int size() {
        return nv.size();
    }

    /**
     * Removes all of the NameValues from this container.
     */
    public void reset() {
        nv.clear();
    }

    /**
     * Returns this NameValue's NameValue array of this container.
     * @return an array of NameValue instances of this container,
     *          an empty array will be returned if this container is empty.
     */
    public NameValue<T>[] getNameValues() {

        // The array is new, but its entries are the stored objects, so changing one changes this
        // container.
        NameValue[] res = new NameValue[nv.size()];
        nv.toArray(res);

        return res;
    }

    /**
     * Returns true if this container is initialized.
     * @return true if this container's size is not 0,
     *          false otherwise.
     */
    public boolean isInitialized() {
        return !isEmpty();
    }

    /**
     * Returns true if this container contains the specified NameValues instance.
     * @param nvs representing the NameValues instance to be searched in this container.
     * @return true if the specified NameValues instance is found in this container,
     *          false otherwise.
     */
    public boolean contains(NameValues<T> nvs) {
        if (nvs == null) {
            return false;
        }

        if (nv.isEmpty()) {
            // An empty container contains only another empty container.
            return nvs.nv.isEmpty();
        }

        for (NameValue<T> current : nvs.nv) {
            // Vector.contains uses NameValue.equals, so a match needs an equal name and equal
            // values, not the same object.
            if (!nv.contains(current)) {
                return false;
            }
        }

        //all of the name value in the nvs exist in this container
        return true;
    }

    /**
     * Returns true if this container contains the specified NameValue instance.
     * @param nv representing the NameValue instance to be searched in this container.
     * @return true if the specified NameValue instance is found in this container,
     *          false otherwise.
     */
    public boolean contains(NameValue<T> nv) {
        if ((nv != null) && this.nv.contains(nv)) {
            return true;
        }

        return false;
    }

    /**
     * Constructs a copy of this NameValues.
     * The NameValue instances themselves are shared with this container.
     * @return Actual duplicate of this container.
     */
    public NameValues duplicate() {
        // The copy is shallow, as with the copy constructor.
        return new NameValues(this);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof NameValues) {
            return equals((NameValues) obj);
        }

        return false;
    }

    public boolean equals(NameValues<T> nvs) {
        if (nvs == null) {
            return false;
        }

        if (nvs == this) {
            return true;
        }

        // Containment both ways means the same names with equal values, regardless of their order.
        return ((this.contains(nvs)) && (nvs.contains(this)));
    }

    @Override
    public Iterator<NameValue<T>> iterator() {
        // The iterator is fail-fast: adding a new name while iterating throws
        // ConcurrentModificationException, and its remove deletes from this container.
        return nv.iterator();
    }
}
