package util.codec.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.ValueChecker;

/**
* Decode a Privacy-enhanced Electronic Mail encoded data.
*/
public final class PEMDecoder extends PEMCodec {
	
	
	/** 
	 * Constructor. No limit on number of bytes output or number of lines output.
	 */
	public PEMDecoder() {
		super();
	}
	
	
	/**
	 * Constructor. The maximum number of bytes output allowed is defined, the line size is the default.
	 * @param maxSize : the maximum number of bytes allowed.
	 */
	public PEMDecoder(final int maxSize) {
		super(maxSize);
	}
	
	
	/**
	 * Copy given array to a new one of specified length.
	 * @param src : the array to copy.
	 * @param length : the length of the new array.
	 * @return byte[] : the reduced array of first elements.
	 */
	private static byte[] copy(final byte[] src, final int length) {
		final byte[] cp = new byte[length];
		// length must not exceed src.length.
		System.arraycopy(src, 0, cp, 0, length);
		return cp;
	}
	
	
	/**
	 * Validate PEM Header read from input stream, and check the begin line is correct.
	 * @param PEMdata : stream from which read the PEM header.
	 * @param name : the name for which check header.
	 * @return byte [] : the data read, if header invalid.
	 * @throws IOException if read problem occurs.
	 */
	private static byte[] validateHeader(final InputStream PEMdata, final String name) throws IOException {
		final byte[] header = getHeader(name);
		final int length = header.length;
		final byte[] isHeader = new byte[length];
		// Read until the header length or the end of the stream: fewer bytes returns what was
		// read, so the caller sees a mismatch.
		int read = PEMdata.readNBytes(isHeader, 0, length);
		if (read < length) return copy(isHeader,read);
		final String headerString = new String(header);
		final String isHeaderString = new String(isHeader);
		// On mismatch the bytes read are returned, not pushed back.
		if (!headerString.equals(isHeaderString)) return copy(isHeader,read);
		return null;
	}

	
	/**
	 * Validate PEM footer.
	 * @param firstOctets : candidate footer, often the result of Base64 decoding (also not Base 64 end padding characters).
	 * @param PEMData : stream from which read the next of PEM footer, if necessary, the first character written at first in given sub array, after the length of footer candidate.
	 * @param name : the name for which check footer.
	 * @return byte [] : the last data read, if footer invalid, null otherwise.
	 * @throws IOException if read problem occurs.
	 */
	private static byte[] validateFooter(final byte[] firstOctets, final InputStream PEMData, final String name) throws IOException {
		final byte[] footer = getFooter(name);
		final int length = footer.length;
		// A null remainder is treated as empty, so the whole footer is read from the stream.
		final byte[] leftover = (firstOctets == null ? new byte[0] : firstOctets);
		byte[] isFooter = null;
		// The missing footer bytes are read after the leftover ones. A leftover longer than the
		// footer is compared only on its prefix.
		if (leftover.length < length) {
			isFooter = new byte[length];
			System.arraycopy(leftover, 0, isFooter, 0, leftover.length);
			PEMData.readNBytes(isFooter, leftover.length, length-leftover.length);
		} else isFooter = copy(leftover, length);
		final String footerString = new String(footer);
		final String isFooterString = new String(isFooter);
		// Returns the compared candidate on mismatch, and null when the footer matches.
		if (!footerString.equals(isFooterString)) return (leftover.length < length ? isFooter : leftover);
		return null;
	}
	
	
	/**
	 * Reads a decoded PEM data, ignoring end of lines (decoded PEM values are in MIME Base64). 
	 * Read a given number of bytes, or less a footer has been found.
	 * @param encoded : stream from which read encoded PEM. 
	 * @param name : the name for which the header/footer must match.
	 * @param out : the stream where to write decoded data.
	 * @return byte[]  : possibly the last data found.
	 * @throws IOException if unable to decode given data.
	 */
	public byte[] decode(final InputStream encoded, final String name, final OutputStream out) throws IOException {
		if (encoded == null || encoded.available() < 1) throw new IOException("Null or empty PEM encoded data to decode from");
		if (name == null || name.equals("")) throw new IOException("Invalid decoded PEM name");
		final int maxSize = getMaximumSize();
		byte[] tmp = validateHeader(encoded,name);
		// A non-null result means the header did not match and is returned as the remainder.
		if (tmp != null) return tmp;
		// The header must be followed by CRLF; otherwise the bytes read are returned.
		tmp = decodeEOL(encoded);
		if (tmp != null) return tmp;
		// Budget for framing: header, two CRLFs and footer, e.g. for "X" 17 + 2 + 2 + 15 = 36
		// bytes.
		final int headerFooterSize = getHeader(name).length + CRLF.length + CRLF.length + getFooter(name).length;
		if (isMaximumSizeConstrained() && headerFooterSize > maxSize) throw new IOException("Maximum size does not allow to PEM encode given data");
		// When unconstrained, maxSize is 0 and this is negative, which the base64 decoder treats
		// as no limit. It is a number of bytes, so it is set as the decoder's size, not its lines.
		final int base64Size = maxSize - headerFooterSize;
		final Base64Decoder decoder = new Base64Decoder();
		decoder.setMaximumSize(base64Size);
		// What base64 decoding leaves over is the start of the footer.
		tmp = decoder.decode(encoded, out);
		return validateFooter(tmp,encoded,name);
	}

	
	/**
	 * Decodes given data, expected to be PEM encoded for specified name.
	 * @param PEMdata : the PEM to decode.
	 * @param name : the PEM name to decode.
	 * @return byte[] : the decoded given PEM.
	 * @throws IOException if given PEM is not valid, not corresponding to given name, or if cannot access given values.
	 */
	public byte[] decode(final byte[] PEMdata, final String name) throws IOException {
		if (PEMdata == null) throw new IOException("No PEM data to decode");
		// An empty array returns an empty result before the name is checked.
		if (PEMdata.length < 1) return new byte[0];
		final InputStream is = new ByteArrayInputStream(PEMdata);
		byte[] decoding = null;
		try {
			decoding =  decode(is,name);
		} finally {
			is.close();
		}
		return decoding;
	}

	
	/**
	 * Decodes PEM encoded data for given key name.
	 * @param PEMdata : PEM encoded data.
	 * @param name : the name of the encoded data to check.
	 * @return byte[] : the decoded PEM value.
	 * @throws IOException if reading fails.
	 */
	public byte[] decode(final InputStream PEMdata, final String name) throws IOException {
		if (PEMdata == null) throw new IOException("No PEM data to decode");
		if (ValueChecker.invalidValue(name)) throw new IOException("No PEM name to decode");
		byte[] remaining = null;
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			remaining = decode(PEMdata, name, out);
		} finally {
			out.close();
		}
		// Any remainder means the header, the CRLF after it or the footer did not match.
		if (remaining != null) throw new IOException ("Invalid PEM encoded data");
		return out.toByteArray();
	}
	
}
