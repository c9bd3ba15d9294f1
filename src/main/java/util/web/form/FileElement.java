package util.web.form;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.FileManager;
import util.ValueChecker;

/**
 * The FileElement class represents a single file element retrieved in an uploaded form.
 * It allows to write or save the file data.
 */
public final class FileElement {
	/** maximum reading data size */
	private static final int MAX = 500;
	
	/** internal unique name of the temporary file */
	private String		internalFileName = null;
	/** file name in the uploader's file system */
	private String		fileName = null;
	/** content type */
	private String		contentType = null;
	/** file full data */
	private FileOutputStream	fileData = null;
	/** current file path */
	private String		filePath = null;
	/** root temporary directory */
	private String		rootFolder = null;
	
	/**
	 * Instantiates a new file element that corresponds to a particular incoming file for the current form.
	 * @param rootFolderPath the temp folder path
	 * @param name the file name in the client's computer
	 * @param internalName an internal representation of the current file, guaranteed to be unique
	 * @param contentType the file content type
	 * @throws IOException if the temporary file could not be opened
	 */
	FileElement(String rootFolderPath, String name, String internalName, String contentType) throws IOException{
		rootFolder = rootFolderPath;
		
		// Nom de fichier et chemin d'enregistrement
		fileName = new File(name).getName(); // Conserve uniquement le nom du fichier, pas son chemin
		
		internalFileName = internalName;
		
		// The path is plain concatenation, so rootFolder must end with a separator: "/tmp/up/" +
		// "abc" gives "/tmp/up/abc", but "/tmp/up" gives "/tmp/upabc".
		StringBuffer sb = new StringBuffer();
		sb.append(rootFolder);
		sb.append(internalFileName);
		// Opening the output stream below creates the file at this path or truncates an existing
		// one; if that fails, the constructor throws.
		filePath = sb.toString();
		
		// Type de contenu
		this.contentType = contentType;
		
		// Fichier terminé à 0
		fileData = new FileOutputStream(filePath);
	}
	
	/**
	 * Retrieves the file name field value, as provided by the user.
	 * @return the file name, with no specified directory
	 * @see #getFileNameExtension()
	 */
	public String getFileName(){
		return fileName;
	}
	/**
	 * Retrieves the file name's extension.
	 * @return the extension, or null if the file name does not have any extension
	 * @see #getFileName()
	 */
	public String getFileNameExtension(){
		return FileManager.getExtension(fileName);
	}
	/**
	 * Retrieves the file's content type.
	 * @return the content type, if specified
	 */
	public String getContentType(){
		return contentType;
	}
	
	/**
	 * Retrieves the content of the input file.
	 * @return the data read in the file
	 * @throws IOException if an error occurred during data reading process
	 */
	public synchronized byte[] getFileData() throws IOException {
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		
		getFileData(data);
		
		data.close();
		
		return data.toByteArray();
	}
	
	/**
	 * Transfers the file data to an OutputStream.
	 * @param out the stream that receives the read data
	 * @throws IOException if an error occurred during data reading process
	 */
	public synchronized void getFileData(OutputStream out) throws IOException{
		if(out == null)
			throw new IOException("Null output stream to write file date to");
		
		// Reads the file back from disk. Every writeFileData call is flushed, so earlier writes
		// are visible here.
		File f = new File(filePath);
		
		// Ouverture des différents flux
		if(f.exists() && f.isFile()){
			InputStream is = new FileInputStream(f);
			
			// Lecture et écriture en parallèle
			try{
				byte[] buffer = new byte[MAX];
				int av, read;
				while((av = is.available()) > 0){
					read = av > MAX ? MAX : av;
					is.read(buffer, 0, read);
					out.write(buffer, 0, read);
				}
				
				out.flush();
			} finally{
				// The file is released even when writing to out fails.
				is.close();
			}
		}
		else
			throw new IOException("Source file does not exist");
	}
	
	/**
	 * Retrieves the file from the temp directory.
	 * @return the binary input stream associated to the file
	 * @throws IOException if an error occurred during the retrieving process
	 */
	public synchronized InputStream getTmpFileInputStream() throws IOException{
		File f = new File(filePath);
		if(f.exists() && f.isFile()){
			// The caller owns the returned stream and must close it.
			return new FileInputStream(f);
		}
		else
			throw new IOException("Source tmp file does not exist");
	}
	
