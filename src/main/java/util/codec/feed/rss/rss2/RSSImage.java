package util.codec.feed.rss.rss2;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.NodeValue;

/** Class that handles the picture information of an RSS feed. An image
 * must be supported by the aggregator in JPEG, a GIF, or a PNG data object.
 * A feed may not contain more than one image.
 */

public final class RSSImage implements RSSElement
{
	private String url;
	private String title;
	private String link;
	private int width;
	private int height;

	//
	//
	// PUBLIC CONSTRUCTORS
	//
	//

	/** Class default constructor. */

	public RSSImage()
	{
		reset();
	}


	/** Class constructor with the image attributes to be set.
	 *
	 * @param url the URL of the channel image
	 * @param title the title for the hyperlinked channel image
	 * @param link the URL of the site that will be navigated to 
	 * if the channel image is clicked
	 */

	public RSSImage(String url, String title, String link)
	{
		// reset() is called first so that the width and height start at zero, which means
		// unspecified.
		reset();
		this.url=url;
		this.title=title;
		this.link=link;
	}


	//
	//
	// PUBLIC METHODS
	//
	//	

	/** Returns the maximum height of the image, or the height of the image if 
	 * unspecified.
	 *
	 * @return the maximum height of the image or zero if the image is
	 * unspecified or this element hasn't been initialized
	 */

	public int getHeight()
	{
		return height;
	}


	/** Sets the maximum height of the image, or the height of the image if 
	 * unspecified.
	 *
	 * @param height the maximum height of the image or zero if the image is
	 * unspecified
	 */

	public void setHeight(int height)
	{
		this.height=height;
	}


	/** Returns the URL of the site that will be navigated to if the 
	 * channel image is clicked.
	 *
	 * @return the URL of the site that will be navigated to if the 
	 * channel image is clicked or null if this element hasn't
	 * been initialized
	 */

	public String getLink()
	{
		return link;
	}


	/** Sets the URL of the site that will be navigated to if the 
	 * channel image is clicked.
	 *
	 * @param link the URL of the site that will be navigated to if the 
	 * channel image is clicked
	 */

	public void setLink(String link)
	{
		this.link=link;
	}


	/** Returns the title for the hyperlinked channel image.
	 *
	 * @return the title for the hyperlinked channel image or 
	 * null if this element hasn't been initialized
	 */

	public String getTitle()
	{
		return title;
	}


	/** Sets the title for the hyperlinked channel image.
	 *
	 * @param title the title for the hyperlinked channel image
	 */

	public void setTitle(String title)
	{
		this.title=title;
	}


	/** Returns the URL of the channel image.
	 *
	 * @return the URL of the channel image or null if this
	 * element hasn't been initialized
	 */

	public String getUrl()
	{
		return url;
	}


	/** Sets the URL of the channel image.
	 *
	 * @param url the URL of the channel image
	 */

	public void setUrl(String url)
	{
		this.url=url;
	}


	/** Returns the maximum width of the image, or the width of the image if 
	 * unspecified.
	 *
	 * @return the maximum width of the image or zero if the image is
	 * unspecified or this element hasn't been initialized
	 */

	public int getWidth()
	{
		return width;
	}


	/** Sets the maximum width of the image, or the width of the image if 
	 * unspecified.
	 *
	 * @param width the maximum width of the image or zero if the image is
	 * unspecified
	 */

	public void setWidth(int width)
	{
		this.width=width;
	}


  /** Builds the image element from the internal values of this image.
	 * XML mapping from class:
	 *
	 * Image class -> image
	 * url value -> url child
	 * title value -> title child
	 * link value -> link child
	 * width value -> width child
	 * height value -> height child
	 *
	 * @return the image represented by a child or null if this
	 * element hasn't been initialized
	 */

  @Override
	public Child toXML()
	{
		if (!isInitialized())
			return null;

		Child doc=new Child("image");
		Child c=new Child("url");
		c.setValue(new NodeValue(url));
		doc.addChild(c);
		c=new Child("title");
		c.setValue(new NodeValue(title));
		doc.addChild(c);
		c=new Child("link");
		c.setValue(new NodeValue(link));
		doc.addChild(c);

		// A width or height of zero or less is treated as unspecified and omitted. The matching
		// child is written only for positive values.
		if (width > 0)
		{
			c=new Child("width");
			c.setValue(new NodeValue(width));
			doc.addChild(c);
		}

		if (height > 0)
		{
			c=new Child("height");
			c.setValue(new NodeValue(height));
			doc.addChild(c);
		}

		return doc;
	}
	


	/** Fills the internal values of this image from an XML source 
	 * element. XML mapping to class:
	 *
	 * image -> Image class
	 * url child -> url value
	 * title child -> title value
	 * link child -> link value
	 * width child -> width value 
	 * height child -> height value
	 * 
	 * @param src the XML source coming from a previous encoded image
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

		Child c=src.getChild("url");

		if (c == null)
			throw new TransformationException("Mising RSS"
				+" image url");

		// The url, title and link are mandatory and are assigned as they are found. A missing
		// title or link throws after the earlier fields have been overwritten.
		url=c.getValue().getValue();
		c=src.getChild("title");

		if (c == null)
			throw new TransformationException("Mising RSS"
				+" image title");

		title=c.getValue().getValue();
		c=src.getChild("link");

		if (c == null)
			throw new TransformationException("Mising RSS"
				+" image link");

		link=c.getValue().getValue();
		c=src.getChild("width");

		// An absent width or height keeps its current value, because fromXML() does not reset. A
		// non-positive value read here is stored but is not written back by toXML().
		if (c != null)
			width=c.getValue().getIntValue();

		c=src.getChild("height");

		if (c != null)
			height=c.getValue().getIntValue();

		return true;
	}


  /** Checks if this element has been correctly initialized.
	 *
	 * @return true if this element has been correctly initialized or false
	 * otherwise
	 */

  @Override
	public boolean isInitialized()
	{
		// Only the url, title and link are required. The width and height are optional.
		if (!ValueChecker.invalidValue(url) && !ValueChecker.invalidValue(title)	
			&& !ValueChecker.invalidValue(link))
			return true;

		return false;
	}


  /** Returns this image to its initialization state.
	 */

  @Override
	public void reset()
	{
		url=null;
		title=null;
		link=null;
		width=0;
		height=0;
	}
}
