/*
 * Builds the JSP parser. Markup outside embedded sections is read with _JspMainParser, which is
 * the HTML rules plus JSP comments, and five delimited kinds of section go to sub-parsers. XML
 * declarations go to an XmlParser, "<jsp:" tags and "<%@" directives go to _JspParser, and "<%!"
 * declarations and "<%" scriptlets go to JavaParser.
 */
package util.parsers;

import util.parser.DoubleString;
import util.parser.MultipleDataParser;
import util.parser.SubParser;
import util.parsers.partial._JspMainParser;
import util.parsers.partial._JspParser;

/**
 * JSP parser.
 */
public final class JspParser extends MultipleDataParser {
  /** Begin/End String identifying XML content. */
  private static final DoubleString xmlEnclosingValues =
                  new DoubleString("<?xml", "?>");
  /** Begin/End String identifying a JSP tag. */
  private static final DoubleString jspTagEnclosingValues =
                  new DoubleString(new String[]{"<jsp:"},
                                   new String[]{">", "/>"});
  /** Begin/End String identifying a JSP directive. */
  private static final DoubleString jspDirectiveEnclosingValues =
      new DoubleString(new String[]{"<%@"}, new String[]{"%>"});
  /** Begin/End String identifying a JSP declaration. */
  private static final DoubleString jspDeclarationEnclosingValues =
      new DoubleString("<%!", "%>");
  /** Begin/End String identifying a JSP scriptlet. */
  private static final DoubleString jspScriptletEnclosingValues =
      new DoubleString("<%", "%>");

  /**
   * Constructor.
   */
  public JspParser() {
    // Every entry passes false, so all delimiters are matched ignoring case, and each entry gets
    // its own parser instance. The scriptlet opener "<%" is a prefix of "<%@", "<%!" and the
    // "<%--" comment opener, so text starting with any of those also matches it.
    super(new _JspMainParser(),
          new SubParser[]{new SubParser(JspParser.xmlEnclosingValues,
                                        new XmlParser(),
                                        false),
                          new SubParser(JspParser.jspTagEnclosingValues,
                                        new _JspParser(),
                                        false),
                          new SubParser(JspParser.jspDirectiveEnclosingValues,
              new _JspParser(),
              false),
                          new SubParser(JspParser.jspDeclarationEnclosingValues,
              new JavaParser(),
              false),
                          new SubParser(JspParser.jspScriptletEnclosingValues,
              new JavaParser(),
              false)});
  }
}
