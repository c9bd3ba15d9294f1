package util.web.form.error;

import util.web.form.FormParams;

/**
* Exception lancée lorsqu'un paramètre est envoyé moins de fois que le nombre minimum spécifié par un <code>occurMinConstraint</code>.
* @see ParamOccurConstraintException
*/
public final class ParamMinOccurConstraintException extends ParamOccurConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamMinOccurConstraintException(FormParams fp, String paramName, String msg)
	{
		// Shares ParamOccurConstraintException with the maximum case, so only the concrete type
		// tells too few from too many.
		super(fp, paramName, msg);
	}
	
}
