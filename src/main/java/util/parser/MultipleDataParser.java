package util.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.List;

import util.ArrayManager;
import util.ValueChecker;

/**
 * 
 * This parser handles different language within a target source file.
 */
public abstract class MultipleDataParser extends DataParser
{
    private DataParser defaultParser;
    private DataParser currentParser;
    private String[][] beginSequences;
    private DataParser[] availableParsers;
    private boolean[] caseSensitivities;

    /**
     * 
     * Creates a new instance of {@code MultipleDataParser}.
     * 
     * @param defaultParser The default parser.
     * @param parsers {@code SubParser} array.
     */
    public MultipleDataParser(DataParser defaultParser, SubParser[] parsers)
    {
        this.defaultParser = defaultParser;
        currentParser = defaultParser;
        initParsers(defaultParser, parsers);
    }

    private void initParsers(DataParser defaultParser, SubParser[] parsers)
    {
        if(parsers == null) {return;}
        // One incomplete entry (no parser, or invalid begin or end) returns before any array is
        // built, leaving these fields null.
        for(int i = 0; i < parsers.length; ++i)
        {
            SubParser s = parsers[i];
            DoubleString val = s.getEnclosingValues();
            if(s.getParser() == null) {return;}
            String[] str = val.getBegin();
            if(ValueChecker.invalidValue(str)){return;}
            str = val.getEnd();
            if(ValueChecker.invalidValue(str)){return;}
        }

        DoubleString val = null;
        orderVariables(parsers);
        beginSequences = new String[parsers.length][];
        availableParsers = new DataParser[parsers.length];
        caseSensitivities = new boolean[parsers.length];
        DataParser parser = null;
        int i;
        for(i = 0; i < parsers.length; ++i)
        {
            SubParser s = parsers[i];
            val = s.getEnclosingValues();
            orderVariables(beginSequences[i] = val.getBegin());
            String[] end;
            orderVariables(end = val.getEnd());
            parser = s.getParser();
            // Each sub-parser gets its own end sequences, so it returns the remaining text when it
            // meets one of them.
            parser.setEndSequences(end);
            availableParsers[i] = parser;
            caseSensitivities[i] = s.isCaseSensitive();
        }

        String[] begins = ArrayManager.merge(beginSequences);
        int offset = 0;
        boolean[] sensitivities = new boolean[begins.length];
        // Sensitivities are laid out parser by parser in beginSequences order, so this relies on
        // merge keeping that order. For example, parsers with 2 and 1 begin sequences fill slots 0
        // and 1, then 2.
        for(i = 0; i < beginSequences.length; ++i)
        {
            String[] seq = beginSequences[i];
            boolean sens = caseSensitivities[i];
            for(int j = 0; j < seq.length; ++j,++offset) {sensitivities[offset] = sens;}
        }

        // Every begin sequence is registered as a stop sequence on the default parser, so the
        // default parser hands back control where another language starts.
        addStopSequences(begins, sensitivities);
    }

    /**
     * Adds stop sequences.
     * 
     * @param stopSequences The String array of stop sequences.
     * @param caseSensitivities Boolean values that indicate the case sensitivities
     * of the sequences.
     * @return {@code true} if value(s) has been successfully added; {@code false}
     * otherwise.
     */
    @Override
    public final boolean addStopSequences(String[] stopSequences, boolean[] caseSensitivities)
    {
        if(defaultParser == null) {return false;}
        return defaultParser.addStopSequences(stopSequences, caseSensitivities);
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
     * @return {@code null}.
     */
    @Override
    public final String parse(BufferedReader br, boolean keepSeparators, boolean keepComments, List<Token> res) throws DataParseException
    {
        if(br == null)  {throw new DataParseException("No data to parse");}
        if(res == null) {throw new DataParseException("Null parsed data recipient");}
        try
        {
            // Lines are read up to the end of the input, which ready() cannot tell.
            String text;
            while((text = br.readLine()) != null)
            {
                parseLine(text, keepSeparators, keepComments, res);
                // Sub-parser state carries over between lines; only the line counter changes here.
                incrementLineNumber();
            }
        }
        catch(IOException e) {throw new DataParseException("Error reading stream");}

        return null;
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
        Token tok;
        while(!ValueChecker.invalidValue(line))
        {
            currentParser.setLineNumber(getLineNumber());
            int length = line.length();
            line = currentParser.parseLine(line, lineIndex, keepSeparators, keepComments, tokens);
            if(ValueChecker.invalidValue(line)) {return null;}
            // The column advances past what the current parser consumed.
            lineIndex += length - line.length();

            // A stop means the default parser met one of the begin sequences registered in
            // initParsers. Any other non-empty return is an end sequence of the current
            // sub-parser, handled below by switching back to the default parser.
            if(currentParser.stopped())
            {
                tok = getAppropriateParserIndex(line);
                if(tok == null)
                {
                    stop(true);
                    return line;
                }
                tokens.add(new Token(tok.getValue(), getLineNumber(), lineIndex, TokenType.BEGIN_LANGUAGE_CHANGE));
                int seqLength = tok.getColumnIndex();
                // The column advances past the consumed sequence so later tokens keep their place
                // in the line.
                lineIndex += seqLength;
                line = line.substring(seqLength);
                // The line-number slot of tok holds the index of the matching parser, and its
                // column slot holds the length of the matched begin sequence, as built in
                // getAppropriateParserIndex.
                currentParser = availableParsers[tok.getLineNumber()];
            }
            else
            {
                tok = getSequence(line, currentParser.getEndSequences(),
                        currentParser.isCaseSensitive());
                tokens.add(new Token(tok.getValue(), getLineNumber(), lineIndex, TokenType.END_LANGUAGE_CHANGE));
                lineIndex += tok.getColumnIndex();
                line = line.substring(tok.getColumnIndex());
                currentParser = defaultParser;
            }
        }

        return null;
    }

    private Token getAppropriateParserIndex(String line)
    {
        if(ValueChecker.invalidValue(line)) {return null;}
        int index = 0;
        // The first parser in array order whose begin sequences match is chosen.
        for(; index < beginSequences.length; ++index)
        {
            String[] seq = beginSequences[index];
            int i;
            if((i = startsWith(line, caseSensitivities[index], seq)) > -1)
            {
                int length = seq[i].length();
                return new Token(line.substring(0, length), index, length, TokenType.UNDEFINED);
            }
        }

        return null;
    }

    private Token getSequence(String line, String[] values, boolean caseSensitive)
    {
        if(ValueChecker.invalidValue(values)) {return null;}
        int index = startsWith(line, caseSensitive, values);
        if(index < 0) {return null;}
        int length = values[index].length();
        return new Token(line.substring(0, length), index, length, TokenType.UNDEFINED);
    }
}
