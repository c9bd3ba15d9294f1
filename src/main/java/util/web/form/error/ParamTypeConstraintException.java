package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsque le type d'un paramètre est incorrect.
 * Cette exception peut souvent survenir par l'utilisation conjointe de {@link ParamExpectedContentTypeConstraintException ParamExpectedContentTypeConstraintException}.
 * @see ParamConstraintException
 */
public final class ParamTypeConstraintException extends ParamConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamTypeConstraintException(FormParams fp, String paramName, String msg)
	{
		// Not a subtype of ParamExpectedContentTypeConstraintException. Both are siblings under
		// ParamConstraintException, so catch them separately or through the parent.
		super(fp, paramName, msg);
	}
	
}
