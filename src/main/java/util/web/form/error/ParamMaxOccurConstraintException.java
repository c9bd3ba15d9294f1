package util.web.form.error;

import util.web.form.FormParams;

/**
* Exception lancée lorsqu'un paramètre est envoyé plus de fois que le nombre maximum spécifié par un <code>occurMaxConstraint</code>.
* @see ParamOccurConstraintException
*/
public final class ParamMaxOccurConstraintException extends ParamOccurConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamMaxOccurConstraintException(FormParams fp, String paramName, String msg)
	{
		// Also caught as ParamOccurConstraintException, together with the minimum case. It adds no
		// data of its own.
		super(fp, paramName, msg);
	}
	
}
