package util.net;

/**
 * Host and port of a connection end point
*/
public final class ConnectionInfo
{
  private String host;
  private int    port;

  public ConnectionInfo(String host, int port)
  {
    this.host = host;
    this.port = port;
  }

  public String getHost()
  {
    return host;
  }

  public int getPort()
  {
    return port;
  }
}
