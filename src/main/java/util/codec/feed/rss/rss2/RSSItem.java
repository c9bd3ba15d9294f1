package util.codec.feed.rss.rss2;

import java.text.ParseException;
import java.util.Calendar;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.feed.rss.RSSFeed;
import util.codec.xml.Child;
import util.codec.xml.NodeValue;

/** Class that handles the item elements of the feed. 
 */

public final class RSSItem extends RSSDescribedData implements RSSElement
{
	private String title;
	private String link;
	private Calendar pubDate;
	private String guid;
	private String source;
	private RSSEnclosure enclosure;
	private RSSCategory category;

	//
	//
	// PUBLIC CONSTRUCTORS
	//
	//

	/** Class default constructor. */

	public RSSItem()
	{
		reset();
	}


	/** Class constructor that initializes some attributes.
	 * 
	 * @param title the title of the item
	 * @param link the the URL of the item
	 * @param pubDate the the date and time when the item was published,
	 * or null to use the current time
	 * @param description the description of the item
	 */

	public RSSItem(String title, String link, Calendar pubDate,
		NodeValue description)
	{
		// Passing a null pubDate to setPubDate(Calendar) stores the current time, so an item built
		// with this constructor always has a date.
		setTitle(title);
		setLink(link);
		setPubDate(pubDate);
		setDescription(description);
	}


	/** Class constructor that initializes some attributes using the current
	 * time as the published time of the item.
	 * 
	 * @param title the title of the item
	 * @param link the the URL of the item
	 * @param description the description of the item
	 */

	public RSSItem(String title, String link, NodeValue description)
	{
		// The null argument selects the current time as the publication date.
		this(title,link,null,description);
	}
	

	//
	//
	// PUBLIC METHODS
	//
	//

	/** Returns the URL of the item.
	 * 
	 * @return the URL of the item or null if this element hasn't 
	 * been initialized
	 */

	public String getLink()
	{
		return link;
	}


	/** Sets the URL of the item.
	 * 
	 * @param link the the URL of the item
	 */

	public void setLink(String link)
	{
		this.link=link;
	}


	/** Returns the last time when the item was published. This is the
   	 * time indicated by the channel creator and not the last time the  
   	 * item was modified.
	 * 
	 * @return the date and time when the item was published or null 
	 * if this element hasn't been initialized
	 */

	public Calendar getPubDate()
	{
		return pubDate;
	}

	
	/** Updates the last time when the item was published to the
	 * current time.
	 */

	public void setPubDate()
	{
		// The cast picks the Calendar overload. A bare null would be ambiguous with the private
		// String overload and would not compile.
		setPubDate((Calendar)null);
	}


 	/** Sets the last time when the item was published.
	 * 
	 * @param pubDate the date and time when the item was published. 
	 * If the item was published right now, this argument may be null
	 */

	public void setPubDate(Calendar pubDate)
	{
		// A null argument never clears the date. It is replaced by the current time, and only
		// reset() makes pubDate null again.
		this.pubDate=pubDate==null ? Calendar.getInstance() : pubDate;
	}


 	/** Sets the last time when the item was published from its
	 * textual representation.
	 * 
	 * @param pubDate the date and time when the item was published
	 *
	 * @throws java.text.ParseException if the date format is invalid
	 */

	private void setPubDate(String pubDate) throws ParseException
	{
		// A ParseException from the date text propagates to fromXML(), which converts it.
		this.pubDate=RSSFeed.formatDate(pubDate);
	}


	/** Returns the title of the item.
	 * 
	 * @return the title of the item or null if this element hasn't 
	 * been initialized
	 */

	public String getTitle()
	{
		return title;
	}


	/** Sets the title of the item.
	 * 
	 * @param title the title of the item
	 */

	public void setTitle(String title)
	{
		this.title=title;
	}


	/** Returns a value that is a string that uniquely identifies 
	 * the item.
	 * 
	 * @return the string that uniquely identifies the item or 
	 * null if this hasn't been initialized
	 */

	public String getGuid()
	{
		return guid;
	}


	/** Sets a string that uniquely identifies the item.
	 * 
	 * @param guid the string that uniquely identifies the item 
	 */

	public void setGuid(String guid)
	{
		this.guid=guid;
	}


	/** Returns an URL that points to the RSS channel from which the item came.
	 * 
	 * @return the URL that points to the RSS channel from which 
	 * the item came or null if this element hasn't been initialized
	 */

	public String getSource()
	{
		return source;
	}


	/** Sets an URL that points to the RSS channel from which the item came.
	 * 
	 * @param source the URL that points to the RSS channel from which 
	 * the item came
	 */

	public void setSource(String source)
	{
		this.source=source;
	}


	/** Returns the embedded media file that may be attached to the item.
	 * 
	 * @return the embedded media file that may be attached to the item or 
	 * null if this element hasn't been initialized
	 */

	public RSSEnclosure getEnclosure()
	{
		return enclosure;
	}


