package util.web.form.error;

import util.web.form.FormParams;

/**
 * Parent des exceptions liées à des contraintes sur les paramètres, et pouvant par conséquent mentionner de quel paramètre il s'agit.
 */
public abstract class NamedConstraintException extends FormException
{
	
	private String paramName;
	
	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre principal concerné
	 * @param msg message
	 */
	public NamedConstraintException(FormParams fp, String paramName, String msg)
	{
		super(fp, msg);
		// Stored unchecked, so getParamName returns null when no name was given. The parent call
		// above may already have destroyed the form.
		this.paramName = paramName;
	}
	
	/**
	 * Return le nom du paramètre concerné par l'exception. Peut retourner null.
	 * @return le nom du paramètre concerné (potentiellement null)
	 */
	public final String getParamName()
	{
		return paramName;
	}
	
}
