package util.codec.feed.rss;

import util.codec.xml.NodeValue;
import util.codec.xml.XMLTransformable;

/**
 * This class provides all necessary methods to manipulate the RSS feed specification as following.
 * 
 */
public interface RSSData extends XMLTransformable{

	/**
	 * This method provides the RSS version the implementation is based on.
	 * 
	 * @return the RSS specification version the implementation is based on.
	 */
	public String getVersion();

	/**
	 * This method resets the current data, removing any previous information.
	 */
	public void reset();

	/**
	 * This method determines if this RSS data is initialized, meaning at least once data is available.
	 * 
	 * @return <code>true</code> in case this object is initialized.
	 */
	public boolean isInitialized();

	/**
	 * This method sets the title of this RSS data.
	 * 
	 * @param value the title.
	 */
	public void setTitle(NodeValue value);

	/**
	 * This method provides the title of this RSS data.
	 * 
	 * @return the title.
	 */
	public NodeValue getTitle();

	/**
	 * This method sets the link of this RSS data.
	 * 
	 * @param value the link URL.
	 */
	public void setLink(String value);

	/**
	 * This method provides the link of this RSS data.
	 * 
	 * @return the link URL.
	 */
	public String getLink();

}
