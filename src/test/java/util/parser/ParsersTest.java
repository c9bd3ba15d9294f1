/*
 * Feeds short texts to the lexers of util.parsers and compares their tokens, each written as
 * TYPE:value by lex, with expected lists. Where positions matter, it checks token columns and the
 * line and column in error messages. Nested groups cover the Java, C++, XML, HTML and JSP lexers,
 * then a small lexer built straight from SingleDataParser tables with a sub-language plugged in
 * through MultipleDataParser, and finally ArgumentsParser. Across these calls, the first boolean
 * of parse keeps separator tokens and the second keeps comment tokens.
 */
package util.parser;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Nested;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import util.parsers.CppParser;
import util.parsers.HtmlParser;
import util.parsers.JavaParser;
import util.parsers.JspParser;
import util.parsers.XmlParser;

/**
 * The lexers of util.parsers, on the rules of SingleDataParser and MultipleDataParser.
 */
class ParsersTest {

    /** The tokens of text as TYPE:value, separators left out. */
    static List<String> lex(DataParser parser, String text) throws DataParseException {
        List<String> res = new ArrayList<>();
        // Separators are dropped and comments kept. The text is turned into bytes with the
        // platform charset.
        for (Token t : parser.parse(new ByteArrayInputStream(text.getBytes()), false, true)) {
            res.add(t.getType() + ":" + t.getValue());
        }
        return res;
    }

    @Nested
    class Java {
        @Test
        void keywordsTypesReservedAndSpecials() throws Exception {
            // Java words come out in three classes: KEYWORD (public), TYPE (int and interface) and
            // RESERVED (return, new, instanceof). An identifier that merely starts with a keyword,
            // such as intValue, stays a WORD.
            assertEquals(List.of("KEYWORD:public", "TYPE:interface", "WORD:I", "SPECIAL:{", "TYPE:int",
                "WORD:intValue", "SPECIAL:(", "SPECIAL:)", "SPECIAL:;", "SPECIAL:}"),
                lex(new JavaParser(), "public interface I { int intValue(); }"));
            assertEquals(List.of("RESERVED:return", "RESERVED:new", "WORD:A", "SPECIAL:(", "SPECIAL:)",
                "RESERVED:instanceof", "WORD:B", "SPECIAL:;"),
                lex(new JavaParser(), "return new A() instanceof B;"));
            // Each word is matched whole: finally is not read as final followed by ly, nor throws
            // as throw followed by s.
            assertEquals(List.of("KEYWORD:finally", "KEYWORD:final", "KEYWORD:throws", "RESERVED:throw"),
                lex(new JavaParser(), "finally final throws throw"));
        }

        @Test
        void everyKeywordAndTypeIsOneToken() throws Exception {
            // These are 50 words. Each must give exactly one token that is not a WORD, and the
            // count check below catches any word split into two tokens.
            String words = "abstract assert boolean break byte case catch char class const continue default do "
                + "double else enum extends final finally float for goto if implements import instanceof int "
                + "interface long native new package private protected public return short static strictfp "
                + "super switch synchronized this throw throws transient try void volatile while";
            for (String s : lex(new JavaParser(), words)) {
                assertFalse(s.startsWith("WORD:"), s);
            }
            assertEquals(words.split(" ").length, lex(new JavaParser(), words).size());
        }

        @Test
        void numbersAndSeparators() throws Exception {
            // Separators are kept here, so every space and the tab each give a SEP token. 3.5
            // comes out as NUM, SPECIAL "." and NUM, not as one number.
            List<Token> tokens = new JavaParser().parse(new ByteArrayInputStream("x = 12 +\t3.5;".getBytes()), true, true);
            List<String> types = new ArrayList<>();
            for (Token t : tokens) {
                types.add(t.getType() + ":" + t.getValue());
            }
            assertEquals(List.of("WORD:x", "SEP: ", "SPECIAL:=", "SEP: ", "NUM:12", "SEP: ", "SPECIAL:+",
                "SEP:\t", "NUM:3", "SPECIAL:.", "NUM:5", "SPECIAL:;"), types);
            // Token 8 is NUM:3. Columns count from 0 and a tab counts as one column: x 0, = 2, 12
            // at 4, + 7, tab 8, 3 at 9.
            assertEquals(9, tokens.get(8).getColumnIndex());
        }

