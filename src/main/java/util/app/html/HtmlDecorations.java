package util.app.html;

/**
 * Implements the HTML decorations, for script source code features, to be set as a wrapping
 * font element . Possible decorations to assign are this class values.
 *
 */
public final class HtmlDecorations extends HtmlProperties {

    /**
     * Denotes no instruction, for text decoration tags.
     */
    public static final String NONE = "None";
    /**
     * Denotes underline instruction, for text decoration tags.
     */
    public static final String UNDERLINE = "Underline";
    /**
     * Denotes overline instruction, for text decoration tags.
     */
    public static final String OVERLINE = "Overline";
    /**
     * Denotes underline overline instruction, for text decoration tags.
     */
    public static final String BOTH = "Underline Overline";

    /**
     * Allowed decoration names returned by getValues; BOTH is a single string holding both words.
     */
    private static final String[] values = {NONE, UNDERLINE, OVERLINE, BOTH};

    /**
     * Creates an instance for this class hierarchy.
     */
    public HtmlDecorations() {
        // Every feature starts undecorated.
        super(NONE, NONE, NONE, NONE, NONE, NONE, NONE, NONE);
    }

    /**
     * Implements the abstract method in parent class.
     * Provides this class values set, to provide correctness at
     * API level.
     * @return the set of all the possible values to assign to
     * this class entities.
     */
    @Override
    public String[] getValues() {
        // Returns the shared static array itself, not a copy.
        return values;
    }

}
