package util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Vector;

/**
 * A class for the management of general file operations.
 */
public final class FileManager {

	/**
	 * Buffer size in bytes for each read and write step of copy and move.
	 */
	private final static int MAXSIZE = 1000;

	/**
	 * Split a path into its tokens using the system name separator.
	 * 
	 * @param filePath
	 *            The complete path to split.
	 * @return The single tokens.
	 */

	public static String[] splitFilePath(final String filePath) {
		return StringManager.split(filePath,File.separator);
	}

	/**
	 * Split the absolute path of a file into its tokens using the system name
	 * separator.
	 * 
	 * @param f
	 *            The complete path to split in the file form.
	 * @return The single tokens.
	 */

	public static String[] splitFilePath(final File f) {
		// A null file gives null instead of failing in getAbsolutePath.
		if(f == null) {
			return null;
		}
		return splitFilePath(f.getAbsolutePath());
	}

	/**
	 * Checks if a file is empty.
	 * 
	 * @param filePath
	 *            The file path of the file to check.
	 * @return true If the file content or the directory is empty, false
	 *         otherwise.
	 * @throws SecurityException
	 *             if security manager does not allow the access to the file
	 * @throws IOException
	 *             if the path is null, the file does not exist or there is an
	 *             I/O error.
	 * 
	 */

	public static boolean isEmpty(final String filePath) throws SecurityException, IOException {
		// A null path is reported as a missing file, unlike isEmpty(File), which returns true for
		// null.
		if(filePath == null) {
			throw new IOException("File does not exist");
		}
		final File f = new File(filePath);
		return isEmpty(f);
	}

	/**
	 * Checks if a file is empty.
	 * 
	 * @param f The file to check for emptyness.
	 * @return true if the file is null or empty, false otherwise.
	 * @throws SecurityException if an error occours with the security manager when trying to access the file
	 * @throws IOException if the file does not exist or an I/O error occours while trying to access the file.
	 */
	public static boolean isEmpty(final File f) throws SecurityException, IOException {
		if(f == null) {
			return true;
		}
		// A missing file is an error rather than empty, so true always means null, an existing
		// directory or an existing file.
		if(!exists(f)) {
			throw new IOException("File does not exist");
		}
		if(isDirectory(f)) {
			final File[] fList = f.listFiles(); 
			if(fList.length==0){
				return true;
			}
			return false;
		}else {
			// Reading at most one byte with forceRead is enough to decide: a file with data gives
			// one byte and an empty file gives none, without loading the whole content.
			final byte[] data = readFromFile(f,1,true);
			if((data == null) || (data.length < 1)) {
				return true;
			}
			return false;
		}
	}

