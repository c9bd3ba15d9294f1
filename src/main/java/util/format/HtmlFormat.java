package util.format;

import util.StringManager;
import util.ValueChecker;

/**
* Html formatting manager
*/
public final class HtmlFormat
{
	/**
	* Formats the specified string to be used on html page
	* @param src a string value
	* @return a formatted HTML string - src if invalid input string
	*/
	public static String formatToHTML(String src)
	{
		if (ValueChecker.invalidValue(src))
			return src;

		// The ampersand goes first so the entities added by later replacements are not escaped
		// again.
		String res = StringManager.replaceAll(src, "&", "&amp;");
		res = StringManager.replaceAll(res, "@", "&#64;");
		res = StringManager.replaceAll(res, "~", "&#126;");

		res = StringManager.replaceAll(res, "à", "&agrave;");
		res = StringManager.replaceAll(res, "â", "&acirc;");
		res = StringManager.replaceAll(res, "ä", "&auml;");
		res = StringManager.replaceAll(res, "é", "&eacute;");
		res = StringManager.replaceAll(res, "è", "&egrave;");
		res = StringManager.replaceAll(res, "ê", "&ecirc;");
		res = StringManager.replaceAll(res, "ë", "&euml;");
		res = StringManager.replaceAll(res, "î", "&icirc;");
		res = StringManager.replaceAll(res, "ï", "&iuml;");
		res = StringManager.replaceAll(res, "ô", "&ocirc;");
		res = StringManager.replaceAll(res, "ö", "&ouml;");
		res = StringManager.replaceAll(res, "õ", "&otilde;");
		res = StringManager.replaceAll(res, "ù", "&ugrave;");
		res = StringManager.replaceAll(res, "û", "&ucirc;");
		res = StringManager.replaceAll(res, "ü", "&uuml;");
		res = StringManager.replaceAll(res, "ÿ", "&yuml;");
		res = StringManager.replaceAll(res, "ñ", "&ntilde;");
		res = StringManager.replaceAll(res, "ç", "&ccedil;");

		res = StringManager.replaceAll(res, "\"", "&quot;");
		res = StringManager.replaceAll(res, "<", "&lt;");
		res = StringManager.replaceAll(res, ">", "&gt;");
		res = StringManager.replaceAll(res, "÷", "&divide;");
		// These match plain character sequences anywhere, e.g. "11/22" becomes "1&frac12;2".
		res = StringManager.replaceAll(res, "+-", "&#177;");
		res = StringManager.replaceAll(res, "1/4", "&frac14;");
		res = StringManager.replaceAll(res, "1/2", "&frac12;");
		res = StringManager.replaceAll(res, "3/4", "&frac34;");
		res = StringManager.replaceAll(res, "°", "&deg;");
		res = StringManager.replaceAll(res, "(c)", "&#169;");
		// Save the laid out description
		res = StringManager.replaceAll(res, "\n ", "<br>&nbsp;");
		// Each pair of spaces becomes "&nbsp; ", so four spaces give "&nbsp; &nbsp; " and the run
		// survives HTML whitespace collapsing.
		res = StringManager.replaceAll(res, "  ", "&nbsp; ");
		// "\r\n" is replaced before "\n" so a CRLF gives one <br>, not a stray carriage return
		// plus <br>.
		res = StringManager.replaceAll(res, "\r\n", "<br>");
		res = StringManager.replaceAll(res, "\n", "<br>");
		return res;
	}

	/**
	* Formats the input data for javascript treatment
	* @param src a source string
	* @return formatted string value - same as source if invalid source
	*/
	public static String formatToJavascript(String src)
	{
		if (ValueChecker.invalidValue(src))
			return src;

		String res = StringManager.replaceAll(src, "\"", "\\\"");
		res = StringManager.replaceAll(res, "'", "\\'");
		return res;
	}

	/**
	* Formats the specified string to be used on html page
	* $Warning: cannot be reverted in input
	* @param src a string value
	* @return a formatted HTML string - src if invalid input string
	*/
	public static String formatAllToHTML(String src)
	{
		if (ValueChecker.invalidValue(src))
			return src;

		// Runs the full formatToHTML first, so the replacements below see already escaped text.
		String res = formatToHTML(src);

		res = StringManager.replaceAll(res, "--", "&#151;");
		// Letter pairs are replaced inside any word, e.g. "maestro" becomes "m&aelig;stro".
		res = StringManager.replaceAll(res, "ae", "&aelig;");
		res = StringManager.replaceAll(res, "AE", "&AElig;");
		res = StringManager.replaceAll(res, "oe", "&oelig;");
		res = StringManager.replaceAll(res, "OE", "&OElig;");
		res = StringManager.replaceAll(res, "&lt;&lt;", "&laquo;");
		res = StringManager.replaceAll(res, "&gt;&gt;", "&raquo;");
		// Save the laid out description
		res = StringManager.replaceAll(res, "\n ", "<br>&nbsp;");
		res = StringManager.replaceAll(res, "  ", "&nbsp; ");
		res = StringManager.replaceAll(res, "\r\n", "<br>");
		res = StringManager.replaceAll(res, "\n", "<br>");
		return res;
	}
}