	/**
	 * Copies the current tmp file to an existing directory, keeping the uploaded file name.
	 * @param destinationDirectoryPath the destination directory path
	 * @param overwrite true if any existing destination file is allowed to be overwritten, false otherwise
	 * @returns true if copy succeeded, false otherwise
	 * @throws IOException if an error occurred during copy operation for current temporary file, or if a destination directory corresponds to an existing file
	 * @see FileManager#copy(String, String, boolean)
	 */
	public synchronized boolean copyTo(String destinationDirectoryPath, boolean overwrite) throws IOException{
		// This overload never creates a missing directory.
		return copyTo(destinationDirectoryPath, false, overwrite);
	}
	/**
	 * Copies the current tmp file to a permanent location, keeping the uploaded file name.
	 * @param destinationDirectoryPath the destination directory path
	 * @param create true if the destination directory needs to be created if it does not exist yet, false if no new file could be created
	 * @param overwrite true if any existing destination file is allowed to be overwritten, false otherwise
	 * @returns true if copy succeeded, false otherwise
	 * @throws IOException if an error occurred during copy operation for current temporary file, or if a destination directory corresponds to an existing file
	 * @see FileManager#copy(String, String, boolean)
	 */
	public synchronized boolean copyTo(String destinationDirectoryPath, boolean create, boolean overwrite) throws IOException{
		return copyTo(destinationDirectoryPath, fileName, create, overwrite);
	}
	/**
	 * Copies the current tmp file to a permanent location, with a specified file name.
	 * @param destinationDirectoryPath the destination directory path
	 * @param create true if the destination directory needs to be created if it does not exist yet, false if no new file could be created
	 * @param overwrite true if any existing destination file is allowed to be overwritten, false otherwise
	 * @returns true if copy succeeded, false otherwise
	 * @throws IOException if an error occurred during copy operation for current temporary file, or if a destination directory corresponds to an existing file
	 * @see FileManager#copy(String, String, boolean)
	 */
	public synchronized boolean copyTo(String destinationDirectoryPath, String fileName, boolean create, boolean overwrite) throws IOException{
		// Both arguments are checked before any directory is created.
		if(ValueChecker.invalidValue(destinationDirectoryPath))
			throw new IOException("Null or empty destination directory path");
		if(ValueChecker.invalidValue(fileName))
			throw new IOException("Null or empty destination file name");

		// Check for directory existence
		if(FileManager.exists(destinationDirectoryPath)){
			if(!FileManager.isDirectory(destinationDirectoryPath))
				throw new IOException("Destination directory already exists and refers to a normal file");
		}
		else{ // Non-existing destination directory
			if(create){
				if(!FileManager.createDirectory(destinationDirectoryPath))
					throw new IOException("Invalid destination directory path");
			}
			else
				throw new IOException("Non-existing destination directory creation refused by user");
		}
		
		// Joined with '/' whatever the directory path ends with: "out" and "a.txt" give
		// "out/a.txt".
		StringBuffer sb = new StringBuffer();
		sb.append(destinationDirectoryPath);
		sb.append('/');
		sb.append(fileName);
		
		// Copies rather than moves, so the temporary file remains until destroy.
		return FileManager.copy(filePath, sb.toString(), overwrite);
	}
	
	/**
	 * Writes the specified data to the file.
	 * @param data the data to be written in the file
	 * @param length the length of the data part to be written in the file
	 * @exception IOException if an error occurs during file write operation
	 */
	synchronized void writeFileData(byte[] data, int length) throws IOException{
		// Must not be called after terminate, which sets the stream to null. Each write is flushed
		// so readers of filePath see the data at once.
		fileData.write(data, 0, length);
		fileData.flush();
	}
	/**
	 * Writes the specified data to the file.
	 * @param data the data to be written in the file
	 * @exception IOException if an error occurs during file write operation
	 */
	synchronized void writeFileData(byte[] data) throws IOException{
		writeFileData(data, data.length);
	}
	
	/**
	 * Ends writing operation to the temporary file.
	 */
	synchronized void terminate() throws IOException{
		// The null check lets terminate run more than once; destroy calls it again.
		if(fileData != null){
			fileData.close();
			fileData = null;
		}
	}
	
	/**
	 * Writes the data read to the final file.
	 * @param destFilePath the full path file where the file must be saved
	 * @exception IOException if an error occurs during file save process
	 * @exception NullPointerException if a null or empty file path is provided
	 */
	synchronized void writeToFile(String destFilePath) throws IOException, NullPointerException{
		File f = new File(filePath);
		if(f.exists() && f.isFile()){
			File dest = new File(destFilePath);
			
			// Move file
			if(dest.exists())
				throw new IOException("Cannot write data to existing file");

			// A rename fails across file systems, so the data is then copied and the temporary
			// file removed; a failure of both is reported.
			if(!f.renameTo(dest) && !FileManager.move(f, dest, false))
				throw new IOException("Cannot write data to " + destFilePath);
		}
		else
			throw new IOException("Source file does not exist");
	}
	
	/**
	 * Destroys the file by closing its streams and removing it from the server's file system.
	 */
	synchronized void destroy(){
		// Errors are swallowed so that destroy can run during cleanup without throwing.
		try{
			// The stream is closed before the delete, because some platforms refuse to delete a
			// file that is still open.
			terminate();
			
			File f = new File(filePath);
			if(f.exists())
				f.delete(); // Supprime le fichier
		} catch(Exception e){
			
		}
	}
}
