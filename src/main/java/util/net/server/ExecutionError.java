/*
 * Checked exception with an optional message and no state of its own.
 */
package util.net.server;

public final class ExecutionError extends Exception
{
  public ExecutionError()
  {
    super();
  }
  
  public ExecutionError(String message)
  {
    super(message);
  }
}
