package util.codec.misc;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base Codec, able to manage encoding/decoding of size-constrained data, base on lines of data with CRLF <br/>
 * By default, no limit are set on maximum size allowed.
 */
public abstract class ConstrainedCodec {
	
	/** CRLF bytes. */
	public static final byte[] CRLF = new byte[]{ 0x0D, 0x0A };
	/** Limit constant for no length limit. */
	public static final int NO_SIZE_LIMIT = 0;
	

	private int maxSize;
	private int lineSize;
	
	/** 
	 * Constructor. The maximum output size is unlimited, and line size is unlimited too.
	 */
	public ConstrainedCodec() {
		super();
		// 0 means no limit on either size.
		maxSize = NO_SIZE_LIMIT;
		lineSize =  NO_SIZE_LIMIT;
	}
	
	
	/**
	 * Constructor. The maximum output size is defined, but the line size remains unlimited.
	 * @param maxSize : the maximum number of bytes allowed.
	 */
	public ConstrainedCodec(final int maxSize) {
		// lineSize keeps the int default 0, i.e. no line size, until setLineSize is called.
		setMaximumSize(maxSize);
	}
	
	
	/**
	 * Defined the maximum output size allowed.
	 * @param maxSize : the maximum output allowed.
	 */
	public final void setMaximumSize(final int maxSize) {
		// A negative limit means unlimited.
		if (maxSize < 0) this.maxSize = NO_SIZE_LIMIT;
		else this.maxSize = maxSize;
	}
	
	
	/**
	 * Returns the number of bytes allowed.
	 * @return int : the number of bytes as output maximum size allowed.
	 */
	public final int getMaximumSize() {
		return maxSize;
	}
	
	
	/**
	 * The maximum size on output is constrained.
	 * @return boolean : true if a maximum number of bytes is set, false otherwise.
	 */
	public final boolean isMaximumSizeConstrained() {
		// Only a strictly positive limit counts as a constraint.
		if (maxSize > NO_SIZE_LIMIT) return true;
		return false;
	}
	
	
	/**
	 * Change the line size, if any constraint.
	 * @param lineSize : the number of bytes for a line.
	 */
	public final void setLineSize(final int lineSize) {
		if (lineSize < NO_SIZE_LIMIT) this.lineSize = NO_SIZE_LIMIT;
		else this.lineSize = lineSize;
	}


	/**
	 * Defined the maximum output size allowed on given lines number. <br/>
	 * Line size defines the number of bytes to count as a line.
	 * @param maxLines : the maximum output allowed.
	 */
	public final void setMaximumLines(final int maxLines) {
		// Stores lines times line size, e.g. 10 * 64 = 640. With line size 0 this gives 0, i.e. no
		// limit; a negative product also becomes no limit.
		setMaximumSize(maxLines*lineSize);
	}
	
	
	/**
	 * Returns the number of lines if output size constraint, or 0.
	 * @return int : the number of lines as output maximum size allowed.
	 */
	public final int getMaximumLines() {
		if (maxSize == NO_SIZE_LIMIT) return NO_SIZE_LIMIT;
		if (lineSize == NO_SIZE_LIMIT) return NO_SIZE_LIMIT;
		// Integer division, e.g. 700 / 64 gives 10 lines.
		return (maxSize/lineSize);
	}
	
	
	/**
	 * Decode the first new lines separator found, if any.
	 * @param data : array to decode.
	 * @return byte[] : decoded array.
	 */
	public final byte[] decodeEOL(final byte[] data) {
		// Checks for CRLF only at the start of the array and returns what follows it. An array
		// shorter than CRLF is returned unchanged.
		if (data.length < CRLF.length) return data;
		int i = 0;
		while(i < CRLF.length && data[i] == CRLF[i]) i++;
		if (i < CRLF.length) return data;
		final byte[] res = new byte[data.length-i];
		System.arraycopy(data,i,res,0,res.length);
		return res;
	}
	
	
	/**
	 * Decode the first new lines separator found, if any.
	 * @param in : stream to decode.
	 * @return byte[] : decoded array, null if no data required.
	 */
	public final byte[] decodeEOL(final InputStream in) throws IOException {
		// Reads only when at least 2 bytes are available. Returns null when CRLF was consumed or
		// nothing was read; otherwise returns the consumed bytes so the caller can still handle
		// them.
		if (in.available() > 1) {
			final byte read1 = (byte)in.read();
			if (read1 != CRLF[0]) return new byte[]{read1};
			final byte read2 = (byte)in.read();
			if (read2 != CRLF[1]) return new byte[]{read1,read2};
		}
		return null;
	}
	
	
	/**
	 * Decode the first new lines separator found, if any. The decoding first check the separator on the found data, before read next.
	 * @param firstOctets : data to decode for end of line characters, or read.
	 * @param in : stream to read next data from.
	 * @return byte[] : decoded array, null if no data required.
	 */
	public final byte[] decodeEOL(final byte[] firstOctets, final InputStream in) throws IOException {
		// A null or empty array falls back to checking the stream alone.
		if (firstOctets == null || firstOctets.length < 1) return decodeEOL(in);
		byte read1 = firstOctets[0];
		byte read2 = 0;
		// A first byte that is no CR is handed back before anything is read from the stream.
		if (read1 != CRLF[0]) return firstOctets;
		// With one byte given, the second byte comes from the stream; at its end only the CR is
		// handed back.
		if (firstOctets.length == 1) {
			final int next = in.read();
			if (next < 0) return firstOctets;
			read2 = (byte)next;
		}
		else read2 = firstOctets[1];
		if (read2 != CRLF[1]) {
			if (firstOctets.length == 1) return new byte[]{read1,read2};
			else return firstOctets;
		}
		// null means the CRLF was found and consumed.
		return null;
	}
	
	
	/**
	 * Encode new lines separators (CRLF).
	 * @param out : the stream where to write the separator.
	 */
	public final void encodeEOL(final OutputStream out) throws IOException {
		out.write(CRLF);
	}
	
	
}
