package util.web.form.error;

import util.web.form.FormParams;

/**
 * Exception lancée lorsque la validation de paramètre échoue.
 * Cela peut être le cas d'un nombre d'occurence ne correspondant pas au nombre prévu, d'un type ne correspondant pas au type prévu, d'un contenu ne correspondant pas à l'expression régulière spécifiée dans un <code>validationConstraint</code>...
 * @see ParamConstraintException
 */
public final class ParamValidationConstraintException extends ParamConstraintException
{

	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param paramName nom du paramètre concerné
	 * @param msg message
	 */
	public ParamValidationConstraintException(FormParams fp, String paramName, String msg)
	{
		// Distinct from FormValidationConstraintException: this one names a single parameter under
		// ParamConstraintException, while the other holds several names.
		super(fp, paramName, msg);
	}
	
}
