package util.app.html;

/**
 * Implements the HTML values for source code features, to be set as a wrapping
 * font elements. Possible values to implement font weights are this class values.
 *
 */
public final class HtmlWeights extends HtmlProperties {

    /**
     * Normal weight
     */
    public static final String NORMAL = "Normal";
    /**
     * Bold weight
     */
    public static final String BOLD = "Bold";

    /**
     * The static set of values to be used to denote weights.
     */
    private static final String[] values = {NORMAL, BOLD};

    /**
     * Creates an instance for this class hierarchy.
     */
    public HtmlWeights() {
        // All eight features start at Normal weight; Bold only appears after a setter is used.
        super(NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL, NORMAL);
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
        // Returns the shared static array itself, so writing into it affects every instance.
        return values;
    }

}
