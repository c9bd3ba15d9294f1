package util.app.html;

/**
 * Implements the HTML colors, for script source code features, to be set as a wrapping
 * font element . Possible color to assign are this class values.
 *
 */
public final class HtmlColors extends HtmlProperties {

    /**
     * The aqua color possible value.
     */
    public static final String AQUA = "Aqua";
    /**
     * The black color possible value.
     */
    public static final String BLACK = "Black";
    /**
     * The blue color possible value.
     */
    public static final String BLUE = "Blue";
    /**
     * The fuchsia color possible value.
     */
    public static final String FUCHSIA = "Fuchsia";
    /**
     * The gray color possible value.
     */
    public static final String GRAY = "Gray";
    /**
     * The green color possible value.
     */
    public static final String GREEN = "Green";
    /**
     * The lime color possible value.
     */
    public static final String LIME = "Lime";
    /**
     * The maroon color possible value.
     */
    public static final String MAROON = "Maroon";
    /**
     * The navy color possible value.
     */
    public static final String NAVY = "Navy";
    /**
     * The olive color possible value.
     */
    public static final String OLIVE = "Olive";
    /**
     * The purple color possible value.
     */
    public static final String PURPLE = "Purple";
    /**
     * The red color possible value.
     */
    public static final String RED = "Red";
    /**
     * The silver color possible value.
     */
    public static final String SILVER = "Silver";
    /**
     * The teal color possible value.
     */
    public static final String TEAL = "Teal";
    /**
     * The white color possible value.
     */
    public static final String WHITE = "White";
    /**
     * The yellow color possible value.
     */
    public static final String YELLOW = "Yellow";

    /**
     * The static set of values to be used to denote a color.
     */
    private static final String []values = {AQUA, BLACK, BLUE, FUCHSIA, GRAY,
            GREEN, LIME, MAROON, NAVY, OLIVE, PURPLE, RED, SILVER, TEAL, WHITE, YELLOW};

    /**
     * Creates an instance for this class hierarchy.
     */
    public HtmlColors() {
        // Arguments map in order to unaryComments Green, blockComments Teal, dataType Red,
        // srcClass Maroon, keyword Blue, string Gray, special Maroon and extra Fuchsia. Swapping
        // two arguments swaps those defaults.
        super(GREEN, TEAL, RED, MAROON, BLUE, GRAY, MAROON, FUCHSIA);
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
        // The same static array is handed to every caller, so writing into it changes the value
        // list for all instances. The setters in HtmlProperties do not check values against this
        // list.
        return values;
    }

}
