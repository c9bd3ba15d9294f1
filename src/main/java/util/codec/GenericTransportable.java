package util.codec;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.ValueChecker;

/**
 * This class represents generic transportable information.<br>
 * The underlying transformation and encoding mechanisms are up to the user.<br>
 * Each data type can be managed to some extent within the same data manager.
 * 
 */
public abstract class GenericTransportable implements Encodable{

	/**
	 * This method provides the name of the current data type.<br>
	 * Each data type should have a given name.
	 * 
	 * @return this data type's name.
	 */
	public abstract String getName();

	/**
	 * This method encodes the given instance to the specified destination file.
	 * 
	 * @param destFilePath the path to the file to write to.
	 * 
	 * @throws IOException if there is no output defined.
	 * @throws TransformationException if there is no encoding defined for this instance.
	 */
	public final void encode(final String destFilePath) throws java.io.IOException, TransformationException{
		// What counts as an invalid path is decided by ValueChecker. Such a path is rejected here
		// with an IOException before any File is built.
		if(ValueChecker.invalidValue(destFilePath)){
			throw new java.io.IOException("Invalid destination file name");
		}
		// Both path and File entry points end in the File overload, so they share one null check
		// and one stream lifecycle.
		this.encode(new File(destFilePath));
	}

	/**
	 * This method encodes the given instance to the specified destination file.
	 * 
	 * @param destFile the file to write data to.
	 * 
	 * @throws IOException if there is no output defined.
	 * @throws TransformationException if there is no encoding defined for this instance.
	 */
	public final void encode(final File destFile) throws java.io.IOException, TransformationException{
		if(destFile == null){
			throw new java.io.IOException("Invalid destination file");
		}
		// Opening a FileOutputStream creates the target, or truncates an existing one, before
		// encode(OutputStream) writes anything.
		OutputStream out = new FileOutputStream(destFile);
		// The stream is opened here and closed here once encode(OutputStream) returns or throws.
		try{
			this.encode(out);
		}
		finally{
			out.close();
		}
	}

	/**
	 * This method decodes the given instance from the specified source file.
	 * 
	 * @param sourceFilePath the path to the file to read from.
	 * 
	 * @throws IOException if there is no input defined.
	 * @throws TransformationException if there is no decoding defined for this instance.
	 */
	public final void decode(final String sourceFilePath) throws java.io.IOException, TransformationException{
		if(ValueChecker.invalidValue(sourceFilePath)){
			throw new java.io.IOException("Invalid source file name");
		}
		this.decode(new File(sourceFilePath));
	}

	/**
	 * This method decodes the given instance from the specified source file.
	 * 
	 * @param sourceFile the file to source the data from.
	 * 
	 * @throws IOException if there is no input defined.
	 * @throws TransformationException if there is no decoding defined for this instance.
	 */
	public final void decode(final File sourceFile) throws java.io.IOException, TransformationException{
		if(sourceFile == null){
			throw new java.io.IOException("Invalid source file");
		}
		// The stream is opened here and closed here once decode(InputStream) returns or throws.
		InputStream in = new FileInputStream(sourceFile);
		try{
			this.decode(in);
		}
		finally{
			in.close();
		}
	}

	/**
	 * This method decodes the given instance from the specified source data.
	 * 
	 * @param data the raw data to source decoding from.
	 * 
	 * @throws IOException if there is no input defined.
	 * @throws TransformationException if there is no decoding defined for this instance.
	 */
	public final void decode(final byte[] data) throws java.io.IOException, TransformationException{
		if(data == null){
			throw new java.io.IOException("No source data to decode");
		}
		// An empty array still reaches decode(InputStream). Only null is refused above. The
		// finally block closes the in-memory stream even when decoding throws.
		InputStream is = new ByteArrayInputStream(data);
		try{
			this.decode(is);
		}
		finally{
			is.close();
		}
	}

	/* (non-Javadoc)
	 * @see util.codec.Encodable#decode(java.io.InputStream)
	 */
	public abstract void decode(java.io.InputStream in) throws java.io.IOException, TransformationException;

}
