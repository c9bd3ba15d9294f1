package util.web.form;

import util.FileManager;
import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.XMLTransformable;

/**
 * FormConfiguration defines a configuration/deployment descriptor for a particular HTML form.
 */
public final class FormConfiguration implements XMLTransformable {
	/** no specific value for the fields of type int */
	public static final int NO_VALUE = -1;
	/** default buffer size */
	public static final int DEFAULT_SIZE = 2048;
	
	/** Current folder value (Java API) */
	private static final String CURRENT_FOLDER = ".";
	
	/** Attendu pour la soumission des paramètres */
	private SubmissionMethod	submissionMethod = SubmissionMethod.ANY;
	/**
	 * "." refers to the current directory of the Java process.
	 */
	private String		tmpPath = CURRENT_FOLDER;
	/** stream buffer size */
	private int			bufferSize = DEFAULT_SIZE;
	/** true if extra parameters are allowed, false otherwise */
	private boolean		extraAllowed = true;
	/** destroy all unlisted or incorrectly sent files? */
	private boolean		destroyAll = true;
	
	/**
	 * Instantiates a new FormConfiguration instance with default values.
	 */
	public FormConfiguration(){
		
	}
	/**
	 * Instantiates a new FormConfiguration instance with a specific submission method.
	 * @param submissionMethod the expected submission method (null or invalid values are turned into SubmissionMethod.ANY)
	 */
	public FormConfiguration(SubmissionMethod submissionMethod){
		// Apart from the submission method, every field keeps its initializer default.
		setSubmissionMethod(submissionMethod);
	}
	/**
	 * Instantiates a new FormConfiguration instance, with an optionally allowed extra parameters list (any parameter not described as a FormParamConstraints is extra).
	 * @param extraAllowed true if extra parameters are allowed, false otherwise
	 */
	public FormConfiguration(boolean extraAllowed){
		setExtraAllowed(extraAllowed);
	}
	/**
	 * Instantiates a new FormConfiguration instance with a specific submission method and extra parameters selection.
	 * @param submissionMethod the expected submission method (null or invalid values are turned into SubmissionMethod.ANY)
	 * @param extraAllowed extra parameters are allowed if true, disallowed if false
	 */
	public FormConfiguration(SubmissionMethod submissionMethod, boolean extraAllowed){
		setSubmissionMethod(submissionMethod);
		setExtraAllowed(extraAllowed);
	}
	
	/**
	 * Resets the configuration's attributes.
	 */
	public void reset(){
		// These values must match the field initializers so that reset and a new instance behave
		// the same.
		submissionMethod = SubmissionMethod.ANY;
		tmpPath = CURRENT_FOLDER; // Ressource temporaire
		bufferSize = DEFAULT_SIZE;
		extraAllowed = true; // Par défaut, accepte les paramètres supplémentaires
		destroyAll = true; // Supprime tous les fichiers indésirables
	}
	
	/**
	 * Gives the current upload InputStream buffer size.
	 * @return the current buffer size (bytes)
	 */
	public int getBufferSize(){
		return bufferSize;
	}
	
	/**
	 * Sets the current upload InputStream buffer size.
	 * @param size the future buffer size (bytes)
	 * @return true if setup value was correct (strictly positive value) and successfully changed, false otherwise
	 */
	public boolean setBufferSize(int size){
		// Zero and negative sizes are refused and the previous size is kept.
		if(size > 0){
			bufferSize = size;
			return true;
		}
		return false;
	}
	
	/**
	 * Says if extra parameters are allowed or not. Extra parameters are parameters that are not attached to FormParamConstraints objects.
	 * @return true if extra parameters are allowed, false otherwise
	 */
	public boolean isExtraAllowed(){
		return extraAllowed;
	}
	
	/**
	 * Specifies if extra parameters are allowed or not. Extra parameters are parameters that are sent by the client but are not attached to any existing FormParamConstraints object.
	 * @param allowed the future extra parameters policy. If true, extra parameters may be encountered in the input form. If false, the process fails when a parameter is specified that does not belong to the document definition.
	 */
	public void setExtraAllowed(boolean allowed){
		extraAllowed = allowed;
	}
	
