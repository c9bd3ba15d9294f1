package util.web.form;

import java.util.Vector;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.Children;
import util.codec.xml.NodeValue;

/**
 * FileParamConstraints defines a file constraint.
 */
public final class FileParamConstraints extends ConstrainedParam {
	/** Content types admitted for file uploads */
	private String[]		contentTypes = null;

	/**
	 * Instantiates a new FileParamConstraints instance.
	 */
	public FileParamConstraints(){
		super();
	}
	/**
	 * Instantiates a new FileParamConstraints instance, defining the underlying parameter as mandatory or not.
	 */
	public FileParamConstraints(boolean mandatory){
		super(mandatory);
	}
	
	/**
	 * Specifies the accepted content types that must be encountered for the file (if any).
	 * @param contentTypes the list of valid content types
	 */
	public void setExpectedContentTypes(String... contentTypes){
		// The caller's array is stored as is, so later changes to it show through, and the getter
		// returns the same array.
		this.contentTypes = contentTypes;
	}
	
	/**
	 * Checks if expected content types are registered or not.
	 * @return true if specific content types were defined, false otherwise
	 */
	public boolean hasExpectedContentTypes(){
		return !ValueChecker.invalidValue(contentTypes);
	}
	/**
	 * Gives the list of accepted content types, if defined.
	 * @return the accepted content types, if defined
	 */
	public String[] getExpectedContentTypes(){
		return contentTypes;
	}
	
	/**
	 * Says if the parameter is a file or not.
	 * @return always true for a FileParamConstraints object
	 */
	public boolean isFile(){
		return true;
	}
	
	@Override
	protected void resetMore(){
		// Also runs from the superclass constructor, before this class's field initializer, which
		// sets the same null.
		contentTypes = null;
	}
	
	@Override
	protected void decodeMore(Child src) throws TransformationException{
		
		// Informations sur les types de contenu autorisés (si facultativement présentes)
		Child ct = src.getChild("contentTypes");
		// A missing element clears any earlier content types.
		if(ct == null){
			contentTypes = null;
			return;
		}
		
		Children types = ct.getChildren("contentType");
		
		Vector<String> registeredTypes = new Vector<String>();
		
		for(Child c: types){
			if(c.hasValue())
				registeredTypes.add(c.getValue().getValue());
		}
		
		int size = registeredTypes.size();
		// An element with no usable entries is stored as null, so hasExpectedContentTypes stays
		// false.
		if(size == 0){
			contentTypes = null;
			return;
		}
		
		contentTypes = new String[size];
		registeredTypes.toArray(contentTypes);
	}
	
	@Override
	protected void encodeMore(Child src) throws TransformationException{
		// Nothing is written when no content types are set.
		if(ValueChecker.invalidValue(contentTypes))
			return;
		
		// Grouped under a "contentTypes" element, as expected by decodeMore
		Child types = new Child("contentTypes");
		for(String ct: contentTypes){
			if(!ValueChecker.invalidValue(ct)){
				Child c = new Child("contentType");
				c.setValue(new NodeValue(ct));
				types.addChild(c);
			}
		}
		
		// If every entry is rejected by ValueChecker, no empty contentTypes element is added.
		if(types.hasChildren())
			src.addChild(types);
	}
}
