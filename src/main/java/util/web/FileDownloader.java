package util.web;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.servlet.http.HttpServletResponse;

import util.FileManager;
import util.ValueChecker;

/**
 * FileDownloader enables to download a file embedded by HTTP through an HttpServletResponse.
 */
public final class FileDownloader extends DataDownloader {
	/**
	 * Instantiates a new FileDownloader instance with no particular buffer size.
	 */
	public FileDownloader(){
		super();
	}
	/**
	 * Instantiates a new FileDownloader instance with a specific buffer size.
	 * @param size the download buffer size
	 */
	public FileDownloader(int size){
		super(size);
	}
	
	/**
	 * Downloads a file through the server, and embeds it the file as a HTTP stream.
	 * @param sourceFilePath the absolute source file path
	 * @param response the HTTP response to be sent by the server
	 * @exception IOException if an error occurs during file save process or if some parameters are incorrect
	 * @see #download(File, HttpServletResponse)
	 * @see #download(InputStream, String, HttpServletResponse)
	 */
	public void download(String sourceFilePath, HttpServletResponse response) throws IOException{
		// Only null and empty paths are rejected here; existence and file-type checks happen in
		// download(File, String, HttpServletResponse).
		if(sourceFilePath == null)
			throw new IOException("Null file path to download from");
		if("".equals(sourceFilePath))
			throw new IOException("Empty file path to download from");
		
		download(new File(sourceFilePath), response);
	}
	
	/**
	 * Downloads a file through the server, and embeds it the file as a HTTP stream.
	 * @param actualInputFile the actual source file
	 * @param response the HTTP response to be sent by the server
	 * @exception IOException if an error occurs during file save process or if some parameters are incorrect
	 * @see #download(String, HttpServletResponse)
	 * @see #download(File, String, HttpServletResponse)
	 */
	public void download(File actualInputFile, HttpServletResponse response) throws IOException{
		// A null name makes the three-argument overload fall back to the file's own name.
		download(actualInputFile, null, response);
	}
	
	/**
	 * Downloads a file through the server, embeds it the file as a HTTP stream, and proposes an alternative file name.
	 * If this file name is null or empty, the file's name will be used as default file name.
	 * @param actualInputFile the actual source file
	 * @param attributedOutputFileName the export file name: if not specified (null value), the source file name will be used as default value
	 * @param response the HTTP response to be sent by the server
	 * @exception IOException if an error occurs during file save process or if some parameters are incorrect
	 * @see #download(String, HttpServletResponse)
	 * @see #download(File, HttpServletResponse)
	 */
	public void download(File actualInputFile, String attributedOutputFileName, HttpServletResponse response) throws IOException{
		if(actualInputFile == null)
			throw new IOException("Null source file to download");
		// Missing paths and directories are rejected before any stream is opened, so they fail
		// with these messages and leave nothing to close.
		if(!FileManager.exists(actualInputFile))
			throw new IOException("Source file does not exist");
		if(!FileManager.isFile(actualInputFile))
			throw new IOException("Source file to download must be an ordinary file");
		
		// Any name that ValueChecker rejects, not only null, is replaced by the source file's
		// name.
		if(ValueChecker.invalidValue(attributedOutputFileName))
			attributedOutputFileName = actualInputFile.getName();
		
		// The stream is opened only after every check has passed.
		InputStream fis = new FileInputStream(actualInputFile);
		
		// The parent download never closes its source, so the finally block is what releases the
		// file handle, even when writing to the response fails.
		try{
			download(fis, attributedOutputFileName, response); // Le téléchargement se fait grâce à la classe parent
		} finally{
			fis.close();
		}
	}
}
