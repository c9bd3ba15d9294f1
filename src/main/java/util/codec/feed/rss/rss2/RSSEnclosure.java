package util.codec.feed.rss.rss2;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;

/** Class that handles the enclosure element. An enclosure is a media file
 * embedded into an RSS item. Enclosures are usually used to link audio and
 * video files or any other file associated with the item other than an image
 * or a text.
 */

public final class RSSEnclosure implements RSSElement
{
	private String url;
	private int length;
	private String type;

	//
	//
	// PUBLIC CONSTRUCTORS
	//
	//

	/** Class default constructor. */

	public RSSEnclosure()
	{
		reset();
	}


	/** Class constructor with the enclosure attributes to be set.
	 *
	 * @param url the URL of the enclosure
	 * @param length the length of the enclosure expressed in bytes
	 * @param type the media type of the enclosure
	 */

	public RSSEnclosure(String url, int length, String type)
	{
		// This constructor does not validate its arguments. toXML() returns null until all three
		// attributes satisfy isInitialized().
		this.url=url;
		this.length=length;
		this.type=type;
	}


	//
	//
	// PUBLIC METHODS
	//
	//	

	/** Returns the URL of the enclosure.
	 *
	 * @return the URL of the enclosure 
	 */

	public String getUrl()
	{
		return url;
	}


	/** Sets the URL of the enclosure.
	 *
	 * @param url the URL of the enclosure 
	 */

	public void setUrl(String url)
	{
		this.url=url;
	}


	/** Returns the media type.
	 *
	 * @return the media type 
	 */

	public String getType()
	{
		return type;
	}


	/** Sets the media type.
	 *
	 * @param type the media type 
	 */

	public void setType(String type)
	{
		this.type=type;
	}


	/** Returns the length (in bytes).
	 *
	 * @return the length in bytes 
	 */

	public int getLength()
	{
		return length;
	}


	/** Sets the length (in bytes).
	 *
	 * @param length the length in bytes 
	 */

	public void setLength(int length)
	{
		this.length=length;
	}

	
	/** Fills the internal values of this enclosure from an XML source 
	 * element. XML mapping to class:
	 *
	 * enclosure -> Enclosure class
	 * url attribute -> URL value
	 * length attribute -> length value
	 * type attribute -> type value
	 *
	 * @param src the XML source coming from a previous encoded enclosure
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

		String v=src.getAttributeValue("url");

		if (v == null)
			throw new TransformationException("Missing RSS"
				+" enclosure url attribute");

		// Fields are overwritten one at a time. If a later attribute is missing or invalid, the
		// earlier fields already hold the new values.
		url=v;
		int l=src.getAttributeIntValue("length");

		// A length below 1 is rejected, matching the length > 0 rule in isInitialized().
		if (l < 1)
			throw new TransformationException("Invalid RSS enclosure"
				+" length attribute");

		length=l;
		v=src.getAttributeValue("type");

		if (v == null)
			throw new TransformationException("Missing RSS enclosure"
				+" type attribute");

		type=v;

		return true;
	}


	/** Builds the enclosure element from the internal values of this enclosure.
	 * XML mapping from class:
	 *
	 * Enclosure class -> enclosure
	 * URL value -> url attribute
	 * length value -> length attribute
	 * type value -> type attribute
	 *
	 * @return the enclosure represented by a child or null if this
	 * element hasn't been initialized
	 */

  @Override
	public Child toXML()
	{
		if (!isInitialized())
			return null;

		Child encl=new Child("enclosure");
		// The attributes are written in the fixed order url, length, type.
		encl.setAttribute("url",url);
		encl.setAttribute("length",length);
		encl.setAttribute("type",type);

		return encl;
	}


  /** Checks if this element has been correctly initialized.
	 *
	 * @return true if this element has been correctly initialized or false
	 * otherwise
	 */

  @Override
	public boolean isInitialized()
	{
		// All three attributes are mandatory. A zero length, the state after reset(), makes the
		// enclosure uninitialized.
		if (length > 0 && !ValueChecker.invalidValue(url)
			&& !ValueChecker.invalidValue(type))
			return true;

		return false;
	}


	/** Returns this enclosure to its initialization state.
	 */

  @Override
	public void reset()
	{
		url=null;
		// A length of zero marks the enclosure as not set.
		length=0;
		type=null;
	}
}