        @Test
        void comments() throws Exception {
            // A line comment takes the rest of the line, so the quote inside it does not start a
            // string.
            assertEquals(List.of("WORD:a", "LINE_COMMENT_SEP://", "LINE_COMMENT: rest \"x"),
                lex(new JavaParser(), "a // rest \"x"));
            // A block comment over two lines gives one BLOCK_COMMENT token per line, keeping the
            // inner spaces. The newline itself gives no token.
            assertEquals(List.of("WORD:a", "BEGIN_BLOCK_COMMENT:/*", "BLOCK_COMMENT: one", "BLOCK_COMMENT:two ",
                "END_BLOCK_COMMENT:*/", "WORD:b"),
                lex(new JavaParser(), "a /* one\ntwo */ b"));
            // With comments off, only WORD:a and WORD:b remain.
            List<Token> noComments = new JavaParser().parse(new ByteArrayInputStream("a /* x */ b // y".getBytes()), false, false);
            assertEquals(2, noComments.size());
        }

        @Test
        void stringsWithEscapes() throws Exception {
            // A backslash-quote stays inside the string, and the STR value keeps the backslash as
            // written.
            assertEquals(List.of("STR_SEP:\"", "STR:a\\\"b", "STR_SEP:\"", "SPECIAL:;"),
                lex(new JavaParser(), "\"a\\\"b\";"));
            assertEquals(List.of("STR_SEP:'", "STR:\\'", "STR_SEP:'"), lex(new JavaParser(), "'\\''"));
            // An escaped backslash does not escape the closing quote, so the string ends there and
            // b is a separate word.
            assertEquals(List.of("STR_SEP:\"", "STR:a\\\\", "STR_SEP:\"", "WORD:b"), lex(new JavaParser(), "\"a\\\\\" b"));
            // Outside a string, an escape gives an ESCAPE token and an ESCAPED token.
            assertEquals(List.of("ESCAPE:\\", "ESCAPED:n"), lex(new JavaParser(), "\\n"));
        }

        @Test
        void unterminatedStringIsPositioned() {
            DataParseException e = assertThrows(DataParseException.class,
                () -> lex(new JavaParser(), "int a;\n  s = \"abc;"));
            assertEquals("Unterminated string at line 2, column 7", e.getMessage());
            e = assertThrows(DataParseException.class, () -> lex(new JavaParser(), "a \\"));
            // The backslash at index 2 is the last character of the line, so it is reported as
            // column 3.
            assertEquals("Line cannot end with escape sequence at line 1, column 3", e.getMessage());
        }
    }

    @Nested
    class Cpp {
        @Test
        void directivesTypesKeywordsAndReserved() throws Exception {
            // A directive is one SPECIAL token together with its #. The header name in angle
            // brackets is lexed as ordinary tokens.
            assertEquals(List.of("SPECIAL:#include", "SPECIAL:<", "WORD:vector", "SPECIAL:>"),
                lex(new CppParser(), "#include <vector>"));
            assertEquals(List.of("SPECIAL:#ifndef", "WORD:X", "SPECIAL:#define", "WORD:X", "NUM:1", "SPECIAL:#endif"),
                lex(new CppParser(), "#ifndef X\n#define X 1\n#endif"));
            // Words that share a prefix resolve to the whole word: do and double, char16_t, and
            // below const, const_cast and constexpr.
            assertEquals(List.of("KEYWORD:namespace", "WORD:n", "SPECIAL:{", "TYPE:unsigned", "TYPE:char16_t",
                "WORD:c", "SPECIAL:;", "KEYWORD:do", "TYPE:double", "RESERVED:delete", "RESERVED:sizeof", "SPECIAL:}"),
                lex(new CppParser(), "namespace n { unsigned char16_t c; do double delete sizeof }"));
            assertEquals(List.of("KEYWORD:const_cast", "SPECIAL:<", "TYPE:int", "SPECIAL:>", "KEYWORD:constexpr",
                "KEYWORD:const"), lex(new CppParser(), "const_cast<int> constexpr const"));
        }