	/**
	 * Creates a file provided with a specified file path.
	 * 
	 * @param filePath
	 *            The file path of the file to be created.
	 * @param overwrite
	 *            Determines if an existing file will be replaced.
	 * 
	 * @return true If the file was created successfully, false if it exists
	 *         and the overwrite parameter is not set.
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean createFile(final String filePath,final boolean overwrite) throws SecurityException, IOException {
		return createFile(new File(filePath),overwrite);
	}

	/**
	 * Creates a new empty file with the path of the file specified if
	 * the overwrite mode is set or if the file does not exist at all.
	 * 
	 * @param f
	 *            The file to be created.
	 * @param overwrite
	 *            Determines if an existing file will be replaced.
	 * 
	 * @return true If the file was created successfully, false if it exists
	 *         and the overwrite parameter is not set.
	 * 
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean createFile(final File f,final boolean overwrite) throws SecurityException, IOException {
		// checkFile returns false for an existing file unless overwrite is set, and it throws if
		// the path is an existing directory.
		if(!checkFile(f,overwrite)) {
			return false;
		}
		return createFile(f);
	}

	/**
	 * Creates an empty file provided with a specified file path, replacing an
	 * existing one.
	 * 
	 * @param filePath
	 *            The file path of the file to be created.
	 * 
	 * @return true If the file was created successfully.
	 * 
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean createFile(final String filePath) throws SecurityException, IOException {
		return createFile(new File(filePath));
	}

	/**
	 * Creates a new empty file with the path of the file specified, replacing
	 * an existing one.
	 * 
	 * @param f
	 *            The file to be created.
	 * 
	 * @return true If the file was created successfully.
	 * 
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean createFile(final File f) throws SecurityException, IOException {
		// Writing zero bytes truncates an existing file and creates missing parent directories.
		return writeToFile(new byte[0],f);
	}

	/**
	 * Write data to a file specified with its file path.
	 * 
	 * @param content
	 *            The data to be written.
	 * @param filePath
	 *            The file path where the data will be written.
	 * @param overwrite
	 *            if the method can overwrite an existing file
	 * @return true If the writing is successful, false otherwise.
	 * 
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean writeToFile(final byte[] content,final String filePath,final boolean overwrite) throws SecurityException, IOException {
		// Null content is refused before the path is used, so nothing is created for it.
		if(content == null) {
			return false;
		}
		final File f = new File(filePath);
		return writeToFile(content,f,overwrite);
	}

	/**
	 * Write String data to a file specified with its file path. The data will
	 * be converted in a byte array and then written in the specified file
	 * path.
	 * 
	 * @param content
	 *            the data to be written.
	 * @param filePath
	 *            the file path where the data will be written.
	 * @param overwrite
	 *            if the method can overwrite an existing file
	 * @return true If the writing is successful, false otherwise.
	 * 
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean writeToFile(final String content,final String filePath,final boolean overwrite) throws SecurityException, IOException {
		if(content == null) {
			return false;
		}
		// getBytes uses the platform default charset, so the bytes on disk depend on the running
		// system; the same holds for every String overload here.
		return writeToFile(content.getBytes(),filePath,overwrite);
	}

	/**
	 * Write data to a file specified with its absolute file path.
	 * 
	 * @param content
	 *            The data to be written.
	 * @param dest
	 *            The File path where the data will be written.
	 * @param overwrite
	 *            if the method can overwrite an existing file
	 * @return true If the writing is successful, false otherwise.
	 * 
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean writeToFile(final byte[] content,final File dest,final boolean overwrite) throws SecurityException, IOException {
		if(content == null) {
			return false;
		}
		// The overwrite rule is applied before anything is written. An existing directory throws
		// from checkFile instead of returning false.
		if(!checkFile(dest,overwrite)) {
			return false;
		}
		return writeToFile(content,dest);
	}

	/**
	 * 
	 * Write string data to a file specified with its absolute file path. The
	 * data will be converted in a byte array and then written in the specified
	 * file path.
	 * 
	 * @param content
	 *            the data to be written.
	 * @param dest
	 *            the file path where the data will be written.
	 * @param overwrite
	 *            if the method can overwrite an existing file
	 * @return true If the writing is successful, false otherwise.
	 * 
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean writeToFile(final String content,final File dest,final boolean overwrite) throws SecurityException, IOException {
		if(content == null) {
			return false;
		}
		return writeToFile(content.getBytes(),dest,overwrite);
	}

	/**
	 * Write data to a file specified with his path. A relative path is
	 * resolved against the current directory.
	 * 
	 * @param content
	 *            The data to be written.
	 * @param filePath
	 *            The file path (relative or absolute) where the data will be
	 *            written.
	 * @return true If the writing is successful, false otherwise.
	 * 
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean writeToFile(final byte[] content,final String filePath) throws SecurityException, IOException {
		if(content == null) {
			return false;
		}
		// Paths rejected by ValueChecker.invalidValue give false without touching the file system.
		if(!isValid(filePath)) {
			return false;
		}
		final File f = new File(filePath);
		return writeToFile(content,f);
	}

	/**
	 * Write a string data to a file specified with his path. A relative path
	 * is resolved against the current directory. The data will be
	 * converted in a byte array and then written in the specified file path.
	 * 
	 * @param content
	 *            The data to be written.
	 * @param filePath
	 *            The file path (relative or absolute) where the data will be
	 *            written.
	 * @return true If the writing is successful, false otherwise.
	 * 
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean writeToFile(final String content,final String filePath) throws SecurityException, IOException {
		if(content == null) {
			return false;
		}
		return writeToFile(content.getBytes(),filePath);
	}

	/**
	 * 
	 * Write a string data to a file. The data will be converted in a byte array
	 * and then written in the specified file path.
	 * 
	 * @param content
	 *            The data to be written.
	 * @param dest
	 *            The file where the data will be written.
	 * @return true If the writing is successful, false otherwise.
	 * @throws IOException
	 *             If an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             If there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */
	public static boolean writeToFile(final String content,final File dest) throws SecurityException, IOException {
		if (content == null) {
			return false;
		}
		return writeToFile(content.getBytes(),dest);
	}

