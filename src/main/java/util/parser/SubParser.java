package util.parser;

/**
 * This class is used to have a hierarchical definition of parsers. This way
 * the main parser will be able to call sub-parsers when needed.
 *
 */
public final class SubParser implements Comparable {
  /** define the string delimiting of the sub parser.
   * The first value is the string beginning the sub-parser, the second
   * value is the string ending the sub-parser.*/
  private DoubleString enclosingValues;
  /** Define the sub-parser to call when the string pointed by the
   * begin word is encountered. */
  private DataParser parser;
  /** If <CODE>true</CODE> then during the parsing of the token, the case
   * will be relevant. Otherwise words that only differ by their case
   * will be considered identical. */
  private boolean caseSensitive;

  /**
   * Constructor
   */
  public SubParser() {
  }

  /**
   * Constructor
   *
   * @param   enclosingValues   string delimiting the sub-parser
   * @param   parser            sub-parser to use
   * @param   caseSensitive     if <CODE>true</CODE> then the match to identify
   *                            the token will be case-sensitive
   */
  public SubParser(DoubleString enclosingValues,
                   DataParser   parser,
                   boolean      caseSensitive) {
    this.enclosingValues = enclosingValues;
    this.parser          = parser;
    this.caseSensitive   = caseSensitive;
  }

  /**
   * @return  the string delimiting the sub-parser.
   */
  public DoubleString getEnclosingValues() {
    return(this.enclosingValues);
  }

  /**
   * @param   enclosingValues   the string delimiting the sub-parser.
   */
  public void setEnclosingValues(DoubleString enclosingValues) {
    this.enclosingValues = enclosingValues;
  }

  /**
   * @return  the sub-parser.
   */
  public DataParser getParser() {
    return(this.parser);
  }

  /**
   * @param   parser    the sub-parser to use.
   */
  public void setParser(DataParser parser) {
    this.parser = parser;
  }

  /**
   * @return  <CODE>true</CODE> if the match to identify the token will be
   *          case-sensitive, <CODE>false</CODE> otherwise.
   */
  public boolean isCaseSensitive() {
    return(this.caseSensitive);
  }

  /**
   * @param   caseSensitive   if <CODE>true</CODE>, the match to identify the
   *                          token will be case-sensitive, if <CODE>false</CODE>
   *                          it won't be.
   */
  public void setCaseSensitive(boolean caseSensitive) {
    this.caseSensitive = caseSensitive;
  }

  /**
   * @see java.lang.Comparable#compareTo(java.lang.Object)
   */
  public int compareTo(Object parser) {
    // Delegates to the typed overload. An argument that is not a SubParser throws
    // ClassCastException rather than returning a value.
    return(this.compareTo((SubParser) parser));
  }

  /**
   * Returns a negative integer, zero, or a positive integer as this object is
   * less than, equal to, or greater than the specified object.
   *
   * @param parser    the object to be compared.
   * @return  a negative integer, zero, or a positive integer as this object is
   *          less than, equal to, or greater than the specified object.
   */
  public int compareTo(SubParser parser) {
    if (parser == this) {
      // Trivial case
      return(0);
    }

    // A null argument is treated like a SubParser with no enclosing values. Null enclosing values
    // therefore sort before any non-null ones, and two of them compare equal.
    if (parser == null || parser.enclosingValues == null) {
      if (this.enclosingValues == null) {
        // Both enclosingValues are null ( this.enclosingValues compare parser.enclosingValues)
        return(0);
      }
      else {
        // parser.enclosingValues is null but not this.enclosingValues
        // => This parser is greater than null
        return(1);
      }
    }

    // From here on, the argument and its enclosing values are both non-null, so only this side can
    // still be null.
    if (this.enclosingValues == null) {
      // this.enclosingValues is null but not parser.enclosingValues
      // => The parser is greater than null
      return(-1);
    }

    // Both parser aren't null => Comparaisons
    // Comparing enclosing values...
    int val = this.enclosingValues.compareTo(parser.enclosingValues);
    // Enclosing values decide the order. The parser takes part only as a tie-break on whether it
    // is null, never on its content.
    if (val == 0) {
      // the enclosing values are identical, compare the parsers
      if (parser.parser == null) {
        if (this.parser == null) {
          // all are equal
          return(0);
        }
        else {
          // this.parser is greater than null
          return(1);
        }
      }
      else {
        // Two different non-null parsers with the same enclosing values compare as equal. A sorted
        // set or map keyed on this ordering would keep only one of them.
        if (this.parser == null) {
          // parser.parser isn't null whereas this.parser is, so parser is
          // greater than this one
          return(-1);
        }
        else {
          // no way to decide, just return 0!!!
          return(0);
        }
      }
    }

    // The enclosing values differ, so their own ordering is returned unchanged.
    return(val);
  }
}
