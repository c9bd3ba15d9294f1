package util.codec.feed.rss;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Locale;

import util.codec.Encodable;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.Encoding;
import util.codec.xml.XMLTransformable;
import util.codec.xml.dom.XML;
import util.format.TimeFormat;

/**
 * This class represents an RSS feed.<br>
 * The RSS data registered per version are used to encode and decode the feed.
 * 
 */
public final class RSSFeed implements Encodable, XMLTransformable{

	/**
	 * One shared formatter serves both formatDate methods, which are synchronized since a
	 * SimpleDateFormat is not thread-safe. Locale.US keeps day and month abbreviations in English
	 * whatever the default locale.
	 */
	private static SimpleDateFormat sdf = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss Z", Locale.US);

	/**
	 * Entries are keyed by getVersion(), so registering data whose version is already present
	 * replaces the earlier entry.
	 */
	private Hashtable<String, RSSData> data = new Hashtable<String, RSSData>();

	public RSSFeed(){
		super();
	}

	public boolean setRSSData(RSSData data){
		if(data == null){
			return false;
		}
		// A null version makes Hashtable.put throw NullPointerException.
		this.data.put(data.getVersion(), data);
		return true;
	}

	/**
	 * Returns the first initialized entry in Hashtable iteration order. That order is unspecified,
	 * so with several initialized versions which one wins is not fixed.
	 */
	public RSSData getRSSData(){
		Collection<RSSData> values = this.data.values();
		for(RSSData val : values){
			if(val.isInitialized()){
				return val;
			}
		}
		return null;
	}

	public void decode(InputStream in) throws java.io.IOException, TransformationException {
		this.decode(XML.readDocument(in, "rss"));
	}

	public void decode(Child src) throws TransformationException {
		if(src == null){
			throw new TransformationException("Null RSS source child");
		}
		String version = src.getAttributeValue("version");
		// The version attribute selects the registered RSSData. A missing or unregistered version
		// throws before any registered data is reset.
		if(version == null){
			throw new TransformationException("Missing RSS version");
		}
		RSSData selected = this.data.get(version);
		if(selected == null){
			throw new TransformationException("Unsupported RSS version");
		}
		// Every registered version is reset first. After decoding, getRSSData can then only return
		// the selected version, provided it holds data.
		this.resetRSSData();
		selected.decode(src);
	}

	public void toXML(OutputStream out) throws java.io.IOException, TransformationException{
		// Unlike encode(OutputStream), no encoding is passed here.
		XML.writeDocument(this.encode(), out);
	}

	public void encode(OutputStream out) throws java.io.IOException, TransformationException {
		this.encode(Encoding.UTF_8, out);
	}

	public void encode(Encoding encoding, OutputStream out) throws java.io.IOException, TransformationException {
		XML.writeDocument(this.encode(), encoding, out);
	}

	public Child encode() throws TransformationException {
		RSSData selected = this.getRSSData();
		if(selected == null){
			throw new TransformationException("No RSS data to encode");
		}
		Child doc = new Child("rss");
		// The version written here is what decode uses to pick the same RSSData again.
		doc.setAttribute("version", selected.getVersion());
		doc.addChild(selected.encode());
		return doc;
	}

	public void reset(){
		if(this.data == null){
			return;
		}
		this.data.clear();
	}

	public void resetRSSData(){
		Collection<RSSData> values = this.data.values();
		Iterator<RSSData> it = values.iterator();
		while(it.hasNext()){
			RSSData val = it.next();
			val.reset();
		}
	}

	public static synchronized String formatDate(Calendar d){
		return sdf.format(d.getTime());
	}

	public static synchronized Calendar formatDate(String d) throws ParseException{
		return TimeFormat.formatDate(d, sdf);
	}

	/**
	 * This method directly fills the specified RSS data instance with a new structure loaded from the given source stream.
	 * 
	 * @param in the input stream to decode.
	 * @param data the RSS information to fill.
	 * 
	 * @return <code>true</code> if the processing succeeded.
	 * 
	 * @throws IOException in case of I/O error.
	 * @throws TransformationException if the RSS source is incorrect.
	 */
	public static boolean fromRSSFeed(final InputStream in, final RSSData data) throws java.io.IOException, TransformationException {
		if(data == null){
			return false;
		}
		RSSFeed feed = new RSSFeed();
		feed.setRSSData(data);
		// Reset before decoding, so the caller's data is emptied even when decode fails on a
		// missing or unsupported version.
		data.reset();
		// A document whose version differs from data.getVersion() throws "Unsupported RSS
		// version".
		feed.decode(in);
		return true;
	}

	/**
	 * Generates a basic RSS feed and writes it to the specified output stream.
	 * 
	 * @param out the output to write the content to.
	 * @param data the RSS information to export to the feed.
	 * 
	 * @return <code>true</code> if the processing succeeded.
	 * 
	 * @throws IOException in case of I/O error.
	 * @throws TransformationException if the RSS source is incorrect.
	 */
	public static boolean toRSSFeed(final RSSData data, final OutputStream out) throws java.io.IOException, TransformationException {
		if(data == null){
			return false;
		}
		RSSFeed feed = new RSSFeed();
		feed.setRSSData(data);
		// Throws TransformationException when data is not initialized, since getRSSData returns
		// only initialized entries.
		feed.toXML(out);
		return true;
	}

}
