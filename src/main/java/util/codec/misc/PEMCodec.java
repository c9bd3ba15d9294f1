package util.codec.misc;

/**
 * Implementation of Privacy-enhanced Electronic Mail
 * codec, which is a Base-64 encoding of bytes, considering a maximum number of characters by line (64 by default),
 * precede by a header '-----BEGIN name-----' and followed by a footer '-----END name-----' without CRLF. <br/>
 * The output size read can be limited, on the number of bytes read, or of readed lines.
 */
public abstract class PEMCodec extends ConstrainedCodec {
	
	
	/** The default line size. */
	public static final int DEFAULT_LINE_SIZE = 64;
	/** The PEM beginning of a header. */
	public final static String BEGIN = "-----BEGIN ";
	/** The PEM beginning of a footer. */
	public final static String END = "-----END ";
	/** The PEM ending of a header / footer. */
	public final static String HYP = "-----";


	/** 
	 * Constructor. No limit on number of bytes output or number of lines output.
	 */
	public PEMCodec() {
		super();
		// The line size is 64, so a byte limit converts to lines as maxBytes / 64.
		setLineSize(DEFAULT_LINE_SIZE);
	}
	
	
	/**
	 * Constructor. The maximum number of bytes output allowed is defined, the line size is the default.
	 * @param maxBytes : the maximum number of bytes allowed.
	 */
	public PEMCodec(final int maxBytes) {
		super(maxBytes);
		setLineSize(DEFAULT_LINE_SIZE);
	}
	

	/**
	 * Generates a PEM header for given name.
	 * @param name : the PEM name to add in the final header
	 * @return byte[] : the PEM header in ASCII.
	 */
	public final static byte[] getHeader(final String name) {
		// Uses the platform default charset and adds no CRLF, e.g. "X" gives "-----BEGIN X-----".
		return (BEGIN+name+HYP).getBytes();
	}

	
	/**
	 * Generates a PEM footer for given name.
	 * @param name : the PEM name to add in the final footer
	 * @return byte[] : the PEM footer in ASCII.
	 */
	public final static byte[] getFooter(final String name) {
		return (END+name+HYP).getBytes();
	}
	
	
}
