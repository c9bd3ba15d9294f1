package util.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import util.ValueChecker;

/**
 * 
 * This class parses a single type of data.<br>
 * The values are as follow:<br>
 * <ul>
 * <li>{@code lineComments}: The sequences defining a line of comment - ex: "//" (C/C++).</li>
 * <li>{@code blockComments}: The {@code DoubleString} array defining a block of comment -
 * ex: [{@code /*}, {@code *}{@code /}] (C/C++).</li>
 * <li>{@code Special}: The sequences defining special elements (strings, etc.) -
 * ex: ["#include ", "#define "] (C).</li>
 * <li>{@code type} The sequences defining types (int, float, etc.) - ex: ["int ", "float "] (C).</li>
 * <li>{@code keywords}: The sequences defining keywords - ex: ["case ", "default ", "void "],
 * but not "return ", because it is an operator (C).</li>
 * <li>{@code reserved}: The sequences defining reserved (operators, etc.) - ex: ["return "] (C).</li>
 * <li>{@code seps}: The characters separating words - ex: [" "] (C).</li>
 * <li>{@code stringSep}: The string beginning/terminating characters - ex: ["\""] (C).</li>
 * <li>{@code escapes}: The escape characters - ex: ["\\"] (C).</li>
 * <li>{@code tagged}: Indicates whether the parsed data is "tagged" -> Xml - ex: {@code true} (Xml),
 * {@code false} (C).</li>
 * <li>{@code caseSensitive}: Indicates whether this parser is case sensitive - ex: {@code false} (Xml),
 * {@code true} (C).</li>
 * </ul>
 */
public abstract class SingleDataParser extends DataParser
{
    private String[] lineComments = null;
    private String[][] beginBlockComments = null;
    private String[][] endBlockComments = null;
    private String[] special = null;
    private String[] type = null;
    private String[] keywords = null;
    private String[] reserved = null;
    private String[] sep = null;
    private String[] stringSep = null;
    private String[] escapes = null;
    private String[] general = null;
    private String[] endBlockComment = null;
    private boolean tagged = false;
    private boolean insideTag = false;

    /**
     *
     * Creates a new instance of {@code SingleDataParser}, without initializing
     * it.
     */
    public SingleDataParser() {}

    /**
     * 
     * Creates a new instance of {@code SingleDataParser}.
     * 
     * @param lineComments Line comment begin sequences.
     * @param blockComments Block comment begin and end sequences.
     * @param special Special sequences.
     * @param type Type sequences.
     * @param keywords Keyword sequences.
     * @param reserved Reserved sequences.
     * @param sep Separators.
     * @param stringSep String separators.
     * @param escapes Escape sequences.
     * @param tagged Indicates whether the parsed data must be tagged.
     * (not taking keywords into account or not if in a tag when meeting one).<br>
     * ex: {@code tagged = true}, for xml.<br>
     * It is also the case for the /**&#32;* / type doc.<br>
     * @param caseSensitive Indicates whether the values are case sensitive.
     */
    public SingleDataParser(String[] lineComments, DoubleString[] blockComments,
            String[] special, String[] type, String[] keywords, String[] reserved,
            String[] sep, String[] stringSep, String[] escapes, boolean tagged,
            boolean caseSensitive)
    {
        init(lineComments, blockComments, special, type, keywords, reserved,
                sep, stringSep, escapes, tagged, caseSensitive);
    }