	/**
	 * 
	 * Write data to a file. The parent directories will be created if they do
	 * not exist.
	 * 
	 * @param content
	 *            The byte array data to be written.
	 * @param dest
	 *            The file where the data will be written. The parent
	 *            directories will be created if they do not exist.
	 * @return true If the writing is successful, false otherwise.
	 * @throws IOException
	 *             If an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             If there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */
	public static boolean writeToFile(final byte[] content, final File dest) throws SecurityException, IOException {

		if(content == null) {
			return false;
		}
		// A path without a parent needs no directory creation. The mkdirs result is ignored
		// because it is also false when the directories already exist.
		final File parent = dest.getParentFile();
		if(parent != null) {
			createDirectory(parent);
		}
		// Opening the stream truncates an existing file, and a directory as dest throws. Once
		// content is non-null, the result is always true and failures surface only as IOException.
		final FileOutputStream fos = new FileOutputStream(dest);
		try {
			fos.write(content);
		} finally {
			fos.close();
		}
		return true;
	}

	/**
	 * Append string data to a file. The data will be converted in a
	 * byte array and then written in the specified file path.
	 * 
	 * @param content
	 *            data to be appended.
	 * @param filePath
	 *            file path (relative or absolute) where the data will be
	 *            appended.
	 * @return true If the writing is successful, false otherwise.
	 * @throws IOException
	 *             If an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             If there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean appendToFile(final String content,final String filePath) throws SecurityException, IOException {
		if(content == null) {
			return false;
		}
		return appendToFile(content.getBytes(),filePath);
	}

	/**
	 * append data to a file specified with its path.
	 * 
	 * @param content
	 *            data to be appended.
	 * @param filePath
	 *            file path (relative or absolute) where the data will be
	 *            appended.
	 * @return true If the writing is successful, false otherwise.
	 * @throws IOException
	 *             If an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             If there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean appendToFile(final byte[] content,final String filePath) throws SecurityException, IOException {
		if(content == null) {
			return false;
		}
		if(!isValid(filePath)) {
			return false;
		}
		final File f = new File(filePath);
		return appendToFile(content,f);
	}

	/**
	 * append string data to a file. The data will be converted in a
	 * byte array and then written in the specified file path.
	 * 
	 * @param content
	 *            data to be appended.
	 * @param dest
	 *            File where the data will be appended.
	 * @return true If the writing is successful, false otherwise.
	 * @throws IOException
	 *             If an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             If there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static boolean appendToFile(final String content,final File dest) throws SecurityException, IOException {
		if(content == null) {
			return false;
		}
		return appendToFile(content.getBytes(),dest);
	}

	/**
	 * append data to a file. The parent directories will be created if they
	 * do not exist.
	 * 
	 * @param content
	 *            data to be appended.
	 * @param dest
	 *            File where the data will be appended.
	 * @return true If the writing is successful, false otherwise.
	 * @throws IOException
	 *             If an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             If there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */
	public static boolean appendToFile(final byte[] content,final File dest) throws SecurityException, IOException {

		if(content == null) {
			return false;
		}
		final File parent = dest.getParentFile();
		if(parent != null) {
			createDirectory(parent);
		}
		// The append flag keeps the existing bytes and creates the file if it is missing.
		final FileOutputStream fos = new FileOutputStream(dest,true);
		try {
			fos.write(content);
		} finally {
			fos.close();
		}
		return true;
	}

