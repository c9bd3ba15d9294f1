/*
 * Checked exception for missing or invalid command-line arguments and indicators.
 */
package util.parser;

public final class ArgumentParseException extends Exception
{
  public ArgumentParseException()
  {
    super();
  }
  
  public ArgumentParseException(String message)
  {
    super(message);
  }
}