    /**
     * 
     * Initializes a new instance of {@code SingleDataParser}.
     * 
     * @param lineComments Line comment begin sequences.
     * @param blockComments Block comment begin and end sequences.
     * @param special Special sequences.
     * @param type Type sequences.
     * @param keywords Keyword sequences.
     * @param reserved Reserved sequences.
     * @param sep Separators.
     * @param stringSep String separators.
     * @param escapes Escape sequences.
     * @param tagged Indicates whether the parsed data must be tagged.
     * (not taking keywords into account or not if in a tag when meeting one).<br>
     * ex: {@code tagged = true}, for xml.<br>
     * It is also the case for the /**&#32;* / type doc.<br>
     * @param caseSensitive Indicates whether the values are case sensitive.
     */
    public final void init(String[] lineComments, DoubleString[] blockComments,
            String[] special, String[] type, String[] keywords, String[] reserved,
            String[] sep, String[] stringSep, String[] escapes, boolean tagged,
            boolean caseSensitive)
    {
        orderVariables(this.lineComments = init(lineComments));
        orderVariables(blockComments = init(blockComments));
        beginBlockComments = getBeginBlockComments(blockComments);
        endBlockComments = getEndBlockComments(blockComments);
        orderVariables(this.special = init(special));
        orderVariables(this.type = init(type));
        orderVariables(this.keywords = init(keywords));
        orderVariables(this.reserved = init(reserved));
        orderVariables(this.sep = init(sep));
        orderVariables(this.stringSep = init(stringSep));
        orderVariables(this.escapes = init(escapes));
        String[] bComments = deepMerge(beginBlockComments, endBlockComments);
        // In tagged mode, types and keywords also act as word delimiters. Otherwise a word runs
        // until a comment, special, separator, string separator or escape sequence.
        general = tagged ? initGeneral(this.lineComments,
                bComments, this.special, this.type, this.keywords, this.sep,
                this.stringSep, this.escapes)
                : initGeneral(this.lineComments, bComments, this.special,
                this.sep, this.stringSep, this.escapes);
        orderVariables(general);
        this.tagged = tagged;
        // Reset so that a re-initialised parser does not start inside a block comment.
        endBlockComment = null;
        setCaseSensitive(caseSensitive);
    }
    
    //Elements containing word separators.
    private String[] initGeneral(String[]... val)
    {
        int length = getSize(val);
        String[] general = new String[length];
        int pos = 0;
        for(String[] v: val)
        {
            if(v == null) {continue;}
            // Null groups are skipped; the others are copied back to back in argument order.
            System.arraycopy(v, 0, general, pos, v.length);
            pos += v.length;
        }

        return general;
    }
    
    private String[] init(String[] val)
    {
        // Empty arrays are normalised to null and treated as absent.
        return (val == null || val.length == 0) ? null : val;
    }
    
    private DoubleString[] init(DoubleString[] val)
    {
        if(val == null) {return null;}
        // One invalid pair discards all block comments.
        for(int i = 0; i < val.length; ++i) {if(!val[i].isValid()) {return null;}}
        return val;
    }

    private String[][] getBeginBlockComments(DoubleString[] values)
    {
        if(values == null || values.length == 0) {return null;}
        String[][] res = new String[values.length][];
        for(int i = 0; i < res.length; ++i)
        {
            String[] begin = values[i].getBegin();
            // One entry without begin sequences drops the whole table.
            if(begin == null || begin.length == 0) {return null;}
            res[i] = begin;
            orderVariables(begin);
        }

        return res;
    }

    private String[][] getEndBlockComments(DoubleString[] values)
    {
        if(values == null || values.length == 0) {return null;}
        String[][] res = new String[values.length][];
        for(int i = 0; i < res.length; ++i)
        {
            String[] end = values[i].getEnd();
            // One entry without end sequences drops the whole table.
            if(end == null || end.length == 0) {return null;}
            res[i] = end;
            orderVariables(end);
        }

        return res;
    }

    /**
     * 
     * Parses a text file using the current parser.
     * 
     * @param br The {@code BufferedReader} to use for the parsing.
     * @param keepSeparators Indicates whether the separators must be kept in the generated
     * {@code Token} array.
     * @param keepComments Indicates whether the comments must be kept in the generated
     * {@code Token} array.
     * @param res Parsed {@code Token} recipient.
     * @exception DataParseException If an error occurs.
     * @return Data that has generated an end stop, or null.
     */
    @Override
    public final String parse(BufferedReader br, boolean keepSeparators,
            boolean keepComments, List<Token> res) throws DataParseException
    {
        if(br == null)  {throw new DataParseException("No data to parse");}
        if(res == null) {throw new DataParseException("Null parsed data recipient");}
        String line = null;
        String text;
        try
        {
            // Lines are read up to the end of the input, which ready() cannot tell: a StringReader
            // is always ready, and a pipe may not be ready yet.
            while((text = br.readLine()) != null)
            {
                // Stops at the first line that reaches an end or stop sequence and returns the
                // unparsed rest; the line counter is not advanced for that line.
                line = parseLine(text, keepSeparators, keepComments, res);
                if(line != null) {return line;}
                incrementLineNumber();
            }
        }
        catch(IOException e)
        {
            throw new DataParseException("Error reading stream");
        }

        return line;
    }

