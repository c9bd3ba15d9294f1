package util.parsers.partial;

import util.parser.DoubleString;

/**
 * Main JSP parsing rules: the HTML rules extended with the JSP block comments.
 */
public final class _JspMainParser extends _HtmlParser {
  /** JSP comments sequence. */
  private static final DoubleString jspBlockComments[] =
                                      new DoubleString[] {
                                        new DoubleString("<%--", "--%>")
                                      };

  /**
   * Constructor.
   */
  public _JspMainParser() {
    // The JSP pair "<%--" / "--%>" is appended after the HTML "<!--" comment. Both comment forms
    // are therefore recognised in the main JSP text.
    super(_JspMainParser.jspBlockComments);
  }
}
