package util.codec.misc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Base64 Decoder. Ignore trailing CRLF (or other line separators) on decoded input binary data (RFC support). A maximum
 * number of lines to decode can be set.
 */
public final class Base64Decoder extends Base64Codec {

	
	/** 
	 * Constructor. 
	 */
	public Base64Decoder() {
		super();
	}
	
	
	/**
	 * Constructor. The maximum number of input lines allowed.
	 * @param maxLines : the maximum number of lines allowed .
	 */
	public Base64Decoder(final int maxLines) {
		super();
		setMaximumLines(maxLines);
	}

	
	
	/**
	 * Decodes several lines of remaining of decoded data. <br/>
	 * Each line may contain several encoded groups, given CRLF on decoded data are ignored.
	 * @param base64data : the data to decode.
	 * @param out : the stream where to output decoded data.
	 * @return byte[] : the complementary data found on the last line, empty or null.
	 * @throws IOException if decoding cannot be performed.
	 */
	public byte[] decode(InputStream base64data, OutputStream out) throws IOException {
		if (out == null) throw new IOException("Null base64 destination stream");
		if (base64data == null || base64data.available() < 1) throw new IOException("No data to base64 decode");
		final int maxLines = getMaximumLines();
		// Lines are counted only when a byte limit is set; a line past the limit is refused only
		// when it holds base64 groups, so a footer or a blank line after the data is no line.
		final boolean constrained = isMaximumSizeConstrained();
		byte[] dec = null;
		int nbLines = 0;
		do {
			// Running out of input ends decoding with no remainder.
			if (base64data.available() <= 0) return null;
			if (constrained) nbLines++;
			// A null result means a full line plus CRLF was consumed, so another line follows.
			dec = decodeLine(base64data,out,nbLines > maxLines);
		} while (dec == null);
		return dec;
	}
	
	
	
	/**
	 * Accepts the bytes of A-Z, a-z, 0-9, '+', '/' and the pad '='. It is checked only on the
	 * first byte of a group, to spot where base64 stops.
	 */
	private boolean isValid(final byte c) {
		if (c != 0x2F && 
			c != 0x2B && 
			c != PAD && 
		    (c < 0x41 || c > 0x5A) &&
		    (c < 0x61 || c > 0x7A) &&
		    (c < 0x30 || c > 0x39)) return false;
		return true;
	}

	
	/**
	 * Decodes a line made of groups of characters length 4 (or less).
	 * @param line : the line of data from which the groups come.
	 * @param out : the stream where to output decoded data.
	 * @param overLimit : the line is past the maximum number of lines, so a group on it is refused.
	 * @return byte[] : the complementary data found on the line after the last group, null for none.
	 * @throws IOException
	 */
	private byte[] decodeLine(final InputStream line, final OutputStream out, final boolean overLimit) throws IOException {
		final byte[] grp = new byte[4];
		int nbGroups = 0;
		byte[] dec = null;
		boolean again = true;
		// At most 16 groups of 4 characters, i.e. 64 characters, per line; stops early after a
		// padded group.
		while(nbGroups < 16 && again) {
			nbGroups++;
			if (line.available() < 4) {
				// Fewer than 4 bytes left cannot form a group and are returned raw as trailing
				// data.
				dec = new byte[line.available()];
				line.readNBytes(dec, 0, dec.length);
				return dec;
			}
			// Read whole, even from a stream that hands its bytes over a few at a time.
			line.readNBytes(grp, 0, grp.length);
			// A group starting with a non-base64 byte, such as a footer, is handed back with any
			// leading CRLF removed.
			if (!isValid(grp[0])) return decodeEOL(grp);
			if (overLimit) throw new IOException("Encoded data exceed "+getMaximumLines()+" lines allowed");
			again = decodeGroup(grp,out);
		}
		// After a full line, the CRLF is consumed; null is returned when it is found.
		return decodeEOL(line);
	}
	
	
	/**
	 * Decodes a group of characters length 4.
	 * @param grp : the group of bytres to decode.
	 * @param out : the stream where to output decoded data.
	 * @throws IOException
	 * @return boolean : true if maybe are more group to decode (not pad found), false for a no or last one (pad found).
	 */
	private boolean decodeGroup(final byte[] grp, final OutputStream out) throws IOException {
		final String str = new String(grp);
		final int padIndex = str.indexOf(PAD);
		// length is the number of characters before the first '='. E.g. "QQ==" gives length 2:
		// 16<<2 | 16>>4 = 65, one byte.
		final int length = (padIndex<0 ? 4 : padIndex);
		final byte[] temp = new byte[length];
		for (int i = 0; i < length; i++) {
			final char c = (char)grp[i];
		    if (c >= 'A' && c <= 'Z') {
		    	temp[i] = (byte) (c - 'A');
		    }
		    else if (c >= 'a' && c <= 'z') {
		    	temp[i] = (byte) (c - 'a' + 26);
		    }	
		    else if (c >= '0' && c <= '9') {
		    	temp[i] = (byte) (c - '0' + 26 + 26);
		    }	
		    else if (c == '+') {
		    	temp[i] = (byte) 62;
		    }	
		    else {
		    	// Any other character is taken as '/'.
		    	temp[i] = (byte) 63;
		    }
		}
	    byte[] res = new byte[length-1];
		// Cases fall through on purpose: a 4-character group fills bytes 2, 1 and 0. Lengths 0 and
		// 1 cannot carry a byte and throw.
		switch(length) {
	        case 4:
	        	res[2] =(byte)(((temp[2]&0x03)<<6)|(temp[3]));
	        case 3:
	        	res[1] =(byte)(((temp[1]&0x0F)<<4)|((temp[2]&0x3C)>>2));
	        case 2:
	        	res[0] =(byte)((temp[0]<<2)|((temp[1]&0x30)>>4));
	        	break;
	        default:
	        	throw new IOException("Base64Coder: decodeGroup error");  
	    }
		out.write(res);
		// Only an unpadded group means more groups may follow.
		if (length > 3) return true;
		return false;
	}

	
	public byte[] decode(final byte[] base64data) throws IOException {
		if (base64data == null) throw new IOException("No base64 data to decode");
		// An empty array returns an empty result without reading.
		if (base64data.length < 1) return new byte[0];
		final InputStream is = new ByteArrayInputStream(base64data);
		byte[] decoding = null;
		try {	
			decoding =  decode(is);
		} finally {
			is.close();
		}
		return decoding;
	}


	public byte[] decode(final InputStream base64data) throws IOException {
		if (base64data == null) throw new IOException("No base64 data to decode");
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		try {
			// The trailing data returned here is dropped; only decoded bytes are kept.
			decode(base64data, out);
		} finally {
			out.close();
		}
		return out.toByteArray();
	}
	
	
	
}
