package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsque le type de contenu d'un paramètre à été défini comme attendu, mais que le type de contenu connu est différent.
 * Cette exception est donc levée par l'utilisateur dans ses programmes traitant des formulaires, si le type de contenu du paramètre lui paraît incorrect.
 * @see ParamConstraintException
 */
public final class ParamExpectedContentTypeConstraintException extends ParamConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamExpectedContentTypeConstraintException(FormParams fp, String paramName, String msg)
	{
		// Final, with no state of its own. Constructing it may already destroy the form when its
		// configuration requests that on error.
		super(fp, paramName, msg);
	}
	
}
