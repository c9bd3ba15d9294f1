package util.codec.misc;

/**
 * Base64 Codec. Insert CRLF each 64-characters (by default) until the end of an encoded value, and accept
 * MIME Base64 decoded inputs. Then CRLF are ignored.
 */
public abstract class Base64Codec extends ConstrainedCodec {
	
	/** The default line size. */
	public static final int DEFAULT_LINE_SIZE = 64;
	/** The pad character. */
	public static final byte PAD = 61;
	
	
	/** 
	 * Constructor. The line size is the default.
	 */
	public Base64Codec() {
		super();
		// The line size is 64, so getMaximumLines() reports maxSize / 64, e.g. 640 bytes gives 10
		// lines.
		setLineSize(DEFAULT_LINE_SIZE);
	}
	
	
	/**
	 * Constructor. The maximum size limit is set, and also the line size (the default).
	 * @param maxSize : the maximum size allowed for binaries.
	 */
	public Base64Codec(final int maxSize) {
		// The byte limit is set first, then the line size used to turn it into lines.
		super(maxSize);
		setLineSize(DEFAULT_LINE_SIZE);
	}
	
}
