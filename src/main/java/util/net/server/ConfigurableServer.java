/*
 * Builds a GenericServer from a ServerConfiguration's name, port and log URI, then keeps that
 * configuration for subclasses.
 */
package util.net.server;

public abstract class ConfigurableServer extends GenericServer
{
  private ServerConfiguration conf;
  
  public ConfigurableServer(ServerConfiguration conf) throws ExecutionError
  {
    super(conf.getName(), conf.getPort(), conf.getConfLogUri());
    this.conf = conf;
  }
  
  public ServerConfiguration getServerConfiguration()
  {
    return conf;
  }
}
