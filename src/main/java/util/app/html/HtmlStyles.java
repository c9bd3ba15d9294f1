package util.app.html;

/**
 * Implements the HTML styles, for script source code features, to be set as a wrapping
 * font element . Possible styles to assign are this class values.
 *
 */
public final class HtmlStyles extends HtmlProperties {

    /**
     * The normal style possible value.
     */
    public static final String NORMAL = "Normal";

    /**
     * The italic style possible value.
     */
    public static final String ITALIC = "Italic";

    /**
     * The oblique style possible value.
     */
    public static final String OBLIQUE = "Oblique";

    /**
     * The static set of values to be used to denote a style.
     */
    private static final String []values = {NORMAL, ITALIC, OBLIQUE};

    /**
     * Creates an instance for this class hierarchy.
     */
    public HtmlStyles() {
        // Every feature is Normal except the last argument, extra, which defaults to Italic.
        super(NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, ITALIC);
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
