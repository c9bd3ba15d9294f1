package util.app.html;

import util.parser.DataParser;
import util.parsers.CppParser;

/**
 * Utility class that implements the SourceCode2Html abstract class for C++ source code files.
 * This HTML class does not provide specific presentations, in order to use a default styling for
 * the HTML document representing the C++ file.
 *
 */
public final class Cpp2Html extends SourceCode2Html {

    /**
     * The default implementation for this method.
     * @return null, no specific presentations
     */
    @Override
    public HtmlPresentation[] createPresentations() {
        // No presentation array is built for C++; null is returned rather than an empty array.
        return null;
    }

    /**
     * Implements the parser attribute from here provides a C++
     * code parser instance.
     * @return the parser instance
     */
    @Override
    public DataParser getParser() {
        // A new parser instance is made on every call.
        return new CppParser();
    }

    /**
     * The main method to run as an executable.
     * @param args the arguments for this executable to run with
     */
    public static final void main(String []args) {
        try {
            SourceCode2Html coder = new Cpp2Html();
            coder.execute(args);
        }
        catch(Exception e) {
            // Only the message is printed, so the stack trace is lost and main still returns
            // normally.
            System.out.println(e.getMessage());
        }
    }

}
