package util.codec.feed.rss.rss2;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import util.StringManager;
import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.feed.rss.RSSData;
import util.codec.feed.rss.RSSFeed;
import util.codec.xml.Child;
import util.codec.xml.Children;
import util.codec.xml.NodeValue;

/** Class that handles the channel element of an RSS 2.0 feed. 
 */

public final class RSS20Channel extends RSSDescribedData implements RSSData
{
	private NodeValue title;
	private String link;
	private int ttl;
	private RSSImage image;
	private String language;
	private NodeValue copyright;
	private String managingEditor;
	private String webmaster;
	private Calendar pubDate;
	private Calendar lastBuildDate;
	private NodeValue generator;
	private RSSService cloud;
	private RSSTextInput input;
	private List<RSSItem> items;

	//
	//
	// PUBLIC CONSTRUCTORS
	//
	//

	/** Class constructor. */

	public RSS20Channel()
	{
		// The list has to exist before reset() runs, because reset() clears it and would throw a
		// NullPointerException on a null list.
		items=new ArrayList<>();
		reset();
	}


	//
	//
	// PUBLIC METHODS
	//
	//

	/* The methods doc is inherited from the superclass. */ 

  @Override
	public void setTitle(NodeValue value)
	{
		title=value;
	}


	/* The methods doc is inherited from the superclass. */ 

  @Override
	public NodeValue getTitle()
	{
		return title;
	}


	/* The methods doc is inherited from the superclass. */ 

  @Override
	public void setLink(String value)
	{
		link=value;
	}


	/* The methods doc is inherited from the superclass. */ 

  @Override
	public String getLink()
	{
		return link;
	}


	/** Sets the number of minutes that indicates how long a channel can be 
	 * cached before refreshing from the source.
	 *
	 * @param value the time to live of the channel in minutes   
	 */

	public void setTimeToLive(int value)
	{
		ttl=value;
	}


	/** Returns the number of minutes that indicates how long a channel can 
	 * be cached before refreshing from the source.
	 *
	 * @return the time to live of the channel in minutes or
	 * zero if this element hasn't been initialized
	 */

	public int getTimeToLive()
	{
		return ttl;
	}


	/** Sets the picture information for this channel.
	 * 
	 * @param image the information about the picture as a JPEG, a GIF, or a PNG
	 * data object  
	 */

	public void setImage(RSSImage image)
	{
		this.image=image;
	}


	/** Returns the picture information for this channel. 
	 *  
	 * @return the information about the picture as a JPEG, a GIF, or a PNG
	 * data object or null if this element hasn't been initialized.
	 */

	public RSSImage getImage()
	{
		return image;
	}


	/** Sets the textual language code indicating the language the channel 
	 * is written in.
	 *
	 * @param language the language string in method format
	 */

	public void setLanguage(String language)
	{
		this.language=language;
	}


	/** Returns the textual language code indicating the language the channel 
	 * is written in.
	 *
	 * @return the language string in method format or null if this
	 * element hasn't been initialized
	 */

	public String getLanguage()
	{
		return language;
	}


	/** Sets the text that indicates the copyright notice for the material in 
	 * the channel.
	 *  
	 * @param copyright the copyright notice text
	 */

	public void setCopyright(NodeValue copyright)
	{
		this.copyright=copyright;
	}


	/** Returns the text that indicates the copyright notice for the material 
	 * in the channel.
	 *  
	 * @return the copyright notice text or null if this element hasn't
	 * been initialized
	 */

	public NodeValue getCopyright()
	{
		return copyright;
	}


	/** Sets the email address of the managing editor for the content of 
	 * the channel.
	 *  
	 * @param editorEmail the email address of the managing editor in method 
	 * format or an empty string if the feed don't have this element initialized 
	 *
	 * @return true if the data producer validated the input data correctly or
	 * false otherwise
	 */