        @Test
        void commentsAndStrings() throws Exception {
            // A comment and a string follow each other with no separator between them. The \t
            // inside the string is kept as the two characters written.
            assertEquals(List.of("BEGIN_BLOCK_COMMENT:/*", "BLOCK_COMMENT: a ", "END_BLOCK_COMMENT:*/",
                "STR_SEP:\"", "STR:x\\ty", "STR_SEP:\"", "LINE_COMMENT_SEP://", "LINE_COMMENT: z"),
                lex(new CppParser(), "/* a */\"x\\ty\"// z"));
        }

        @Test
        void isCaseSensitive() throws Exception {
            // Matching is case-sensitive here, so upper-case INT is a WORD, unlike in the Lexer
            // group's Words tables.
            assertEquals(List.of("WORD:INT", "WORD:Class"), lex(new CppParser(), "INT Class"));
        }
    }

    @Nested
    class Xml {
        @Test
        void tagsAttributesAndEndsAreCaseInsensitive() throws Exception {
            // An opening tag with its name is a KEYWORD, an attribute name with its = is RESERVED,
            // and > or /> is TYPE. Quotes start strings only inside a tag.
            assertEquals(List.of("KEYWORD:<item", "RESERVED:id=", "STR_SEP:\"", "STR:1", "STR_SEP:\"", "TYPE:>",
                "WORD:text", "KEYWORD:</item", "TYPE:>"),
                lex(new XmlParser(), "<item id=\"1\">text</item>"));
            assertEquals(List.of("KEYWORD:<BR", "TYPE:/>"), lex(new XmlParser(), "<BR/>"));
        }

        @Test
        void quotesOutsideTagsAreText() throws Exception {
            // Outside a tag a quote is plain text and a WORD of its own, so no unterminated-string
            // error is raised.
            assertEquals(List.of("KEYWORD:<p", "TYPE:>", "WORD:say", "WORD:\"", "WORD:hi"),
                lex(new XmlParser(), "<p>say \"hi"));
        }

        @Test
        void commentsSpanLines() throws Exception {
            // Like the Java block comment, an XML comment gives one BLOCK_COMMENT token per line.
            assertEquals(List.of("BEGIN_BLOCK_COMMENT:<!--", "BLOCK_COMMENT: a", "BLOCK_COMMENT: b ",
                "END_BLOCK_COMMENT:-->", "KEYWORD:<a", "TYPE:/>"),
                lex(new XmlParser(), "<!-- a\n b --><a/>"));
        }

        @Test
        void secondTagOpenedBeforeTheFirstEndsIsRefused() {
            // A < met while a tag is still open is an error whose message starts with
            // "Unterminated tag".
            DataParseException e = assertThrows(DataParseException.class, () -> lex(new XmlParser(), "<a <b>"));
            assertTrue(e.getMessage().startsWith("Unterminated tag"));
        }
    }

    @Nested
    class Html {
        @Test
        void inlineTagsCloseAtTheirEndOfTag() throws Exception {
            // Each tag gives a KEYWORD and a TYPE token, including </nobr>, which closes a tag
            // that was never opened. Text between tags is WORD.
            assertEquals(List.of("KEYWORD:<p", "TYPE:>", "KEYWORD:<i", "TYPE:>", "WORD:x", "KEYWORD:</i", "TYPE:>",
                "KEYWORD:<var", "TYPE:>", "KEYWORD:</var", "TYPE:>", "WORD:n", "KEYWORD:</nobr", "TYPE:>",
                "KEYWORD:<b", "TYPE:>", "KEYWORD:</b", "TYPE:>", "KEYWORD:</p", "TYPE:>"),
                lex(new HtmlParser(), "<p><i>x</i><var></var>n</nobr><b></b></p>"));
        }

