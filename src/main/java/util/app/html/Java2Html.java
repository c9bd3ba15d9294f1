package util.app.html;

import util.parser.DataParser;
import util.parsers.JavaParser;

/**
 * Utility class that implements the SourceCode2Html abstract class for java source code files.
 * This HTML class does not provide specific presentations, in order to use a default styling for
 * the HTML document representing the Java file.
 *
 */
public final class Java2Html extends SourceCode2Html {

    /**
     * The default implementation for this method.
     * @return null, no specific presentations
     */
    @Override
    public HtmlPresentation[] createPresentations() {
        // No presentation array is built for Java; null is returned rather than an empty array.
        return null;
    }

    /**
     * Implements the parser attribute from here provides a Java
     * code parser instance.
     * @return the parser instance
     */
    @Override
    public DataParser getParser() {
        // A new parser instance is made on every call.
        return new JavaParser();
    }

    /**
     * The main method to run as an executable.
     * @param args the arguments for this executable to run with
     */
    public static final void main(String []args) {
        try {
            SourceCode2Html coder = new Java2Html();
            coder.execute(args);
        }
        catch(Exception e) {
            // Only the message is printed, so the stack trace is lost and main still returns
            // normally.
            System.out.println(e.getMessage());
        }
    }

}