	/**
	 * Read the content of a file specified.
	 * 
	 * @param filePath
	 *            the file path (relative or absolute) of the file to read.
	 * @return file content as a byte array.
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static byte[] readFromFile(final String filePath) throws SecurityException, IOException {
		// -1 means no size limit.
		return readFromFile(filePath,-1);
	}

	/**
	 * Read the content of a file specified. If the size of the file is greater
	 * than the maximum allowed, no content will be read.
	 * 
	 * @param filePath
	 *            the file path (relative or absolute) of the file to read.
	 * @param maxSize
	 *            The maximum size of a file to read or the content to read. If
	 *            set to -1 no limit is applied.
	 * @return file content as a byte array.
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static byte[] readFromFile(final String filePath,final int maxSize) throws SecurityException, IOException {
		// An invalid path gives null rather than an exception.
		if(!isValid(filePath)) {
			return null;
		}
		final File f = new File(filePath);
		return readFromFile(f,maxSize);
	}

	/**
	 * Read the content of a file specified.
	 * 
	 * @param f
	 *            the file to read.
	 * @return file content as a byte array.
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static byte[] readFromFile(final File f) throws SecurityException, IOException {
		return readFromFile(f,-1);
	}

	/**
	 * Read the content of a file specified. If the file size is greater than
	 * the maximum allowed the content will not be read.
	 * 
	 * @param f
	 *            The file to read from.
	 * @param maxSize
	 *            The maximum size of a file to read or the content to read. If
	 *            set to -1 no limit is applied.
	 * @return File content as a byte array.
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static byte[] readFromFile(final File f,final int maxSize) throws SecurityException, IOException {
		// Without forceRead, a file larger than maxSize reads as an empty array.
		return readFromFile(f,maxSize,false);
	}

	/**
	 * Reads the content of a file.
	 *
	 * @param f the file to read from
	 * @param maxSize the max size to read from the file
	 * @param forceRead if true, if the file size is greater than maxSize, that amount of data will be read, otherwise an empty byte array will be returned
	 * @return the bytes read from the file if any
	 * @throws SecurityException if a security error occours
	 * @throws IOException if an I/O error occours
	 */
	public static byte[] readFromFile(final File f,final int maxSize,final boolean forceRead) throws SecurityException, IOException {

		if(f == null) {
			return null;
		}
		// A zero limit returns an empty array without opening the file, so a missing file is not
		// reported in that case.
		if(maxSize == 0 ) {
			return new byte[0];
		}
		final FileInputStream fis = new FileInputStream(f);
		try {
			// available() is taken as the file size. Any negative maxSize, not only -1, means no
			// limit.
			final int available = fis.available();
			if(available < 0) {
				return new byte[0];
			}
			// Example: a 10-byte file with maxSize 4 gives its first 4 bytes with forceRead and an
			// empty array without it; maxSize 10 gives all 10 bytes. An empty array can therefore
			// mean an empty file or one over the limit.
			if((maxSize > 0 ) && (available > maxSize)) {
				if(forceRead) {
					final byte[] content = new byte[maxSize];
					fis.read(content);
					return content;
				}
				return new byte[0];
			}
			final byte[] content = new byte[available];
			fis.read(content);
			return content;
		} finally {
			fis.close();
		}
	}
	
	/**
	 * Read the lines of a file specified.
	 * 
	 * @param filePath
	 *            The file path where the data will be read.
	 * @return file lines in a string array.
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static String[] readLinesFromFile(final String filePath) throws SecurityException, IOException {
		// The whole file is read with no size limit before it is split.
		final byte[] data = readFromFile(filePath);
		return StringManager.getLines(data);
	}

	/**
	 * Read the lines of a file specified.
	 * 
	 * @param f
	 *            The file path where the data will be read.
	 * @return file lines in a string array.
	 * @throws IOException
	 *             if an I/O error occours while trying to create the file.
	 * @throws SecurityException
	 *             if there the file cannot be accessed due to security
	 *             manager's restrictions.
	 */

	public static String[] readLinesFromFile(final File f) throws SecurityException, IOException {
		final byte[] data = readFromFile(f);
		return StringManager.getLines(data);
	}

	/**
	 * Returns the extension from a file name. If the given String is null or
	 * empty the return value will be null for a null string and the empty
	 * string "" for the empty one. If no '.' is found the result will be an
	 * empty string ("") else the substring after the '.' character.
	 * 
	 * @param fileName
	 * @return The extension from the given filename
	 */

	public static String getExtension(final String fileName) {
		if(fileName == null) {
			return null;
		}
		if("".equals(fileName)) {
			return "";
		}
		return getExtension(new File(fileName));
	}

	/**
	 * Returns the extension from a file name. If the given File is null the
	 * return value will be null. If no '.' is found the result will be an empty
	 * string ("") else the substring after the '.' character.
	 * 
	 * @param f
	 *            the file
	 * @return The extension from the given File
	 */

