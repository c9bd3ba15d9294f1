package util.app.html;

import util.ValueChecker;

/**
 * This class represents the user settings for the HTML generation.
 * Expected data to set up are:<br>
 * <ul>
 * <li>the path or path/filename files to process, as set of files
 * <li>a set of features for the styling, as an array of HtmlPresentation instances.
 * <li>custom set or sequences to consider beginning features of the source code
 * <li>the generation of the line numbers prior to each line
 * <li>the resulting HTML file extension
 * <li>the directory location for the resulting HTML files
 * </ul>
 *
 */
public final class HtmlGeneratorProperties {

    /**
     * The sources array value.
     */
    private String[] sources = null;
    /**
     * The html presentations array, for the HTML definitions of the
     * features to implement.
     * @see HtmlPresentation
     */
    private HtmlPresentation[] pres = null;
    /**
     * The source code beginning sequences of effects.
     */
    private String beginSequence = null;
    /**
     * The source code ending sequences of effects.
     */
    private String endSequence = null;
    /**
     * The boolean value denoting if line numbers are wanted for the
     * generation.
     */
    private boolean lineNumbers = false;
    /**
     * The resulting Html file extension.
     */
    private String fileExt = null;
    /**
     * The directory path location.
     */
    private String directory = null;
    /**
     * The page title for the result.
     */
    private String title = null;

    /**
     * Creates an instance for this class hierarchy.
     */
    public HtmlGeneratorProperties() {}

    /**
     * Creates an instance for this class hierarchy.
     * @param title the title for this generator
     * @param beginSequence the beginning sequences to consider for effects
     * @param endSequence the ending sequences to consider for effects
     * @param pres the html presentation set
     * @param lines the generation for line numbers enable
     * @param directory the user dir location
     * @param fileExt the resulting extension for the HTML file.
     * @param sources a file path/name or an array of these
     */
    public HtmlGeneratorProperties(String title, String beginSequence, String endSequence,
                                   HtmlPresentation[] pres, boolean lines, String directory,
                                   String fileExt, String ... sources) {
        // Strings and the line flag are stored as given, even when null; only the presentations
        // and the sources pass through ValueChecker, and are set to null when it reports them
        // invalid.
        this.title = title;
        this.beginSequence = beginSequence;
        this.endSequence = endSequence;
        setPresentation(pres);
        this.lineNumbers = lines;
        this.directory = directory;
        this.fileExt = fileExt;
        // sources comes last because it is the varargs parameter, so one file name or several may
        // be passed.
        setSources(sources);
    }

    /**
     * Gets the beginning source code sequences of effects.
     * @return the sequences of the marking font sequences.
     */
    public String getBeginSequence() {
        return beginSequence;
    }

    /**
     * Sets the source code effects sequences for the beginning.
     * @param beginSequence the sequence to set.
     */
    public void setBeginSequence(String beginSequence) {
        this.beginSequence = beginSequence;
    }

    /**
     * Gets the array of html presentations for the source code features.
     * @return the array of html presentations.
     */
    public HtmlPresentation[] getHtmlPresentations() {
        // Same field as getPresentation; both return the stored array itself, so changes to its
        // elements are seen here.
        return pres;
    }

    /**
     * Gets the user dir location.
     * @return the dir name of user location.
     */
    public String getDirectory() {
        return directory;
    }

    /**
     * Sets the directory location with the given value.
     * @param directory the dir name to set.
     */
    public void setDirectory(String directory) {
        this.directory = directory;
    }

    /**
     * Gets the ending source code sequences of effects.
     * @return the sequences of the marking font sequences.
     */
    public String getEndSequence() {
        return endSequence;
    }

    /**
     * Sets the source code effects sequences for the ending.
     * @param endSequence the sequence to set.
     */
    public void setEndSequence(String endSequence) {
        this.endSequence = endSequence;
    }

    /**
     * Gets the Html file extension.
     * @return the ending value.
     */
    public String getFileExt() {
        return fileExt;
    }

    /**
     * Sets the Html file resulting extension with the given value.
     * @param fileExt the extension value.
     */
    public void setFileExt(String fileExt) {
        this.fileExt = fileExt;
    }

    /**
     * Gets the line numbers true or false value.
     * @return the line numbers true or  false value.
     */
    public boolean hasLineNumbers() {
        return lineNumbers;
    }

    /**
     * Sets the  line numbers true or  false value.
     * @param lineNumbers the value to set with.
     */
    public void setLineNumbers(boolean lineNumbers) {
        this.lineNumbers = lineNumbers;
    }

    /**
     * Returns all the source files names to convert to HTML.
     * Returns a null array if not set or when the set values were invalid.
     * @return all the currently set names for the source files to convert
     * to HTML.
     */
    public String[] getSources() {
        // Null both when never set and when the last setSources call was refused, so callers must
        // check before iterating.
        return sources;
    }

    /**
     * Resets and sets dynamically the files to convert to HTML.
     * @param values the name values to set.
     */
    public void setSources(String... values) {
        // The caller's array is kept by reference, not copied; later writes into it change the
        // sources held here. A refused array also discards any earlier sources instead of keeping
        // them.
        sources = ValueChecker.invalidValue(values) ? null : values;
    }

    /**
     * Returns the output presentations for this generator.
     * @return the array of current html presentations
     * @see HtmlPresentation
     */
    public HtmlPresentation[] getPresentation() {
        return pres;
    }

    /**
     * Sets the array of html presentations for the source code features.
     * @param pres the array to use for the html presentations.
     */
    public void setPresentation(HtmlPresentation ... pres) {
        // Same replace-or-null rule as setSources: an invalid array clears the previous
        // presentations.
        this.pres = ValueChecker.invalidValue(pres) ? null : pres;
    }

    /**
     * Checks if this instance is initialized, that is, a valid set of
     * html presentations is set.
     * @return true if initialized, false otherwise.
     */
    public boolean initialized() {
        // Only the presentations decide this; sources, directory, title or extension may still be
        // null when it returns true.
        return !ValueChecker.invalidValue(pres);
    }

    /**
     * Gets the title this generator presentations.
     * @return the current title for this property.
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets this generator properties with a title
     * @param title the title to set.
     */
    public void setTitle(String title) {
        this.title = title;
    }

}
