package util.codec.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base64 Encoder. Inserts CRLF after each line of encoded data. A maximum number of lines to encode can be set.
 */
public final class Base64Encoder extends Base64Codec {


	/** 
	 * Constructor. 
	 */
	public Base64Encoder() {
		super();
	}
	
	
	/**
	 * Constructor. The maximum number of encoded lines allowed.
	 * @param maxLines : the maximum number of lines allowed.
	 */
	public Base64Encoder(final int maxLines) {
		super();
		setMaximumLines(maxLines);
	}
	
	
	/**
	 * Base64 encoding of a 1-size group.
	 * @param data : the data to encode in base64.
	 * @param out : the output array for encoded data.
	 */
	private void encode(final byte data, final byte[] out) {
		final int[] digits = new int[2];
		// One byte gives two digits, e.g. 0x41 gives 16 and 16, so "QQ==".
		digits[0] = (data & 0xFC) >> 2;
		digits[1] = (data & 0x03) << 4;
		encode(out, digits);
		out[2] = PAD;
		out[3] = PAD;		
	}
	
	
	/**
	 * Base64 encoding of a 2-size group.
	 * @param v1 : the first byte to encode.
	 * @param v2 : the second byte to encode.
	 * @param out : the output array for encoded data.
	 */
	private void encode(final byte v1, final byte v2, final byte[] out) {
		final int[] digits = new int[3];
		// Two bytes give three 6-bit digits and one pad.
		digits[0] = (v1 & 0xFC) >> 2;
		digits[1] = (v1 & 0x03) << 4;
		digits[1] |= (v2 & 0xF0) >> 4;
		digits[2] = (v2 & 0x0F) << 2;
		encode(out, digits);
		out[3] = PAD;	
	}	
	
	
	/**
	 * Base64 encoding of a 3-size group.
	 * @param v1 : the first byte to encode.
	 * @param v2 : the second byte to encode.
	 * @param v3 : the third byte to encode.
	 * @param out : the output array for encoded data.
	 */
	private void encode(final byte v1, final byte v2, final byte v3, final byte[] out) {
		final int[] digits = new int[4];
		// Three bytes give four 6-bit digits, e.g. "Man" (0x4D 0x61 0x6E) gives 19, 22, 5, 46, so
		// "TWFu".
		digits[0] = (v1 & 0xFC) >> 2;
		digits[1] = (v1 & 0x03) << 4;
		digits[1] |= (v2 & 0xF0) >> 4;
		digits[2] = (v2 & 0x0F) << 2;
		digits[2] |= (v3 & 0xC0) >> 6;
		digits[3] = v3 & 0x3F;  
		encode(out, digits);
	}	
	

	/**
	 * Encodes a group of bytes received in int format (must be lower than 64).
	 * @param out : the output array for encoded data.
	 * @param digit : the group to encode.
	 */
	private void encode(final byte[] out, final int... digit) {
		// Only digit.length bytes are written; the caller fills the remaining positions with PAD.
		for(int i = 0; i < digit.length; i++) out[i] = encode(digit[i]);
	}


	/**
	 * Translate a byte that is supposed to be below 64.
	 * @param digit : the byte to encode.
	 * @return byte : the base-64 encoded value.
	 */
	private byte encode(final int digit) {
		// digit must be in 0..63; any value of 63 or more yields '/'.
		if (digit < 26) return (byte)(0x41+digit); // from A to Z in ISO 8859-1
		else if (digit < (26+26)) return (byte)(0x61+(digit-26)); // from a to z in ISO 8859-1
		else if (digit < (26+26+10)) return (byte)(0x30+(digit-(26+26))); // from 0 to 9 in ISO 8859-1
		else if (digit == (26+26+10)) return (byte)0x2B; // + in ISO 8859-1
		return (byte)0x2F; // / in ISO 8859-1
	}
	
	
	/**
	 * Base64 encoding of small groups of bytes (length equal 1, 2 or 3).
	 * @param grp : the group to encode.
	 * @param nb : the number of bytes to read on the group.
	 * @param out : the output for encoded group.
	 * @throws IOException
	 */
	private void encode(final byte[] grp, final int nb, final byte[] out) throws IOException {
		// nb is the count returned by read; each case reads only that many bytes of grp.
		switch(nb) {
			case 1: encode(grp[0], out);  break;
			case 2: encode(grp[0], grp[1], out); break;
			case 3: encode(grp[0], grp[1], grp[2], out); break;
		}
	}

	
	public void encode(final InputStream in, final OutputStream out) throws IOException {
		if (out == null) throw new IOException("Null base64 destination stream");
		if (in == null) throw new IOException("Null source stream to base64 encode");
		final int maxLines = getMaximumLines();
		final boolean constrained = isMaximumSizeConstrained();
		final byte[] grp = new byte[3];
		// Groups are read whole, up to the end of the stream, whatever available() says; empty
		// input writes nothing, not even a CRLF. Only the last group of the data can be short,
		// and it is encoded as a padded final group.
		int read = in.readNBytes(grp, 0, grp.length);
		final byte[] encoded = new byte[4];
		int nbGroups = 0;
		// Starts at 1 because the line being written already counts against the limit.
		int writtenLines = 1;
		while(read > 0) {
			encode(grp, read, encoded);
			out.write(encoded);
			read = in.readNBytes(grp, 0, grp.length);
			// a line holds 16 groups of 4 characters
			if (nbGroups > 14) {
				out.write(CRLF);
				// A new line is counted only when data follows the CRLF.
				if (constrained && read > 0) {
					writtenLines++;
					if (writtenLines > maxLines) throw new IOException("Unable to base64 encode more than "+maxLines+" lines");
				}
				nbGroups = 0;
			} else nbGroups++;
		}
	}

	
	public void encode(final byte[] data, final OutputStream out) throws IOException {
		if (data == null) throw new IOException("No source data to base64 encode");
		final InputStream in = new ByteArrayInputStream(data);
		try {
			encode(in, out);
		} finally {
			in.close();
		}
	}
	
	
	public byte[] encode(final byte[] data) throws IOException {
		if (data == null) throw new IOException("No source data to base64 encode");
		if (data.length < 1) return new byte[0];
		final int maxSize = getMaximumSize();
		// maxSize is only the buffer's initial capacity; the limit itself is enforced in terms of
		// lines.
		final ByteArrayOutputStream out = (maxSize > 0 ? new ByteArrayOutputStream(maxSize) : new ByteArrayOutputStream());
		try {
			encode(data, out);
		} finally {
			out.close();
		}
		return out.toByteArray();
	}

	
	public byte[] encode(final InputStream in) throws IOException {
		if (in == null) throw new IOException("No source data to base64 encode");
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			encode(in, out);
		} finally {
			out.close();
		}
		return out.toByteArray();
	}
	
}