	/** Sets the embedded media file that may be attached to the item.
	 * 
	 * @param enclosure the embedded media file that may be attached to the item
	 */

	public void setEnclosure(RSSEnclosure enclosure)
	{
		this.enclosure=enclosure;
	}


	/** Returns the category to which the item belongs.
	 * 
	 * @return the category to which the item belongs or null 
	 * if this element hasn't been initialized
	 */

	public RSSCategory getCategory()
	{
		return category;
	}


	/** Sets the category to which the item belongs.
	 * 
	 * @param category the category to which the item belongs
	 */

	public void setCategory(RSSCategory category)
	{
		this.category=category;
	}


	/** Checks if this element has been correctly initialized.
	 *
	 * @return true if this element has been correctly initialized or
	 * false otherwise
	 */

  	public boolean isInitialized()
	{
		// The title, link, pubDate and description are mandatory. The guid, source, enclosure and
		// category are optional. The default constructor leaves pubDate null, so a date has to be
		// set before the item can be encoded.
		if (pubDate != null && !ValueChecker.invalidValue(title)
			&& !ValueChecker.invalidValue(link)
			&& isDescribedDataInitialized())
			return true;

		return false;
	}


	/** Returns this item to its initialization state.
	 */

  	public void reset()
	{
		resetDescribedData();
		title=null;
		link=null;
		pubDate=null;
		guid=null;
		source=null;
		enclosure=null;
		category=null;
	}


	/** Turns this element into an XML child identifiable by its tag name.
	 * 
	 * @return the built XML child, being identified as "item" and having
	 * the mentioned children as its elements or null if this element hasn't
	 * been initialized
	 */

  	public Child toXML()
	{
		if (!isInitialized())
			return null;

		Child itm=new Child("item");
		Child c=new Child("title");
		c.setValue(new NodeValue(title));
		itm.addChild(c);
		c=new Child("link");
		c.setValue(new NodeValue(link));
		itm.addChild(c);
		c=new Child("pubDate");
		// The date is written with RSSFeed.formatDate(Calendar) and read back with
		// RSSFeed.formatDate(String).
		c.setValue(new NodeValue(RSSFeed.formatDate(pubDate)));
		itm.addChild(c);
		c=new Child("description");
		c.setValue(getDescription());
		itm.addChild(c);

		if (!ValueChecker.invalidValue(guid))
		{
			c=new Child("guid");
			c.setValue(new NodeValue(guid));
			itm.addChild(c);
		}

		if (!ValueChecker.invalidValue(source))
		{
			c=new Child("source");
			c.setValue(new NodeValue(source));
			itm.addChild(c);
		}

		// Checking isInitialized() first ensures that toXML() never hands a null child to
		// addChild().
		if (enclosure != null && enclosure.isInitialized())
		{
			c=enclosure.toXML();
			itm.addChild(c);
		}
 
		if (category != null && category.isInitialized())
		{
			c=category.toXML();
			itm.addChild(c);
		}

		return itm;
	}
	

	/** Fills the internal values of this item from a parsed RSS feed. 
	 *
	 * @param src the XML element which contains the data to fill this item,
	 * element identifiable by the tag name "item"
	 *
	 * @return true if the method fills the data correctly or false otherwise
	 *
	 * @throws util.codec.TransformationException if the input data is invalid
	 */

  	public boolean fromXML(Child src) throws TransformationException
	{
		if (src == null)
			return false;

		// fromXML() does not reset. Optional children that are absent keep their previous values.
		Child c=src.getChild("title");

		if (c == null)
			throw new TransformationException("Missing mandatory RSS"
				+" item title");

		setTitle(c.getValue().getValue());
		c=src.getChild("link");

		if (c == null)
			throw new TransformationException("Missing mandatory RSS"
				+" item link");

		setLink(c.getValue().getValue());
		c=src.getChild("pubDate");

		// Unlike the channel pubDate, an item pubDate is mandatory when decoding.
		if (c == null)
			throw new TransformationException("Missing mandatory RSS"
				+" item pubDate");

		try
		{
			setPubDate(c.getValue().getValue());
		}
		catch(ParseException e)
		{
			// The original ParseException is not attached as the cause.
			throw new TransformationException("Invalid RSS"
				+" pubDate format");
		}

		c=src.getChild("description");

		if (c == null)
			throw new TransformationException("Missing mandatory RSS"
				+" item description");

		setDescription(c.getValue());
		c=src.getChild("guid");

		if (c != null)
			setGuid(c.getValue().getValue());

		c=src.getChild("source");

		if (c != null)
			setSource(c.getValue().getValue());

		c=src.getChild("enclosure");

		if (c != null)
		{
			// The new enclosure is assigned before it is filled. If fromXML() throws, the item
			// keeps a partly filled enclosure.
			enclosure=new RSSEnclosure();
			enclosure.fromXML(c);
		}

		// Only one category element is read into the single category field.
		c=src.getChild("category");

		if (c != null)
		{
			category=new RSSCategory();
			category.fromXML(c);
		}

		return true;
	}
}
