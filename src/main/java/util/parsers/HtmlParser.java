/*
 * Reads markup with the _HtmlParser rules and hands each section from "<?xml" to "?>" to an
 * XmlParser sub-parser.
 */
package util.parsers;

import util.parser.DoubleString;
import util.parser.MultipleDataParser;
import util.parser.SubParser;
import util.parsers.partial._HtmlParser;

/**
 * HTML parser.
 */
public final class HtmlParser extends MultipleDataParser {
  /** Begin/End String identifying XML content. */
  private static final DoubleString xmlEnclosingValues =
                  new DoubleString("<?xml", "?>");

  /**
   * Constructor.
   */
  public HtmlParser() {
    // The false flag makes that delimiter match ignore case, so "<?XML" also qualifies.
    super(new _HtmlParser(),
          new SubParser[]{new SubParser(HtmlParser.xmlEnclosingValues,
                                        new XmlParser(),
                                        false)});
  }
}
