/*
 * Runs the HTML source converters end to end: each test writes a source file into a temporary
 * directory, calls the converter's main with command-line options, and reads back the HTML it
 * wrote. Assertions look for exact span elements, and the span helpers rebuild that markup with
 * colour, style, weight and decoration in a fixed order. Later tests call generateHtml and execute
 * directly with HtmlGeneratorProperties and HtmlPresentation objects, and check the messages of
 * the exceptions thrown for bad properties.
 */
package util.app.html;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The five converters run as their users run them, through main, and the library form of
 * SourceCode2Html.
 */
class ConvertersTest {
    /**
     * JUnit injects a fresh temporary directory that receives both the sources and the generated
     * pages.
     */
    @TempDir
    Path dir;

    /** The span written around a token: colour, style, weight and decoration, then the text. */
    private static String span(String color, String style, String weight, String decoration, String text) {
        // The attributes come in this order and each ends with a semicolon, so a test matches only
        // when the generator writes exactly this form.
        return "<span style=\"color:" + color + ";font-style:" + style + ";font-weight:" + weight
            + ";text-decoration:" + decoration + ";\">" + text + "</span>";
    }

    private static String span(String color, String text) {
        // Shorthand for a token that keeps the default Normal style, Normal weight and None
        // decoration, so only its colour varies.
        return span(color, "Normal", "Normal", "None", text);
    }

    private Path write(String name, String text) throws Exception {
        Path p = dir.resolve(name);
        // Sources are written in ISO-8859-1, the encoding the output declares in its XML header,
        // and are read back the same way.
        Files.writeString(p, text, StandardCharsets.ISO_8859_1);
        return p;
    }

    private String read(String name) throws Exception {
        return Files.readString(dir.resolve(name), StandardCharsets.ISO_8859_1);
    }

    @Test
    void java2HtmlColoursKeywordsTypesCommentsAndStrings() throws Exception {
        // The source mixes a keyword, the word interface, a line comment, a two-line block comment
        // and a string that holds an escaped quote.
        Path src = write("Hello.java", "public interface Hello {\n"
            + "    // note\n"
            + "    /* block\n       more */\n"
            + "    int x = \"a\\\"b\".length();\n"
            + "}\n");
        Java2Html.main(new String[]{"-src", src.toString(), "-dest", dir.toString()});
        // The output name is the source name with its dot turned into an underscore, plus .html,
        // placed in the -dest directory.
        String html = read("Hello_java.html");
        assertTrue(html.contains(span("Blue", "public")));
        // interface comes out as one red type token, not as int followed by erface.
        assertTrue(html.contains(span("Red", "interface")));
        assertTrue(html.contains(span("Red", "int")));
        assertTrue(html.contains(span("Green", "// note")));
        // Block comments use teal, unlike the green of line comments.
        assertTrue(html.contains(span("Teal", "*/")));
        // The escaped quote stays inside the single gray string span, and every quote is written
        // as &quot;.
        assertTrue(html.contains(span("Gray", "&quot;a\\&quot;b&quot;")));
        assertTrue(html.startsWith("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>"));
        // With no -title option, the title starts with the output base name followed by a dash.
        assertTrue(html.contains("<title>Hello_java - "));
    }

    @Test
    void cpp2HtmlColoursDirectivesTypesAndKeywords() throws Exception {
        Path src = write("main.cpp", "#include <iostream>\n"
            + "class A { public: unsigned int n; };\n"
            + "int main() { return 0; } // end\n");
        Cpp2Html.main(new String[]{"-src", src.toString(), "-dest", dir.toString()});
        String html = read("main_cpp.html");
        // A directive such as #include is one maroon token, not # followed by include.
        assertTrue(html.contains(span("Maroon", "#include")));
        assertTrue(html.contains(span("Blue", "class")));
        assertTrue(html.contains(span("Red", "unsigned")));
        // Only the end of the span is checked for return, so its colour is not pinned here.
        assertTrue(html.contains(">return</span>"));
        assertTrue(html.contains(span("Green", "// end")));
    }

