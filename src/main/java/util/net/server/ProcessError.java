/*
 * Checked exception that carries an optional message and adds no state.
 */
package util.net.server;

public final class ProcessError extends Exception
{
  public ProcessError()
  {
    super();
  }
  
  public ProcessError(String message)
  {
    super(message);
  }
}
