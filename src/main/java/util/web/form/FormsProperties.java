/*
 * Holds form descriptions keyed by form id. decode reads each formDesc child, checks its id, has
 * FormProperties decode it and stores the result under that id. encode writes the same layout
 * back. Lookups return false or null for an invalid id.
 */
package util.web.form;

import java.util.Hashtable;
import java.util.Set;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.Children;
import util.codec.xml.GenericXMLTransportable;

/**

	<p>This class describes a set of forms, indexed by form identifier.</p>

**/

public final class FormsProperties extends GenericXMLTransportable {

	private Hashtable<String, FormProperties> formsDesc = new Hashtable<String, FormProperties>();

	public void reset() {
		this.formsDesc.clear();
	}

	public String getName() {
		return "formsProperties";
	}

	public void decode(Child src) throws TransformationException {
		if(src == null)
			throw new TransformationException("Null source element to decode from");
		if(!src.hasName(getName()))
			throw new TransformationException("Invalid root node name");
		// Clearing happens before any child is read, so a decode that throws partway leaves only
		// the entries stored before the failure.
		reset();
		Children children = src.getChildren("formDesc");
		for(Child c : children) {
			String id = c.getAttributeValue("id");
			if(ValueChecker.invalidValue(id))
				throw new TransformationException("Form id is missing");
			FormProperties fd = new FormProperties();
			// Each formDesc node holds a form description under its own name.
			c.setName(fd.getName());
			fd.decode(c);
			// Two formDesc nodes with the same id keep only the later one.
			this.formsDesc.put(id, fd);
		}
	}

	public Child encode() throws TransformationException {
		Child doc = new Child(getName());
		Set<String> ids = this.formsDesc.keySet();
		// Output order follows Hashtable key order, not the order the nodes were read in.
		for(String id : ids) {
			// Written as decode reads it: a formDesc node carrying the id.
			Child c = this.formsDesc.get(id).encode();
			c.setName("formDesc");
			c.setAttribute("id", id);
			doc.addChild(c);
		}
		return doc;
	}

	public boolean hasFormDescription(String formDescId) {
		if(ValueChecker.invalidValue(formDescId))
			return false;
		return this.formsDesc.containsKey(formDescId);
	}

	public FormProperties getFormDesc(String formDescId) {
		if(ValueChecker.invalidValue(formDescId))
			return null;
		return this.formsDesc.get(formDescId);
	}

}
