package util.app.html;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.Iterator;
import java.util.List;

import util.FileManager;
import util.StringManager;
import util.ValueChecker;
import util.format.HtmlFormat;
import util.parser.ArgumentParseException;
import util.parser.ArgumentsParser;
import util.parser.DataParser;
import util.parser.Token;
import util.parser.TokenType;

/**
 * SourceCode2Html reads source files and generates HTML coded files.
 * <p>Subclasses define the parser and the presentations of the language
 * they translate. See {@link #getProperties(String[] args)} method for
 * command line usage details.</p>
 */
public abstract class SourceCode2Html {

    /**
     * Defines a java doc commented line start sequence.
     */
    public static final String JAVADOC_COMMENT = " *\t";
    /**
     * Separates the file name from the default title. It also pads line numbers and follows each
     * number span.
     */
    private static final String SEP = " ";

    /**
     * Used alone when no file name is known, otherwise placed after the file name and SEP.
     */
    private static final String DEFAULT_TITLE =
        "- XHTML 1.0 Strict translated code";

    /*
     ************************
     **** COLORS SECTION ****
     ************************
     */

    private HtmlColors colors = null;

    /*
     *************************
     **** STYLES SECTION ****
     *************************
     */

    private HtmlStyles styles = null;

    /*
     **************************
     **** WEIGHTS SECTION ****
     **************************
     */

    private HtmlWeights weights = null;

    /*
     *******************************
     **** DECORATIONS SECTION ****
     *******************************
     */

    private HtmlDecorations decorations = null;