	/**
	 * Provides the expected submission method. By default, the method is SubmissionMethod.ANY, meaning that the form parser will process its input data whatever the submission method has been chosen by the client.
	 * @return the SubmissionMethod attached to the current InputForm object
	 */
	public SubmissionMethod getSubmissionMethod(){
		return submissionMethod;
	}
	/**
	 * Sets the future allowed submission method. Any submission method different from the one submitted is rejected by the InputForm (associated) object instance.
	 * @param submissionMethod the allowed incoming method. Any value that is null or invalid will be transformed into SubmissionMethod.ANY.
	 */
	public void setSubmissionMethod(SubmissionMethod submissionMethod){
		this.submissionMethod = submissionMethod == null ? SubmissionMethod.ANY : submissionMethod;
	}
	
	/**
	 * Gives the current temporary directory path (relative expression).
	 * @return the temporary directory path
	 */
	public String getTmpDirectoryPath(){
		return tmpPath;
	}
	
	/**
	 * Gives the current temporary directory absolute path.
	 * @return the absolute temporary directory path
	 * @see #setTmpDirectoryPath(String)
	 */
	public String getAbsoluteTmpDirectoryPath(){
		return FileManager.getAbsolutePath(tmpPath);
	}
	/**
	 * Defines the temporary directory path. The system will interpret the path as an absolute path; hence, there is no guarantee that the accessed folder is inside the servlet container (despite benefits may be found in doing so).
	 * @param tmpPath the full directory path (if null or empty, the current Java folder is used)
	 */
	public void setTmpDirectoryPath(String tmpPath){
		// Invalid paths fall back to "." and the result goes through formatPath. decode stores the
		// attribute text as read, without this formatting.
		this.tmpPath = ValueChecker.invalidValue(tmpPath) ? CURRENT_FOLDER : tmpPath;
		this.tmpPath = FileManager.formatPath(this.tmpPath);
	}
	
	/**
	 * Says if any unlisted or incorrectly sent files shall be destroyed or not.
	 * @return true if they must be destroyed, false otherwise
	 * @see #destroyOnError(boolean)
	 */
	public boolean isDestroyedOnError(){
		return destroyAll;
	}
	
	/**
	 * Defines the actions to be done on the temporary directory if an unlisted or incorrect file is sent to the server (true => destroy them, false=>keep them).
	 * @param destroy true if these files must be destroyed, false otherwise
	 * @see #isDestroyedOnError()
	 */
	public void destroyOnError(boolean destroy){
		destroyAll = destroy;
	}
	
	/**
	 * Fully decodes the form configuration from an XML document.
	 * @param src the source data to read the information from
	 * @throws TransformationException if an error occured during configuraion decode process
	 */
	public void decode(Child src) throws TransformationException{
		// Every field is overwritten, with defaults for missing attributes. A missing bufferSize
		// becomes DEFAULT_SIZE. An error on a later attribute leaves the fields
		// read before it already changed.
		if(src == null)
			throw new TransformationException("No form configuration source data");
		
		// Submission method
		submissionMethod = getSubmissionMethod(src);
		
		// Temporary path
		tmpPath = getTmpPath(src);
		
		// Buffer size
		bufferSize = getBufferSize(src);
		
		// Extra parameters
		extraAllowed = getExtraAllowed(src);
		
		// Act against unmatched uploaded files
		destroyAll = getDestroyOnError(src);
	}
	
	/**
	 * Reads the submission method expectation for the current HTML form.
	 * @param src the DOMElement associated to the "form" element
	 * @throws TransformationException if an error occurred during collection process
	 */
	private SubmissionMethod getSubmissionMethod(Child src) throws TransformationException{
		if(src.hasAttribute("method")){
			String att = src.getAttributeValue("method");
			// Matching ignores case; any value other than these four throws.
			if("get".equalsIgnoreCase(att))
				return SubmissionMethod.GET;
			else
				if("post".equalsIgnoreCase(att))
					return SubmissionMethod.POST;
				else
					if("multipart".equalsIgnoreCase(att))
						return SubmissionMethod.MULTIPART;
					else
						if("any".equalsIgnoreCase(att))
							return SubmissionMethod.ANY;
						else
							throw new TransformationException("Invalid form submission method");
		}
		
		return SubmissionMethod.ANY;
	}
	
	/**
	 * Reads the temporary path value for the current HTML form, if existing.
	 * @param src the DOMElement associated to the "form" element
	 */
	private String getTmpPath(Child src){
		return src.hasAttribute("tmpDirPath") ? src.getAttributeValue("tmpDirPath") : CURRENT_FOLDER;
	}
	
