package util.codec.feed.rss.rss2;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.NodeValue;

/**
 * The textInput sub-element of a channel is used to declare a text input box that will be show to users. 
 * It basically provides a small HTML form where a search can be submitted which will be posted as an HTTP query to the location where 
 * the RSS feed resides to trigger a CGI, ASP or whatever which handles RSS searches. 
 * This way one can implement an RSS feed-based search engine for the site. 
 * It should be less important and therefore normally not be not shown because only one "text input" is allowed.  
 */
public final class RSSTextInput extends RSSDescribedData implements RSSElement {
	
	private String title;
	private String name;
	private String link;
	
	/**
	 * reset() leaves title, name and link null and clears the description, so a new instance is
	 * not initialized.
	 */
	public RSSTextInput() {
		reset();
	}
	
	public RSSTextInput(final String title, final String name, final String link, final NodeValue description) {
		// reset() runs first so the description state is cleared before the given values are
		// assigned.
		reset();
		this.title = title;
		this.name = name;
		this.link = link;
		setDescription(description);
	}
	
	public String getLink() {
		return link;
	}
	
	public void setLink(final String link) {
		this.link = link;
	}


	public String getTitle() {
		return title;
	}

	
	public void setTitle(final String title) {
		this.title = title;
	}

	
	public String getName() {
		return name;
	}

	
	public void setName(final String name) {
		this.name = name;
	}

	@Override
	public Child toXML() {
		// Returns null unless isInitialized() holds, so a partly filled input box never produces a
		// half-built element.
		if (!isInitialized()) return null;
		final Child doc = new Child("textInput");
		Child c = new Child("title");
		c.setValue(new NodeValue(title));
		doc.addChild(c);
		c = new Child("name");
		c.setValue(new NodeValue(name));
		doc.addChild(c);
		c = new Child("link");
		c.setValue(new NodeValue(link));
		doc.addChild(c);
		c = new Child("description");
		c.setValue(getDescription());
		doc.addChild(c);
		return doc;
	}

	@Override
	public boolean fromXML(final Child src) throws TransformationException {
		// A null source returns false; any missing child throws. Fields are assigned as each child
		// is read, so a failure on a later child leaves the earlier fields already replaced.
		if (src == null) return false;
		Child c = src.getChild("title");
		if (c == null) throw new TransformationException("Mising RSS textInput title");
		title = c.getValue().getValue();
		c = src.getChild("name");
		if (c == null) throw new TransformationException("Mising RSS textInput name");
		name =c.getValue().getValue();
		c = src.getChild("link");
		if (c == null) throw new TransformationException("Mising RSS textInput link");
		link = c.getValue().getValue();
		c = src.getChild("description");
		if (c == null) throw new TransformationException("Mising RSS textInput description");
		setDescription(c.getValue());
		return true;
	}

	@Override
	public boolean isInitialized() {
		// All three strings must pass ValueChecker and the description must be initialized.
		if (!ValueChecker.invalidValue(title) &&
			!ValueChecker.invalidValue(name) && 
			!ValueChecker.invalidValue(link) && 
			isDescribedDataInitialized()) return true;
		return false;
	}

	@Override
	public void reset() {
		resetDescribedData();
		title = null;
		name = null;
		link = null;
	}

}
