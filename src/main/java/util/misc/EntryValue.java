package util.misc;

/**
 * Class wrapping a name and value of corresponding entry in the zip file.
 * This class will never be instantiated directly by you, an instance of
 * this class is created by the addEntry method.
 * The name of each entry in the zip file is returned by the getName method,
 * and with this name the entry should be read by the clients of a resulting zip file.
 *
 * Both the name and the value are specified as the parameters of addEntry.
 * This class is immutable.
 */
class EntryValue {

    private String name; //name of zip entry
    private ByteArray value; //wrapping array of bytes as the conents of a corresponding zip entry

    /**
     * Constructs a new instance of EntryValue.
     * @param name can't be null and empty string.
     * @param value can't be null.
     * 
     * Both the name and the value are specified as the parameters of addEntry.
     */
    EntryValue(String name, ByteArray value) {
        // Nothing is checked here. Zip.addEntry filters the name and data with ValueChecker before
        // constructing, and Zip still skips a null name when writing.
        this.name = name;
        this.value = value;
    }

    /**
     * @return the name of the zip entry.
     */
    public String getName() {
        return name;
    }

    /**
     * @return instance of the bytes of the zip entry.
     */
    public ByteArray getValue() {
        // This returns the stored wrapper, whose array is the one passed to addEntry and not a
        // copy.
        return value;
    }
}