	public static String getExtension(final File f) {
		if(f == null) {
			return null;
		}
		// Only the last path component is examined, so dots in directory names are ignored.
		// Examples: archive.tar.gz gives gz, .profile gives profile, and a name ending in a dot
		// gives an empty string.
		final String fileName = f.getName();
		final int start = fileName.lastIndexOf(".");
		if((start < 0) || (start == fileName.length() - 1)) {
			return "";
		}
		return fileName.substring(start + 1);
	}

	/**
	 * Returns the name without the extension from a file specified with its
	 * path. If the path is null or empty the return value will be null. If
	 * no '.' is found the whole name is returned, else the substring before
	 * the last '.' character.
	 * 
	 * @param fileName
	 *            the file name to extract the name from. It can be relative or
	 *            absolute.
	 * @return The name from the given file name
	 */

	public static String getName(final String fileName) {
		// Invalid paths give null. The name comes from the last path component only.
		if(ValueChecker.invalidValue(fileName)) {
			return null;
		}
		return getName(new File(fileName));
	}

	/**
	 * Returns the name without the extension from a file. If the File is
	 * null the return value will be null. If no '.' is found the whole name is
	 * returned, else the substring before the last '.' character.
	 * 
	 * @param f
	 *            the file
	 * @return the name
	 */
	public static String getName(final File f) {
		if(f == null) {
			return null;
		}
		final String name = f.getName();
		// Examples: archive.tar.gz gives archive.tar, a name whose only dot is the first
		// character, such as .profile, gives an empty string, and a name without a dot is returned
		// whole.
		final int end = name.lastIndexOf(".");
		if(end < 0) {
			return name;
		}
		if(end == 0) {
			return "";
		}
		return name.substring(0,end);
	}

	/**
	 * Returns the name from a file specified with the extension. If the File is
	 * null the return value will be null.
	 * 
	 * @param f
	 *            the file
	 * @return the name and the extension of the file
	 */

	public static String getNameAndExtension(final File f) {
		return f == null ? null:f.getName();
	}

	/**
	 * Returns the name from a file specified using the path relative or
	 * absolute. If the path is null or empty the return value will be null.
	 * 
	 * @param fileName
	 *            file name to extract the name and extension from.
	 * @return the file name with its extension
	 */

	public static String getNameAndExtension(final String fileName) {
		if(ValueChecker.invalidValue(fileName)) {
			return null;
		}
		return getNameAndExtension(new File(fileName));
	}

	/**
	 * Returns the size in byte of the file specified. If the File is null the
	 * return value will be -1.
	 * 
	 * @param f
	 *            the file
	 * @return the file size (in byte), -1 if the file is null
	 */

	public static long getSize(final File f) {
		// File.length returns 0 for a missing file, so -1 only signals a null argument.
		return f == null ? -1:f.length();
	}

	/**
	 * creates a directories path. If the last directory of the path must be a
	 * file and not a directory then a call to this class will result in a
	 * directory generation since the method doesn't make any hypotheses on the
	 * file nature.
	 * 
	 * @param directoryPath
	 *            the directory path to be created
	 * @return true if the creation is successful and false otherwise.
	 */

	public static boolean createDirectory(final String directoryPath) {
		if(!isValid(directoryPath)) {
			return false;
		}
		final File f = new File(directoryPath);
		return createDirectory(f);
	}

	/**
	 * creates a directories path. If the last directory of the path must be a
	 * file and not a directory then a call to this class will result in a
	 * directory generation since the method doesn't make any hypotheses on the
	 * file nature.
	 * 
	 * @param f
	 *            the directory to be created
	 * @return true if the creation is successful and false otherwise.
	 */

	public static boolean createDirectory(final File f) {
		// mkdirs also returns false when the directory already exists, so false does not always
		// mean failure. A null file throws NullPointerException.
		return f.mkdirs();
	}

	/**
	 * Copies a file to the destination path. Directories are not copied.
	 * 
	 * @param srcFilePath
	 *            the source file path to copy
	 * @param destFilePath
	 *            the destination path where to copy the new file
	 * @param overwrite
	 *            true if an existing file can be overwritten, false otherwise.
	 * @return if the copy is successful true else false
	 * @throws IOException
	 *             if an I/O error occours.
	 */

	public static boolean copy(final String srcFilePath,final String destFilePath,final boolean overwrite) throws IOException {
		return copy(new File(srcFilePath),new File(destFilePath),overwrite);
	}

