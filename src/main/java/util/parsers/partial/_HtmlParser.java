/*
 * Defines the HTML tokenizing rules handed to SingleDataParser. These are a list of opening and
 * closing tag names, a list of attribute names mostly ending in "=", space and tab separators,
 * double and single quotes as string delimiters, backslash as escape, and ">" and "/>" as tag
 * ends. There is one block comment, opened by "<!--" and accepting several closing forms: the
 * plain "-->" and variants prefixed with "//". The public constructor passes these lists straight
 * to the superclass. The protected constructor builds the same rules with further block comments
 * appended, as _JspMainParser does for JSP comments.
 */
package util.parsers.partial;

import util.parser.DoubleString;
import util.parser.SingleDataParser;

/**
 * HTML parser.
 */
public class _HtmlParser extends SingleDataParser {
  /** HTML keywords (case-insensitive). */
  private static final String[] htmlTags =
      {"<!DOCTYPE", "</DOCTYPE", "<A", "</A", "<ABBR", "</ABBR",
        "<ABOVE", "<ACRONYM", "</ACRONYM", "<ADDRESS", "</ADDRESS",
        "<APPLET", "</APPLET", "<ARRAY", "<AREA", "</AREA", "<B", "</B",
        "<BASE", "<BASEFONT", "<BDO", "</BDO", "<BGSOUND", "<BIG", "</BIG",
        "<BLINK", "</BLINK", "<BLOCKQUOTE", "</BLOCKQUOTE", "<BODY", "</BODY",
        "<BOX", "<BR", "<BIG", "<BLINK", "<BUTTON", "</BUTTON", "<CAPTION",
        "</CAPTION", "<CENTER", "</CENTER", "<CITE", "</CITE", "<CODE", "</CODE",
        "<COL", "<COLGROUP", "</COLGROUP", "<COMMENT", "</COMMENT", "<DD",
        "</DD", "<DEL", "</DEL", "<DFN", "</DFN", "<DIR", "</DIR", "<DIV",
        "</DIV", "<DL", "</DL", "<DT", "</DT", "<EM", "</EM", "<EMBED",
        "<FIELDSET", "</FIELDSET", "<FIG", "<FONT", "</FONT", "<FORM", "</FORM",
        "<FRAME", "<FRAMESET", "</FRAMESET", "<H1", "</H1", "<H2", "</H2",
        "<H3", "</H3", "<H4", "</H4", "<H5", "</H5", "<H6", "</H6", "<HEAD",
        "</HEAD", "<HR", "<HTML", "</HTML", "<I", "</I", "<IFRAME", "</IFRAME",
        "<ILAYER", "</ILAYER", "<IMG", "<INPUT", "<INS", "</INS", "<ISINDEX",
        "<KBD", "</KBD", "<LABEL", "</LABEL", "<LAYER", "</LAYER", "<LEGEND",
        "</LEGEND", "<LI", "</LI", "<LINK", "<LISTING", "</LISTING", "<MAP",
        "</MAP", "<MARQUEE", "</MARQUEE", "<MENU", "</MENU", "<META",
        "<MULTICOL", "</MULTICOL", "<NEXTID", "</NOBR", "<NOFRAMES",
        "</NOFRAMES", "<NOLAYER", "</NOLAYER", "<NOTE", "</NOTE", "<NOSCRIPT",
        "</NOSCRIPT", "<OBJECT", "</OBJECT", "<OL", "</OL", "<OPTION",
        "</OPTION", "<OPTGROUP", "</OPTGROUP", "<P", "</P", "<PARAM", "<PRE",
        "</PRE", "<Q", "</Q", "<QUOTE", "<RANGE", "<ROOT", "<S", "</S", "<SAMP",
        "</SAMP", "<SCRIPT", "</SCRIPT", "<SELECT", "</SELECT", "<SMALL",
        "</SMALL", "<SOUND", "<SPACER", "<SPAN", "</SPAN", "<SQRT", "<STRIKE",
        "</STRIKE", "<STRONG", "</STRONG", "<STYLE", "</STYLE", "<SUB",
        "</SUB", "<SUP", "</SUP", "<TABLE", "</TABLE", "<TBODY", "</TBODY",
        "<TD", "</TD", "<TEXT", "<TEXTAREA", "</TEXTAREA", "<TFOOT", "</TFOOT",
        "<TH", "</TH", "<THEAD", "</THEAD", "<TITLE", "</TITLE", "<TR", "</TR",
        "<TT", "</TT", "<U", "</U", "<UL", "</UL", "<VAR", "</VAR", "<WBR",
        "<XMP", "</XMP"};