	public boolean setManagingEditor(String editorEmail)
	{
		// A value that ValueChecker.invalidValue flags is stored as given and accepted, so the
		// field can always be cleared. encode() leaves such a value out.
		if (ValueChecker.invalidValue(editorEmail))
		{
			this.managingEditor=editorEmail;

			return true;
		}

		// A non-empty address that fails validation is rejected and the previous value is kept.
		if (!StringManager.validateEmail(editorEmail))
			return false;

		this.managingEditor=editorEmail;

		return true;
	}


	/** Returns the email address of the managing editor for the content of 
	 * the channel.
	 *  
	 * @return the email address of the managing editor in method format 
	 * or null if this element hasn't been initialized
	 */

	public String getManagingEditor()
	{
		return managingEditor;
	}


	/** Sets the email address of the webmaster of the channel.
	 *  
	 * @param webmasterEmail the email address of the webmaster in method 
	 * format or an empty string if the feed don't have this element initialized
	 *
	 * @return true if the data producer validated the input data correctly or
	 * false otherwise 
	 */

	public boolean setWebmaster(String webmasterEmail)
	{
		// A value that ValueChecker.invalidValue flags is stored as given and accepted. Only a
		// non-empty value is checked as an email address.
		if (ValueChecker.invalidValue(webmasterEmail))
		{
			this.webmaster=webmasterEmail;

			return true;
		}

		// When the address is rejected, the previous webmaster value stays unchanged.
		if (!StringManager.validateEmail(webmasterEmail))
			return false;

		this.webmaster=webmasterEmail;

		return true;
	}


  /** Returns the email address of the webmaster of the channel.
	 *  
	 * @return the email address of the webmaster in method format 
	 * or null if this element hasn't been initialized
	 */

	public String getWebmaster()
	{
		return webmaster;
	}


	/** Sets the publication time of the channel.
	 *  
	 * @param pubDate the date and time of publication of the channel   
	 */

	public void setPublicationDate(Calendar pubDate)
	{
		this.pubDate=pubDate;
	}


	/** Returns the publication time of the channel.
	 *  
	 * @return the date and time of publication of the channel or null 
	 * if this element hasn't been initialized
	 */

	public Calendar getPublicationDate()
	{
		return pubDate;
	}


	/** Sets the last time the data of this channel was updated.
	 *  
	 * @param buildDate the date and time the data of the channel was updated  
	 */

	public void setLastBuildDate(Calendar buildDate)
	{
		lastBuildDate=buildDate;
	}


	/** Returns the last time the data of the channel was updated.
	 *  
	 * @return the date and time the data of the channel was updated 
	 * or null if this element hasn't been initialized
	 */

	public Calendar getLastBuildDate()
	{
		return lastBuildDate;
	}


	/** Sets the generator for the channel of an specific program.
	 *
	 * @param generator the generator data
	 */

	public void setGenerator(NodeValue generator)
	{
		this.generator=generator;
	}


	/** Sets the generator for the channel to Util2.
	 */

	public void setGenerator()
	{
		// This replaces any generator set earlier with a fixed text.
		generator=new NodeValue("Util library version 2");
	}


	/** Returns the generator for the channel.
	 *
	 * @return the generator for the channel or null if this
	 * element hasn't been initialized
	 */

	public NodeValue getGenerator()
	{
		return generator;
	}


	/** Sets a feed readers cloud mechanism that specifies a web server 
	 * that will be notified every time there are item updates.
	 *  
	 * @param srv the description of the web server  
	 */

	public void setCloud(RSSService srv)
	{
		cloud=srv;
	}


	/** Returns a feed readers cloud mechanism that specifies a web server 
	 * that will be notified every time there are item updates.
	 *  
	 * @return the description of the web server or null if this
	 * element hasn't been initialized
	 */

	public RSSService getCloud()
	{
		return cloud;
	}


	/** Sets a text form to be placed at the end of the RSS feed to allow 
	 * users to interact with the owners of the channel.
	 *  
	 * @param input the text input data  
	 */

	public void setTextInput(RSSTextInput input)
	{
		this.input=input;
	}