	/**
	 * Copies a file content to the destination. Directories are not copied.
	 * 
	 * @param src
	 *            The source file to copy
	 * @param dest
	 *            The destination where to copy the new file
	 * @param overwrite
	 *            True if an existing file can be overwritten, false otherwise.
	 * @return True if the copy is successful, false otherwise.
	 * @throws IOException
	 *             If an I/O error occours.
	 */

	public static boolean copy(final File src,final File dest,final boolean overwrite) throws IOException {
		// The checks run in this order: missing source, then existing destination without
		// overwrite, then a source that is not a regular file. Each gives false before any stream
		// is opened.
		if(!src.exists()) {
			return false;
		}
		if(!overwrite && dest.exists()) {
			return false;
		}
		if(!src.isFile()) {
			return false;
		}
		// A file copied onto itself is already its own copy: opening it as the destination would
		// empty it.
		if(src.getCanonicalFile().equals(dest.getCanonicalFile())) {
			return true;
		}
		final FileInputStream fis = new FileInputStream(src);
		try {
			// Opening the destination truncates it, and a directory destination throws. Data is
			// copied in chunks of MAXSIZE bytes.
			final FileOutputStream fos = new FileOutputStream(dest);
			try {
				final byte[] data = new byte[MAXSIZE];
				int read;
				// read returns -1 at the end of the file, which ends the loop.
				while ((read = fis.read(data)) > 0) {
					fos.write(data,0,read);
				}
			} finally {
				fos.close();
			}
		} finally {
			fis.close();
		}
		return true;
	}

	/**
	 * Moves the file from the source path to the destination. The move is
	 * realized with a copy. So if the destination or source path are in 2
	 * different filesystems the move is nearly the same.
	 * 
	 * @param srcFilePath
	 *            the source
	 * @param destFilePath
	 *            the destination
	 * @param overwrite
	 *            the overwrite
	 * @return true, if successful
	 * @throws IOException
	 *             Signals that an I/O exception has occurred.
	 */

	public static boolean move(final String srcFilePath,final String destFilePath,final boolean overwrite) throws IOException {
		return move(new File(srcFilePath),new File(destFilePath),overwrite);
	}

	/**
	 * Moves the file from the source path to the destination. The move is
	 * realized with a copy. So if the destination or source path are in 2
	 * different filesystems the move is nearly the same.
	 * 
	 * @param src the source
	 * @param dest
	 *            The destination
	 * @param overwrite
	 *            if the destination must be overwritten
	 * @return If the move has success
	 * @throws IOException
	 *             If an I/O error occours
	 */

	public static boolean move(final File src,final File dest,final boolean overwrite) throws IOException {
		// if the source does not exist
		if(!src.exists()) {
			return false;
		}
		// Unlike copy, an existing destination that is not a file gives false here instead of an
		// exception from FileOutputStream.
		if(dest.exists()) {
			// if the destination already exists but this
			// class cannot overwrite the destination return
			if(!overwrite) {
				return false;
			}
			// an existing destination can only be overwritten if it is a file
			if(!dest.isFile()) {
				return false;
			}
		}
		// Only regular files are moved; a directory source gives false.
		if(!src.isFile()) {
			return false;
		}
		// A file moved onto its own path is already in place: copying it onto itself would empty
		// it, and the delete below would remove it.
		if(src.getCanonicalFile().equals(dest.getCanonicalFile())) {
			return true;
		}
		// Every check of copy has passed here, so it writes the data in the same chunks.
		copy(src,dest,true);
		// The result reflects only the deletion of the source. False means the destination was
		// written but the source is still there.
		return src.delete();
	}

	/**
	 * delete recursively the content of a directory.
	 * 
	 * @param srcPath
	 *            the source path to be deleted
	 * @return the result of the deletion
	 * @throws IOException
	 *             if an I/O error occours
	 */

	public static boolean delete(final String srcPath) throws IOException {

		final File f = new File(srcPath);
		return delete(f);
	}

	/**
	 * delete recursively the content of a directory or the file.
	 * 
	 * @param src
	 *            the source directory to delete
	 * @return the result of the deletion
	 * 
	 * @throws IOException
	 *             if an I/O error occours
	 */

	public static boolean delete(final File src) throws IOException {
		// A missing path gives false instead of an exception.
		if(!src.exists()) {
			return false;
		}
		return deleteFiles(src);
	}

