package util.codec;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.Resetable;

/**
 * This class stands for any encodable instance.<br>
 * Therefore, each instance that implements this interface can be transformed into as many representation forms
 * as the number of implementation of this interface.
 * 
 */
public interface Encodable extends Resetable{

	/**
	 * This method encodes the current instance into a raw data representation, writing the encoded data into the specified
	 * output stream.<br>
	 * Note that the exact semantic of this method depends on the underlying implementation.<br>
	 * More details on encoding mechanism and the format of the encoded data are available via the documentation of each underlying implementation.
	 * 
	 * @param out the output stream to write the encoded data to.
	 * 
	 * @throws IOException if there is no output stream defined.
	 * @throws TransformationException if there is no encoding defined for this instance.
	 */
	public void encode(OutputStream out) throws java.io.IOException, TransformationException;

	/**
	 * This method decodes a raw data representation, retrieving the encoded data from the specified input stream.<br>
	 * Note that the exact semantic of this method depends on the underlying implementation.<br>
	 * More details on encoding mechanism and the format of the encoded data are available via the documentation of each underlying implementation.
	 * 
	 * @param in the input stream to obtain the data to decode from.
	 * 
	 * @throws IOException if there is no input stream defined.
	 * @throws TransformationException if there is no decoding defined for this instance.
	 */
	public void decode(InputStream in) throws java.io.IOException, TransformationException;

}
