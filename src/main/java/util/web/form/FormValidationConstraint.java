package util.web.form;

import util.web.form.error.FormValidationConstraintException;

/**

	<p>This interface is used to describe a way to validate a multipart form data request, according to the rules it
	represents. An example of use could be to check that a password and its confirmation are the same.</p>

**/

public interface FormValidationConstraint {

	/**
	 * A broken rule is signalled by throwing. Returning normally means the parameters passed.
	 */
	public void validate(FormParams params) throws FormValidationConstraintException;

}