    /**
     * 
     * Loads tokens from the specified string.
     * 
     * @param line String to parse.
     * @param lineIndex Position index in the file.
     * @param keepSeparators Indicates whether separators should be kept in the {@code Token} list.
     * @param keepComments Indicates whether comments should be kept in the {@code Token} list,
     * @param tokens {@code Token} list parameter.
     * @return Data to parse (or {@code null}, if nothing left) if a stop state has been reached.
     * @exception DataParseException If a parsing error occurs.
     */
    @Override
    public final String parseLine(String line, int lineIndex, boolean keepSeparators,
            boolean keepComments, List<Token> tokens) throws DataParseException
    {
        int index;
        // The stop flag is cleared on every call, so it reflects only the latest piece of line
        // parsed.
        stop(false);
        if(line == null || "".equals(line)) {return null;}

        //Block comment.
        if(!ValueChecker.invalidValue(beginBlockComments))
        {
            for(int blockCommIndex = 0; blockCommIndex < beginBlockComments.length; ++blockCommIndex)
            {
                String[] beginBlockComm = beginBlockComments[blockCommIndex];
                index = startsWith(line, true, beginBlockComm);
                if(index > -1)
                {
                    String beginBlockComment = beginBlockComm[index];
                    int length = beginBlockComment.length();
                    endBlockComment = endBlockComments[blockCommIndex];
                    index = line.length();
                    // The full line length is passed, so a begin sequence that ends the line
                    // returns null while endBlockComment stays set, continuing the comment on the
                    // next line.
                    line = parseBeginBlockComment(line, index, lineIndex, beginBlockComment,
                            length, keepComments, tokens);
                    if(line == null) {return null;}
                    return parseLine(line, lineIndex + length, keepSeparators, keepComments, tokens);
                }
            }
        }

        // endBlockComment is non-null only while a block comment is open. It persists across
        // calls, so a comment begun on one line keeps consuming later lines until its end sequence
        // is found.
        if(endBlockComment != null)
        {
            int lineLength = line.length();
            line = parseEndBlockComment(line, lineLength, lineIndex, keepComments, tokens);
            // null means the end sequence is not on this line, so the comment stays open. "" means
            // the comment closed exactly at the line end.
            if(line == null) {return null;}
            endBlockComment = null;
            return parseLine(line, lineIndex + lineLength - line.length(),
                    keepSeparators, keepComments, tokens);
        }

        //Line comments and ending state.
        index = startsWith(line, true, lineComments);
        if(index > -1)
        {
            int length = lineComments[index].length();
            parseLineComments(line, lineIndex, index, length, keepComments, tokens);
            return null;
        }

        // End sequences are tested before stop sequences and return without setting the stop flag,
        // so the caller can tell the end of this language from the start of another. Line comments
        // are tested earlier, so neither kind counts inside a line comment.
        index = startsWith(line, true, getEndSequences());
        if(index > -1) {return line;}

        String[] stopSequences = getStopSequences();
        boolean[] caseSensitivities = getCaseSensitivities();
        for(int i = 0; stopSequences != null && i < stopSequences.length; ++i)
        {
            // Each stop sequence is matched with its own case flag.
            if(startsWith(line, caseSensitivities[i], new String[]{stopSequences[i]}) > -1)
            {
                stop(true);
                return line;
            }
        }

        //Escapes.
        index = startsWith(line, true, escapes);
        if(index > -1)
        {
            int length = escapes[index].length();
            line = parseEscaped(line, lineIndex, index, length, tokens);
            if(line == null) {return null;}
            // An escape consumes itself plus exactly one following character, hence length + 1.
            return parseLine(line, lineIndex + length + 1, keepSeparators, keepComments, tokens);
        }

        //Strings.
        index = startsWith(line, true, stringSep);
        if(index > -1)
        {
            int length = stringSep[index].length();
            // In tagged data, a string separator outside a tag is plain text, not the start of a
            // string.
            if(tagged && !insideTag)
            {
                line = parse(line, lineIndex, length, TokenType.WORD, tokens);
                if(line == null) {return null;}
                return parseLine(line, lineIndex + length, keepSeparators, keepComments, tokens);
            }

            int lineLength = line.length();
            line = parseStringSep(line, lineLength, lineIndex, index, length, tokens);
            if(line == null) {return null;}
            // The column advances by the characters consumed, including both separators.
            return parseLine(line, lineIndex + lineLength - line.length(), keepSeparators, keepComments, tokens);
        }

        //Separators.
        index = startsWith(line, true, sep);
        if(index > -1)
        {
            int length = sep[index].length();
            line = parseSep(line, lineIndex, index, length, keepSeparators, tokens);
            if(line == null) {return null;}
            return parseLine(line, lineIndex + length, keepSeparators, keepComments, tokens);
        }

        //Words and numbers.
        boolean caseSensitive = isCaseSensitive();
        // Zero means the line starts with a delimiter; -1 means the word is itself a special,
        // type, keyword or reserved sequence. Both fall through so the branches below classify it.
        int length = extractWord(line, lineIndex, caseSensitive, tokens);
        if(length > 0) {return parseLine(line.substring(length), lineIndex + length, keepSeparators, keepComments, tokens);}

        //Types.
        {
            index = startsWith(line, caseSensitive, type);
            if(index > -1)
            {
                TokenType ttype;
                // Tag state: a keyword opens a tag and a type closes it. A type met outside a tag
                // is plain text.
                if(tagged)
                {
                    if(!insideTag) {ttype = TokenType.WORD;}
                    else
                    {
                        ttype = TokenType.TYPE;
                        insideTag = false;
                    }
                }
                else {ttype = TokenType.TYPE;}
                length = type[index].length();
                line = parse(line, lineIndex, length, ttype, tokens);
                if(line == null) {return null;}
                return parseLine(line, lineIndex + length, keepSeparators, keepComments, tokens);
            }

        }

        //Keywords.
        index = startsWith(line, caseSensitive, keywords);
        if(index > -1)
        {
            if(tagged)
            {
                // A second opening keyword before the closing type is rejected.
                if(insideTag) {throw new DataParseException("Unterminated tag: " + line);}
                else {insideTag = true;}
            }
            length = keywords[index].length();
            line = parse(line, lineIndex, length, TokenType.KEYWORD, tokens);
            if(line == null) {return null;}
            return parseLine(line, lineIndex + length, keepSeparators, keepComments, tokens);
        }

        //reserved.
        index = startsWith(line, caseSensitive, reserved);
        if(index > -1)
        {
            length = reserved[index].length();
            line = parse(line, lineIndex, length, TokenType.RESERVED, tokens);
            if(line == null) {return null;}
            return parseLine(line, lineIndex + length, keepSeparators, keepComments, tokens);
        }

        //Special.
        index = startsWith(line, caseSensitive, special);
        if(index > -1)
        {
            length = special[index].length();
            line = parse(line, lineIndex, length, TokenType.SPECIAL, tokens);
            if(line == null) {return null;}
            return parseLine(line, lineIndex + length, keepSeparators, keepComments, tokens);
        }

        //There should never be an ending block comment sequence in this code line.
        index = startsWith(line, true, endBlockComments);
        String errorMsg = (index > -1)
                ? "Missing beginning of block comment"
                : "No match";
        sendError(errorMsg, lineIndex);
        return null;
    }

