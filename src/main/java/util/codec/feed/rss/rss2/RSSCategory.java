package util.codec.feed.rss.rss2;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.NodeValue;

/** Class that handles the category of an item element. 
 */

public final class RSSCategory extends RSSDescribedData implements RSSElement
{
	private String domain;

	//
	//
	// PUBLIC CONSTRUCTORS
	//
	//

	/** Class default constructor. */

	public RSSCategory()
	{
		// The default constructor leaves the domain and the value null. toXML() returns null until
		// a value is set.
		reset();
	}


	/** Class constructor with the category to be set without a domain. 
	 *
	 * @param value the category to be set without a domain
	 */

	public RSSCategory(NodeValue value)
	{
		reset();
		setDescription(value);
	}


	/** Class constructor with the category to be set.
	 *
	 * @param domain the URL of a taxonomy, this attribute may be omitted
	 * @param value the category to be set
	 */

	public RSSCategory(String domain, NodeValue value)
	{
		// No reset() is needed here, because the superclass constructor has already cleared the
		// description.
		this.domain=domain;
		setDescription(value);
	}


	//
	//
	// PUBLIC METHODS
	//
	//	


	/** Returns the URL of a taxonomy.
	 *
	 * @return the URL of a taxonomy or null if has not been set or
	 * this element hasn't been initialized
	 */

	public String getDomain()
	{
		return domain;
	}


	/** Sets the URL of a taxonomy.
	 *
	 * @param domain the URL of a taxonomy
	 */

	public void setDomain(String domain)
	{
		this.domain=domain;
	}


	/** Returns the category to which an item belongs.
	 *
	 * @return the category to which an item belongs or null if this
	 * element hasn't been initialized
	 */

	public NodeValue getValue()
	{
		// The category text is stored as the inherited description, so getValue() and
		// getDescription() return the same object.
		return getDescription();
	}


	/** Sets the category to which an item belongs.
	 *
	 * @param value the category to which an item belongs
	 */

	public void setValue(NodeValue value)
	{
		setDescription(value);
	}


	/** Fills the internal values of this category from an XML source 
	 * element. XML mapping to class:
	 *
	 * category -> Category class
	 * domain attribute -> domain value
	 *
	 * @param src the XML source coming from a previous encoded category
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

		// When the domain attribute is absent, the current domain is kept rather than cleared.
		if (v != null)
			setDomain(v);

		// For a non-null source this always returns true, even when the element text is empty.
		// isInitialized() is what shows whether the category is usable.
		setDescription(src.getValue());

		return true;
	}


	/** Builds the category element from the internal values of this category.
	 * XML mapping from class:
	 *
	 * Category class -> category
	 * domain value -> domain attribute
	 *
	 * @return the category represented by a child or null if this
	 * element hasn't been initialized
	 */

  @Override
	public Child toXML()
	{
		if (!isInitialized())
			return null;

		Child cat=new Child("category");

		// The domain is optional. It is written only when ValueChecker.invalidValue accepts it.
		if (!ValueChecker.invalidValue(domain))
			cat.setAttribute("domain",domain);

		cat.setValue(getDescription());

		return cat;
	}


  @Override
	public boolean isInitialized()
	{
		// Only the category text is required. The domain plays no part in this check.
		return isDescribedDataInitialized();
	}


	/** Returns this category to its initialization state.
	 */

  @Override
	public void reset()
	{
		domain=null;
		resetDescribedData();
	}
}
