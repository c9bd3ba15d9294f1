/*
 * Checked exception for parse failures and stream read errors, often with positions.
 */
package util.parser;

public final class DataParseException extends Exception
{
  public DataParseException()
  {
    super();
  }
  
  public DataParseException(String message)
  {
    super(message);
  }
}
