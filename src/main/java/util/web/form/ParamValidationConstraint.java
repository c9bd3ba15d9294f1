package util.web.form;

/**

	<p>This interface is used to describe a way to validate form parameters, according to some rules it represents.</p>

**/

public interface ParamValidationConstraint {

	/**

		Checks if the constraint is respected. This method is constant, and must always return the same boolean (there
		can be other validation method set along with this one, so assume the given form parameter may change. They
		completeness of the entire validation process cannot be tested, only that against this particular constraint.

		@return true if the form constraint is respected, false if it is violated

	**/

	public boolean validate(String parameterValue);

}