        @Test
        void xmlHeaderGoesToTheXmlLexerWhateverItsCase() throws Exception {
            // A <?xml header hands the text to the XML lexer until ?>. Inside the header, quotes
            // come out as WORD tokens rather than string separators.
            List<String> lower = lex(new HtmlParser(), "<?xml version=\"1.0\"?><html>");
            List<String> upper = lex(new HtmlParser(), "<?XML version=\"1.0\"?><html>");
            assertEquals(List.of("BEGIN_LANGUAGE_CHANGE:<?xml", "RESERVED:version=", "WORD:\"", "WORD:1.0",
                "WORD:\"", "END_LANGUAGE_CHANGE:?>", "KEYWORD:<html", "TYPE:>"), lower);
            assertEquals("BEGIN_LANGUAGE_CHANGE:<?XML", upper.get(0));
            // Only the first token keeps the case of the input; every later token is the same for
            // both inputs.
            assertEquals(lower.subList(1, lower.size()), upper.subList(1, upper.size()));
        }

        @Test
        void singleQuotedAttributesAndComments() throws Exception {
            assertEquals(List.of("KEYWORD:<a", "RESERVED:href=", "STR_SEP:'", "STR:x", "STR_SEP:'", "TYPE:>",
                "BEGIN_BLOCK_COMMENT:<!--", "BLOCK_COMMENT: c ", "END_BLOCK_COMMENT:-->"),
                lex(new HtmlParser(), "<a href='x'><!-- c -->"));
            // Of the end sequences, the one met first closes the comment.
            assertEquals(List.of("BEGIN_BLOCK_COMMENT:<!--", "BLOCK_COMMENT: c ", "END_BLOCK_COMMENT://-->"),
                lex(new HtmlParser(), "<!-- c //-->"));
        }
    }

    @Nested
    class Jsp {
        @Test
        void languageChangesInAndOutOfScriptlets() throws Exception {
            // Inside <% %> the Java lexer runs, so the % in x%2 is a SPECIAL operator rather than
            // the end marker. HTML lexing resumes after %>.
            assertEquals(List.of("KEYWORD:<b", "TYPE:>", "BEGIN_LANGUAGE_CHANGE:<%", "KEYWORD:if", "SPECIAL:(",
                "WORD:x", "SPECIAL:%", "NUM:2", "SPECIAL:)", "END_LANGUAGE_CHANGE:%>", "KEYWORD:</b", "TYPE:>"),
                lex(new JspParser(), "<b><% if (x%2)%></b>"));
            // <%! is one opening token, while <%= is read as <% followed by SPECIAL =.
            assertEquals(List.of("BEGIN_LANGUAGE_CHANGE:<%!", "TYPE:int", "WORD:x", "SPECIAL:;",
                "END_LANGUAGE_CHANGE:%>"), lex(new JspParser(), "<%! int x;%>"));
            assertEquals(List.of("BEGIN_LANGUAGE_CHANGE:<%", "SPECIAL:=", "WORD:x", "END_LANGUAGE_CHANGE:%>"),
                lex(new JspParser(), "<%= x%>"));
        }

        @Test
        void scriptletsSpanLines() throws Exception {
            assertEquals(List.of("BEGIN_LANGUAGE_CHANGE:<%", "KEYWORD:if", "SPECIAL:{", "RESERVED:return",
                "SPECIAL:;", "SPECIAL:}", "END_LANGUAGE_CHANGE:%>", "WORD:t"),
                lex(new JspParser(), "<% if {\nreturn;\n} %>t"));
        }