	/**
	 * Reads the upload buffer size for the current HTML form, if defined.
	 * @param src the DOMElement associated to the "form" element
	 * @throws TransformationException if an error occurred during collection process
	 */
	private int getBufferSize(Child src) throws TransformationException{
		// Buffer size value
		if(src.hasAttribute("bufferSize")){
			String val = src.getAttributeValue("bufferSize");
			try{
				// The value is stored without the positivity check of setBufferSize, so "0" or
				// "-5" are kept as they are.
				return Integer.parseInt(val);
			} catch(Exception e){
				throw new TransformationException("Form bufferSize attribute requires a numeric constraint value");
			}
		}
		
		return DEFAULT_SIZE; // Pas de taille de buffer de données définie : valeur par défaut
	}
	
	/**
	 * Reads the extra parameter attribute value for the current HTML form, if defined. The default value is "true".
	 * @param src the DOMElement associated to the "form" element
	 * @throws TransformationException if an error occurred during collection process
	 */
	private boolean getExtraAllowed(Child src) throws TransformationException{
		// Paramètres supplémentaires autorisés ?
		return getBooleanValue(src, "extraAllowed", true, "Invalid form extraAllowed attribute value");
	}
	
	/**
	 * Reads the "destroyOnError" attribute value, which specifies if any unlisted or incorrectly sent temporary files must be destroyed or kept on the server.
	 * @param src the DOMElement associated to the "form" element
	 * @throws TransformationException if an error occurred during collection process
	 * @return true if any unexpected files has to be destroyed by the InputForm object, false otherwise
	 */
	private boolean getDestroyOnError(Child src) throws TransformationException{
		return getBooleanValue(src, "destroyOnError", true, "Invalid form destroyOnError attribute value");
	}
	
	/**
	 * Retrieves an boolean information from an XML element.
	 * @param src the source element to retrieve the information from
	 * @param name the node attribute name
	 * @param defaultValue the default value if the attribute is not set
	 * @param errorMessage the error to be thrown if an error occurred during the process
	 * @return the result if attribute was successfully found, the default value otherwise
	 * @throws TransformationException if an error occurred during the process
	 */
	static boolean getBooleanValue(Child src, String name, boolean defaultValue, String errorMessage) throws TransformationException{
		if(src.hasAttribute(name)){
			String val = src.getAttributeValue(name);
			// Only "true" or "false" in any case are accepted; "yes" or "1" throw.
			if("true".equalsIgnoreCase(val))
				return true;
			else
				if("false".equalsIgnoreCase(val))
					return false;
				else
					throw new TransformationException(errorMessage);
		}
		
		return defaultValue; // Valeur par défaut
	}
	
	// *** MOTEUR D'ENCODAGE ***
	
	public Child encode() throws TransformationException{
		// Only values that differ from the defaults are written, and decode restores the defaults
		// for absent attributes. A bufferSize of DEFAULT_SIZE is therefore omitted and read back as
		// DEFAULT_SIZE.
		Child doc = new Child();
		
		// Méthode de soumission
		if(submissionMethod != null && submissionMethod != SubmissionMethod.ANY)
			doc.setAttribute("method", getSubmissionMethod(submissionMethod));
		
		// Ressource temporaire
		if(!ValueChecker.invalidValue(tmpPath) && !CURRENT_FOLDER.equals(tmpPath))
			doc.setAttribute("tmpDirPath", tmpPath);
		
		// Si une taille de buffer d'upload différente de celle par défaut est utilisée
		if(bufferSize > 0 && bufferSize != DEFAULT_SIZE)
			doc.setAttribute("bufferSize", bufferSize);
		
		// S'il ne sont pas autorisés (par défaut : autorisés)
		if(!extraAllowed)
			doc.setAttribute("extraAllowed", "false");
		
		// Si les fichiers indéterminés ne doivent pas être supprimés (par défaut : supprimés)
		if(!destroyAll)
			doc.setAttribute("destroyOnError", "false");
		
		return doc;
	}
	
	/**
	 * Retrieves the textual submission method identifier corresponding to the given submission method.
	 * @param sm the submission method
	 * @return the unique submission method identifier for the method
	 */
	private String getSubmissionMethod(SubmissionMethod sm){
		if(sm == SubmissionMethod.GET)
			return "get";
		
		if(sm == SubmissionMethod.POST)
			return "post";
		
		// Anything other than GET or POST maps here; encode never passes ANY, because it skips the
		// attribute for that value.
		return "multipart";
	}
}