    /**
     * Generates the HTML code into the file "dest" from the source file in
     * "src" regarding properties.
     *
     * @param src Source file to be generated.
     * @param props Properties for generation.
     * @param dest Generated file path name.
     * @throws Exception for all thrown exceptions.
     * @see #generateHtml(InputStream, HtmlGeneratorProperties, OutputStream)
     * @see #generateHtml(InputStream, HtmlGeneratorProperties, Writer)
     */
    public void generateHtml(final String       src,
                             final HtmlGeneratorProperties props,
                             final String       dest)
        throws Exception {

        // Opening dest creates or truncates it before parsing starts.
        File f = new File(src);
        FileInputStream fis = new FileInputStream(f);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(dest);
            StringBuffer sb = new StringBuffer();
            // The title uses the same name-and-extension form as the output file, for example
            // "Foo_xml", rather than src itself.
            addFileName(src, sb);
            generateHtml(sb.toString(), fis, props, fos);
        } finally {
            // Both files are released, also when generation fails. fos may already be closed
            // through the writer in the final overload; closing a FileOutputStream again has no
            // effect.
            fis.close();
            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Return the HTML code equivalent of val.
     * <p>HTML tags (for example &lt;a&gt; or &lt;/a&gt;) will be displayed
     * using HTML escape sequences.</p>
     *
     * @param val String value to be translated.
     * @return Escaped string of val.
     */
    private String toHtml(final String val) {

        return HtmlFormat.formatToHTML(val);
    }

    /**
     * Generates the HTML code from the source inputstream src.
     *
     * @param src Source input stream to be generated.
     * @param props Properties for generation.
     * @param dst Destination stream of the generated code.
     * @throws Exception for all thrown exceptions.
     * @see #generateHtml(String, InputStream, HtmlGeneratorProperties, Writer)
     */
    public final void generateHtml(final InputStream  src,
                                   final HtmlGeneratorProperties props,
                                   final OutputStream dst)
        throws Exception {
        // With a null file name, only the default title is used when props has none.
        generateHtml(null, src, props, dst);
    }

    /**
     * Generates the HTML code from the source inputstream src.
     *
     * @param fileName Source file name. Should <b>not</b> contain any path.
     * @param src Source input stream to be generated.
     * @param props Properties for generation.
     * @param dst Destination stream of the generated code.
     * @throws Exception for all thrown exceptions.
     * @see #generateHtml(String, InputStream, HtmlGeneratorProperties, Writer)
     */
    public final void generateHtml(final String       fileName,
                                   final InputStream  src,
                                   final HtmlGeneratorProperties props,
                                   final OutputStream dst)
        throws Exception {

        // Checked here because wrapping a null stream in a PrintWriter would throw
        // NullPointerException instead of giving this message.
        if (dst == null) {
            throw new Exception("Null destination stream");
        }

        // PrintWriter encodes with the platform default charset and does not throw on write
        // errors; they only show through checkError(). The writer is closed by the overload
        // called, which closes dst as well.
        generateHtml(fileName, src, props, new PrintWriter(dst));
    }

    /**
     * Generates the HTML code from the source inputstream src.
     *
     * @param src Source input stream to be generated.
     * @param props Properties for generation.
     * @param dst Destination writer of the generated code.
     * @throws Exception for all thrown exceptions.
     * @see #generateHtml(String, InputStream, HtmlGeneratorProperties, Writer)
     */
    public final void generateHtml(final InputStream  src,
                                   final HtmlGeneratorProperties props,
                                   final Writer       dst)
        throws Exception {
        generateHtml(null, src, props, dst);
    }

    /**
     * Generates the HTML code from the source inputstream.
     *
     * @param fileName Source file name. Should <b>not</b> contain any path.
     * @param src Source input stream to be generated.
     * @param props Properties for generation.
     * @param dst Destination writer of the generated code. It is closed
     *        once the code is written.
     * @throws Exception if "src" is {@code null}.<br>
     *         Exception if "dst" is {@code null}.<br>
     *         Exception if "props" is {@code null} or uninitialized
     *         properties.<br>
     *         Exception if no parser is defined.<br>
     *         Exception for all other thrown exceptions.
     * @see #generateHtml(String, InputStream, HtmlGeneratorProperties,
     *     OutputStream)
     * @see #generateHtml(InputStream, HtmlGeneratorProperties, OutputStream)
     * @see #generateHtml(String, InputStream, HtmlGeneratorProperties, Writer)
    */
    public final void generateHtml(final String        fileName,
                                   final InputStream   src,
                                   final HtmlGeneratorProperties  props,
                                   final Writer        dst)
        throws Exception {

        // Checked in this order, so with several bad inputs the first failing one gives the
        // message. Nothing is written to dst before all checks pass.
        if (src == null) {
            throw new Exception("Null source stream");
        }

        if (dst == null) {
            throw new Exception("Null destination writer");
        }

        // The parser is fetched once and kept, because getLineNumber() is read from this same
        // instance after parse(). An implementation may return a new parser on each call, as
        // Xml2Html does.
        DataParser parser = getParser();
        if (parser == null) {
            throw new Exception("Null parser");
        }

        if (props == null) {
            throw new Exception("Null properties");
        }

        if (!props.initialized()) {
            throw new Exception("Uninitialized properties");
        }

        // Parsing source
        List<Token> tokens = parser.parse(src, true, true);
        // Now printing result

        // Building title according to properties and file name
        String title = props.getTitle();
        // An explicit title is used as is; a title is only built when none is given. Example: file
        // name "Foo_xml" and no title give "Foo_xml - XHTML 1.0 Strict translated code".
        if (fileName == null) {
            title = (title == null ? DEFAULT_TITLE : title);
        } else {
            title = (title == null ? fileName + SEP + DEFAULT_TITLE : title);
        }

        // Must be the first output, since XML allows nothing before the declaration. The declared
        // encoding is only text here; the characters are encoded by dst.
        dst.write("<?xml version=\"1.0\" encoding=\"iso-8859-1\"?>\n");
        dst.write("<!DOCTYPE html PUBLIC \"-//W3C//DTD XHTML 1.0 Strict//EN\" \"http://www.w3.org/TR/xhtml1/DTD/xhtml1-strict.dtd\">\n");
        dst.write('\n');
        dst.write("<html xmlns=\"http://www.w3.org/1999/xhtml\" lang=\"en\" xml:lang=\"en\">\n");

        dst.write("<head>\n");
        dst.write("\t<title>");
        // Escaped like the code, so a name such as "a&b" keeps the page well formed.
        dst.write(toHtml(title));
        dst.write("</title>\n");

        // Setting Cascading Style Sheets (CSS)
        dst.write("\t<style type=\"text/css\">\n");
        dst.write("\t<!--\n");
        dst.write("\t\tbody {\n");
        dst.write("\t\t\tmargin: 1em;\n");
        dst.write("\t\t}\n");
        dst.write("\t\ttable tr td {\n");
        dst.write("\t\t\tpadding: 0;\n");
        dst.write("\t\t}\n");
        dst.write("\t\tpre {\n");
        dst.write("\t\t\tmargin: 0;\n");
        dst.write("\t\t}\n");
        // Class used by print2Html for the line-number span.
        dst.write("\t\tspan.numbering {\n");
        dst.write("\t\t\tcolor: Gray;\n");
        dst.write("\t\t}\n");
        dst.write("\t//-->\n");
        dst.write("\t</style>\n");
        dst.write("</head>\n");
        dst.write("<body>\n");

        /*
         * Now let us print lines and token types
         */

        int maxLength = 0;

        // This one will contain numbering and code values
        // If numbering is set
        if (props.hasLineNumbers()) {

            // Getting total number of lines in order to print numbering
            int max = parser.getLineNumber() + 1;
            // Printed numbers are lineNb + 1, so max is the largest label and its digit count is
            // the pad width. Example: getLineNumber() returning 99 gives max 100 and maxLength 3,
            // so line 1 is shown as "  1".
            maxLength = String.valueOf(max).length();
            // With numbers, each line becomes its own table row holding a pre. Without them, the
            // whole file is one pre block with newline-separated lines.
            dst.write("<table>\n");
        } else {
            dst.write("<pre>");
        }

        // maxLength stays 0 when numbering is off; it is only used for padding when numbering is
        // on.
        print2Html(tokens, props, maxLength, dst);
        if (props.hasLineNumbers()) {
            dst.write("</table>\n");
        } else {
            dst.write("</pre>\n");
        }
        dst.write("</body>\n");

        dst.write("</html>");
        dst.flush();

        // Closing the writer also closes the stream it wraps. The OutputStream overloads and the
        // file overload get their destination closed here, and a caller-supplied Writer cannot be
        // written to afterwards.
        dst.close();
    }

    /**
     * Outputs the list of tokens regarding several properties.
     *
     * @param tokens List of parsed tokens.
     * @param props Properties for HTML formatting.
     * @param maxLength Total number of characters needed to align code.
     * @param out Stream where HTML generated tokens will be written.
     * @throws Exception if any exception occurs.
     */
    private void print2Html(final List<Token>       tokens,
                            final HtmlGeneratorProperties props,
                            final int               maxLength,
                            final Writer           out)
        throws Exception {

        // With no tokens nothing is written between the opening and closing tags. This also keeps
        // it.next() below from failing.
        if (tokens.isEmpty()) {
            return;
        }

        // Initializing colors
        HtmlPresentation[] pres = props.getHtmlPresentations();
        // Presentations from props win; otherwise the subclass or default ones are used. pres[0]
        // is read below, so the array must not be empty.
        if (ValueChecker.invalidValue(pres)) {
            pres = getPresentations();
        }

        // The presentation fields are instance state, and a language-change token may have left
        // them switched by a previous file. Each output therefore starts from the first
        // presentation.
        changePresentation(pres[0]);
        String begin = props.getBeginSequence();
        String end = props.getEndSequence();

        // Printing now until the end
        boolean isString = false;
        boolean displayLines = props.hasLineNumbers();
        boolean unaryComment = false;

        // Setting line number as the first one
        int lineNb = 0;
        Iterator<Token> it = tokens.iterator();
        Token tok = it.next();

        // Whether tokens remain to be printed
        boolean again = true;
        // One pass per source line, counted from 0 to match Token.getLineNumber(). Lines without
        // tokens still get a row or a newline because the inner loop is skipped for them. Tokens
        // must come in non-decreasing line order: a token whose line is below lineNb never
        // matches, so it is never printed and again stays true. After the last token the loop
        // ends, so lines after it are not written.
        while (again) {

            // One iteration is for one line
            if (displayLines) {
                out.write("<tr>\n");
                out.write("\t<td>");
                out.write("<pre>");
                out.write("<span class=\"numbering\">");

                // Adding sufficient spaces to align digits
                out.write(StringManager.padValue(Integer.toString(lineNb + 1),
                                   maxLength,
                                   SEP,
                                   true));

                out.write("</span>");
                out.write(SEP);
            }

            // Defining begin sequence of a line if needed
            if (!ValueChecker.invalidValue(begin)) {
                out.write(begin);
            }

            // Processing found tokens in the current line
            again = true;
            // Consumes every token of the current line. again turns false only when the iterator
            // is exhausted, which also ends the outer loop once this line is closed.
            while (again && tok.getLineNumber() == lineNb) {

                TokenType type = tok.getType();

                // Either continuing printing a line comment
                // from multiple blocks
                if (unaryComment) {

                    out.write(toHtml(tok.getValue()));

                // Or opening or closing a string
                } else if (type == TokenType.STR_SEP) {

                    // isString is not reset at line end, so the next STR_SEP, even on a later
                    // line, is taken as the closing one.
                    isString = !isString;

                    if (isString) {

                        out.write(getBeginSpan(colors.getString(),
                                               styles.getString(),
                                               weights.getString(),
                                               decorations.getString()));
                        out.write(toHtml(tok.getValue()));
                    } else {
                        out.write(toHtml(tok.getValue()));
                        out.write(getEndSpan());
                    }

                // Or starting a line comment
                } else if (type == TokenType.LINE_COMMENT_SEP) {
                    unaryComment = true;
                    out.write(getBeginSpan(colors.getUnaryComments(),
                                           styles.getUnaryComments(),
                                           weights.getUnaryComments(),
                                           decorations.getUnaryComments()));
                    out.write(toHtml(tok.getValue()));

                } else {
                    // Processing possible printable token
                    out.write(getPrintableToken(tok, pres));
                }

                // Getting next token
                if (it.hasNext()) {
                    tok = it.next();
                } else {
                    again = false;
                }
            }

            // Ending the current line
            lineNb++;

            // Insuring some commented lines will end properly
            if (unaryComment) {
                // Line comments end with their line. The span is closed here, before the end
                // sequence, and the flag is cleared so the next line is classified normally.
                unaryComment = false;
                out.write(getEndSpan());
            }

            // Defining end sequence of a line if needed
            if (!ValueChecker.invalidValue(end)) {
                out.write(end);
            }

            // Adding line breaks if necessary
            if (displayLines) {
                out.write("</pre>");
                out.write("</td>\n");
                out.write("</tr>");
            } else {
                out.write('\n');
            }
        }
    }

    /**
     * Returns the HTML span beginning tag regarding span properties. Usual HTML
     * span tag looks like :<br><br>
     * <b>&lt;span style=&quot;color:Red;font-style:Normal;font-weight:Bold;
     * text-decoration:None;&quot;&gt;</b>
     * <br><br>
     *
     * @param spanColor For HTML code, foreground color. For instance, red is
     *        the &quot;Red&quot; color.
     * @param spanStyle For HTML code, font style. For instance, normal is the
     *        &quot;Normal&quot; font style.
     * @param spanWeight For HTML code, font weight. For instance, bold is the
     *        &quot;Bold&quot; font weight.
     * @param spanDecoration For HTML code, font decoration. For instance,
     *        underline is the &quot;Underline&quot; decoration.
     * @return The HTML beginning span tag code, according to the span
     *         properties.
     */
    private String getBeginSpan(final String spanColor,
                                final String spanStyle,
                                final String spanWeight,
                                final String spanDecoration) {

        // Values are inserted unchecked; StringBuffer writes a null argument as "null".
        final StringBuffer sb = new StringBuffer();
        sb.append("<span style=\"color:");
        sb.append(spanColor);
        sb.append(";font-style:");
        sb.append(spanStyle);
        sb.append(";font-weight:");
        sb.append(spanWeight);
        sb.append(";text-decoration:");
        sb.append(spanDecoration);
        sb.append(";\">");
        return sb.toString();
    }

    /**
     * Returns the end HTML span tag.
     *
     * @return The end HTML span tag.
     */
    private String getEndSpan() {
        return "</span>";
    }

    /**
     * Returns a String value representing the token value with its defined
     * presentation.
     *
     * @param  current Token to be processed.
     * @param  pres Array of presentations.
     * @return A String value representing the token with its defined
     *         presentation. If the token is one of the begin or end
     *         token language change cases, the current presentation is
     *         also changed.
     */
    private String getPrintableToken(final Token current,
                                     final HtmlPresentation[] pres) {

        TokenType type = current.getType();
        StringBuffer sb = new StringBuffer();
        String val = current.getValue();
        // Invalid values are dropped without a span. A language-change token with such a value
        // does not switch presentation.
        if (ValueChecker.invalidValue(val)) {
            return "";
        }

        if (type == TokenType.TYPE) {
            sb.append(getBeginSpan(colors.getDataType(),
                                   styles.getDataType(),
                                   weights.getDataType(),
                                   decorations.getDataType()));
            sb.append(toHtml(val));
            sb.append(getEndSpan());
            return sb.toString();
        }

        if (type == TokenType.KEYWORD) {
            sb.append(getBeginSpan(colors.getKeyword(),
                                   styles.getKeyword(),
                                   weights.getKeyword(),
                                   decorations.getKeyword()));
            sb.append(toHtml(val));
            sb.append(getEndSpan());
            return sb.toString();
        }

        // RESERVED tokens use the srcClass settings.
        if (type == TokenType.RESERVED) {
            sb.append(getBeginSpan(colors.getSrcClass(),
                                   styles.getSrcClass(),
                                   weights.getSrcClass(),
                                   decorations.getSrcClass()));
            sb.append(toHtml(val));
            sb.append(getEndSpan());
            return sb.toString();
        }

        if (type == TokenType.SPECIAL) {
            sb.append(getBeginSpan(colors.getSpecial(),
                                   styles.getSpecial(),
                                   weights.getSpecial(),
                                   decorations.getSpecial()));
            sb.append(toHtml(val));
            sb.append(getEndSpan());
            return sb.toString();
        }

        // Begin, body and end parts each get their own closed span with the block comment
        // settings, so no span has to stay open across lines.
        if (type == TokenType.BEGIN_BLOCK_COMMENT) {
            sb.append(getBeginSpan(colors.getBlockComments(),
                                   styles.getBlockComments(),
                                   weights.getBlockComments(),
                                   decorations.getBlockComments()));
            sb.append(toHtml(val));
            sb.append(getEndSpan());
            return sb.toString();
        }

        if (type == TokenType.BLOCK_COMMENT) {
            sb.append(getBeginSpan(colors.getBlockComments(),
                                   styles.getBlockComments(),
                                   weights.getBlockComments(),
                                   decorations.getBlockComments()));
            sb.append(toHtml(val));
            sb.append(getEndSpan());
            return sb.toString();
        }

        if (type == TokenType.END_BLOCK_COMMENT) {
            sb.append(getBeginSpan(colors.getBlockComments(),
                                   styles.getBlockComments(),
                                   weights.getBlockComments(),
                                   decorations.getBlockComments()));
            sb.append(toHtml(val));
            sb.append(getEndSpan());
            return sb.toString();
        }

        if (type == TokenType.BEGIN_LANGUAGE_CHANGE) {

            // Switches presentation according to the token value
            changePresentation(pres, val);
            // The switch happens first, so the begin token is drawn with the extra settings of the
            // new presentation.
            sb.append(getBeginSpan(colors.getExtra(),
                                   styles.getExtra(),
                                   weights.getExtra(),
                                   decorations.getExtra()));
            sb.append(toHtml(val));
            sb.append(getEndSpan());
            return sb.toString();
        }

        // The end token is still drawn with the inner presentation. The first presentation is then
        // restored, never the enclosing one, so nested changes are not tracked.
        if (type == TokenType.END_LANGUAGE_CHANGE) {

            // Gets the current printable value
            sb.append(getBeginSpan(colors.getExtra(),
                                   styles.getExtra(),
                                   weights.getExtra(),
                                   decorations.getExtra()));
            sb.append(toHtml(val));
            sb.append(getEndSpan());

            // Back to the first presentation
            changePresentation(pres[0]);
            return sb.toString();
        }

        // Any other type is escaped and written without a span.
        sb.append(toHtml(val));
        return sb.toString();
    }

    /**
     * Changes parsing presentation.
     *
     * @param  pres Array of available presentations.
     * @param  val Defines the begin tag sequence of a new language.
     *         If none of the available language's begin sequences
     *         match val, no change occurs.
     */
    private void changePresentation(final HtmlPresentation[] pres,
                                    final String val) {

        int index = getPresentationIndex(pres, val);
        if (index < 0) {
            return;
        }

        changePresentation(pres[index]);
    }

    /**
     * Returns the index of the found presentation according to
     * the begin sequence val. If no such element is found,
     * a negative value is returned.
     *
     * @param pres Array of presentations.
     * @param val Presentation's begin sequence.
     * @return The index of the presentation whose begin sequence equals val,
     *         otherwise a negative value.
     */
    private int getPresentationIndex(final HtmlPresentation[] pres,
                                     final String val) {

        // If there is at least two languages to process (including the initial
        // one) and the value to process is valid
        if (pres.length < 2 || ValueChecker.invalidValue(val)) {
            // With fewer than two presentations there is nothing to switch to. Index 0 is still
            // searched below, so a match on the first presentation's sequences returns 0.
            return -1;
        }

        // Looking for the new presentation defined by the token value
        int index = 0;
        // The first match in array order wins, and each presentation applies its own case
        // sensitivity.
        for (final HtmlPresentation p : pres) {
            if (StringManager.isInside(val, p.isCaseSensitive(),
                                       p.getBeginSequences())) {
                return index;
            }
            index++;
        }

        index = -1;
        return index;
    }

    /**
     * Changes parsing presentation.
     *
     * @param  pres Source formatting.
     */
    private void changePresentation(final HtmlPresentation pres) {
        // All four fields are replaced together, so a token never mixes settings from two
        // presentations.
        colors = pres.getColors();
        styles = pres.getStyles();
        weights = pres.getWeights();
        decorations = pres.getDecorations();
    }

    /**
     * Returns the properties defined in args, with a single presentation.<br>
     * Here are the commands for simple single presentation source code :</p>
     * <ul>
     * <li>-src
     * &lt;some java file(s) separated by space&gt;</li>
     *
     * <li>-title
     * &lt;a title for the source&gt;</li>
     * <li>-begin
     * &lt;begin sequence to be set before each file line, String or &quot;&quot;&gt;</li>
     * <li>-end
     * &lt;end sequence to be set after each file line, String or &quot;&quot;&gt;</li>
     * <li>-dest
     * &lt;directory to save the code, String&gt;</li>
     * <li>-ext
     * &lt;file extension without any .&gt;</li>
     * <li>-lines
     * (if set, line numbers will be displayed)</li>
     * </ul>
     *
     * <p>
     * The following arguments define the colors and others
     * elements of the source :</p>
     *
     * <p><u>COLORS</u></p>
     *
     * <ul>
     * <li>-unaryCommentColor
     * &lt;foreground color representing a line comment parts, String (black, red,
     * blue...)&gt;</li>
     * <li>-blockCommentColor
     * &lt;foreground color representing comment parts, String (black, red,
     * blue...)&gt;</li>
     * <li>-dataTypeColor
     * &lt;foreground color representing a data type (int, String..), String (black,
     * red, blue...)&gt;</li>
     * <li>-srcClassColor
     * &lt;foreground color representing a source class name (System...),
     * String (black, red, blue...)&gt;</li>
     * <li>-keywordColor
     * &lt;foreground color representing a (reserved) keyword (if, class,
     * extends...), String (black, red, blue...)&gt;</li>
     * <li>-stringColor
     * &lt;foreground color representing strings value, String (black, red,
     * blue...)&gt;</li>
     * <li>-specialColor
     * &lt;foreground color representing special characters (true, false,
     * char...), String (black, red, blue...)&gt;</li>
     * <li>-extraDataColor
     * &lt;foreground color representing any kind of data, String (black, red,
     * blue...)&gt;</li>
     * </ul>
     *
     * <p><u>STYLES</u></p>
     * <ul>
     * <li>-blockCommentStyle
     * &lt;font style for all parts of a comment, String (normal, italic)&gt;</li>
     * <li>-unaryCommentStyle
     * &lt;font style for a one line comment, String (normal, italic)&gt;</li>
     * <li>-dataTypeStyle
     * &lt;font style for a data type (int, String..), String (normal, italic)&gt;</li>
     * <li>-srcClassStyle
     * &lt;font style for a reserved class (System.out...), String (normal,
     * italic)&gt;</li>
     * <li>-keywordStyle
     * &lt;font style for a (reserved) keyword (if, class, extends...), String
     * (normal, italic)&gt;</li>
     * <li>-stringStyle
     * &lt;font style for strings value, String (normal, italic)&gt;</li>
     * <li>-specialStyle
     * &lt;font style for special characters (true, false, char...), String
     * (normal, italic)&gt;</li>
     * <li>-extraDataStyle
     * &lt;font style for any kind of data, String (normal, italic)&gt;</li>
     * </ul>
     *
     * <p><u>WEIGHTS</u></p>
     * <ul>
     * <li>-blockCommentWeight
     * &lt;font weight for all parts of a comment, String (normal, bold)&gt;</li>
     * <li>-unaryCommentWeight
     * &lt;font weight for a one line comment, String (normal, bold)&gt;</li>
     * <li>-dataTypeWeight
     * &lt;font weight for a data type (int, String..), String (normal, bold)&gt;</li>
     * <li>-srcClassWeight
     * &lt;font weight for a reserved class (System.out...), String (normal,
     * bold)&gt;</li>
     * <li>-keywordWeight
     * &lt;font weight for a (reserved) keyword (if, class, extends...), String
     * (normal, bold)&gt;</li>
     * <li>-stringWeight
     * &lt;font weight for strings value, String (normal, bold)&gt;</li>
     * <li>-specialWeight
     * &lt;font weight for special characters (true, false, char...), String
     * (normal, bold)&gt;</li>
     * <li>-extraDataWeight
     * &lt;font weight for any kind of data, String (normal, bold)&gt;</li>
     * </ul>
     *
     * <p>Decorations are set the same way with the &quot;Decoration&quot;
     * suffix (-keywordDecoration...).</p>
     *
     * @param args Desired generation specifications.
     * @return A properly instantiated properties set. {@code null} is returned
     *         if the argument -src is not defined.
     * @throws ArgumentParseException if args is {@code null} or empty.
     * @see ArgumentsParser#ArgumentsParser(String[])
     * @see HtmlGeneratorProperties#HtmlGeneratorProperties(String, String,
     *      String, HtmlPresentation[], boolean, String, String, String[])
     * @see #getPresentations(int)
     */
    public final HtmlGeneratorProperties getProperties(final String[] args)
        throws ArgumentParseException {

        return getProperties(args, 1);
    }

    /**
     * Returns the properties defined in args. One can also chose
     * how many presentations to implement through size. The accepted
     * arguments are described in {@link #getProperties(String[])}.
     *
     * @param args Desired generation specifications.
     * @param size Total number of presentations decided to be managed.
     * @return A properly instantiated properties set. {@code null} is returned
     *         if the argument{@code -src} is not defined.
     * @throws ArgumentParseException if args is {@code null} or empty.
     * @see ArgumentsParser#ArgumentsParser(String[])
     * @see HtmlGeneratorProperties#HtmlGeneratorProperties(String, String,
     *      String, HtmlPresentation[], boolean, String, String, String[])
     * @see #getPresentations(int)
     */
    public final HtmlGeneratorProperties getProperties(final String[] args,
                                                     final int size)
        throws ArgumentParseException {

        if (args == null || args.length == 0) {
            throw new ArgumentParseException("Null or empty arguments list");
        }

        ArgumentsParser ap = new ArgumentsParser(args);
        String[] sources = ap.getArgumentValues("src");

        // Without -src the usage text is printed and null is returned;
        // execute(HtmlGeneratorProperties) then fails with "Null properties".
        if (sources == null) {
            StringBuffer sb = new StringBuffer();
            sb.append("Basic usage: java ");
            sb.append(getClass().getName());
            sb.append(" -src <java_file1> ... <java_fileN> ");
            sb.append("-begin <string_value> ");
            sb.append("-end <string_value> ");
            sb.append("-lines ");
            sb.append("-dest <destination_directory> ");
            sb.append("-ext <file_extension_without_dot>");
            System.out.println(sb.toString());
            System.out.println("Please refer to online API documentation for advanced usage");
            return null;
        }

        String title = ap.getArgumentValue("title");
        String beginSequence = ap.getArgumentValue("begin");
        String endSequence = ap.getArgumentValue("end");

        // Begin and end sequences are written as escaped HTML
        beginSequence = toHtml(beginSequence);
        endSequence = toHtml(endSequence);

        String directory = ap.getArgumentValue("dest");
        // Example for -ext: a missing value gives ".html", "htm" gives ".htm", and ".xml" is kept.
        String fileExt = ap.getArgumentValue("ext");

        // Default value (very basic case)
        fileExt = (fileExt == null ? ".html" :
                   (!fileExt.startsWith(".") ? "." + fileExt : fileExt));

        boolean lines = ap.hasArgument("lines");

        // Destination directory processing
        if (directory == null) {
            // An empty prefix writes outputs relative to the working directory.
            directory = "";
        } else {
            // The directory is created while arguments are read, before any source is parsed. The
            // '/' appended below lets file names be concatenated directly.
            directory = FileManager.formatPath(directory);
            // Directory is created if needed
            FileManager.createDirectory(directory);
            directory += '/';
        }

        // Setting number of presentations (one minimum)
        HtmlPresentation []
            pres = getPresentations((size < 1 ? 1 : size));
        HtmlPresentation currentPres;

        // Default colors
        currentPres = pres[0];
        // Command-line values apply only to the first presentation; the others keep what
        // createPresentations() gave them. A size below 1 becomes 1, and size is ignored when the
        // subclass supplies its own valid array.
        HtmlColors colors = currentPres.getColors();
        initProperties(ap, "Color", colors);

        // Default style
        HtmlStyles styles = currentPres.getStyles();
        initProperties(ap, "Style", styles);

        // Default weight
        HtmlWeights weights = currentPres.getWeights();
        initProperties(ap, "Weight", weights);

        // Default decoration
        HtmlDecorations decorations = currentPres.getDecorations();
        initProperties(ap, "Decoration", decorations);

        return
            new HtmlGeneratorProperties(title, beginSequence, endSequence, pres,
                                      lines, directory, fileExt, sources);
    }

    /**
     * Sets properties regarding its type (colors, styles...) from the
     * arguments.
     *
     * @param ap Arguments parser.
     * @param end Defines what kind of property is set (&quot;Color&quot; for
     *        colors....).
     * @param props Properties to be initialized.
     */
    private void initProperties(final ArgumentsParser ap,
                                                   final String end,
                                                   final HtmlProperties props) {

        // Argument names are prefix plus suffix; for example "keyword" + "Color" reads
        // -keywordColor. Every setter is called, even for absent arguments, with whatever
        // getArgumentValue returns for them.
        props.setUnaryComments(ap.getArgumentValue("unaryComment" +
                                        end));

        props.setBlockComments(ap.getArgumentValue("blockComment" +
                                        end));

        props.setDataType(ap.getArgumentValue("dataType" +
                                   end));

        props.setSrcClass(ap.getArgumentValue("srcClass" +
                                   end));

        props.setKeyword(ap.getArgumentValue("keyword" +
                                  end));

        props.setString(ap.getArgumentValue("string" +
                                 end));

        props.setSpecial(ap.getArgumentValue("special" +
                                  end));

        // The "extraData" arguments fill the extra settings used for language-change tokens.
        props.setExtra(ap.getArgumentValue("extraData" +
                                end));
    }

    /**
     * Returns default presentations, not a
     * <code>null</code> one. If createPresentations()
     * returns a correct array of presentations, this
     * one is returned. Otherwise, a size large array
     * is returned, each initialized with a defaut instantiated
     * elements.
     *
     * @param size Number of presentations to be managed.
     * @return A non null default parser presentations.
     */
    private HtmlPresentation[] getPresentations(final int size) {

        // Default getting custom language presentations
        HtmlPresentation[]
            pres = createPresentations();

        // A valid subclass array is returned as is and size is ignored. Otherwise size fresh
        // defaults are built, so size must be at least 1 for callers reading pres[0].
        if (ValueChecker.invalidValue(pres)) {
            // Default presentation is set
            pres = new HtmlPresentation[size];
            for (int i = 0; i < size; i++) {
                pres[i] = new HtmlPresentation();
            }
            return pres;
        }

        return pres;
    }

    /**
     * Returns the default presentations, with a single one if none is
     * created by {@link #createPresentations()}.
     *
     * @return A non null default parser presentations.
     */
    public final HtmlPresentation[] getPresentations() {
        return getPresentations(1);
    }

    /**
     * Each language/source code will implement their own definition of a
     * particular presentation. The goal is to define particular formatting
     * when parser encounters a token meaning a language change for
     * instance, java editing XML data.
     *
     * @return A single array object containing the default presentation.
     *         If a presentation has to be defined, one should do :</p><br>
     *         <pre>
     *         &nbsp;HtmlPresentation[] pres = new HtmlPresentation[1];
     *         &nbsp;pres[0] = new HtmlPresentation();
     *         &nbsp;// Defining new formatting
     *         &nbsp;HtmlColors colors = pres[0].getColors();
     *         &nbsp;colors.setUnaryComments(..);
     *         &nbsp;...
     *         </pre>
     */
    public abstract HtmlPresentation[] createPresentations();

    /**
     * Simply returns a properly instantiated parser for the
     * corresponding language/source code.
     *
     * @return A properly instantiated parser or {@code null}.
     */
    public abstract DataParser getParser();

    /**
     * Adds source file name to the StringBuffer sb.
     * If for example source file is &quot;file&quot;, we simply
     * append &quot;file&quot; to sb.<br>
     * If source file is &quot;file.jnlp&quot;, file name file will
     * simply be appended to sb, followed by '_' char and extension
     * without dot, finally &quot;file_jnlp&quot; will be added to sb.
     *
     * @param src Source file path name.
     * @param sb Generation responsible for new file name.
     */
    private void addFileName(final String       src,
                             final StringBuffer sb) {

        // No need to pay attention to path here !
        sb.append(FileManager.getName(src));
        // Appending the extension with '_' keeps sources that differ only by extension apart: name
        // part "Foo" with extension "xml" gives "Foo_xml". No extension adds nothing.
        String ext = FileManager.getExtension(src);
        if (!ValueChecker.invalidValue(ext)) {
            sb.append('_');
            sb.append(ext);
        }
    }

    /**
     * Generates code from files and properties in args. The necessary input
     * parameters to generate the code are the same as those defined in the
     * method {@link #getProperties(String[])}.
     *
     * @param args Arguments list with their assigned values.
     * @throws Exception for any occurred errors.
     */
    public final void execute(final String ... args)
        throws Exception {
        HtmlGeneratorProperties props = getProperties(args);
        // When -src is absent, getProperties returns null and this call throws "Null properties".
        execute(props);
    }

    /**
     * Generates code from files and properties in props.
     *
     * @param props Arguments list with their assigned values.
     * @throws Exception if props is {@code null}
     *         <br>Exception if there is no source to be generated.
     *         <br>Exception for all other thrown exceptions.
     * @see #generateHtml(String, HtmlGeneratorProperties, String)
     */
    public final void execute(final HtmlGeneratorProperties props)
        throws Exception {

        if (props == null) {
            throw new Exception("Null properties");
        }

        String[] sources = props.getSources();
        if (ValueChecker.invalidValue(sources)) {
            throw new Exception("No source to parse");
        }

        // For each file, call generate HTML
        for (final String src: sources) {
            // Files are processed in order, and an exception stops the rest while earlier outputs
            // stay written. Example: directory "out/", name "Foo_xml" and extension ".html" give
            // "out/Foo_xml.html".
            StringBuffer sb = new StringBuffer();
            sb.append(props.getDirectory());
            addFileName(src, sb);
            sb.append(props.getFileExt());
            generateHtml(src, props, sb.toString());
        }
    }
}
