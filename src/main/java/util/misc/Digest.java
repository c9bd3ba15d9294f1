package util.misc;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import util.ValueChecker;

/**
 * Class for computing the message digest of a file or bytes retrieved from
 * an InputStream instance.
 */
public final class Digest {

    /**
     * Default size of the buffer used to read the bytes of the file
     * for digesting.
     */
    public static final int DEFAULT_BUFFER_SIZE = 0x200;
    /**
     * md stays null when no algorithm could be obtained, and every computeDigest call then throws
     * IOException.
     */
    private MessageDigest md = null;
    private int bufferSize = DEFAULT_BUFFER_SIZE;

    /**
     * Constructs a new Digest using the specified algorithm.
     * The MessageDigest instance has been extracted from the digestAlgorithm.
     * @param digestAlgorithm representing a message digest algorithm.
     *          can't be null or empty string.
     * @throws NoSuchAlgorithmException if the specified digest algorith
     *          isn't supported by the aplication.
     */
    public Digest(String digestAlgorithm) throws NoSuchAlgorithmException {
        // The name is passed straight to MessageDigest, for example "MD5", and an unknown name
        // throws here.
        md = MessageDigest.getInstance(digestAlgorithm);
    }

    /**
     * Constructs a new Digest using the specified algorithm.
     * The MessageDigest instance has been extracted from the digestAlgorithm.
     * If the algorithm is null or not supported, no digest can be computed.
     * @param digestAlgorithm representing a message digest algorithm.
     */
    public Digest(DigestAlgorithm digestAlgorithm) {
        if (digestAlgorithm == null) {
            return;
        }

        try {
            // The constant's name is passed as it is. If the provider rejects it, the exception is
            // dropped, md stays null, and the failure shows only when a digest is computed.
            md = MessageDigest.getInstance(digestAlgorithm.name());
        } catch (Exception e) {
        }
    }

    /**
     * @return the buffer size used to read bytes of file.
     */
    public int getBufferSize() {
        return bufferSize;
    }

    /**
     * Sets the buffer size used to read the bytes of file.
     * @param bufferSize to be used to read the bytes of file, can't be less than 1.
     * @return true if the new value is accepted, false otherwise.
     */
    public boolean setBufferSize(int bufferSize) {
        // Zero and negative sizes are refused, so the read buffer is never empty and the loop
        // always makes progress. The default 0x200 is 512 bytes.
        if (bufferSize < 1) {
            return false;
        }

        this.bufferSize = bufferSize;
        return true;
    }

    /**
     * Computes the digest of the specified file.
     * @param filePath representing the location of the file to be computed.
     * @return an array of bytes containing the message digest of the specified
     *          file or null if either the filePath is null or empty string.
     * @throws java.io.IOException if encountering a problem with the IO
     *          capability of the system.
     */
    public byte[] computeDigest(String filePath) throws IOException {
        // Returns null without opening anything when ValueChecker rejects the path.
        return ValueChecker.invalidValue(filePath) ? null : computeDigest(new File(filePath));
    }

    /**
     * Computes the digest of the specified file.
     * @param f representing the location of the file to be computed.
     * @return an array of bytes containing the message digest of the specified
     *          file.
     * @throws java.io.IOException if encountering a problem with the IO
     *          capability of the system.
     */
    public byte[] computeDigest(File f) throws IOException {
        if (f == null) {
            return null;
        }

        // A missing or unreadable file throws FileNotFoundException here, before the try, so there
        // is nothing to close.
        InputStream fis = new FileInputStream(f);
        try {
            byte[] res = computeDigest(fis);
            // On success the stream is closed here, and an error from close is passed to the
            // caller.
            fis.close();
            return res;
        } catch (IOException e) {
            // On failure a second error from close is dropped, so the caller sees the original
            // read error.
            try {
                fis.close();
            } catch (IOException e2) {
            }
            throw e;
        }
    }

    /**
     * Computes the digest of the stream requested from the specified InputStream instance.
     * @param in representing the InputStream instance from which stream of bytes
     *          to be computed is retrieved, can't be null.
     * @return the array of bytes representing the message digest of the specified stream,
     *          otherwise returns null if in is null.
     * @throws java.io.IOException if encountered a problem with the IO capability
     *          of the system.
     */
    public byte[] computeDigest(InputStream in) throws IOException {
        // This is checked before in, so a Digest without an algorithm throws even for a null
        // stream. The stream itself is never closed here; the caller owns it.
        if (md == null) {
            throw new IOException("No message digest");
        }

        if (in == null) {
            return null;
        }

        int read; //holds the number of bytes read from the input stream
        byte[] buffer = new byte[bufferSize]; //buffer used to hold bytes read from the input stream
        // The loop ends only when read returns -1 at end of stream.
        while ((read = in.read(buffer)) > -1) {
            // Only the bytes actually read are fed in. For example, a 1300-byte file with a 512
            // buffer is fed as 512, 512 and 276.
            md.update(buffer, 0, read);
        }

        // digest() also resets md, so the same Digest can hash another input. Calls from two
        // threads at once would mix their bytes into one digest.
        return md.digest();
    }
}
