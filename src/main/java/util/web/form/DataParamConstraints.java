package util.web.form;

import util.codec.TransformationException;
import util.codec.xml.Child;

/**
 * DataParamConstraints defines a basic (general data to be applied to the underlying model's data elements) parameter constraint.
 */
public final class DataParamConstraints extends ConstrainedParam {
	/**
	 * Instantiates a new DataParamConstraints instance.
	 */
	public DataParamConstraints(){
		super();
	}
	/**
	 * Instantiates a new DataParamConstraints instance and defines its required attribute.
	 * @param required true if the corresponding data entry is required (mandatory) in the remote HTTP form, false otherwise
	 */
	public DataParamConstraints(boolean required){
		super(required);
	}
	
	/**
	 * Says if the parameter is a file or not.
	 * @return always false for a DataParamConstraints object
	 */
	public boolean isFile(){
		// Never a file, so encode never writes the isFile attribute for this type.
		return false;
	}
	
	/**
	 * Nothing to reset; this also runs from the superclass constructor.
	 */
	protected void resetMore(){
		
	}
	
	/**
	 * Adds nothing beyond the common decoding and encoding.
	 */
	@Override
	protected void decodeMore(Child src) throws TransformationException {
		
	}
	
	@Override
	protected void encodeMore(Child src) throws TransformationException {
		
	}
}
