/*
 * Base class for line-oriented text parsers. It supplies the entry points, error reporting and
 * string-matching helpers, while subclasses implement the two abstract methods that turn lines
 * into Token objects. Each parse overload narrows its source (path, File, InputStream,
 * BufferedReader) and ends in the abstract four-argument parse, which fills a fresh LinkedList.
 * The instance also holds state across calls: a zero-based line counter, end and stop sequence
 * lists with per-sequence case flags, and a stop flag. The parse overloads here do not reset the
 * counter; resetLineNumber or setLineNumber does.
 */
package util.parser;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import util.ArrayManager;
import util.StringManager;
import util.ValueChecker;

public abstract class DataParser
{
  /**
   * Zero-based; sendError adds 1 when reporting it.
   */
  private int     lineNumber = 0;
  private boolean caseSensitive;
  private String[] endSequences   = null;
  private String[] stopSequences  = null;
  /**
   * Parallel to stopSequences: entry i says whether stop sequence i is matched case-sensitively.
   */
  private boolean[] caseSensitivities;
  private boolean stop            = false;
  
  /*
  * Returns the name of the parser
  * @return String
  */
  public final String getName()
  {
    return this.getClass().getName();
  }
  
  public final void setCaseSensitive(boolean caseSensitive)
  {
    this.caseSensitive = caseSensitive;
  }
  
  public final boolean isCaseSensitive()
  {
    return caseSensitive;
  }

  public final void setEndSequences(String... endSequences)
  {
    // When StringManager.validate rejects the array, the end sequences are cleared to null rather
    // than kept.
    this.endSequences = validate(endSequences);
  }
  
  private String[] validate(String[] values)
  {
    return StringManager.validate(values)? values : null;
  }

  public final String[] getEndSequences()
  {
    return endSequences;
  }

  public boolean addStopSequences(String[] stopSequences, boolean[] caseSensitivities)
  {
    // This reassigns the parameter, not the field. The fields change only after both checks below
    // pass, so a rejected call leaves both arrays as they were.
    stopSequences = validate(stopSequences);
    if(stopSequences == null) return false;
    if((caseSensitivities == null) || (caseSensitivities.length != stopSequences.length)) return false;
    // New sequences are appended after the existing ones, and their case flags are appended in the
    // same order, which keeps the two arrays index-aligned.
    this.stopSequences = ArrayManager.merge(this.stopSequences, stopSequences).clone();
    this.caseSensitivities = merge(this.caseSensitivities, caseSensitivities);
    return true;
  }
  
  private boolean[] merge(boolean[] v1, boolean[] v2)
  {
    // If ValueChecker.invalidValue rejects either side, the other array itself is returned, not a
    // copy. Example: {true} and {false, true} give {true, false, true}.
    if(ValueChecker.invalidValue(v1)) return v2;
    if(ValueChecker.invalidValue(v2)) return v1;
    boolean[] res = new boolean[v1.length+v2.length];
    int i = 0;
    for(boolean v : v1)
    {
      res[i] = v;
      i++;
    }
    for(boolean v : v2)
    {
      res[i] = v;
      i++;
    }
    return res;
  }

  public final String[] getStopSequences()
  {
    return stopSequences;
  }
  
  public final boolean[] getCaseSensitivities()
  {
    return caseSensitivities;
  }
  
  public final void stop(boolean stop)
  {
    this.stop = stop;
  }

  public final boolean stopped()
  {
    return stop;
  }

  public final List<Token> parse(String srcFilePath, boolean keepSeparators, boolean keepComments) throws DataParseException, FileNotFoundException
  {
    return parse(new File(srcFilePath), keepSeparators, keepComments);
  }

  public final List<Token> parse(File srcFile, boolean keepSeparators, boolean keepComments) throws DataParseException, FileNotFoundException
  {
    FileInputStream fis = new FileInputStream(srcFile);
    try
    {
      return parse(fis, keepSeparators, keepComments);
    }
    finally
    {
      // The file is released whether parsing succeeds or not.
      try
      {
        fis.close();
      }
      catch(IOException e)
      {
      }
    }
  }

  public final List<Token> parse(InputStream is, boolean keepSeparators, boolean keepComments) throws DataParseException
  {
    // Bytes are decoded with the platform default charset, and the reader is not closed here.
    BufferedReader br = new BufferedReader(new InputStreamReader(is));
    return parse(br, keepSeparators, keepComments);
  }
  
  public final List<Token> parse(BufferedReader br, boolean keepSeparators, boolean keepComments) throws DataParseException
  {
    List<Token> res = new LinkedList<Token>();
    // The String returned by the abstract parse is dropped, so callers get only the token list.
    parse(br, keepSeparators, keepComments, res);
    return res;
  }
  
