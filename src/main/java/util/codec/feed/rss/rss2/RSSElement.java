package util.codec.feed.rss.rss2;

import util.codec.TransformationException;
import util.codec.xml.Child;

/** Class that handles common attributes and behavior of an RSS element. 
 */

public interface RSSElement
{
	/** Builds the element represented by a child from the internal
	 * values of this element.
	 *
	 * @return the element represented by a child
	 */

	public Child toXML();


	/** Fills the internal values of this element from an XML source 
	 * element. 
	 *
	 * @param src the XML source coming from a previous encoded element
	 *
	 * @return true if the method fills the data correctly or false otherwise
	 *
	 * @throws util.codec.TransformationException if the input data is invalid
	 */

	public boolean fromXML(Child src) throws TransformationException;


	/** Checks if this element has been correctly initialized.
	 *
	 * @return true if this element has been correctly initialized or false
	 * otherwise
	 */

	public boolean isInitialized();


	/** Returns this element to its initialization state.
	 */

	public void reset();
}