        @Test
        void tokensAfterALanguageChangeKeepTheirColumns() throws Exception {
            // Columns keep counting from the start of the line across the language change: <% at
            // 3, %> at 13 and <i at 15. Tokens 3 to 6 are s, =, 1 and ;.
            List<Token> tokens = new JspParser().parse(new ByteArrayInputStream("<b><% s = 1; %><i>".getBytes()), false, true);
            assertEquals("<%", tokens.get(2).getValue());
            assertEquals(3, tokens.get(2).getColumnIndex());
            assertEquals("%>", tokens.get(7).getValue());
            assertEquals(13, tokens.get(7).getColumnIndex());
            assertEquals("<i", tokens.get(8).getValue());
            assertEquals(15, tokens.get(8).getColumnIndex());
            // The error column is 1-based and counted on the whole line: the quote at index 10 is
            // reported as column 11.
            DataParseException e = assertThrows(DataParseException.class, () -> lex(new JspParser(), "<b><% s = \"abc %>"));
            assertEquals("Unterminated string at line 1, column 11", e.getMessage());
        }

        @Test
        void directivesActionsAndComments() throws Exception {
            // In a directive, page is RESERVED and import is a Java KEYWORD. A <jsp: action is
            // closed by />.
            assertEquals(List.of("BEGIN_LANGUAGE_CHANGE:<%@", "RESERVED:page", "KEYWORD:import", "SPECIAL:=",
                "STR_SEP:\"", "STR:a.*", "STR_SEP:\"", "END_LANGUAGE_CHANGE:%>"),
                lex(new JspParser(), "<%@ page import=\"a.*\" %>"));
            assertEquals(List.of("BEGIN_LANGUAGE_CHANGE:<jsp:", "RESERVED:include", "RESERVED:page", "SPECIAL:=",
                "STR_SEP:\"", "STR:x.jsp", "STR_SEP:\"", "END_LANGUAGE_CHANGE:/>"),
                lex(new JspParser(), "<jsp:include page=\"x.jsp\"/>"));
            // Scriptlet markers inside a JSP comment stay comment text.
            assertEquals(List.of("BEGIN_BLOCK_COMMENT:<%--", "BLOCK_COMMENT: <% x %> ", "END_BLOCK_COMMENT:--%>"),
                lex(new JspParser(), "<%-- <% x %> --%>"));
        }
    }

    @Nested
    class Lexer {
        /** A small lexer built from the tables, with a sub-language between [[ and ]]. */
        final class Words extends SingleDataParser {
            /**
             * As caseInsensitiveTablesAndSubLanguage shows, these tables make # a line comment,
             * "," special, num a type, let a keyword and ret reserved.
             */
            Words() {
                super(new String[]{"#"}, null, new String[]{","}, new String[]{"num"}, new String[]{"let"},
                    new String[]{"ret"}, new String[]{" "}, new String[]{"\""}, null, false, false);
            }
        }

        final class Mixed extends MultipleDataParser {
            Mixed() {
                // Words is the main lexer. Between [[ and ]] JavaParser takes over, which is why
                // if becomes a Java KEYWORD there.
                super(new Words(), new SubParser[]{new SubParser(new DoubleString("[[", "]]"), new JavaParser(), true)});
            }
        }

        @Test
        void caseInsensitiveTablesAndSubLanguage() throws Exception {
            // LET and Num match their tables despite the case, and each token value keeps the case
            // of the input.
            assertEquals(List.of("KEYWORD:LET", "TYPE:Num", "SPECIAL:,", "RESERVED:ret", "LINE_COMMENT_SEP:#",
                "LINE_COMMENT: x"), lex(new Words(), "LET Num, ret # x"));
            assertEquals(List.of("KEYWORD:let", "BEGIN_LANGUAGE_CHANGE:[[", "KEYWORD:if", "END_LANGUAGE_CHANGE:]]",
                "TYPE:num"), lex(new Mixed(), "let [[if]] num"));
        }

