package util.web;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.http.HttpServletResponse;

import util.ValueChecker;

/**
 * DataDownloader enables to download any stream as a file through an HttpServletResponse.
 */
public class DataDownloader {
	/** the default buffer size */
	public static final int DEFAULT_BUFFER_SIZE = 1024; 
	
	// Variables nécessaires au téléchargement du fichier
	 /** A generic mime-type that commands the browser to never use a default software program to open the corresponding file */
	private static final String FORCE_DOWNLOAD = "unknown/unknown"; // Ne laisser les navigateurs choisir eux-mêmes pour ouvrir les fichiers
	/** do not cache the file */
	private static final String CACHE_CONTROL = "must-revalidate, post-check=0, pre-check=0, public";
	/** the content-disposition header value */
	private static final String ATTACHMENT = "attachment; filename=\"";
	
	/** download stream buffer size */
	private int bufferSize = DEFAULT_BUFFER_SIZE;
	
	/**
	 * Instantiates a new unconstrained DataDownloader instance with no particular buffer size.
	 */
	public DataDownloader(){
		// Same default as the field initializer, so both constructors start from a buffer of at
		// least one byte.
		bufferSize = DEFAULT_BUFFER_SIZE;
	}
	/**
	 * Instantiates a new DataDownloader instance with a particular buffer size.
	 * @param bufferSize the buffer size
	 */
	public DataDownloader(int bufferSize){
		setBufferSize(bufferSize);
	}
	
	/**
	 * Modifies the buffer size.
	 * @param size the new buffer size (bytes). Must be a strictly positive number.
	 * @return true if the buffer size was successfully modified, false otherwise
	 */
	public final synchronized boolean setBufferSize(int size){
		// Sizes below 1 are refused and the previous size is kept, so the read buffer in download
		// is never empty.
		if(size < 1)
			return false;
		
		bufferSize = size;
		
		return true;
	}
	
	/**
	 * Gives the current download buffer size value.
	 * @return the buffer size
	 */
	public final synchronized int getBufferSize(){
		return bufferSize;
	}
	
	/**
	 * Downloads a stream as a file.
	 * @param source the source stream to download
	 * @param fileName the destination file name
	 * @param response the output response to forward to the web client
	 * @exception IOException if an error occurs during stream save process or if some parameters are incorrect
	 */
	public final void download(InputStream source, String fileName, HttpServletResponse response) throws IOException{
		if(source == null)
			throw new IOException("Null source stream to download");
		if(response == null)
			throw new IOException("Null response to write file to");
		if(ValueChecker.invalidValue(fileName))
			throw new IOException("Invalid file name");
		
		// All headers are set before the output stream is written to, because once the response is
		// committed further headers are ignored.
		response.setContentType(FORCE_DOWNLOAD);
		
		StringBuffer sb = new StringBuffer();
		sb.append(ATTACHMENT);
		// Quotes and line breaks would break out of the header value
		sb.append(fileName.replace("\"", "'").replace("\r", "").replace("\n", ""));
		sb.append("\"");
		response.setHeader("Content-Disposition", sb.toString());
		
		response.setHeader("Content-Transfer-Encoding", "binary");
		
		response.setHeader("Pragma", "no-cache"); // Use only for HTTP/1.0
		response.setHeader("Cache-control", CACHE_CONTROL);
		response.setHeader("Expires", "0");
		
		OutputStream out = response.getOutputStream();
		// The size is read once through the synchronized getter, so a concurrent setBufferSize
		// does not change this download.
		byte[] buffer = new byte[getBufferSize()];
		int read;
		// read returns -1 only at end of stream; a zero-byte read just loops again. Each chunk is
		// flushed so the client receives data as it is read.
		while((read = source.read(buffer)) > -1){
			out.write(buffer, 0, read);
			out.flush();
		}
		
		// The source stream is left open; closing it is up to the caller.
		out.flush();
	}
}
