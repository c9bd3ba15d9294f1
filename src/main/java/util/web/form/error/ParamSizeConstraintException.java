package util.web.form.error;

import util.web.form.FormParams;

/**
* Parent des exceptions de contraintes de paramètres relatives à la taille d'un paramètre.
* @see ParamMinSizeConstraintException
* @see ParamMaxSizeConstraintException
*/
public abstract class ParamSizeConstraintException extends ParamConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamSizeConstraintException(FormParams fp, String paramName, String msg) {
		// Abstract grouping type that lets one catch handle both minimum and maximum size
		// failures.
		super(fp, paramName, msg);
	}
	
}