    private String parseEscaped(String line, int lineIndex, int index, int length,
            List<Token> tokens) throws DataParseException
    {
        int lineLength = line.length();
        if(length >= lineLength)
        {
            sendError("Line cannot end with escape sequence", lineIndex);
        }

        Token tok = new Token(line.substring(0, length), getLineNumber(), lineIndex, TokenType.ESCAPE);
        tokens.add(tok);
        tok = new Token(line.substring(length, length + 1), getLineNumber(), lineIndex + length, TokenType.ESCAPED);
        tokens.add(tok);
        return (length >= lineLength) ? null : line.substring(length + 1);
    }

    private void parseLineComments(String line, int lineIndex, int index, int length,
            boolean keepComments, List<Token> tokens)
    {
        // Without keepComments, the rest of the line is dropped and no tokens are added.
        if(!keepComments) {return;}
        Token tok = new Token(lineComments[index], getLineNumber(), lineIndex, TokenType.LINE_COMMENT_SEP);
        tokens.add(tok);
        int lineLength = line.length();
        // A comment marker at the very end of the line yields an empty LINE_COMMENT token.
        line = (length >= lineLength) ? "" : line.substring(length);
        tok = new Token(line, getLineNumber(), lineIndex, TokenType.LINE_COMMENT);
        tokens.add(tok);
    }

