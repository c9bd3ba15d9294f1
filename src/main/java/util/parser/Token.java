package util.parser;

/**
 * Class representing a token from a stream. It contains the token itself, its
 * position in the stream and its type.
 */
public final class Token {
  /** Token's value */
  private String    value;
  /** Index of the line containing the beginning of the token */
  private int       lineIndex;
  /** Position of the beginning of the token in the corresponding line */
  private int       columnIndex;
  /** Type of the token, <I>UNDEFINED</I> if it couldn't be determined */
  private TokenType type;

  /**
   * Constructor.
   *
   * @param   value         token's value.
   * @param   lineIndex     index of the line containing the beginning of the
   *                        token.
   * @param   columnIndex   position of the beginning of the token in the
   *                        corresponding line.
   * @param   type          type of the token.
   */
  public Token(String value, int lineIndex, int columnIndex, TokenType type) {
    this.value       = value;
    this.lineIndex   = lineIndex;
    this.columnIndex = columnIndex;
    this.type        = type;
  }

  /**
   * @return  the value of the token.
   */
  public String getValue() {
    return(this.value);
  }

  /**
   * Check if the current token has got the specified value.
   * @param   value   the expected value
   * @return  <CODE>true</CODE> if the token has the expected value,
   *          <CODE>false</CODE> otherwise.
   */
  public boolean hasValue(String value) {
    // A null argument is handled here so that equals is never called on null. It matches only a
    // token whose own value is also null.
    if (value == null) {
      // We're looking for null value
      if (this.value == null) {
        // If the current token's value is null, then return true
        return(true);
      }
      return(false);
    }

    // Any other case, test if values are equal
    return(value.equals(this.value));
  }

  /**
   * @return  the line index of the token in the stream.
   */
  public int getLineNumber() {
    // This is the raw 0-based index, not the 1-based number printed by toString.
    return(this.lineIndex);
  }

  /**
   * @return  the column index of the token in the line.
   */
  public int getColumnIndex() {
    return(this.columnIndex);
  }

  /**
   * Change the current type of the token.
   * @param   type  the new token type
   */
  public void setType(TokenType type){
    this.type = type;
  }

  /**
   * @return  the type of the token.
   */
  public TokenType getType() {
    return(this.type);
  }

  /**
   * Check if the current type is the expected type.
   * @param   type   the expected type
   * @return  <CODE>true</CODE> if it's the case, <CODE>false</CODE> otherwise.
   */
  public boolean isOfType(TokenType type) {
    // Identity comparison is enough because enum constants are singletons. A null argument matches
    // only a token whose type is also null.
    if (this.type == type) {
      return(true);
    }
    return(false);
  }

  /**
   * Convert the current Token object to a String
   * @return  a string representing the token.
   */
  @Override
  public String toString() {
    StringBuffer sb = new StringBuffer();
    sb.append("Line:   ");
    // Add one to lineIndex and columnIndex because we start at line 0 and from
    // a User point of view, the first line is 1 as for the column...
    sb.append(this.lineIndex+1);
    sb.append("\nColumn: ");
    // The column is 0-based too. For example, line index 0 and column index 4 are shown as "Line:
    // 1" and "Column: 5".
    sb.append(this.columnIndex+1);
    sb.append("\nValue:  ");
    sb.append(this.value);
    sb.append("\nType:   ");
    // A null value prints as "null", but a null type makes name() throw a NullPointerException.
    sb.append(this.type.name());
    return(sb.toString());
  }
}
