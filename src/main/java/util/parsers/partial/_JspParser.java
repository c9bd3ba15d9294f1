/*
 * Supplies SingleDataParser with the rules for JSP tag and directive text: attribute names like
 * "import" as keywords, names like "page" and "useBean" as reserved words, "=" as the lone
 * operator, space or tab separators, double-quoted strings and backslash escapes.
 */
package util.parsers.partial;

import util.parser.SingleDataParser;

/**
 * JSP parser.
 */
public final class _JspParser extends SingleDataParser {
  /** JSP Key-words. */
  private static final String[] keywords =
                            new String[]{"class", "file", "import", "id",
                                         "name", "onError", "prefix",
                                         "property", "scope", "uri"};

  /** JSP Reserved words. */
  private static final String[] reserved =
      new String[]{"error", "forward", "include", "page", "setProperty",
                   "taglib", "useBean"};

  /** JSP special operators. */
  private static final String[] special =
      new String[]{"="};

  /** JSP Separators. */
  private static final String[] sep
      = new String[]{" ", "\t"};

 /** JSP Separator indicating a string beginning. */
  private static final String[] stringSep
      = new String[]{"\""};

  /** JSP escape characters. */
  private static final String[] escapes =
      new String[]{"\\"};

  /**
   * Constructor.
   */
  public _JspParser() {
    // Unlike in _HtmlParser, the second and fourth slots (block comments and tag ends there) are
    // null, and the closing flags are reversed to false, true.
    super(null, null, _JspParser.special, null, _JspParser.keywords,
                _JspParser.reserved, _JspParser.sep, _JspParser.stringSep,
                _JspParser.escapes, false, true);
  }
}