        @Test
        void doubleStringValidity() {
            // A DoubleString is valid only when its end is present and not empty.
            assertTrue(new DoubleString("a", "b").isValid());
            assertFalse(new DoubleString("a", "").isValid());
            assertFalse(new DoubleString(new String[]{"a"}, null).isValid());
        }

        @Test
        void aReaderIsReadToItsEnd() {
            // A StringReader is always ready, even at its end.
            List<Token> tokens = assertTimeoutPreemptively(Duration.ofSeconds(10),
                () -> new JavaParser().parse(new BufferedReader(new StringReader("int a;\nreturn;")), false, true));
            // "int a;" and "return;" give five tokens; separators and the newline are left out.
            assertEquals(5, tokens.size());
        }

        @Test
        void parsedFilesAreReleased(@TempDir Path dir) throws Exception {
            Path good = Files.writeString(dir.resolve("A.java"), "int a;\n");
            // This file has an unterminated string, so every parse of it throws.
            Path bad = Files.writeString(dir.resolve("B.java"), "s = \"abc;\n");
            long[] open = new long[2];
            // The first round loads what parsing needs; 40 more, with 160 files parsed, must leave
            // no file open.
            for (int i = 0; i < 41; i++) {
                new JavaParser().parse(good.toString(), false, true);
                new JavaParser().parse(good.toFile(), false, true);
                assertThrows(DataParseException.class, () -> new JavaParser().parse(bad.toString(), false, true));
                assertThrows(DataParseException.class, () -> new JavaParser().parse(bad.toFile(), false, true));
                // Counts this process's open descriptors under /proc/self/fd, after round 0 and
                // again after the last round. A growth of under 10 allows for descriptors opened
                // by other code.
                try (Stream<Path> fds = Files.list(Path.of("/proc/self/fd"))) {
                    open[i == 0 ? 0 : 1] = fds.count();
                }
            }
            assertTrue(open[1] - open[0] < 10, "open files " + open[0] + " then " + open[1]);
        }

        @Test
        void nullInputsAreRefused() {
            // A null reader and a null token list are each refused with a DataParseException.
            assertEquals("No data to parse", assertThrows(DataParseException.class,
                () -> new JavaParser().parse((java.io.BufferedReader) null, false, false, new ArrayList<>())).getMessage());
            assertEquals("Null parsed data recipient", assertThrows(DataParseException.class,
                () -> new JspParser().parse(new java.io.BufferedReader(new java.io.StringReader("")), false, false, null)).getMessage());
        }
    }

    @Nested
    class Arguments {
        @Test
        void severalValuesPerOption() throws Exception {
            // -src appears twice and its values add up in order. -lines and -title have no value.
            // getNumberOfArguments counts the distinct options, 4 here: src, lines, dest and
            // title.
            ArgumentsParser ap = new ArgumentsParser(new String[]{"-src", "a", "b", "-lines", "-src", "c", "-dest", "d", "-title"});
            assertArrayEquals(new String[]{"a", "b", "c"}, ap.getArgumentValues("src"));
            // With several values, getArgumentValue gives the first.
            assertEquals("a", ap.getArgumentValue("src"));
            assertTrue(ap.hasArgument("lines"));
            assertFalse(ap.hasArgumentValue("lines"));
            assertEquals("d", ap.getArgumentValue("dest"));
            assertNull(ap.getArgumentValue("missing"));
            assertNull(ap.getArgumentValue("title"));
            assertEquals(4, ap.getNumberOfArguments());
        }

        @Test
        void leadingValuesAndOtherIndicator() throws Exception {
            // A value before any option is stored under the null name. The option marker can be
            // any string, and an empty one is refused.
            ArgumentsParser ap = new ArgumentsParser(new String[]{"x", "/name", "v"}, "/");
            assertEquals("x", ap.getArgumentValue(null));
            assertEquals("v", ap.getArgumentValue("name"));
            assertThrows(ArgumentParseException.class, () -> new ArgumentsParser(new String[]{"a"}, ""));
        }
    }
}
