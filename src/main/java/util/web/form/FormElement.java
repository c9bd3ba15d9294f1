package util.web.form;

/**
 * A submitted field is either string data or files. An element is empty exactly when
 * getNumberOfValues returns zero.
 */
public interface FormElement {

	/**

		Returns true if the form element contains some file data.

		@return true if a file is included, false if pure data is submitted.

	**/

	public boolean isFile();

	/**

		Returns the number of values associated with this form element.

		@return the number of values

	**/

	public int getNumberOfValues();

	/**

		Returns true if this element does not have any value.

		@return true if there is no value associated with this element, false otherwise

	**/

	public boolean isEmpty();

	/**

		Destroys all data contained by this form element.

	**/

	public void destroy();

}