  /** HTML attributes (case-insensitive). */
  private static final String[] htmlAttributes =
      {"ABBR=", "ACCEPT-CHARSET=", "ACCEPT=", "ACCESSKEY=", "ACTION=",
        "ALIGN=", "ALINK=", "ALT=", "ARCHIVE=", "AXIS=", "BACKGROUND=",
        "BEHAVIOR", "BELOW", "BGCOLOR=", "BORDER=", "CELLPADDING=",
        "CELLSPACING=", "CHAR=", "CHAROFF=", "CHARSET=", "CHECKED", "CITE=",
        "CLASS=", "CLASSID=", "CLEAR=", "CODE=", "CODEBASE=", "CODETYPE=",
        "COLOR=", "COLS=", "COLSPAN=", "COMPACT", "CONTENT=", "COORDS=",
        "DATA=", "DATETIME=", "DECLARE", "DEFER", "DIR=", "DISABLED",
        "ENCTYPE=", "FACE=", "FOR=", "FRAME=", "FRAMEBORDER=", "FRAMESPACING=",
        "HEADERS=", "HEIGHT=", "HIDDEN=", "HREF=", "HREFLANG=", "HSPACE=",
        "HTTP-EQUIV=", "ID=", "ISMAP=", "LABEL=", "LANG=", "LANGUAGE=",
        "LINK=", "LOOP=", "LONGDESC=", "MAILTO=", "MARGINHEIGHT=",
        "MARGINWIDTH=", "MAXLENGTH=", "MEDIA=", "METHOD=", "MULTIPLE", "NAME=",
        "NOHREF", "NORESIZE", "NOSHADE", "OBJECT=", "ONBLUR=", "ONCHANGE=",
        "ONFOCUS=", "ONKEYDOWN=",
        "ONKEYPRESS=","ONKEYUP=", "ONLOAD=", "ONRESET=", "ONSELECT=",
        "ONSUBMIT=", "ONUNLOAD=", "ONCLICK=",
        "ONDBLCLICK=", "ONMOUSEDOWN=",
        "ONMOUSEMOVE=", "ONMOUSEOUT=",
        "ONMOUSEOVER=","ONMOUSEUP=","PROFILE=",
        "PROMPT=", "READONLY", "REL=",
        "REV=", "ROWS=", "ROWSPAN=", "RULES=", "SCHEME=", "SCOPE=", "SCROLLING=",
        "SELECTED", "SHAPE=", "SIZE=", "SPAN=", "SRC=", "STANDBY=", "START=",
        "STYLE=", "SUMMARY=", "TABINDEX=", "TARGET=", "TEXT=", "TITLE=",
        "TOPMARGIN=", "TYPE=", "URL=", "USEMAP=", "VALIGN=", "VALUE=",
        "VALUETYPE=", "VERSION=", "VLINK=","VSPACE=", "WIDTH=", "XMLNS=",
        "XML:LANG="};

  /** Block comments sequences starting with <CODE>&lt;!--</CODE>. */
  private static final DoubleString[] blockComments =
      new DoubleString[]{new DoubleString("<!--", "// -->", "//\t-->", "//-->",
                                          "-->")};

  /** Sequences representing an end of tag (HTML or XML optional slashes). */
  private static final String[] endOfTag = new String[]{">", "/>"};

  /** HTML Separators. */
  private static final String[] sep = new String[]{" ", "\t"};

  /** HTML Separator indicating a string beginning. */
  private static final String[] stringSep = new String[]{"\"", "'"};

  /** HTML escape characters. */
  private static final String[] escapes = new String[]{"\\"};

  /**
   * Constructor.
   */
  public _HtmlParser() {
    // Arguments fill the same slots _JspParser uses: tags go in the keyword slot and attributes in
    // the reserved-word slot, while the first and third slots stay null. The two closing flags are
    // true, false, the reverse of what _JspParser passes.
    super(null, _HtmlParser.blockComments, null, _HtmlParser.endOfTag,
          _HtmlParser.htmlTags, _HtmlParser.htmlAttributes, _HtmlParser.sep,
          _HtmlParser.stringSep, _HtmlParser.escapes, true, false);

  }

  /**
   * Constructor.
   * This version allows to specify more block comments sequences to take into
   * account.
   *
   * @param   extraBlockComments   additional block comments.
   */
  protected _HtmlParser(DoubleString... extraBlockComments) {
    // The index i is shared by both copy loops. After the first loop it equals
    // blockComments.length, so the extras continue from there and fill the array exactly, leaving
    // no empty slots.
    int           i;
    DoubleString  comments[];

    // Compute the block comments array
    comments = new DoubleString[blockComments.length
                                + (extraBlockComments == null ? 0 : extraBlockComments.length)];
    // Sizing example: _JspMainParser passes one extra pair, so the array has length 1 + 1 = 2,
    // holding the "<!--" entry at index 0 and the "<%--" entry at index 1.
    i = 0;

    // Add all comments that were declared
    for (DoubleString comment : _HtmlParser.blockComments) {
      // HTML's own comment is copied first, so it always precedes any extra ones in the merged
      // array.
      comments[i] = comment;
      i++;
    }

    // Add extra comments
    if (extraBlockComments != null) {
      // The guard covers a caller passing an explicit null array. A call with no arguments gives
      // an empty array instead. Either way the result holds only the HTML comment.
      for (DoubleString comment : extraBlockComments) {
        // Extras keep the order in which the caller gave them.
        comments[i] = comment;
        i++;
      }
    }

    // This constructor has no explicit super call, so the no-argument SingleDataParser constructor
    // runs first and receives none of the rules. init supplies them with the same arguments as the
    // public constructor, except that the merged comment array replaces the HTML-only one.
    this.init(null, comments, null, endOfTag, htmlTags, htmlAttributes, sep,
              stringSep, escapes, true, false);
  }
}
