package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsque la taille d'un paramètre dépasse la taille maximum spécifiée par sizeMaxConstraint. (Voir {@link ParamConstraintBuilder}).
 * @see ParamConstraintException
 */
public final class ParamMaxSizeConstraintException extends ParamSizeConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamMaxSizeConstraintException(FormParams fp, String paramName, String msg)
	{
		// Handlers for both ParamSizeConstraintException and ParamConstraintException receive it.
		// The limit value itself is not carried.
		super(fp, paramName, msg);
	}
	
}
