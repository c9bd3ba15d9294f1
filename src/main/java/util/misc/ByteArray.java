package util.misc;

/**
 * Class that wraps an array of bytes.
 */
class ByteArray {

    private byte[] data;

    /**
     * Constructs a new instance of the specified array of bytes.
     * @param data can't be null.
     */
    ByteArray(byte[] data) {
        // The array is stored as given, so changes the caller makes later show through getBytes.
        this.data = data;
    }

    /**
     * Returns the array of bytes stored in this class.
     * @return the array of bytes stored in this class.
     */
    public byte[] getBytes() {
        return data;
    }
}
