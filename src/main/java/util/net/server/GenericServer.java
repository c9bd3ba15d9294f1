/*
 * Base class for a TCP server. A constructor starts logging and records this host's name and the
 * port. run() then binds that port and hands each accepted connection to a new
 * GenericServerThread. Every thread from one run() call shares the single servant getServant()
 * returned, so processInput may run on several connections at once. The array-based constructors
 * read the port and log URI from the -port and -log options and keep the parser for subclasses.
 */
package util.net.server;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

import util.ValueChecker;
import util.log.MyLog;
import util.net.ConnectionInfo;
import util.net.Net;
import util.parser.ArgumentParseException;
import util.parser.ArgumentsParser;

public abstract class GenericServer
{
  private ConnectionInfo info;
  private String         name;
  private ArgumentsParser parser;

  public GenericServer(String[] args) throws ExecutionError, ArgumentParseException
  {
    parser = new ArgumentsParser(args);
    String value = parser.getArgumentValue("port");
    if(value == null) throw new ArgumentParseException("Server port is missing");
    // A non-numeric port value throws NumberFormatException, which is unchecked and is not turned
    // into ArgumentParseException.
    int port = Integer.parseInt(value);
    value = parser.getArgumentValue("log");
    if(value == null) throw new ArgumentParseException("Server log URI is missing");
    init(port, value);
  }
  
  public GenericServer(String[] args, boolean singleInstance) throws ExecutionError, ArgumentParseException
  {
    parser = new ArgumentsParser(args);
    String value = parser.getArgumentValue("port");
    if(value == null) throw new ArgumentParseException("Server port is missing");
    int port = Integer.parseInt(value);
    value = parser.getArgumentValue("log");
    if(value == null) throw new ArgumentParseException("Server log URI is missing");
    init(port, value);
  }
  
  public GenericServer(int port, String confLogUri) throws ExecutionError
  {
    parser = null;
    init(port, confLogUri);
  }
  
  private void init(int port, String confLogUri) throws ExecutionError
  {
    // Logging is started only when a log URI is given, but the info line below is logged either
    // way.
    if(!ValueChecker.invalidValue(confLogUri)) MyLog.start(confLogUri);
    info = new ConnectionInfo(Net.getHostName(), port);
    StringBuffer sb = new StringBuffer();
    sb.append("Server started on host ");
    sb.append(info.getHost());
    sb.append(" port #");
    sb.append(port);
    MyLog.info(sb.toString());
  }
  
  public GenericServer(String name, int port, String confLogUri) throws ExecutionError
  {
    this.parser = null;
    init(port, confLogUri);
    // name is set only here. The other constructors leave it null, so isNamed() is false for them.
    this.name = name;
    StringBuffer sb = new StringBuffer();
    sb.append("Server name: ");
    sb.append(getName());
    MyLog.info(sb.toString());
  }

  public final boolean hasArguments()
  {
    if(parser != null) return true;
    return false;
  }

  public final ArgumentsParser getArguments()
  {
    return parser;
  }
  
  public final String getName()
  {
    return name;
  }
  
  public final ConnectionInfo getInfo()
  {
    return info;
  }
  
  public abstract GenericServant getServant();
  
  public final boolean isNamed()
  {
    if((name == null) || ("".equals(name))) return false;
    return true;
  }
  
  /**
   * In normal operation the server has to be designed within a "while" loop to allow multiple
   * client requests
   */
  public final void run() throws IOException 
  {
    // Open the server socket on the configured port
    ServerSocket serv = new ServerSocket(info.getPort());
    // Initialize the servant
    GenericServant servant = getServant();
    // Loops without end: accept blocks until the next client arrives, and an exception from
    // accept, or from binding the port above, propagates out of run().
    while (true) 
    {
     // Waiting client request
     Socket client = serv.accept();
    
     // Starting reception procedure
     new GenericServerThread(name, client, servant).start();
    } 
  }
}
