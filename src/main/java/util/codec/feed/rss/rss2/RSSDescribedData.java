package util.codec.feed.rss.rss2;

import util.codec.xml.NodeValue;

/** Class to access to the description data of some of the
 * non conforming RSS elements specifications. It's not a 
 * true class but a collection of methods that can be included
 * in some RSS elements classes. 
 */

public abstract class RSSDescribedData
{
	/**
	 * This is the single storage slot for the description of the subclasses: the channel and item
	 * description, and the category text.
	 */
	private NodeValue nv;

	//
	//
	// PUBLIC CONSTRUCTORS
	//
	//

	/** Class default constructor. */

	public RSSDescribedData()
	{
		resetDescribedData();
	}


	/** Class constructor that sets the description of this class.
	 *
	 * @param desc the description of this class
	 */

	public RSSDescribedData(NodeValue desc)
	{
		// This constructor stores the value directly and does not reset it first.
		nv=desc;
	}


	//
	//
	// PUBLIC METHODS
	//
	//

	/** Returns the node value containing the description data of this class.
	 *
	 * @return the value containing the description data
	 */

	public NodeValue getDescription()
	{
		return nv;
	}


	/** Sets the description to this class.
	 *
	 * @param desc the node value containing the description data of this class
	 */

	public void setDescription(NodeValue desc)
	{
		nv=desc;
	}


	/** Checks if the described data of this class has been correctly initialized.
	 *
	 * @return true if the description data of this class is filled and
	 * initialized or false otherwise
	 */

	public final boolean isDescribedDataInitialized()
	{
		// A null value and a NodeValue that is not initialized both count as missing.
		if (nv != null && nv.isInitialized())
			return true;

		return false;
	}


	/** Sets this class to the initialization state.
	 */

	public final void resetDescribedData()
	{
		// The method is final so that every subclass reset() clears the description the same way.
		nv=null;
	}
}
