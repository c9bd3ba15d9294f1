package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsque toutes les contraintes de paramètres sont respectées, mais pas les contraintes globales du formulaire.
 * @see ParamConstraintException
 */
public final class FormConstraintException extends NamedConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public FormConstraintException(FormParams fp, String paramName, String msg)
	{
		// Extends NamedConstraintException directly, so a catch on ParamConstraintException does
		// not intercept this form-level failure.
		super(fp, paramName, msg);
	}
	
}