	/** Returns a text form to be placed at the end of the RSS feed to allow 
	 * users to interact with the owners of the channel.
	 *  
	 * @return the text input data or null if this
	 * element hasn't been initialized 
	 */

	public RSSTextInput getTextInput()
	{
		return input;
	}


	/** Adds an item to the channel.
	 *
	 * @param item the item to add
	 *
	 * @return true if the method add the item to the channel or false 
	 * otherwise
	 */

	public boolean addItem(RSSItem item)
	{
		if (item==null)
			return false;

		items.add(item);
	
		return true;			
	}


	/** Checks if this element has been correctly initialized.
	 *
	 * @return true if this element has been correctly initialized or may
	 * be encoded or false otherwise
	 */

	public boolean isInitialized()
	{
		// The title, the link and the description are the only mandatory fields. Every other field
		// may be absent and is then skipped by encode().
		return title != null && !ValueChecker.invalidValue(link)
			&& title.isInitialized() && isDescribedDataInitialized();
	}


	/** Builds the channel element from the internal values of this channel.
	 *
	 * @return the channel represented by a child
	 *
	 * @throws util.codec.TransformationException if the channel hasn't been initialized
	 */

	public Child encode() throws TransformationException
	{
		// Unlike the element classes, which return null from toXML(), the channel throws when its
		// mandatory fields are missing.
		if (!isInitialized())
			throw new TransformationException("Missing RSS 2.0"
				+" mandatory fields");	

		// The mandatory children always come first, in the order title, link, description. The
		// optional ones follow in a fixed order.
		Child channel=new Child("channel");
		Child c=new Child("title");
		c.setValue(title);
		channel.addChild(c);
		c=new Child("link");
		c.setValue(new NodeValue(link));
		channel.addChild(c);
		c=new Child("description");
		c.setValue(getDescription());
		channel.addChild(c);

		// Optional string fields are written only when ValueChecker.invalidValue accepts them. An
		// empty editor or webmaster stored by its setter is therefore omitted.
		if (!ValueChecker.invalidValue(language))
		{
			c=new Child("language");
			c.setValue(new NodeValue(language));
			channel.addChild(c);
		}

		if (copyright != null && copyright.isInitialized())
		{
			c=new Child("copyright");
			c.setValue(copyright);
			channel.addChild(c);
		}

		if (!ValueChecker.invalidValue(managingEditor))
		{
			c=new Child("managingEditor");
			c.setValue(new NodeValue(managingEditor));
			channel.addChild(c);
		}

		if (!ValueChecker.invalidValue(webmaster))
		{
			c=new Child("webMaster");
			c.setValue(new NodeValue(webmaster));
			channel.addChild(c);
		}

		if (pubDate != null)
		{
			c=new Child("pubDate");
			c.setValue(new NodeValue(RSSFeed.formatDate(pubDate)));
			channel.addChild(c);
		}

		if (lastBuildDate != null)
		{
			c=new Child("lastBuildDate");
			c.setValue(new NodeValue(RSSFeed.formatDate(lastBuildDate)));
			channel.addChild(c);
		}

		if (generator != null && generator.isInitialized())
		{
			c=new Child("generator");
			c.setValue(generator);
			channel.addChild(c);
		}

		// A ttl of zero or less means that no ttl is set, so the element is omitted. Zero is also
		// the value after reset().
		if (ttl > 0)
		{
			c=new Child("ttl");
			c.setValue(new NodeValue(ttl));
			channel.addChild(c);
		}

		if (image != null)
		{
			c=image.toXML();
			channel.addChild(c);
		}

		if (cloud != null)
		{
			c=cloud.toXML();
			channel.addChild(c);
		}

		if (input != null && input.isInitialized())
		{
			c=input.toXML();
			channel.addChild(c);
		}

		// An item whose toXML() returns null, because it is not initialized, is skipped silently.
		// It does not make the channel fail.
		for (RSSItem itm : items)
		{
			c=itm.toXML();

			if (c != null)
				channel.addChild(c);
		}

		return channel;
	}


