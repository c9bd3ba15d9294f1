package util.parsers;

import util.parser.DoubleString;
import util.parser.SingleDataParser;

/**
 * Language definition for C++ source code, built only from static tables handed to
 * SingleDataParser.
 */
public final class CppParser extends SingleDataParser {
	/** Line comment sequence. */
	private static final String [] lineComments = new String [] { "//" };

	/** Block comment begin and end sequences. */
	private static final DoubleString [] blockComments = new DoubleString [] { new DoubleString("/*", "*/") };

	/** Preprocessor directives, operators and punctuation. */
	private static final String [] special = new String [] { "#define", "#elif", "#else", "#endif", "#error", "#if",
		"#ifdef", "#ifndef", "#include", "#line", "#pragma", "#undef", "#", "(", ")", "{", "}", "[", "]", ";", ",",
		".", "=", "+", "-", "*", "/", "%", "<", ">", "!", "~", "?", ":", "&", "|", "^" };

	/** The fundamental types. */
	private static final String [] type = new String [] { "bool", "char", "char16_t", "char32_t", "double", "float", "int",
		"long", "short", "signed", "unsigned", "void", "wchar_t" };

	/** Keywords. */
	private static final String [] keywords = new String [] { "asm", "auto", "case", "catch", "class", "const",
		"const_cast", "constexpr", "decltype", "default", "do", "dynamic_cast", "else", "enum", "explicit", "export",
		"extern", "false", "for", "friend", "if", "inline", "mutable", "namespace", "noexcept", "nullptr", "operator",
		"private", "protected", "public", "register", "reinterpret_cast", "static", "static_assert", "static_cast",
		"struct", "switch", "template", "this", "true", "try", "typedef", "typename", "union", "using", "virtual",
		"volatile", "while" };

	/** Reserved words acting as operators. */
	private static final String [] reserved = new String [] { "break", "continue", "delete", "goto", "new", "return",
		"sizeof", "throw", "typeid" };

	/** Separators. */
	private static final String [] sep = new String [] { " ", "\t" };

	/** String and character delimiters. */
	private static final String [] stringSep = new String [] { "\"", "'" };

	/** Escape sequence. */
	private static final String [] escapes = new String [] { "\\" };

	/**
	 * Creates a C++ parser: not tagged, case-sensitive.
	 */
	public CppParser () {
		super(lineComments, blockComments, special, type, keywords, reserved, sep, stringSep, escapes, false, true);
	}
}