    private String parseStringSep(String line, int lineLength, int lineIndex, int index,
            int length, List<Token> tokens) throws DataParseException
    {
        if(length == lineLength)
        {
            sendError("Line cannot end with string beginning sequence", lineIndex);
        }

        String strSep = stringSep[index];
        int sepLength = strSep.length();
        Token tok = new Token(strSep, getLineNumber(), lineIndex, TokenType.STR_SEP);
        tokens.add(tok);
        // The search starts just after the opening separator and skips escaped occurrences.
        int sepIndex = nonEscapedValueIndex(line, strSep, sepLength, lineLength);
        if(sepIndex < 0)
        {
            sendError("Unterminated string", lineIndex);
        }
        int startIndex = lineIndex + sepLength;
        // For example, line "\"ab\" x" with separator "\"" gives sepIndex 3, STR "ab" at
        // lineIndex+1, the closing separator at lineIndex+3 and the remainder " x".
        tok = new Token(line.substring(sepLength, sepIndex), getLineNumber(), startIndex, TokenType.STR);
        tokens.add(tok);
        tok = new Token(strSep, getLineNumber(), lineIndex + sepIndex, TokenType.STR_SEP);
        tokens.add(tok);
        int endIndex = sepIndex + sepLength;
        // null when the string closes at the end of the line.
        return (lineLength - endIndex < 1) ? null : line.substring(endIndex);
    }

    /**
     * The returned Token serves as a pair. Its line-number slot holds the match index (-1 if none)
     * and its column slot holds the matched length.
     */
    private Token nonEscapedValueIndex(String line, String[] values, int startIndex, int lineLength)
    {
        int index = lineLength + 1;
        int length = -1;
        String val = null;
        for(String s: values)
        {
            int foundIndex = nonEscapedValueIndex(line, s, startIndex, lineLength);
            // The earliest match wins, whatever the order of the values.
            if(foundIndex > -1 && foundIndex < index)
            {
                index = foundIndex;
                val = s;
                // A match at index 0 cannot be beaten, so the search stops there.
                if(index == 0) {break;}
            }
        }

        if(val != null) {length = val.length();}
            else {index = -1;}

        return new Token(val, index, length, TokenType.UNDEFINED);
    }

    private int nonEscapedValueIndex(String line, String value, int startIndex, int lineLength)
    {
        int foundIndex;
        do
        {
            if(startIndex == lineLength) {return -1;}
            foundIndex = line.indexOf(value, startIndex);
            if(foundIndex < 0) {return -1;}
            // Index 0 has no preceding character, so it cannot be escaped.
            if(foundIndex == 0) {return 0;}
            // Resume one past the rejected match so overlapping occurrences are still found.
            startIndex = foundIndex + 1;
        }
        while(isEscaped(line, foundIndex));

        return foundIndex;
    }

    private boolean isEscaped(String line, int index)
    {
        if(escapes == null || escapes.length == 0) {return false;}
        return isEsc(line, index);
    }

