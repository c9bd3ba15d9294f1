/*
 * Implements ParamValidationConstraint by passing the value to StringManager.validateEmail and
 * returning its verdict.
 */
package util.web.form.extra;

import util.StringManager;
import util.web.form.ParamValidationConstraint;

public final class EmailValidationConstraint implements ParamValidationConstraint
{

	@Override
	public boolean validate(String value)
	{
		return StringManager.validateEmail(value);
	}

}
