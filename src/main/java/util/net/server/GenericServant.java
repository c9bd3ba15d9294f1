/*
 * Per-connection handler that reads one request stream and writes its response.
 */
package util.net.server;

import java.io.InputStream;
import java.io.OutputStream;

public interface GenericServant 
{
  public void processInput(InputStream in, OutputStream out) throws ProcessError;
}
