package util.parsers;

import util.parser.DoubleString;
import util.parser.SingleDataParser;

/**
 * Language definition for Java source code, built only from static tables handed to
 * SingleDataParser.
 */
public final class JavaParser extends SingleDataParser {
	/** Line comment sequence. */
	private static final String [] lineComments = new String [] { "//" };

	/** Block comment begin and end sequences. */
	private static final DoubleString [] blockComments = new DoubleString [] { new DoubleString("/*", "*/") };

	/** Operators and punctuation; "%" and ">" also split a word before the JSP end sequence "%>". */
	private static final String [] special = new String [] { "(", ")", "{", "}", "[", "]", ";", ",", ".", "@", "=", "+", "-",
		"*", "/", "%", "<", ">", "!", "~", "?", ":", "&", "|", "^" };

	/**
	 * The primitive types. Types are matched by prefix before keywords, so "interface", which
	 * begins with "int", is listed here to come out as one token.
	 */
	private static final String [] type = new String [] { "boolean", "byte", "char", "double", "float", "int", "interface",
		"long", "short", "void" };

	/** Keywords. */
	private static final String [] keywords = new String [] { "abstract", "assert", "case", "catch", "class", "const",
		"default", "do", "else", "enum", "extends", "false", "final", "finally", "for", "if", "implements", "import",
		"native", "null", "package", "private", "protected", "public", "static", "strictfp", "super", "switch",
		"synchronized", "this", "throws", "transient", "true", "try", "volatile", "while" };

	/** Reserved words acting as operators. */
	private static final String [] reserved = new String [] { "break", "continue", "goto", "instanceof", "new", "return", "throw" };

	/** Separators. */
	private static final String [] sep = new String [] { " ", "\t" };

	/** String and character delimiters. */
	private static final String [] stringSep = new String [] { "\"", "'" };

	/** Escape sequence. */
	private static final String [] escapes = new String [] { "\\" };

	/**
	 * Creates a Java parser: not tagged, case-sensitive.
	 */
	public JavaParser () {
		super(lineComments, blockComments, special, type, keywords, reserved, sep, stringSep, escapes, false, true);
	}
}
