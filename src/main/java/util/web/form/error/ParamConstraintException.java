package util.web.form.error;

import util.web.form.FormParams;

/**
 * Parent des exceptions liées à des contraintes sur les paramètres, avec lien à un paramètre.
 * @see FormConstraintException
 */
public abstract class ParamConstraintException extends NamedConstraintException
{
	
	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre principal concerné
	 * @param msg message
	 */
	public ParamConstraintException(FormParams fp, String paramName, String msg)
	{
		// Adds no state. Catching this type covers every per-parameter failure, but not
		// FormConstraintException.
		super(fp, paramName, msg);
	}

}
