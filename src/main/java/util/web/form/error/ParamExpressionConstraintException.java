package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsque l'expression régulière d'un paramètre à été spécifiée, mais que le paramètre ne correspond pas à l'expression. (Voir {@link ParamConstraintBuilder}).
 * @see ParamConstraintException
 */
public final class ParamExpressionConstraintException extends ParamConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamExpressionConstraintException(FormParams fp, String paramName, String msg)
	{
		// Direct child of ParamConstraintException, so no intermediate catch type groups it with
		// size or occurrence failures.
		super(fp, paramName, msg);
	}
	
}
