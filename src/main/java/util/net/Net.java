/*
 * Static helpers for finding this host's name and address, opening and probing TCP sockets, and
 * copying data to or from them. Writing copies an input stream onto a socket line by line. Reading
 * drains a stream into memory until end of stream, optionally capped at a byte count, and returns
 * the bytes as a ByteArrayInputStream. The readSocket overloads only check the socket and pass on
 * to readStream, and the shorter overloads fill in the DEFAULT_ and NO_ constants below.
 */
package util.net;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.UnknownHostException;

import util.ValueChecker;

/**
 * Utility class for network manipulation
*/
public final class Net
{
  public static final int DEFAULT_SLEEP_DELAY = 10;
  public static final int DEFAULT_BUFFER_SIZE = 128;
  /**
   * readStream treats any maxSize of zero or less as unlimited, so -1 is just one such value.
   */
  public static final int NO_MAXIMUM_SIZE     = -1;
  public static final int NO_TIMEOUT          = 0;

  /**
   * Returns this machine host name
   * @return String
  */
  public static String getHostName()
  {
    //Getting internal address
    try
    {
      InetAddress address = InetAddress.getLocalHost();
      return address.getHostName();
    }
    catch(UnknownHostException un)
    {
      // Falls back to a fixed loopback name rather than throwing.
      return "localhost";
    }
  }

  /**
   * Returns this machine IP address
   * @return String
  */
  public static String getIpAddress()
  {
    //Getting internal address
    try
    {
      InetAddress address = InetAddress.getLocalHost();
      return address.getHostAddress();
    }
    catch(UnknownHostException un)
    {
      return "127.0.0.1";
    }
  }

  public static Socket createConnection(ConnectionInfo info) throws IOException
  {
    return createConnection(info, NO_TIMEOUT);
  }

  public static Socket createConnection(ConnectionInfo info, int timeout) throws IOException
  {
    // A negative timeout would make Socket.connect throw IllegalArgumentException, so it is
    // clamped to 0, which Socket.connect reads as waiting without limit.
    if(timeout < 0) timeout = NO_TIMEOUT;
    Socket sock = new Socket();
    sock.connect(new InetSocketAddress(info.getHost(), info.getPort()), timeout);
    return sock;
  }

  /**
   * Checks whether a port number is available or not
   * @param port int the port number to check
   * @return boolean
  */
  public static boolean isFree(int port)
  {
    try
    {
      // Binding works only if no other socket holds the port, and any failure, such as a port out
      // of range or no permission, reports false. Port 0 asks the system for any free port, so it
      // yields true.
      ServerSocket sock = new ServerSocket(port);
      sock.close();
      return true;
    }
    catch(Exception e)
    {
      return false;
    }
  }

  public static boolean isLocal(String clientIpAddress)
  {
    if(ValueChecker.invalidValue(clientIpAddress)) return false;
    String localIp = getIpAddress();
    // This is plain string equality with the address getIpAddress returns, so another interface of
    // this machine or another loopback spelling does not count as local.
    return localIp.equals(clientIpAddress);
  }

  public static boolean writeSocket(InputStream data , String host , int port) throws UnknownHostException , IOException
  {
    Socket sock = new Socket(host , port);
    try
    {
      return writeSocket(data, sock);
    }
    finally
    {
      sock.close();
    }
  }

  public static boolean writeSocket(InputStream data , Socket sock) throws IOException
  {
    if((data != null) && (sock != null) && (!sock.isOutputShutdown()))
    {
      // Each line is decoded with the platform default charset and written back with println, so
      // line endings become the platform separator and a final one is always added.
      PrintWriter out = new PrintWriter(sock.getOutputStream() , true);
      BufferedReader in = new BufferedReader(new InputStreamReader(data));
      String line = null;
      while((line = in.readLine()) != null)
      {
        out.println(line);
        out.flush();
      }
      // Closing the writer closes the socket's output stream, which under the Socket contract
      // closes the socket itself, so sock cannot be reused afterwards.
      out.close();
      in.close();
      return true;
    }
    else return false;
  }

  public static ByteArrayInputStream readSocket(Socket sock) throws IOException
  {
    return readSocket(sock, DEFAULT_SLEEP_DELAY, DEFAULT_BUFFER_SIZE, NO_MAXIMUM_SIZE, true);
  }
  
  public static ByteArrayInputStream readSocket(Socket sock, int maxSize, boolean keepConnected) throws IOException
  {
    return readSocket(sock, DEFAULT_SLEEP_DELAY, DEFAULT_BUFFER_SIZE, maxSize, keepConnected);
  }

  public static ByteArrayInputStream readSocket(Socket sock, int sleepDelay, int bufferSize, int maxSize, boolean keepConnected) throws IOException
  {
    if((sock != null) && (!sock.isInputShutdown())) return readStream(sock.getInputStream(), sleepDelay, bufferSize, maxSize, keepConnected);
    return null;      
  }

  public static ByteArrayInputStream readStream(InputStream in) throws IOException
  {    
    return readStream(in, DEFAULT_SLEEP_DELAY, DEFAULT_BUFFER_SIZE, NO_MAXIMUM_SIZE, true);
  }

  public static ByteArrayInputStream readStream(InputStream in, int sleepDelay, int bufferSize, int maxSize, boolean keepConnected) throws IOException
  {
    if(in == null) return null;
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] tmp = new byte[bufferSize];
    while(in.available() < 0)
    {
      try
      {
        Thread.sleep(sleepDelay);
      }
      catch(InterruptedException ie)
      {}
    }
    int nbRead;
    int size = 0;
    boolean again = true;
    // Reading stops only at end of stream (-1) or once the cap is hit, so on a socket this blocks
    // until the peer shuts down its output.
    while((again) && ((nbRead = in.read(tmp)) > -1))
    {
      if(nbRead > 0)
      {
        int newSize = size+nbRead;       
        // Example: maxSize 200, bufferSize 128. The first read adds 128 bytes, and the second
        // brings newSize to 256. With keepConnected the first 72 bytes of that chunk are kept and
        // the result holds exactly 200 bytes. Without it an IOException is thrown and nothing is
        // returned.
        if((maxSize > 0) && (newSize > maxSize)) 
        {
          if(!keepConnected)
          {
            /* maximum size reached, 
               stop reading current input stream and close ByteArrayOutputStream without reading
               all buffer elements */
            baos.close();
            throw new IOException("Maximum size reached");
          }
          else
          {
            /* maximum size reached, but we keep the part of the buffer that still fits
               in ByteArrayOutputStream, and flag the loop to stop the next iteration */
            baos.write(tmp, 0, maxSize-size);
            again = false;
          }
        }
        else baos.write(tmp, 0, nbRead);
        size = newSize;
      }
    }
    tmp = baos.toByteArray();
    baos.close();
    return new ByteArrayInputStream(tmp);
  }
}
