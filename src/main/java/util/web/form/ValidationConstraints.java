package util.web.form;

import java.util.Vector;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.Children;

/**

	<p>This class is an object describing validation constraints on the form.</p>

**/

public final class ValidationConstraints {

	private Vector<String> validationIds = new Vector<String>();

	/**

		Points to a set of validation identifiers.

		@param values the validation arrays to bind

	**/

	public final void setValidationIds(String... values) {
		// Replaces the whole set. A null or invalid argument leaves the set empty.
		resetValidationIds();
		addValidationIds(values);
	}

	/**

		Adds to the current set of validation identifiers.

		@param validationIds the new validation identifiers

	**/

	public final void addValidationIds(String... validationIds) {
		// An invalid array is ignored and invalid single identifiers are skipped. Duplicates are
		// kept.
		if(ValueChecker.invalidValue(validationIds))
			return;
		for(String validationId : validationIds) {
			if(!ValueChecker.invalidValue(validationId))
				this.validationIds.add(validationId);
		}
	}

	/**

		Returns the current set of validation constraints identifiers.

		@return an array of IDs, empty if no validation element

	**/

	public String[] getValidationIds() {
		// Returns a new array, so changes made by the caller do not affect this object.
		String res[] = new String[this.validationIds.size()];
		this.validationIds.toArray(res);
		return res;
	}

	/**

		Resets the validation identifiers for this object.

	**/

	public final void resetValidationIds() {
		this.validationIds.clear();
	}

	/**

		Checks whether some validation identifiers have been set or not.

		@return true if some identifiers have been added, false if none

	**/

	public final boolean isValidationConstrained() {
		return !this.validationIds.isEmpty();
	}	

	/**

		Decodes a validations Child.

		@param src the source Child

		@throws TransformationException if an error occurs decoding the given source

	**/

	final void readValidationConstraints(Child src) throws TransformationException {
		// A missing node adds nothing. Identifiers read here are appended to any already present.
		if(src == null)
			return;
		if(!src.hasName("validations"))
			throw new TransformationException("Invalid validations name");
		Children children = src.getChildren("validation");
		for(Child c : children) {
			// Validation nodes without an id are skipped. Ids are not checked with ValueChecker
			// here, but invalid ones are filtered out when writing.
			if(c.hasAttribute("id"))
				this.validationIds.add(c.getAttributeValue("id"));
		}
	}

	/**

		Encodes a validations Child.

		@param doc the parent Child

	**/

	final void writeValidationConstraints(Child doc) {
		Child values = new Child("validations");
		for(String validationId : this.validationIds) {
			if(!ValueChecker.invalidValue(validationId)) {
				Child c = new Child("validation");
				c.setAttribute("id", validationId);
				values.addChild(c);
			}
		}
		// No validations node is written when no valid identifier remains.
		if(values.hasChildren())
			doc.addChild(values);
	}

}
