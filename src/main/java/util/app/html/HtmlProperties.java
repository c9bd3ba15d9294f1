package util.app.html;

import util.ValueChecker;

/**
 * Implements the basic HTML properties, for script source code features.
 * The user may change anytime the features values if the implementation must behave
 * differently, while the initialized values provides the default way to implement
 * the HTML appearance.
 * Provides API for this class extending classes.
 * Setting properties is made by use of the constructor and the setters,
 * and retrieved with the getters.
 * <h3>Uses: </h3>
 * <br>This class is not standalone and must be implemented by an extending class.
 * @see HtmlColors
 * @see HtmlDecorations
 * @see HtmlStyles
 * @see HtmlWeights
 */
public abstract class HtmlProperties {

    /**
     * The unary comments value.
     */
    private String unaryComments;
    /**
     * The block comments value.
     */
    private String blockComments;
    /**
     * The user declared data types value.
     */
    private String dataType;
    /**
     * The user declared source class value.
     */
    private String srcClass;
    /**
     * The keywords value.
     */
    private String keyword;
    /**
     * The strings value.
     */
    private String string;
    /**
     * The special identifiers or denotations value.
     */
    private String special;
    /**
     * The extra features value.
     */
    private String extra;

    /**
     * Implements the abstract method in extending class.
     * Provides this class values set, to provide correctness at
     * API level.
     * @return the set of all the possible values to assign to
     * this class entities.
     */
    public abstract String[] getValues();

    /**
     * Creates an instance for this class hierarchy.
     * @param unaryComments comments "//" unary
     * @param blockComments blocks "/**" "*&#x2f;"
     * @param dataType dataType java, C/C++ or source code custom
     * @param srcClass source class declarations
     * @param keyword keywords
     * @param string strings "..." or "'"
     * @param special "#" ....
     * @param extra other types or user style
     */
    public HtmlProperties(String unaryComments, String blockComments, String dataType,
                          String srcClass, String keyword, String string,
                          String special, String extra) {
        // The constructor assigns directly and skips ValueChecker, so a subclass may pass any
        // string, including null; only the setters validate. The parameter order is fixed, since
        // subclasses pass their eight defaults by position.
        this.unaryComments = unaryComments;
        this.blockComments = blockComments;
        this.dataType = dataType;
        this.srcClass = srcClass;
        this.keyword = keyword;
        this.string = string;
        this.special = special;
        this.extra = extra;
    }

    /**
     * Sets the unaryComments with the given value, if valid.
     * @param value the String to set
     * @return true if set, false otherwise.
     */
    public final boolean setUnaryComments(String value) {
        // An invalid value is refused and the previous one kept. Membership in getValues() is not
        // checked, so any string ValueChecker accepts is stored. The other setters below follow
        // the same rule.
        if(ValueChecker.invalidValue(value)) return false;
        unaryComments = value;
        return true;
    }

    /**
     * Gets the unaryComments.
     * @return the unaryComments attribute
     */
    public final String getUnaryComments() {
        // Holds whatever the constructor received until a setter succeeds, which may be null if a
        // subclass passed null.
        return unaryComments;
    }

    /**
     * Sets the blockComments with the given value, if valid.
     * @param value the String to set
     * @return true if set, false otherwise.
     */
    public final boolean setBlockComments(String value) {
        if(ValueChecker.invalidValue(value)) return false;
        blockComments = value;
        return true;
    }

    /**
     * Gets the blockComments.
     * @return the blockComments attribute
     */
    public final String getBlockComments() {
        return blockComments;
    }

    /**
     * Sets the dataType with the given value, if valid.
     * @param value the String to set
     * @return true if set, false otherwise.
     */
    public final boolean setDataType(String value) {
        // Html2Html and Jsp2Html set this from getKeyword(), which copies the keyword value at
        // call time rather than linking the two.
        if(ValueChecker.invalidValue(value)) return false;
        dataType = value;
        return true;
    }

    /**
     * Gets the dataType.
     * @return the dataType attribute
     */
    public final String getDataType() {
        return dataType;
    }

    /**
     * Sets the srcClass with the given value, if valid.
     * @param value the String to set
     * @return true if set, false otherwise.
     */
    public final boolean setSrcClass(String value) {
        if(ValueChecker.invalidValue(value)) return false;
        srcClass = value;
        return true;
    }

    /**
     * Gets the srcClass.
     * @return the srcClass attribute
     */
    public final String getSrcClass() {
        return srcClass;
    }

    /**
     * Sets the keyword with the given value, if valid.
     * @param value the String to set
     * @return true if set, false otherwise.
     */
    public final boolean setKeyword(String value) {
        if(ValueChecker.invalidValue(value)) return false;
        keyword = value;
        return true;
    }

    /**
     * Gets the keyword.
     * @return the keyword attribute
     */
    public final String getKeyword() {
        return keyword;
    }

    /**
     * Sets the string with the given value, if valid.
     * @param value the String to set
     * @return true if set, false otherwise.
     */
    public final boolean setString(String value) {
        if(ValueChecker.invalidValue(value)) return false;
        string = value;
        return true;
    }

    /**
     * Gets the string.
     * @return the string attribute
     */
    public final String getString() {
        return string;
    }

    /**
     * Sets the special with the given value, if valid.
     * @param value the String to set
     * @return true if set, false otherwise.
     */
    public final boolean setSpecial(String value) {
        if(ValueChecker.invalidValue(value)) return false;
        special = value;
        return true;
    }

    /**
     * Gets the special.
     * @return the special attribute
     */
    public final String getSpecial() {
        return special;
    }

    /**
     * Sets the extra with the given value, if valid.
     * @param value the String to set
     * @return true if set, false otherwise.
     */
    public final boolean setExtra(String value) {
        if(ValueChecker.invalidValue(value)) return false;
        extra = value;
        return true;
    }

    /**
     * Gets the extra.
     * @return the extra attribute
     */
    public final String getExtra() {
        // Jsp2Html recolors this feature in each of its presentations.
        return extra;
    }

}
