package util.codec.csv;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.FileManager;

/**
 * This class stands for any element within a CSV flow.
 * 
 */
public abstract class CsvElement {

	/**
	 * This method converts the current CSV element into raw data.
	 * 
	 * @return the current CSV element converted to binary data.
	 * 
	 * @throws IOException if there were an I/O issue during the conversion.
	 */
	public final byte[] exportData() throws java.io.IOException {
		// Closing a ByteArrayOutputStream has no effect, so toByteArray() after close still
		// returns every byte that exportData(OutputStream) wrote.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		this.exportData(out);
		out.close();
		return out.toByteArray();
	}

	/**
	 * This method writes the current CSV element to the specified file.
	 * 
	 * @param filePath the path to the file to write to.
	 * @param overwrite <code>true</code> to automatically overwrite the file in case it already exists.
	 * 
	 * @throws SecurityException if the file already exists whereas overwrite is not allowed. 
	 * @throws IOException if an I/O error occurs during the export.
	 */
	public final void writeToFile(String filePath, boolean overwrite) throws SecurityException, java.io.IOException {
		// The path is not checked here. A null path makes the File constructor throw
		// NullPointerException.
		File f = new File(filePath);
		this.writeToFile(f, overwrite);
	}

	/**
	 * This method writes the current CSV element to the specified file.
	 * 
	 * @param dest the file write to.
	 * @param overwrite <code>true</code> to automatically overwrite the file in case it already exists.
	 * 
	 * @throws SecurityException if the file already exists whereas overwrite is not allowed. 
	 * @throws IOException if an I/O error occurs during the export.
	 */
	public final void writeToFile(File dest, boolean overwrite) throws SecurityException, java.io.IOException {
		// An existing entry is replaced only when overwrite is true and it is a regular file. A
		// directory raises SecurityException even with overwrite set. A missing file is simply
		// created.
		if(FileManager.exists(dest)){
			if(!overwrite){
				throw new SecurityException("File already exists");
			}
			if(!dest.isFile()){
				throw new SecurityException("Cannot overwrite file");
			}
		}
		// The stream is opened here and closed once exportData(OutputStream) returns or throws.
		FileOutputStream fos = new FileOutputStream(dest);
		try{
			this.exportData(fos);
		}
		finally{
			fos.close();
		}
	}

	/**
	 * This method imports raw data into the current CSV element.
	 * 
	 * @param data the data to import.
	 * 
	 * @throws IOException if an I/O error occurs during the import.
	 */
	public final void importData(byte[] data) throws java.io.IOException {
		// A null array fails with NullPointerException when the stream is built. An empty array is
		// passed on to importData(InputStream).
		InputStream in = new ByteArrayInputStream(data);
		this.importData(in);
		in.close();
	}

	/**
	 * This method reads a CSV element from the specified file.
	 * 
	 * @param filePath the path to the file to read from.
	 * 
	 * @throws IOException if an I/O error occurs during the import.
	 */
	public final void readFromFile(String filePath) throws java.io.IOException {
		File f = new File(filePath);
		this.readFromFile(f);
	}

	/**
	 * This method reads a CSV element from the specified file.
	 * 
	 * @param src the file read from.
	 * 
	 * @throws IOException if an I/O error occurs during the import.
	 */
	public final void readFromFile(File src) throws java.io.IOException {
		// The stream is opened here and closed once importData(InputStream) returns or throws.
		FileInputStream fis = new FileInputStream(src);
		try{
			this.importData(fis);
		}
		finally{
			fis.close();
		}
	}

	/**
	 * This method converts the current CSV element into raw data.
	 * 
	 * @param out the stream to write the data to.
	 * 
	 * @throws IOException if an I/O error occurs during the export.
	 */
	public abstract void exportData(OutputStream out) throws java.io.IOException;

	/**
	 * This method imports raw data into the current CSV element.
	 * 
	 * @param in the stream to import the data from.
	 * 
	 * @throws IOException if an I/O error occurs during the import.
	 */
	public abstract void importData(InputStream in) throws java.io.IOException;

}