	/** Fills the internal values of this channel from an XML source 
	 * element. 
	 *
	 * @param src the XML source coming from a previous encoded channel
	 *
	 * @throws util.codec.TransformationException if the input data is invalid
	 */

	 public void decode(Child src) throws TransformationException
	 {
		if (src == null)
			throw new TransformationException("Null RSS 2.0 source element");

		// The channel is looked up as a child of src, so src is the element that encloses
		// <channel>, not the channel itself.
		Child channel=src.getChild("channel");

		if (channel == null)
			throw new TransformationException("Missing RSS 2.0 channel element");

		Child c=channel.getChild("title");

		if (c == null)
			throw new TransformationException("Missing RSS title");

		// decode() does not call reset(). Optional fields that are absent in the source keep their
		// previous values, and items are appended to the existing list.
		setTitle(c.getValue());
		c=channel.getChild("link");

		if (c == null)
			throw new TransformationException("Missing RSS link");

		setLink(c.getValue().getValue());
		c=channel.getChild("description");

		if (c == null)
			throw new TransformationException("Missing RSS description");

		setDescription(c.getValue());
		c=channel.getChild("language");

		if (c != null)
			setLanguage(c.getValue().getValue());

		c=channel.getChild("copyright");

		if (c != null)
			setCopyright(c.getValue());

		c=channel.getChild("managingEditor");

		// The setter's result is ignored here. An address that fails validation leaves the field
		// as it was.
		if (c != null)
			setManagingEditor(c.getValue().getValue());

		c=channel.getChild("webMaster");

		if (c != null)
			setWebmaster(c.getValue().getValue());

		c=channel.getChild("pubDate");

		if (c != null)
		{
			try
			{
				// The ParseException is replaced by a TransformationException that does not carry
				// it as its cause.
				setPublicationDate(RSSFeed.formatDate(c.getValue().getValue()));
			}
			catch(ParseException e)
			{
				throw new TransformationException("Invalid RSS"
					+" pubDate date format");
			}
		}

		c=channel.getChild("lastBuildDate");

		if (c != null)
		{
			try
			{
				setLastBuildDate(RSSFeed.formatDate(c.getValue().getValue()));
			}
			catch(ParseException e)
			{
				throw new TransformationException("Invalid RSS"
					+" lastBuildDate date format");
			}
		}

		c=channel.getChild("generator");

		if (c != null)
			setGenerator(c.getValue());

		c=channel.getChild("ttl");

		if (c != null)
			setTimeToLive(c.getValue().getIntValue());

		c=channel.getChild("image");

		if (c != null)
		{
			// The new image is assigned before it is filled. If fromXML() throws, the channel
			// already holds a partly filled image.
			image=new RSSImage();
			image.fromXML(c);
		}

		c=channel.getChild("cloud");

		if (c != null)
		{
			cloud=new RSSService();
			cloud.fromXML(c);
		}

		c=channel.getChild("textInput");

		if (c != null)
		{
			input=new RSSTextInput();
			input.fromXML(c);
		}


		Children ch=channel.getChildren("item");

		for (Child itm : ch)
		{
			RSSItem item=new RSSItem();
			item.fromXML(itm);
			items.add(item);
		}
	}


	/** Returns the version of the RSS feed this channel belongs to.
	 *
	 * @return the version of the RSS feed
	 */

	public String getVersion()
	{
		return "2.0";
	}


	/** Returns this channel to its initialization state.
	 */

	public void reset()
	{
		// The list object is kept and only emptied, so references to it stay valid.
		resetDescribedData();
		title=null;
		link=null;
		ttl=0;
		image=null;
		language=null;
		copyright=null;
		managingEditor=null;
		webmaster=null;
		lastBuildDate=null;
		pubDate=null;
		generator=null;
		cloud=null;
		input=null;
		items.clear();
	}
}
