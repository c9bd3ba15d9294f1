/*
 * Stands for a declared form parameter with no constraint. isConstrained is always false, and
 * decoding and encoding carry only the name, as a bare param node with a name attribute.
 */
package util.web.form;

import util.codec.TransformationException;
import util.codec.xml.Child;

/**

	<p>This class is the "null" implementation of the ParamConstraints interface.</p>

**/

public final class UnconstrainedParam extends ParamConstraints {

	public boolean isConstrained() {
		return false;
	}

	public void reset() {
		setName(null);
	}

	public void decode(Child src) throws TransformationException {
		if(src == null)
			throw new TransformationException("Null source form parameter element to decode from");
		if(!src.hasAttribute("name"))
			throw new TransformationException("Missing form parameter name attribute");
		// Any other attributes or child nodes of the source are ignored.
		reset();
		setName(src.getAttributeValue("name"));
	}

	public Child encode() throws TransformationException {
		if(!hasName())
			throw new TransformationException("Cannot XML-encode an unconstrained unnamed parameter");
		Child c = new Child("param");
		c.setAttribute("name", getName());
		return c;
	}

}
