package util.misc;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import util.ValueChecker;

/**
 * Writes one or more named value (name as String and its value as array of bytes) to local zip file or
 * to any destination specified by an OutputStream instance.
 * The name and value stored in this class are called entries.
 * Client simply convert each of the bytes of the file into array of bytes,
 * and store the name of the file and its value (array of bytes) using the addEntry method.
 * Read the JavaDoc of the addEntry and writeToFile for further documentation.
 *
 * Based on java.util.zip.
 */
public final class Zip {

    String destFile = null;
    Vector<EntryValue> entries = new Vector<EntryValue>();

    public Zip() {
    }

    public Zip(String destFile) {
        this();

        // destFile is not validated; a null value fails only when writeToFile() runs.
        this.destFile = destFile;
    }

    /**
     * Sets the new file name of the zip file.
     * This method doesn't perform any validation on the fileName.
     * @param fileName to be used as the destination of the zip, can be null.
     */
    public void setDestFile(String fileName) {
        destFile = fileName;
    }

    /**
     * Adds a new entry zip file.
     * @param entryName representing the name of zip file, can be null.
     * @param data representing the content of the entry, can be null.
     * @return true if the entry has been added to the zip archive.
     */
    public boolean addEntry(String entryName, byte[] data) {
        // Rejected entries are not stored. Duplicate names pass here, but ZipOutputStream throws
        // ZipException on the second one when writing.
        if (ValueChecker.invalidValue(entryName) || ValueChecker.invalidValue(data)) {
            return false;
        }

        // The data is wrapped, not copied, so changes made before writing appear in the archive.
        entries.addElement(new EntryValue(entryName, new ByteArray(data)));
        return true;
    }

    /**
     * Writes the zip file to the specified OutputStream instance.
     * @param out representing a writable stream where zip file will be written to,
     *          can't be null.
     * @throws java.io.IOException if writing to out generates an IO error.
     * @throws NullPointerException if out is null.
     */
    public void writeToOutputStream(OutputStream out) throws IOException {
        // Entries are written in the order they were added. Closing the zip stream at the end also
        // closes out.
        ZipOutputStream zipStream = new ZipOutputStream(out);
        Iterator<EntryValue> it = entries.iterator();
        while (it.hasNext()) {
            EntryValue ev = it.next();

            String name = ev.getName();
            // ZipEntry rejects a null name, so such an entry is skipped instead of stopping the
            // archive.
            if (name == null) {
                continue;
            }

            ZipEntry entry = new ZipEntry(name);
            // putNextEntry starts a new entry with the default compression and closes any entry
            // still open.
            zipStream.putNextEntry(entry);

            ByteArray data = ev.getValue();
            if (data != null) {
                byte[] dataBytes = data.getBytes();
                if (dataBytes != null) {
                    zipStream.write(dataBytes, 0, dataBytes.length);
                }
            }
            // closeEntry finishes the compressed data and the CRC before the next entry begins.
            // The entries are kept, so writing again gives the same archive.
            zipStream.closeEntry();
        }

        //close the zip output stream
        zipStream.close();
    }

    /**
     * Writes the zip file to the specified destination file.
     * The value of destination file will be requested from the
     * value of corresponding instance variable.
     * @throws java.io.IOException if a problem with creating the file is met,
     *          exceeded the allocated number of system's file descriptors,
     *          or an error occurs when trying to write to the zip file.
     * @throws NullPointerException if value of the destination is null.
     */
    public void writeToFile() throws IOException {
        // A null destFile makes FileOutputStream throw NullPointerException.
        writeToFile(destFile);
    }

    /**
     * Writes the zip file to the specified destination file.
     * @param fileName representing path of the destination of the zip file,
     *          can't be null.
     * @throws java.io.IOException if a problem with creating the file is met,
     *          exceeded the allocated number of system's file descriptors,
     *          or an error occurs when trying to write to the zip file.
     * @throws NullPointerException if fileName is null.
     */
    public void writeToFile(String fileName) throws IOException {
        // FileOutputStream creates the file, or truncates it if it already exists.
        FileOutputStream zipFileStream = new FileOutputStream(fileName);
        // writeToOutputStream already closes this stream, so the close below repeats it, which has
        // no effect; it is what closes the file when writing fails.
        try {
            writeToOutputStream(zipFileStream);
        } finally {
            //close the zip file
            zipFileStream.close();
        }
    }
}
