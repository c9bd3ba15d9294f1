package util.web.form;

/**

	<p>This class defines a generic form element. A form element is simple a set of String values or an array
	containing of File, associated with an HTML form field name.</p>

**/

public abstract class GenericFormElement implements FormElement {

	/**

		Checks if the form element is empty (does not have any value in the vector).

		@return true if there is no value associated with this element, false otherwise

	**/

	public final boolean isEmpty() {
		// Emptiness is derived from getNumberOfValues. The method is final, so subclasses only
		// have to keep that count right.
		if(getNumberOfValues() < 1)
			return true;
		return false;
	}	

}
