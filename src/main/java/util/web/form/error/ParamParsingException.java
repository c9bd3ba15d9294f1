package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsqu'une conversion d'un paramètre échoue.
 * Ces conversions se font lors de l'utilisation des {@link FormConfiguration#valueConverter ValueConverter} fournis, ou lors de l'utilisation des getters propres aux types.
 * @see ParamConstraintException
 */
public final class ParamParsingException extends ParamConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamParsingException(FormParams fp, String paramName, String msg)
	{
		// A conversion failure is reported as a parameter constraint, so ParamConstraintException
		// handlers also catch parse errors.
		super(fp, paramName, msg);
	}
	
}