    @Test
    void jsp2HtmlColoursEachPartByItsPresentation() throws Exception {
        // One line each for a page directive, a JSP comment, a declaration, a scriptlet, and an
        // expression next to HTML and a jsp: tag.
        Path src = write("page.jsp", "<%@ page import=\"java.util.*\" %>\n"
            + "<%-- note --%>\n"
            + "<%! int count = 0; %>\n"
            + "<html><% if (count > 1) { out.println(\"hi\"); } %>\n"
            + "<p><%= count %></p><jsp:include page=\"x.jsp\"/></html>\n");
        Jsp2Html.main(new String[]{"-src", src.toString(), "-dest", dir.toString()});
        String html = read("page_jsp.html");
        // Directive: language change in fuchsia, its reserved word fuchsia italic, keyword maroon.
        assertTrue(html.contains(span("Fuchsia", "Italic", "Normal", "None", "&lt;%&#64;")));
        assertTrue(html.contains(span("Fuchsia", "Italic", "Normal", "None", "page")));
        // Inside the directive, import takes the maroon keyword colour of the directive's
        // presentation.
        assertTrue(html.contains(span("Maroon", "import")));
        // JSP comment in the main presentation.
        assertTrue(html.contains(span("Teal", "&lt;%--")));
        // Declaration and scriptlet are Java: a type and a keyword.
        assertTrue(html.contains(span("Red", "int")));
        // Code in the declaration and the scriptlet uses the Java colours: int is red as a type
        // and if is blue as a keyword.
        assertTrue(html.contains(span("Blue", "if")));
        assertTrue(html.contains(span("Gray", "&quot;hi&quot;")));
        // Back in HTML after %>, tags in the main presentation's extra colour.
        assertTrue(html.contains(span("Blue", "&lt;html")));
        // The jsp: prefix and the self-closing /> are fuchsia italic, like the JSP delimiters.
        assertTrue(html.contains(span("Fuchsia", "Italic", "Normal", "None", "&lt;jsp:")));
        assertTrue(html.contains(span("Fuchsia", "Italic", "Normal", "None", "/&gt;")));
    }

    @Test
    void jsp2HtmlSeesAnExpressionRightAfterText() throws Exception {
        // The expression opener follows the text with no space before it, and it must still be
        // found there.
        Path src = write("total.jsp", "<p>Total:<%= sum %></p>\n");
        Jsp2Html.main(new String[]{"-src", src.toString(), "-dest", dir.toString()});
        String html = read("total_jsp.html");
        // Expected run: the plain text Total:, the opener in fuchsia italic, the = in maroon, the
        // unstyled sum with its spaces, then the closer.
        assertTrue(html.contains("Total:" + span("Fuchsia", "Italic", "Normal", "None", "&lt;%") + span("Maroon", "=")
            + " sum " + span("Fuchsia", "Italic", "Normal", "None", "%&gt;")));
    }

    @Test
    void html2HtmlConvertsPagesWithInlineTagsAndXmlHeader() throws Exception {
        // The XML declaration is written in upper case, and the paragraph holds the inline tags i,
        // b, var and nobr.
        Path src = write("page.html", "<?XML version=\"1.0\"?>\n"
            + "<html><body>\n"
            + "<p><i>x</i> <b>y</b> <var>v</var> <nobr>n</nobr></p>\n"
            + "<!-- c -->\n"
            + "</body></html>\n");
        Html2Html.main(new String[]{"-src", src.toString(), "-dest", dir.toString()});
        String html = read("page_html.html");
        // Each closing tag comes out as one span, checked by its escaped text only.
        assertTrue(html.contains(">&lt;/i</span>"));
        assertTrue(html.contains(">&lt;/var</span>"));
        assertTrue(html.contains(">&lt;/nobr</span>"));
        assertTrue(html.contains(">&lt;/html</span>"));
        // The <?XML line goes to the XML lexer: a language change and an XML attribute.
        assertTrue(html.contains(span("Fuchsia", "Italic", "Normal", "None", "&lt;?XML")));
        // The attribute name is written together with its = sign in one span.
        assertTrue(html.contains(">version=</span>"));
    }