	/**
	 * Deletes depth first. A failed child does not stop the loop, so as much as possible is
	 * removed, but the directory itself is deleted only when every child was.
	 */
	private static boolean deleteFiles(final File f) throws IOException {
		if(f.isFile()) {
			return f.delete();
		}
		final File[] filesList = f.listFiles();
		boolean deleted = true;
		for(final File tempFile:filesList) {
			if(!deleteFiles(tempFile)) {
				deleted = false;
			}
		}
		deleted = deleted && f.delete();
		return deleted;
	}

	/**
	 * check if a file exists.
	 * 
	 * @param filePath
	 *            the file to chek for existance
	 * @return checks if the file exists
	 */

	public static boolean exists(final String filePath) {

		// Invalid paths count as not existing.
		if(!isValid(filePath)) {
			return false;
		}
		return exists(new File(filePath));
	}

	/**
	 * check if a file exists.
	 * 
	 * @param f
	 *            the file to check for existence
	 * @return checks if the file exists
	 */

	public static boolean exists(final File f) {
		if(f == null) {
			return false;
		}
		return f.exists();
	}

	/**
	 * if the file is a file.
	 * 
	 * @param filePath
	 *            the filepath
	 * @return returns if the file is not a directory
	 */

	public static boolean isFile(final String filePath) {
		// A null path throws NullPointerException from the File constructor.
		final File f = new File(filePath);
		return f.isFile();
	}

	/**
	 * if the file is a directory.
	 * 
	 * @param filePath
	 *            the filepath
	 * @return returns if the file is a directory
	 */

	public static boolean isDirectory(final String filePath) {
		final File f = new File(filePath);
		return f.isDirectory();
	}

	/**
	 * if the file is a file.
	 * 
	 * @param f
	 *            the filepath
	 * @return returns if the file is not a directory
	 */

	public static boolean isFile(final File f) {
		return f.isFile();
	}

	/**
	 * if the file is a directory.
	 * 
	 * @param f
	 *            the filepath
	 * @return returns if the file is a directory
	 */

	public static boolean isDirectory(final File f) {
		return f.isDirectory();
	}

	private static boolean isValid(final String path) {
		return !ValueChecker.invalidValue(path);
	}

	/**
	 * checks if the overwrite process of a file is conform with the overwrite mode.
	 *
	 * @param filePath path to the file to check
	 * @param overwrite if overwrite or not
	 * @return if the validate procedure is valid
	 * @throws IOException if an I/O occours
	 */
	public static boolean checkFile(final String filePath,final boolean overwrite)
			throws IOException {
		if(!isValid(filePath)) {
			return false;
		}
		return checkFile(new File(filePath),overwrite);
	}

	/**
	 * checks if the overwrite process of a file is conform with the overwrite mode.
	 *
	 * @param f file to check
	 * @param overwrite if overwrite or not
	 * @return if the validate procedure is valid
	 * @throws IOException if an I/O occours
	 */
	public static boolean checkFile(final File f,final boolean overwrite)
			throws IOException {
		// Rules: null gives false, a missing file gives true, an existing file gives the overwrite
		// flag, and an existing directory throws.
		if(f == null) {
			return false;
		}
		if(f.exists()) {
			if(f.isDirectory()) {
				throw new IOException("File " + f.getAbsolutePath() + " is a directory");
			}
			return overwrite;
		}
		return true;
	}

	/**
	 * Checks if a directory can be created at the given path.
	 * 
	 * @param filePath
	 *            the destination of the directory
	 * @return true if nothing exists at the path, false if the path is null,
	 *         empty or an existing directory
	 * 
	 * @throws IOException
	 *             if the path exists and is not a directory
	 */

	public static boolean checkDirectory(final String filePath) throws IOException {
		if(!isValid(filePath)) {
			return false;
		}
		return checkDirectory(new File(filePath));
	}

	/**
	 * Checks if a directory can be created at the given file.
	 * 
	 * @param f
	 *            the directory to check
	 * @return true if the file does not exist, false if it is null or an
	 *         existing directory
	 * 
	 * @throws IOException
	 *             if the file exists and is not a directory
	 */
	public static boolean checkDirectory(final File f) throws IOException {
		// Rules: null gives false, a missing path gives true, an existing directory gives false,
		// and an existing non-directory throws.
		if(f == null) {
			return false;
		}
		if(f.exists()) {
			if(!f.isDirectory()) {
				throw new IOException("File " + f.getAbsolutePath() + " is not a directory");
			}
			return false;
		}
		return true;
	}

