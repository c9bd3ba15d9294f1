package util.app.html;

import util.parser.DataParser;
import util.parsers.JspParser;

/**
 * Utility class that implements the SourceCode2Html abstract class for JSP source code files.
 *
 */
public final class Jsp2Html extends SourceCode2Html {

    /**
     * Implements the parser attribute from here provides a JSP
     * code parser instance.
     * @return the parser instance
     */
    @Override
    public DataParser getParser() {
        return new JspParser();
    }

    /**
     * Provides the html presentations for normal text, jsp tags and script tags.
     * @return an HTML representation of all the features
     */
    @Override
    public HtmlPresentation[] createPresentations() {
        // Three presentations: index 0 for plain text, 1 for JSP actions and directives, 2 for
        // scriptlets; only 1 and 2 carry begin sequences.
        HtmlPresentation []pres = new HtmlPresentation[3];
        // normal text
        pres[0] = new HtmlPresentation();
        HtmlPresentation currentPres = pres[0];
        HtmlColors colors = currentPres.getColors();
        colors.setExtra(HtmlColors.BLUE);
        // Copies the keyword color at this moment, Blue by default, so data types share the
        // keyword color.
        colors.setDataType(colors.getKeyword());
        // jsp action and directive tags
        pres[1] = new HtmlPresentation();
        currentPres = pres[1];
        colors = currentPres.getColors();
        colors.setSrcClass(HtmlColors.FUCHSIA);
        colors.setExtra(HtmlColors.FUCHSIA);
        colors.setBlockComments(HtmlColors.GRAY);
        colors.setKeyword(HtmlColors.MAROON);
        String []beginSequences = {"<jsp:", "<%@"};
        // Matching is case-sensitive for both sequence sets.
        currentPres.setBeginSequences(true, beginSequences);
        HtmlStyles styles = currentPres.getStyles();
        styles.setSrcClass(HtmlStyles.ITALIC);
        // script tags
        pres[2] = new HtmlPresentation();
        currentPres = pres[2];
        colors = currentPres.getColors();
        colors.setExtra(HtmlColors.FUCHSIA);
        // "<%" is also a prefix of "<%@", which belongs to pres[1], so the two sets overlap.
        beginSequences = new String[]{"<%", "<%!"};
        currentPres.setBeginSequences(true, beginSequences);
        return pres;
    }

    /**
     * The main method to run as an executable.
     * @param args the arguments for this executable to run with
     */
    public static final void main(String []args) {
        try {
            SourceCode2Html coder = new Jsp2Html();
            coder.execute(args);
        }
        catch(Exception e) {
            // Unlike the other converters, the full stack trace is printed before the message.
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

}
