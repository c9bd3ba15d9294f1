package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsque la valeur d'un paramètre à été défini comme attendue. (Voir {@link ParamConstraintBuilder}).
 * @see ParamConstraintException
 */
public final class ParamExpectedValueConstraintException extends ParamConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamExpectedValueConstraintException(FormParams fp, String paramName, String msg)
	{
		// Final leaf of ParamConstraintException. The parameter name and message pass through
		// unchanged.
		super(fp, paramName, msg);
	}
	
}