    @Test
    void xml2HtmlColoursTagsAttributesAndComments() throws Exception {
        Path src = write("data.xml", "<?xml version=\"1.0\"?>\n"
            + "<channel title=\"t\">\n<!-- c -->\n<item>text</item>\n</channel>\n");
        Xml2Html.main(new String[]{"-src", src.toString(), "-dest", dir.toString()});
        String html = read("data_xml.html");
        assertTrue(html.contains(">&lt;channel</span>"));
        assertTrue(html.contains(">title=</span>"));
        assertTrue(html.contains(span("Teal", "&lt;!--")));
        assertTrue(html.contains(">&lt;/item</span>"));
    }

    @Test
    void optionsShapeTheFileWritten() throws Exception {
        Path src = write("A.java", "int a;\nreturn;\n");
        // The destination is two levels that do not exist yet, so the run has to create them
        // before it writes.
        Path dest = dir.resolve("out/sub");
        // The options set the extension, line numbering, a title that contains markup, the text
        // put before and after each line, and a bold weight for types.
        Java2Html.main(new String[]{"-src", src.toString(), "-dest", dest.toString(), "-ext", "htm", "-lines",
            "-title", "My <title>", "-begin", "[", "-end", "]", "-dataTypeWeight", "Bold"});
        String html = Files.readString(dest.resolve("A_java.htm"), StandardCharsets.ISO_8859_1);
        // The angle brackets of the title are escaped in the head.
        assertTrue(html.contains("<title>My &lt;title&gt;</title>"));
        // Numbered output is laid out in a table, with one numbering span per source line, 1 and 2
        // here.
        assertTrue(html.contains("<table>"));
        assertTrue(html.contains("<span class=\"numbering\">1</span>"));
        assertTrue(html.contains("<span class=\"numbering\">2</span>"));
        // The begin text sits right before the first token of the line, and int is bold because of
        // -dataTypeWeight.
        assertTrue(html.contains("[" + span("Red", "Normal", "Bold", "None", "int")));
        // The end text follows the last token of the line, here the maroon semicolon.
        assertTrue(html.contains(span("Maroon", ";") + "]"));
        // return is still wrapped in a span, but its colour is not checked.
        assertTrue(html.contains(">return</span>"));
    }

    @Test
    void anEmptyBeginOptionWritesNothingBeforeEachLine() throws Exception {
        Path src = write("Hello.java", "int a;\n");
        // An empty -begin is accepted and adds nothing, while -end still places | after the last
        // token.
        Java2Html.main(new String[]{"-src", src.toString(), "-dest", dir.toString(), "-begin", "", "-end", "|"});
        assertTrue(read("Hello_java.html").contains(">;</span>|"));
    }

    @Test
    void bothDecorationIsUnderlineAndOverline() throws Exception {
        Path src = write("C.java", "class C {}\n");
        // The decoration value contains a space and is passed as one argument.
        Java2Html.main(new String[]{"-src", src.toString(), "-dest", dir.toString(),
            "-keywordDecoration", "Underline Overline"});
        assertTrue(read("C_java.html").contains(span("Blue", "Normal", "Normal", "Underline Overline", "class")));
        HtmlPresentation pres = new HtmlPresentation();
        // HtmlDecorations.BOTH, set through the library, gives the same Underline Overline text as
        // the option does.
        assertTrue(pres.getDecorations().setKeyword(HtmlDecorations.BOTH));
        StringWriter out = new StringWriter();
        // The properties carry only the presentation array and a false flag, and every other part
        // is null.
        new Java2Html().generateHtml(new ByteArrayInputStream("class C {}".getBytes()), new HtmlGeneratorProperties(
            null, null, null, new HtmlPresentation[]{pres}, false, null, null), out);
        assertTrue(out.toString().contains(span("Blue", "Normal", "Normal", "Underline Overline", "class")));
    }