  public abstract String parse(BufferedReader br, boolean keepSeparators, boolean keepComments, List<Token> res) throws DataParseException;

  public final int getLineNumber()
  {
    return lineNumber;
  }

  public final void resetLineNumber()
  {
    lineNumber = 0;
  }

  public final void incrementLineNumber()
  {
    lineNumber++;
  }
  
  public final void setLineNumber(int lineNumber)
  {
    this.lineNumber = (lineNumber < 0)? 0 : lineNumber;
  }
 
  public final String parseLine(BufferedReader br, boolean keepSeparators, boolean keepComments, List<Token> res) throws DataParseException
  {
    return parseLine(readLine(br), keepSeparators, keepComments, res);
  }
  
  private String readLine(BufferedReader br) throws DataParseException
  {
    String line;
    try
    {
      // Returns null at end of stream, and parseLine passes that on as the line.
      line = br.readLine();
    }
    catch(Exception e)
    {
      // A read error is no end of input.
      throw new DataParseException("Error reading stream");
    }
    return line;
  }

  public final String parseLine(String line, boolean keepSeparators, boolean keepComments, List<Token> res) throws DataParseException
  {
    return parseLine(line, 0, keepSeparators, keepComments, res);
  } 
  
  public abstract String parseLine(String line, int startIndex, boolean keepSeparators, boolean keepComments, List<Token> res) throws DataParseException;
  
  public static <T extends Comparable<? super T>> void orderVariables(T[] values)
  {
    if(ValueChecker.invalidValue(new Object[][]{values})) return;
    // Sorts in place into descending natural order: it copies, sorts ascending, reverses, then
    // toArray writes back into values because the list has the same length. Example: {3, 1, 2}
    // becomes {3, 2, 1}. A null element makes Collections.sort throw NullPointerException.
    List<T> l = new Vector<T>(values.length);
    for(T val : values)
    {
      l.add(val);
    }
    Collections.sort(l);
    Collections.reverse(l);
    l.toArray(values);
  }
  
  public static final void sendError(String msg, Token tok) throws DataParseException
  {
    // Every sendError form always throws and never returns. With no token, the message carries no
    // position.
    if(tok == null) throw new DataParseException(msg);
    sendError(msg, tok.getLineNumber(), tok.getColumnIndex());
  }

  public final void sendError(String msg, int columnIndex) throws DataParseException
  {
    sendError(msg, getLineNumber(), columnIndex);
  }
  
  public static final void sendError(String msg, int lineIndex, int columnIndex) throws DataParseException
  {
    StringBuffer sb = new StringBuffer();
    sb.append(msg);
    sb.append(" at line ");
    sb.append(lineIndex+1);
    sb.append(", column ");
    sb.append(columnIndex+1);
    throw new DataParseException(sb.toString());
  }
  
  protected final String[] deepMerge(String[][]... values)
  { 
    if(values == null) return null;
    if(values.length == 0) return new String[0];

    // getSize counts exactly the elements the loops below copy, skipping the same null and empty
    // arrays, so res is filled with no gaps. Example: ({{"a","b"}, null}, {{"c"}}) gives
    // {"a","b","c"}. Null strings inside an inner array are copied as null.
    int size = getSize(values);
    String[] res = new String[size];
    int index = 0;
    for(String[][] current : values)
    {
      if(current == null) continue;
      for(String[] cur : current)
      {
        if((cur == null) || (cur.length <= 0)) continue;
        for(String c : cur)
        {
          res[index] = c;
          index++;
        }
      }
    }
    return res;
  }
  
  protected final <T> int getSize(T[][]... val)
  {
    int size = 0;
    for(T[][] current : val)
    {
      if((current != null) && (current.length > 0)) size += getInnerSize(current);
    }
    return size;
  }
  
  private <T> int getInnerSize(T[][] val)
  {
    int size = 0;
    for(T[] current : val)
    {
      if((current != null) && (current.length > 0)) size += current.length;
    }
    return size;
  }
  