	/**
	 * Get the absolute form of a file path which can be a relative path.
	 *
	 * @param path the file path
	 * @return the absolute path
	 */
	public static String getAbsolutePath(final String path) {

		if(ValueChecker.invalidValue(path)) {
			return null;
		}
		final File f = new File(path);
		return f.getAbsolutePath();
	}

	/**
	 * Format the absolute form of a file path, resolving the "." and ".."
	 * tokens and using '/' as separator.
	 * Ex: /dir/alldirs/../directory/filename => /dir/directory/filename
	 *
	 * @param filePath The filepath to format
	 * @return The formatted path
	 */
	public static String formatPath(final String filePath) {
		
		if(ValueChecker.invalidValue(filePath)) {
			return null;
		} 
		final File f = new File(filePath);
		// Backslashes are turned into '/' before splitting, so both separator styles are handled
		// and the result always uses '/'.
		final String absPath = StringManager.replaceAll(f.getAbsolutePath(),"\\" , "/");
		String[] tokens = StringManager.split(absPath,"/");
		//first token is the root, so start from the second one
		int lastTok = 0;
		// lastTok is the index of the most recent kept name. A '..' clears itself and that name,
		// then lastTok moves back to the nearest token still kept. Example: root, dir, alldirs,
		// .., directory clears .. and alldirs and leaves lastTok on dir. Empty and '.' tokens are
		// simply cleared.
		for(int i=1;i<tokens.length;i++) {
			final String tok = tokens[i];
			if(!"".equals(tok) && !(".".equals(tok))) {
				if(!("..".equals(tok))){
					lastTok = i;
					continue;
				}
				//set the current element to not existing
				tokens[i] = null;
				//set the last element to not existing, but the root stays: "/.." is "/"
				if(lastTok > 0) {
					tokens[lastTok] = null;
					//set previous element
					lastTok--;
				}
				while(lastTok>0 && tokens[lastTok] == null) {
					lastTok--;
				}
			}else {
				tokens[i] = null;
			}
		}
		final StringBuffer sb = new StringBuffer();
		int max = tokens.length -1;
		// Trailing cleared tokens are skipped, so the last kept token is appended without a
		// following '/'.
		while(tokens[max] == null) {
			max--;
		}
		// Cleared tokens are left out, and every kept token before max is followed by '/'.
		for(int i=0;i<max;i++) {
			final String tok = tokens[i];
			if(tok != null) {
				sb.append(tok);
				sb.append("/");
			}
		}
		sb.append(tokens[max]);
		// Only the root is left, e.g. "/a/..": its separator is kept, giving "/".
		if(max == 0) {
			sb.append("/");
		}
		return sb.toString();
	}
	
	/**
	 * List the array of files in a directory.
	 *
	 * @param f The directory where to search for the files
	 * @param ordinary  true to only search for files, false to only list directories
	 * @return The list of files in the given directory.
	 */
	
	public static File[] listFiles(final File f,final boolean ordinary) {
		
		// Only direct children are listed. Null comes back when f is null or not a directory.
		final File[] allFiles = listAllFiles(f);
		if(allFiles == null) {
			return null;
		}
		Vector<File> tmp = new Vector<File>();
		for(final File current:allFiles) {
			// Entries that are neither a regular file nor a directory are left out in both modes.
			if(ordinary) {
				if(isFile(current)) {
					tmp.add(current);
				}
			}else {
				if(isDirectory(current)) {
					tmp.add(current);
				}
			}
		}
		final File[] res = new File[tmp.size()];
		tmp.toArray(res);
		return res;
	}
	
	/**
	 * List the array of files in a directory.
	 * @param f  The directory where to search for the files
	 * @return The list of files in the given directory.
	 */
	public static File[] listFiles(final File f) {
		return listFiles(f,true);
	}
	
	/**
	 * List all the directories in this directory.
	 * @param f  The directory where to search for the directories
	 * @return The list of directories in the given directory.
	 */
	public static File[] listDirectories(final File f) {
		return listFiles(f,false);
	}
	
	private static File[] listAllFiles(final File f) {
		// Null for a null file or one that is not a directory; listFiles itself may also return
		// null.
		return (f == null || !isDirectory(f))?null:f.listFiles();
	}

}
