package util.app.html;

/**
 * Implements the HTML representations for source code features to be represented using this
 * class attributes.<br>
 * The object of this class is to substitute a user interface graphical user interface
 * menu set with items for which the HTML representation to use in the conversion must
 * be set.
 *
 */
public final class HtmlPresentation {

    /**
     * The features colors for source features.
     */
    private HtmlColors colors;
    /**
     * The features styles for source features.
     */
    private HtmlStyles styles;
    /**
     * The features weights for source features.
     */
    private HtmlWeights weights;
    /**
     * The features decorations for source features.
     */
    private HtmlDecorations decorations;

    /**
     * The begin sequence that enables this presentation, to implement the HTML tags.
     */
    private String []beginSequences = null;

    /**
     * The case sensitive flag for the effect sequence(s).
     */
    private boolean caseSensitive = false;

    /**
     * Creates an instance for this class hierarchy.
     */
    public HtmlPresentation() {
        // Each presentation gets its own property objects, so mutating those returned by the
        // getters changes only this presentation; Html2Html and Jsp2Html rely on this.
        colors = new HtmlColors();
        styles = new HtmlStyles();
        weights = new HtmlWeights();
        decorations = new HtmlDecorations();
    }

    /**
     * Creates an instance for this class hierarchy.
     * @param colors the colos for presentation
     * @param styles the styles for presentation
     * @param weights the weights for presentation
     * @param decorations the decorations for presentation
     */
    public HtmlPresentation(HtmlColors colors, HtmlStyles styles, HtmlWeights weights,
                            HtmlDecorations decorations) {
        // Defaults are built first so that a null argument, which the setters refuse, leaves the
        // default in place instead of a null field.
        this();
        setColors(colors);
        setStyles(styles);
        setWeights(weights);
        setDecorations(decorations);
    }

    /**
     * Creates an instance for this class hierarchy.
     * @param colors the colos for presentation
     * @param styles the styles for presentation
     * @param weights the weights for presentation
     * @param decorations the decorations for presentation
     * @param caseSensitive the flag for the beginSequences use
     * @param beginSequences the sets of sequence(s) to use as enabling tag.
     */
    public HtmlPresentation(HtmlColors colors, HtmlStyles styles, HtmlWeights weights,
                            HtmlDecorations decorations, boolean caseSensitive, String ... beginSequences) {
        this(colors, styles, weights, decorations);
        // Stored without checks; the array may be null or empty, and is kept by reference.
        this.beginSequences = beginSequences;
        this.caseSensitive = caseSensitive;
    }

    /**
     * Sets the colors in these properties with the given value.
     * @param colors the colors value(s) to use in this presentation.
     * @return true if set, false otherwise.
     */
    public boolean setColors(HtmlColors colors) {
        // Null is refused and the current colors kept, so getColors never returns null.
        if(colors == null) return false;
        this.colors = colors;
        return true;
    }

    /**
     * Gets the current colors to be used for appearance settings at HTML level.
     * @return the colors to use
     */
    public HtmlColors getColors() {
        // Returns the live object, not a copy; changes to it apply to this presentation.
        return colors;
    }

    /**
     * Sets the styles in these properties with the given value.
     * @param styles the styles value(s) to use in this presentation.
     * @return true if set, false otherwise.
     */
    public boolean setStyles(HtmlStyles styles) {
        if(styles == null) return false;
        this.styles = styles;
        return true;
    }

    /**
     * Gets the current styles to be used for appearance settings at HTML level.
     * @return the styles to use
     */
    public HtmlStyles getStyles() {
        return styles;
    }

    /**
     * Sets the weights in these properties with the given value.
     * @param weights the weights value(s) to use in this presentation.
     * @return true if set, false otherwise.
     */
    public boolean setWeights(HtmlWeights weights) {
        if(weights == null) return false;
        this.weights = weights;
        return true;
    }

    /**
     * Gets the current weights to be used for appearance settings at HTML level.
     * @return the weights to use
     */
    public HtmlWeights getWeights() {
        return weights;
    }

    /**
     * Sets the decorations in these properties with the given value.
     * @param decorations the decorations value(s) to use in this presentation.
     * @return true if set, false otherwise.
     */
    public boolean setDecorations(HtmlDecorations decorations) {
        if(decorations == null) return false;
        this.decorations = decorations;
        return true;
    }

    /**
     * Gets the current decorations to be used for appearance settings at HTML level.
     * @return the decorations to use
     */
    public HtmlDecorations getDecorations() {
        return decorations;
    }

    /**
     * Sets the begin sequence that enables this presentation
     * and that may be used to implement the enabling tags in HTML form.
     * @param caseSensitive the flag for the beginSequences use
     * @param beginSequences the sequence that enables this presentation
     */
    public void setBeginSequences(boolean caseSensitive, String ... beginSequences) {
        // Replaces any earlier sequences entirely; both fields are always set together, so the
        // flag always refers to the current array.
        this.beginSequences = beginSequences;
        this.caseSensitive = caseSensitive;
    }

    /**
     * Gets the begin sequence that enables this presentation
     * and that may be used to implement the enabling tags in HTML form.
     * @return the sequences that enable this presentation
     */
    public String[] getBeginSequences() {
        return beginSequences;
    }

    /**
     * Checks if the begin sequences are actually case-sensitive.
     * @return true or false
     */
    public boolean isCaseSensitive() {
        // False unless set through the last constructor or setBeginSequences.
        return caseSensitive;
    }

}