  protected final int startsWith(String str, boolean caseSensitive, String[]... vals)
  {
    // Returns the position of the first matching prefix within its own inner array, not a position
    // across all arrays, so with several arrays the caller cannot tell which one matched.
    if(ValueChecker.invalidValue(str) || ValueChecker.invalidValue(vals)) return -1;
    
    if(caseSensitive)
    {
      for(String[] s : vals)
      {
        if((s == null) || (s.length <= 0)) continue;
        for(int i=0; i<s.length; i++)
        {
          if(str.startsWith(s[i])) return i;
        }
      }
    }
    else
    {
      int length = str.length();
      // Candidates longer than str are skipped, so substring(0, l) stays in range. Example: str
      // "ENDx" with {"foo", "end"} returns 1.
      int max = length + 1;
      for(String[] s : vals)
      {
        if(ValueChecker.invalidValue(s)) continue;
        for(int i=0; i<s.length; i++)
        {
          String current = s[i];
          if(current != null)
          {
            int l = current.length();
            if(l < max)
            {
              String subStr = str.substring(0, l);
              if(subStr.equalsIgnoreCase(current)) return i;
            }
          }
        }
      }
    }
    return -1;
  }
  
  protected final boolean isInside(String value, boolean caseSensitive, String[]... values)
  {
    for(String[] v : values)
    {
      if(findIndex(value, caseSensitive, v) > -1) return true;
    }
    return false;
  }

  private int findIndex(String value, boolean caseSensitive, String[] values)
  {
    if((values == null) || (values.length == 0)) return -1;
    // A null value matches only a null entry and "" only an empty entry, so neither case reaches
    // equals or equalsIgnoreCase.
    if(value == null)
    {
      for(int i=0; i<values.length; i++)
      {
        if(values[i] == null) return i;
      }
      return -1;
    }
    if("".equals(value))
    {
      for(int i=0; i<values.length; i++)
      {
        if("".equals(values[i])) return i;
      }
      return -1;
    }
    if(caseSensitive)
    {
      for(int i=0; i<values.length; i++)
      {
        if(value.equals(values[i])) return i;
      }
      return -1;
    }
    else
    {
      for(int i=0; i<values.length; i++)
      {
        if(value.equalsIgnoreCase(values[i])) return i;
      }
      return -1;
    }
  }
  
  protected final int indexOf(String src, String[] patterns, boolean caseSensitive)
  {
    if((src == null) || (ValueChecker.invalidValue(patterns))) return -1;
    int srcLength = src.length();
    // initialise the index beyond the last position (srcLength+1 means not found)
    int index = srcLength + 1;
    for(String current : patterns)
    {
      // Each search is bounded by the best index found so far, so a later pattern replaces it only
      // when it occurs earlier, and the result is the earliest position of any pattern. Example:
      // src "a;b,c" with {",", ";"} finds "," at 3, then ";" at 1, giving 1.
      int newIndex = indexOf(src, srcLength, current, current.length(), index, caseSensitive);
      if(newIndex > -1) index = newIndex;
    }
    return (index > srcLength)? -1 : index;
  }
  
  /**
   * Returns the index of first occurrence of pattern in src or -1 if src does not 
   * contain the specified pattern. The search space ends at srcLength-patternLength,
   * or earlier at maxIndex if maxIndex > -1 and lower.
   * @param src          String
   * @param srcLength    int, the length of src
   * @param pattern      String
   * @param patternLength int, the length of pattern
   * @param maxIndex             int, search space upper bound
   * @param caseSensitive boolean
   * @return              int, first index found
  */
  private static final int indexOf(String src, int srcLength, String pattern, int patternLength, int maxIndex, boolean caseSensitive)
  {
    // avoid zero values
    if(srcLength < 1) return (patternLength < 1)? 0 : -1;

    // an empty pattern is never found in a non empty src
    if(patternLength < 1) return -1;

    // src should have more characters than pattern
    if(patternLength > srcLength) return -1;

    if(caseSensitive)
    {
      int index = src.indexOf(pattern);
      // String.indexOf gives the first occurrence, so if that lies past maxIndex, every later
      // occurrence does too.
      return (index >= 0) && (index <= maxIndex)? index : -1;
    }
    else
    {
    	// Equal lengths leave a single start position, 0, which is compared directly.
    	if(patternLength == srcLength)
    	{
    	  return src.equalsIgnoreCase(pattern)? 0 : -1; 
    	}

    	// One past the last start position. Example: "abCD" and "cd" give max 3. The starting
    	// bound of 5 from the public indexOf leaves it at 3, and at i=2 "CD" matches "cd", so 2 is
    	// returned.
    	int max = srcLength-patternLength+1;

    	// to reduce the search time the upper bound of the search space can be lower than 
    	// (srcLength - patternLength)
    	// if higer limit > -1 and limit < (srcLength-patternLength) then max = limit beacuse we 
    	// no need to scan the whole string
    	if((maxIndex > -1) && (max > maxIndex)) max = maxIndex;

    	int end = patternLength;
    	for(int i=0; i<max; i++,end++)
    	{
    		String sub = src.substring(i, end);
    		if(sub.equalsIgnoreCase(pattern)) return i;
    	}
    	return -1;
    }
  }
}
