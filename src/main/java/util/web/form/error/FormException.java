package util.web.form.error;

import util.web.form.FormConfiguration;
import util.web.form.FormParams;

/**
 * Parent des exceptions de formulaire.
 */
public abstract class FormException extends Exception
{
	
	private FormParams fp = null;
	
	/**
	 * Constructeur
	 * @param fp formulaire de paramètres concerné
	 * @param msg message
	 */
	public FormException(FormParams fp, String msg)
	{
		super(msg);
		// Runs in the constructor, so merely creating any subclass instance may destroy the form.
		// A null or undescribed form skips this step.
		if(fp != null && fp.hasFormDescription()) {
			FormConfiguration conf = fp.getFormConfiguration();
			if(conf.isDestroyedOnError()) 
				fp.destroy();
		}
		this.fp = fp;
	}
	
	/**
	 * Retourne le formulaire de paramètres concerné par l'exception.
	 * @return le formulaire de paramètres concerné
	 */
	public final FormParams getFormParams()
	{
		return fp;
	}
	
}