    @Test
    void colourOptionReplacesTheKeywordColour() throws Exception {
        Path src = write("B.java", "class B {}\n");
        // -keywordColor replaces only the keyword colour, and the other span fields keep their
        // defaults.
        Java2Html.main(new String[]{"-src", src.toString(), "-dest", dir.toString(), "-keywordColor", "Olive"});
        assertTrue(read("B_java.html").contains(span("Olive", "class")));
    }

    @Test
    void withoutSrcTheUsageIsPrinted() throws Exception {
        // Standard output is swapped for a buffer to capture the usage text, and the finally block
        // puts it back even if main throws.
        PrintStream old = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            // Without -src, main prints the usage and the Null properties message instead of
            // throwing.
            Xml2Html.main(new String[]{"-lines"});
        } finally {
            System.setOut(old);
        }
        String text = out.toString();
        assertTrue(text.contains("Basic usage: java util.app.html.Xml2Html -src"));
        assertTrue(text.contains("Null properties"));
    }

    @Test
    void generateHtmlWritesToAWriterWithPresentations() throws Exception {
        HtmlPresentation pres = new HtmlPresentation();
        // Setters return true when they accept a value, and an empty colour is refused with false.
        assertTrue(pres.getColors().setKeyword(HtmlColors.NAVY));
        assertTrue(pres.getDecorations().setKeyword(HtmlDecorations.UNDERLINE));
        assertTrue(pres.getStyles().setString(HtmlStyles.ITALIC));
        assertFalse(pres.getColors().setKeyword(""));
        HtmlGeneratorProperties props = new HtmlGeneratorProperties(null, null, null,
            new HtmlPresentation[]{pres}, false, null, null);
        StringWriter out = new StringWriter();
        // generateHtml writes to the given Writer instead of a file, so no destination is needed.
        new Java2Html().generateHtml(new ByteArrayInputStream("if (a) s = \"x\";".getBytes()), props, out);
        String html = out.toString();
        // The keyword takes the navy colour and the underline set above.
        assertTrue(html.contains(span("Navy", "Normal", "Normal", "Underline", "if")));
        // Strings keep their default gray but take the italic style set above.
        assertTrue(html.contains(span("Gray", "Italic", "Normal", "None", "&quot;x&quot;")));
    }

    @Test
    void executeRunsEverySourceAndRefusesBadProperties() throws Exception {
        Path a = write("a.xml", "<a/>\n");
        Path b = write("b.xml", "<b/>\n");
        SourceCode2Html coder = new Xml2Html();
        // The arguments are a title, two nulls, the converter's own presentations, false, the
        // destination directory with a trailing slash, the extension with its dot, and then each
        // source to convert.
        coder.execute(new HtmlGeneratorProperties("t", null, null, coder.getPresentations(), false,
            dir.toString() + "/", ".html", a.toString(), b.toString()));
        assertTrue(Files.exists(dir.resolve("a_xml.html")));
        assertTrue(Files.exists(dir.resolve("b_xml.html")));
        // Null properties are refused with an exception whose message is checked exactly.
        assertEquals("Null properties", assertThrows(Exception.class, () -> coder.execute((HtmlGeneratorProperties) null)).getMessage());
        // Properties that name no source are refused with No source to parse.
        assertEquals("No source to parse", assertThrows(Exception.class, () -> coder.execute(
            new HtmlGeneratorProperties("t", null, null, coder.getPresentations(), false, "", ".html"))).getMessage());
        // Properties built with the no-argument constructor fail with Uninitialized properties.
        assertEquals("Uninitialized properties", assertThrows(Exception.class, () -> coder.generateHtml(
            new ByteArrayInputStream(new byte[1]), new HtmlGeneratorProperties(), new StringWriter())).getMessage());
    }
}
