package util.app.html;

import util.parser.DataParser;
import util.parsers.HtmlParser;

/**
 * Utility class that implements the SourceCode2Html abstract class for HTML source code files.
 *
 */
public final class Html2Html extends SourceCode2Html {

    /**
     * Provides the default (one) html presentation to use, the dataType feature color
     * being the keyword color.
     * @return an HTML representation of all the features
     */
    @Override
    public HtmlPresentation[] createPresentations() {
        // A single presentation with default colors, except that data types take the keyword
        // color.
        HtmlPresentation []pres = new HtmlPresentation[1];
        pres[0] = new HtmlPresentation();
        HtmlColors colors = pres[0].getColors();
        // The keyword color is copied at this moment, Blue by default in HtmlColors; changing the
        // keyword later does not change the data type color.
        colors.setDataType(colors.getKeyword());
        return pres;
    }

    /**
     * Implements the parser attribute from here provides an HTML
     * code parser instance.
     * @return the parser instance
     */
    @Override
    public DataParser getParser() {
        return new HtmlParser();
    }

    /**
     * The main method to run as an executable.
     * @param args the arguments for this executable to run with
     */
    public static final void main(String []args) {
        try {
            SourceCode2Html coder = new Html2Html();
            coder.execute(args);
        }
        catch(Exception e) {
            // Only the exception message is printed; main then returns normally.
            System.out.println(e.getMessage());
        }
    }

}
