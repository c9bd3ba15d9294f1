package util.web.form;

import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the string values submitted under one form field name, in arrival order. Iteration walks
 * the same vector that getValues returns.
 */
public final class FormDataElement extends GenericFormElement implements Iterable<String>{

	private Vector<String> values = null;

	/**

		Object constructor.

	**/

	FormDataElement () {
		super();
		init();
	}

	/**

		Initializes/reinitializes this form element.

	**/

	private void init() {
		this.values = new Vector<String>();
	}

	/**
	 * A null argument clears the values. Otherwise the given values are appended after any
	 * existing ones and do not replace them.
	 */
	void setValues(Vector<String> values) {
		if(values == null) {
			this.values.removeAllElements();
			return;
		}
		this.values.addAll(values);
	}

	/**

		Adds a value to the submission.

		@param fp the FormParams instance calling this method

		@param paramName the parameter name

		@param value the parameter value

	**/

	void addValue(FormParams fp, String paramName, String value) {
		// The caller and parameter name are not used here. Duplicates and null values are kept as
		// given.
		this.values.addElement(value);
	}

	/**

		Returns the first value of this form element.

		@return the first value

	**/

	public String getValue() {
		return getValue(0);
	}

	/**

		Returns the value at the given value index.

		@param index the requested index (there can be more than one if the form included more than one field with this
				parameter name

		@return the parameter value corresponding to the given index

	**/

	public String getValue(int index) {
		// An index outside 0..size-1 throws ArrayIndexOutOfBoundsException, so getValue() on an
		// empty element throws.
		return this.values.elementAt(index);
	}

	/**

		Returns all the form element values.

		@return the form element values

	**/

	public Vector<String> getValues() {
		// This is the live vector, so changes made by the caller show up in this element.
		return this.values;
	}

	/**

		Returns the number of values for this form element.

		@return the number of values

	**/

	public int getNumberOfValues() {
		return this.values.size();
	}

	/**

		Returns false. In this implementation, form elements submit data as strings, but do not contain files.

		@return false

	**/

	public boolean isFile() {
		return false;
	}	

	/**

		Destroys all data of this element.

	**/

	public void destroy() {
		// Installs a new vector, so a vector obtained earlier from getValues keeps the old values.
		init();
	}

	public Iterator<String> iterator() {
		return this.values.iterator();
	}

}
