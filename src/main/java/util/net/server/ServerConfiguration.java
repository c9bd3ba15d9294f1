/*
 * Reads a server's name, port, configuration URI and log URI once, from an XML document whose root
 * element is "server". The getters then return those fixed values.
 */
package util.net.server;

import util.codec.xml.Child;
import util.codec.xml.dom.XML;

public final class ServerConfiguration
{
  private String name;
  private int    port;
  private String confUri;
  private String confLogUri;
  
  public ServerConfiguration(String configurationFilePath) throws Exception
  {
    Child conf = XML.readDocument(configurationFilePath, "server");
    name = conf.getAttributeValue("name");
    Child current = conf.getChild("port");
    // The port text must parse as an int, or NumberFormatException leaves the constructor.
    port = Integer.parseInt(current.getValue().getValue());
    current = conf.getChild("confUri");
    confUri = current.getValue().getValue();
    current = conf.getChild("confLogUri");
    confLogUri = current.getValue().getValue();
  }
  
  public String getConfLogUri()
  {
    return confLogUri;
  }
  
  public String getConfUri()
  {
    return confUri;
  }
  
  public String getName()
  {
    return name;
  }
  
  public int getPort()
  {
    return port;
  }
}
