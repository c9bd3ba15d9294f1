package util.codec.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PushbackInputStream;

import util.ValueChecker;

/**
 * PEM Encoder. Generates the PEM identification and limit the size if necessary to defined maximum number of bytes.
 */
public final class PEMEncoder extends PEMCodec {
	
	
	/** 
	 * Constructor. No limit on number of bytes output or number of lines output.
	 */
	public PEMEncoder() {
		super();
	}
	
	
	/**
	 * Constructor. The maximum number of bytes output allowed is defined, the line size is the default.
	 * @param maxBytes : the maximum number of bytes allowed.
	 */
	public PEMEncoder(final int maxBytes) {
		super(maxBytes);
	}

	
	/**
	 * Encodes given source data to base 64, and add PEM header and footer of given name.
	 * @param data : the data to encode.
	 * @param name : the PEM name to add in the final PEM encoded value.
	 * @param out : the stream where to output encoded data.
	 * @throws IOException if the encoding fails.
	 */
	public void encode(final InputStream data, final String name, final OutputStream out) throws IOException {
		if (data == null) throw new IOException("No data to encode in PEM format");
		if (ValueChecker.invalidValue(name)) throw new IOException("Invalid PEM name");
		if (out == null) throw new IOException("Null PEM output stream");
		// One byte is read ahead and pushed back before encoding, which consumes the stream, so
		// data is seen even where available() gives 0.
		final PushbackInputStream in = new PushbackInputStream(data);
		final int first = in.read();
		if (first >= 0) in.unread(first);
		final byte[] header = getHeader(name);
		final byte[] footer = getFooter(name);
		final int maxSize = getMaximumSize();
		final int headerFooterSize = header.length + footer.length;
		if (isMaximumSizeConstrained() && headerFooterSize > maxSize) throw new IOException("Maximum size does not allow to PEM encode given data");
		// Also reserves the two CRLFs. When unconstrained it is negative, which the base64 encoder
		// treats as no limit; under a limit that leaves it no room, data is refused. It is a
		// number of bytes, so it is set as the encoder's size, not its lines.
		int base64Size = maxSize - headerFooterSize - CRLF.length - CRLF.length;
		if (isMaximumSizeConstrained() && base64Size < 1 && first >= 0) throw new IOException("Maximum size does not allow to PEM encode given data");
		final Base64Encoder encoder = new Base64Encoder();
		encoder.setMaximumSize(base64Size);
		// Output order: header, CRLF, base64 lines, CRLF, footer, with no CRLF after the footer.
		out.write(header);
		out.write(CRLF);
		encoder.encode(in, out);
		// Written only when there was data; empty input gives header, CRLF, footer.
		if (first >= 0) out.write(CRLF);
		out.write(footer);
	}
	
	
	/**
	 * Encodes given source data to base 64, and add PEM header and footer of given name.
	 * @param data : the data to encode.
	 * @param name : the PEM name to add in the final PEM encoded value.
	 * @param out : the stream where to output encoded data.
	 * @throws IOException if the encoding fails.
	 */
	public void encode(final byte[] data, final String name, final OutputStream out) throws IOException {
		if (data == null) throw new IOException("No source data to PEM encode");
		final InputStream in = new ByteArrayInputStream(data);
		try {
			encode(in, name, out);
		} finally {
			in.close();
		}
	}
	
	
	/**
	 * Encodes given source data to base 64, and add PEM header and footer of given name.
	 * @param data : the data to encode.
	 * @param name : the PEM name to add in the final PEM encoded value.
	 * @return byte[] : the PEM encoded value for given name.
	 * @throws IOException if the encoding fails.
	 */
	public byte[] encode(final byte[] data, final String name) throws IOException {
		final int maxSize = getMaximumSize();
		// maxSize is only a capacity hint; null data is rejected by the call below.
		final ByteArrayOutputStream out = (maxSize > 0 ? new ByteArrayOutputStream(maxSize) : new ByteArrayOutputStream());
		try {
			encode(data, name, out);
		} finally {
			out.close();
		}
		return out.toByteArray();
	}
	
}
