package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsque La taille d'un paramètre est inférieure à la taille minimum spécifiée par sizeMinConstraint. (Voir {@link ParamConstraintBuilder}).
 * @see ParamConstraintException
 */
public final class ParamMinSizeConstraintException extends ParamSizeConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamMinSizeConstraintException(FormParams fp, String paramName, String msg)
	{
		// Caught by ParamSizeConstraintException handlers alongside the maximum case. No size
		// values are stored, only the message.
		super(fp, paramName, msg);
	}
	
}