    /**
     * An escape counts only if it is not itself escaped, checked recursively backwards. In a\\"
     * the quote at 3 follows \ at 2, which follows \ at 1. The \ at 1 follows 'a' and is not
     * escaped, so the \ at 2 is escaped and the quote is not.
     */
    private boolean isEsc(String line, int index)
    {
        if(index < 1) {return false;}
        int length, startIndex, position = index + 1;
        String sub;
        for(String esc: escapes)
        {
            length = esc.length();
            // length < position keeps startIndex at 0 or above, so an escape longer than the text
            // before index is skipped.
            if(length < position)
            {
                startIndex = index - length;
                sub = line.substring(startIndex, index);
                if(esc.equals(sub)) {return !isEsc(line, startIndex);}
            }
        }

        return false;
    }

    private String parseSep(String line, int lineIndex, int index, int length,
            boolean keepSeparators, List<Token> tokens)
    {
        int lineLength = line.length();
        if(keepSeparators)
        {
            Token tok = new Token(sep[index], getLineNumber(), lineIndex, TokenType.SEP);
            tokens.add(tok);
        }
        return (length >= lineLength) ? null : line.substring(length);
    }

    private String parseBeginBlockComment(String line, int lineLength,
            int lineIndex, String beginBlockComment, int length,
            boolean keepComments, List<Token> tokens) throws DataParseException
    {
        if(keepComments)
        {
            Token tok = new Token(beginBlockComment, getLineNumber(),
                    lineIndex, TokenType.BEGIN_BLOCK_COMMENT);
            tokens.add(tok);
        }
        return (length >= lineLength) ? null : line.substring(length);
    }

    private String parseEndBlockComment(String line, int lineLength,
            int lineIndex, boolean keepComments, List<Token> tokens) throws DataParseException
    {
        Token match = nonEscapedValueIndex(line, endBlockComment, 0, lineLength);
        int ebcIndex = match.getLineNumber();
        if(ebcIndex < 0)
        {
            if(keepComments)
            {
                tokens.add(new Token(line, getLineNumber(), lineIndex, TokenType.BLOCK_COMMENT));
            }
            return null;
        }

        if(keepComments)
        {
            Token tok = new Token(line.substring(0, ebcIndex), getLineNumber(), lineIndex, TokenType.BLOCK_COMMENT);
            tokens.add(tok);
            tok = new Token(match.getValue(), getLineNumber(), lineIndex + ebcIndex, TokenType.END_BLOCK_COMMENT);
            tokens.add(tok);
        }

        int endIndex = ebcIndex + match.getColumnIndex();
        // Returns "" rather than null when the end sequence finishes the line, so the caller can
        // tell a closed comment from one still open.
        return (lineLength - endIndex < 1) ? "" : line.substring(endIndex);
    }

    private int extractWord(String line, int lineIndex, boolean caseSensitive, List<Token> tokens)
    {
        // general holds every delimiter, so the word is the text before the first one, or the
        // whole line if none occurs. A stop sequence, matched with its own case flag, ends it too.
        int index = indexOf(line, general, caseSensitive);
        if(index == 0) {return 0;}
        String[] stopSequences = getStopSequences();
        boolean[] caseSensitivities = getCaseSensitivities();
        for(int i = 0; stopSequences != null && i < stopSequences.length; ++i)
        {
            int stopIndex = indexOf(line, new String[]{stopSequences[i]}, caseSensitivities[i]);
            if(stopIndex > -1 && (index < 0 || stopIndex < index)) {index = stopIndex;}
        }
        String word = (index < 0) ? line : line.substring(0, index);
        if(isInside(word, caseSensitive, special, this.type, keywords, reserved)) {return -1;}
        TokenType type;
        try
        {
            // Only integers that fit in a long become NUM: "12" and "-7" do, while "3.5" and "12a"
            // stay WORD.
            Long.parseLong(word);
            type = TokenType.NUM;
        }
        catch(Exception e) {type = TokenType.WORD;}

        Token tok = new Token(word, getLineNumber(), lineIndex, type);
        tokens.add(tok);
        return word.length();
    }

    private String parse(String line, int lineIndex, int length, TokenType type, List<Token> tokens)
    {
        int lineLength = line.length();
        Token tok = new Token(line.substring(0, length), getLineNumber(), lineIndex, type);
        tokens.add(tok);
        // null when the token used up the rest of the line.
        return (length >= lineLength) ? null : line.substring(length);
    }
}
