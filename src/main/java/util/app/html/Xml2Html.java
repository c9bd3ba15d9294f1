package util.app.html;

import util.parser.DataParser;
import util.parsers.XmlParser;

/**
 * Xml2Html reads XML source files and generates HTML coded files.
 * Basic use of this class is accessible through the command line.
 * Defining file sources is mandatory. Other elements like title can be defined
 * or not. See {@link SourceCode2Html#getProperties(String[] args)} for usage
 * details.
 */
public final class Xml2Html extends SourceCode2Html {

    /**
     * {@inheritDoc}
     */
    public HtmlPresentation[] createPresentations() {

        // With a single presentation, language-change tokens never switch presentation. A fresh
        // array per call means command-line settings land on the instance stored in props.
        HtmlPresentation[]
            pres = new HtmlPresentation[1];
        pres[0] = new HtmlPresentation();
        // Defining new formatting
        HtmlColors colors = pres[0].getColors();
        // Data types share the keyword color
        colors.setDataType(colors.getKeyword());
        return pres;
    }

    /**
     * {@inheritDoc}
     *
     */
    public DataParser getParser() {
        // A new parser on each call; generateHtml fetches it once per file.
        return new XmlParser();
    }

    /**
     * Command line entry point.
     *
     * @param args Argument list according to the basic command line usage.
     */
    public static final void main(final String[] args) {

        try {

            // Processing parameters
            SourceCode2Html coder = new Xml2Html();
            coder.execute(args);

        } catch (Exception e) {
            // Errors, including a missing -src, are reported only as a message on standard output.
            System.out.println(e.getMessage());
        }
    }
}
