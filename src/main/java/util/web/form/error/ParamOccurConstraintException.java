package util.web.form.error;

import util.web.form.FormParams;

/**
* Parent des exceptions de contraintes de paramètres relatives au nombre d'occurences d'un paramètre.
* @see ParamMinOccurConstraintException
* @see ParamMaxOccurConstraintException
*/
public abstract class ParamOccurConstraintException extends ParamConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamOccurConstraintException(FormParams fp, String paramName, String msg)
	{
		// Abstract grouping type: one catch handles both minimum and maximum occurrence failures
		// for a parameter.
		super(fp, paramName, msg);
	}
	
}
