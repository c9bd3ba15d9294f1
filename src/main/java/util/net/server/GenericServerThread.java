package util.net.server;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

import util.log.MyLog;
import util.net.Net;

final class GenericServerThread extends Thread
{
  private Socket client;
  private GenericServant servant;
  private long retryDelay = DEFAULT_DELAY;
  
  public static final long DEFAULT_DELAY = 100L;

  /**
   * Creates a thread handling a single client connection with the given servant.
  */
  public GenericServerThread(String name, Socket client, GenericServant servant)
  {  
    // Thread names cannot be null, unnamed servers pass none
    super((name == null)? "" : name);
    
    // Initialize the fields
    this.client = client;
    this.servant = servant;
  }
  
  public void setRetryDelay(long delay)
  {
    retryDelay = delay;
  }

  public long getRetryDelay()
  {
    return retryDelay;
  }

  @Override
  public void run()
  {
    MyLog.info("Receiving request");
    InputStream  in = null;
    OutputStream out = null;
 
    try 
    {
      // Get the input stream and output stream from the connection
      in  = client.getInputStream();
      out = client.getOutputStream();
    }
    catch (IOException e) 
    {
      // Only this client's connection is dropped; the server goes on with the others.
      MyLog.error("Could not get input/output streams", e);
      terminate(in, out, client);
      return;
    }

    try
    {
      /**
       * Process the input stream and compute
       * the corresponding output stream
      */
      MyLog.info("Processing input");
      servant.processInput(Net.readStream(in), out) ;
      
      // Send the response
      out.flush();
    }
    catch(Exception e)
    {
      MyLog.error("Error processing input", e);
    }
    terminate(in, out, client);
  }

  private void terminate(InputStream in, OutputStream out, Socket client)
  {
    try
    {
      if(out != null) out.close();
    }
    catch(Exception e)
    {
      MyLog.error("Output cannot be closed.", e);
    }
    try
    {
      if(in != null) in.close();
    }
    catch(Exception e)
    {
      MyLog.error("Input cannot be closed.", e);
    }
    try
    {
      client.close();
    }
    catch(Exception e)
    {
      MyLog.error("Socket cannot be closed.", e);
    }
  }
}
