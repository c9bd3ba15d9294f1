package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsque la validation des paramètres échoue.
 * Cas d'exceptions possibles : paramètres requis non fournis, présence d'un paramètre interdit, vidage d'un paramètre interdit.
 * @see NamedConstraintException
 */
public class FormValidationConstraintException extends FormException
{
	
	private String[] paramNames;
	
	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param msg message
	 * @param paramNames noms des paramètres concernés
	 */
	public FormValidationConstraintException(FormParams fp, String msg, String... paramNames)
	{
		super(fp, msg);
		// Stores the varargs array itself. Passing no names gives an empty array, and an array
		// passed by the caller stays shared with getParamNames.
		this.paramNames = paramNames;
	}
	
	/**
	 * Return le noms des paramètres concernés par l'exception.
	 * @return le ou les noms des paramètres concernés
	 */
	public String[] getParamNames()
	{
		return paramNames;
	}
	
}
