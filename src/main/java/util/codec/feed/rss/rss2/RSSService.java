package util.codec.feed.rss.rss2;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;

/** Class that handles a cloud service to notify about the updates of an RSS
 * feed for registered subscribers.
 */

public final class RSSService implements RSSElement
{
	private String domain;
	private int port;
	private String path;
	private String procedure;
	private String protocol;
	

	//
	//
	// PUBLIC CONSTRUCTORS
	//
	//
	
	/** Class default constructor. */

	public RSSService()
	{
		reset();
	}


	/** Class constructor with the service attributes to be set.
	 *
	 * @param domain the domain name or IP address of the service provider
	 * @param port the TCP port on which the service provider is located
	 * @param path the location of the service provider
	 * @param procedure the RPC procedure called by registerProcedure (for
	 * example xml.rpc.server.ping)	 
	 * @param protocol the protocol to be used (for example xml-rpc)
	 */

	public RSSService(String domain, int port, String path, String procedure,
		String protocol)
	{
		// This constructor does not validate its arguments. toXML() returns null until
		// isInitialized() holds.
		this.domain=domain;
		this.port=port;
		this.path=path;
		this.procedure=procedure;
		this.protocol=protocol;
	}

	
	//
	//
	// PUBLIC METHODS
	//
	//

	/** Returns the domain name or IP address of the service provider.
	 *
	 * @return the domain name or IP address of the service provider or
	 * null if this element hasn't been initialized
	 */

	public String getDomain()
	{
		return domain;
	}


	/** Sets the domain name or IP address of the service provider.
	 *
	 * @param domain the domain name or IP address of the service provider
	 */

	public void setDomain(String domain)
	{
		this.domain=domain;
	}


	/** Returns the location of the service provider.
	 *
	 * @return the location of the service provider or null if this
	 * element hasn't been initialized
	 */

	public String getPath()
	{
		return path;
	}


	/** Sets the location of the service provider.
	 *
	 * @param path the location of the service provider
	 */

	public void setPath(String path)
	{
		this.path=path;
	}


	/** Returns the TCP port on which the service provider is located.
	 *
	 * @return the TCP port on which the service provider is located or
	 * zero if this element hasn't been initialized
	 */

	public int getPort()
	{
		return port;
	}


	/** Sets the TCP port on which the service provider is located.
	 *
	 * @param port the TCP port on which the service provider is located
	 */

	public void setPort(int port)
	{
		this.port=port;
	}


	/** Returns the RPC procedure called by registerProcedure (for
	 * example xml.rpc.server.ping).
	 *
	 * @return the RPC procedure called by registerProcedure or
	 * null if this element hasn't been initialized
	 */

	public String getRegisterProcedure()
	{
		return procedure;
	}


	/** Sets the RPC procedure called by registerProcedure (for
	 * example xml.rpc.server.ping).
	 *
	 * @param procedure the RPC procedure called by registerProcedure
	 */

	public void setRegisterProcedure(String procedure)
	{
		this.procedure=procedure;
	}


	/** Returns the protocol used (for example xml-rpc).
	 *
	 * @return the protocol used or null if this element hasn't been
	 * initialized
	 */

	public String getProtocol()
	{
		return protocol;
	}


	/** Sets the protocol used (for example xml-rpc).
	 *
	 * @param protocol the protocol used
	 */

	public void setProtocol(String protocol)
	{
		this.protocol=protocol;
	}

	
	/** Fills the internal values of this service from an XML source 
	 * element. XML mapping to class:
	 *
	 * cloud -> Service class
	 * domain attribute -> domain value
	 * port attribute -> port value
	 * path attribute -> path value
	 * registerProcedure attribute -> procedure value
	 * protocol attribute -> protocol value 
	 *
	 * @param src the XML source coming from a previous encoded cloud
	 *
	 * @return true if the method fills the data correctly or false otherwise
	 *
	 * @throws util.codec.TransformationException if the input data is invalid
	 */

 	@Override
	public boolean fromXML(Child src) throws TransformationException
	{
		if (src == null)
			return false;

		String v=src.getAttributeValue("domain");

		if (v == null)
			throw new TransformationException("Missing RSS"
				+" cloud domain attribute");

		// Fields are overwritten as each attribute is found. If a later attribute is missing, the
		// earlier ones already hold the new values.
		domain=v;
		// A port below 1 is rejected, matching the port > 0 rule in isInitialized().
		int p=src.getAttributeIntValue("port");

		if (p < 1)
			throw new TransformationException("Invalid RSS cloud"
				+" port number attribute");

		port=p;
		v=src.getAttributeValue("path");

		if (v == null)
			throw new TransformationException("Missing RSS"
				+" cloud path attribute");

		path=v;
		v=src.getAttributeValue("registerProcedure");

		if (v == null)
			throw new TransformationException("Missing RSS"
				+" cloud registerProcedure attribute");

		// The registerProcedure attribute is stored in the procedure field.
		procedure=v;
		v=src.getAttributeValue("protocol");

		if (v == null)
			throw new TransformationException("Missing RSS"
				+" cloud protocol attribute");

		protocol=v;

		return true;
	}


  /** Builds the cloud element from the internal values of
	 * this service. XML mapping from class:
	 *
	 * Service class -> cloud
	 * domain value -> domain attribute
	 * port value -> port attribute
	 * path value -> path attribute
	 * procedure value -> registerProcedure attribute
	 * protocol value -> protocol attribute
	 *
	 * @return the cloud represented by a child or null if this
	 * element hasn't been initialized
	 */

 	@Override
	public Child toXML()
	{
		if (!isInitialized())
			return null;

		Child srv=new Child("cloud");
		srv.setAttribute("domain",domain);
		srv.setAttribute("port",port);
		srv.setAttribute("path",path);
		// The procedure field is written under the attribute name registerProcedure.
		srv.setAttribute("registerProcedure",procedure);
		srv.setAttribute("protocol",protocol);
	
		return srv;
	}


  /** Checks if this element has been correctly initialized.
	 *
	 * @return true if this element has been correctly initialized or false
	 * otherwise
	 */

 	@Override
	public boolean isInitialized()
	{
		// All five values are mandatory, and a port of zero, the state after reset(), means unset.
		if (port > 0 	&& !ValueChecker.invalidValue(domain)
			&& !ValueChecker.invalidValue(path)
			&& !ValueChecker.invalidValue(procedure)
			&& !ValueChecker.invalidValue(protocol))
			return true;

		return false;
	}


	/** Returns this service to its initialization state.
	 */

 	@Override
	public void reset()
	{
		domain=null;
		// Zero marks the port as not set.
		port=0;
		path=null;
		procedure=null;
		protocol=null;
	}
}
