package util.web.form;

import java.util.Vector;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.Children;
import util.codec.xml.NodeValue;

/**
 * ConstrainedParam defines general form parameter constraints.
 */
public abstract class ConstrainedParam extends ParamConstraints {
	// Core constraints
	private int					minSize = 0;
	/**
	 * For every size and occurrence bound, 0 means no constraint; the is...Constrained methods
	 * turn these values into flags.
	 */
	private int					maxSize = 0;
	private int					minOccur = 0;
	private int					maxOccur = 0;
	/**
	 * Never holds null, since addExpectedValues skips null entries. Duplicates are kept.
	 */
	private Vector<String>		expectedValues = new Vector<String>();
	private String				expression = null;
	private ValidationConstraints	constraints = null;
	
	/**
	 * Instantiates a new unconstrained form parameter template object.
	 */
	public ConstrainedParam(){
		// reset calls the abstract resetMore before subclass field initializers have run, so
		// resetMore must not rely on subclass state, and those initializers run after it.
		reset();
	}
	/**
	 * Instantiates a new form element object and defines if the underlying form parameter is mandatory or not.
	 * @param mandatory true if the underlying form parameter is mandatory, false otherwise
	 */
	public ConstrainedParam(boolean mandatory){
		// The required flag is applied after this(), so the reset inside it does not wipe it.
		this();
		
		setRequired(mandatory);
	}
	
	// *** Specific attributes ***
	
	/** 
	 * Gives the validation constraints defined for the underlying form input.
	 * @return the validation constraints, null if none were set
	 */
	public final ValidationConstraints getValidationConstraints(){
		return constraints;
	}
	
	/**
	 * Says if validation contraints were defined or not.
	 * @return true if user-defined validation constraints were set for the underlying form input
	 */
	public final boolean isValidationConstrained(){
		// A constraints object that is set but defines nothing counts as unconstrained.
		if(constraints != null && constraints.isValidationConstrained())
			return true;
		return false;
	}
	/**
	 * Defines the validation constraints to be applied to the underlying form input.
	 * @param constraints the particular validation constraints
	 */
	public final void setValidationConstraints(ValidationConstraints constraints){
		this.constraints = constraints;
	}
	
	/**
	 * Resets all the constraints to their default value (none).
	 */
	public final void reset(){
		// The name is cleared too, which is why decode sets the name again after calling reset.
		setName(null);
		
		// Tailles
		minSize = 0;
		maxSize = 0;
		
		// Occurrences
		minOccur = 0;
		maxOccur = 0;
		
		// Expected values
		expectedValues.clear();
		
		// Expression régulière
		expression = null;
		
		// Validation
		constraints = null;
		
		// others
		resetMore();
	}
	
	/**
	 * Resets all constraints that are not already reset.
	 */
	protected abstract void resetMore();
	
	/**
	 * Says if any constraint was defined on the underlying parameter. 
	 * @return true if at least one constraint was defined on the underlying parameter, false otherwise
	 */
	public final boolean isConstrained(){
		return true;
	}
	
	/**
	 * Specifies if the form element is mandatory (at least one occurrence) or not.
	 * @param mandatory true if the form parameter is mandatory (occurrence-wise), false otherwise
	 * @see #isRequired()
	 * @see #setMinOccur(int)
	 */
	public final void setRequired(boolean mandatory){
		// Overwrites any earlier minimum: with minOccur 3, setRequired(true) leaves 1 and
		// setRequired(false) leaves 0.
		minOccur = mandatory ? 1 : 0; // Sets the mandatoryness
	}
	
	/**
	 * Says if the template defines the underlying form parameter as a mandatory one or not.
	 * @return true if the underlying form parameter is defined as mandatory (occurrence-wise), false otherwise
	 * @see #setRequired(boolean)
	 * @see #getMinOccur()
	 */
	public final boolean isRequired(){
		if(minOccur > 0)
			return true;
		return false;
	}
	
	/**
	 * Says if the underlying form parameter is a file or not.
	 * @return true if the form parameter is a file, false otherwise
	 */
	public abstract boolean isFile();
	
	/**
	 * Sets the form data element's minimum size (0 means no minimum).
	 * @param minSize the minimum size (bytes)
	 * @see #getMinSize()
	 * @see #isMinSizeConstrained()
	 */
	public final void setMinSize(int minSize){
		// Negative sizes are stored as 0, meaning no minimum.
		if(minSize < 0)
			this.minSize = 0;
		else
			this.minSize = minSize;
	}
	/**
	 * Provides the form data element's minimum accepted size (0 means no minimum).
	 * @return the minimum size (bytes)
	 * @see #setMinSize(int)
	 * @see #isMinSizeConstrained()
	 */
	public final int getMinSize(){
		return minSize;
	}
	/**
	 * Says if a minimum size constraint is defined.
	 * @return true if a minimum size is defined, false otherwise
	 * @see #setMinSize(int)
	 * @see #getMinSize()
	 */
	public final boolean isMinSizeConstrained(){
		if(minSize > 0)
			return true;
		return false;
	}
	
	/**
	 * Sets the form data element's maximum size (0 means no maximum).
	 * @param maxSize the maximum size (bytes)
	 * @see #getMaxSize()
	 * @see #isMaxSizeConstrained()
	 */
	public final void setMaxSize(int maxSize){
		// No clamping here; a zero or negative maximum simply counts as unconstrained.
		this.maxSize = maxSize;
	}
	/**
	 * Provides the form data element's maximum accepted size (0 means no maximum).
	 * @return the maximum size (bytes)
	 * @see #setMaxSize(int)
	 * @see #isMaxSizeConstrained()
	 */
	public final int getMaxSize(){
		return maxSize;
	}
	/**
	 * Says if a maximum size constraint is defined.
	 * @return true if a maximum size is defined, false otherwise
	 * @see #setMaxSize(int)
	 * @see #getMaxSize()
	 */
	public final boolean isMaxSizeConstrained(){
		// A maximum counts only when it is positive and not below the minimum. With minSize 10 and
		// maxSize 5 it is ignored, and encode leaves it out.
		if(maxSize > 0 && maxSize >= minSize)
			return true;
		return false;
	}
	
	/**
	 * Says if a size constraint (minimum and/or maximum) is defined.
	 * @return true if a minimum or a maximum size is defined
	 */
	public final boolean isSizeConstrained(){
		if(isMinSizeConstrained() || isMaxSizeConstrained())
			return true;
		
		return false;
	}
	
	/**
	 * Sets the form element minimum occurrences (0 means no constraint, 1 means form data must be provided).
	 * @param minOccur the minimum occurrence expected for the current form data element
	 * @see #getMinOccur()
	 * @see #isMinOccurrencesConstrained()
	 */
	public final void setMinOccur(int minOccur){
		// Stored as given; only values above 0 count as a minimum.
		this.minOccur = minOccur;
	}
	/**
	 * Gives the minimum number of occurrences required for the current form element (0 means no constraint, 1 means form data must be provided).
	 * @return the minimum occurrences number expected for the current form data element
	 * @see #setMinOccur(int)
	 * @see #isMinOccurrencesConstrained()
	 */
	public final int getMinOccur(){
		return minOccur;
	}
	
	/**
	 * Modifies the form element maximum occurrences (0 means no constraint).
	 * @param maxOccur the maximum occurrence expected for the current form data element
	 * @see #getMaxOccur()
	 * @see #isMaxOccurrencesConstrained()
	 */
	public final void setMaxOccur(int maxOccur){
		this.maxOccur = maxOccur;
	}
	/**
	 * Gives the maximum number of occurrences accepted for the current form element (0 means no constraint).
	 * @return the maximum occurrences number expected for the current form data element
	 * @see #setMaxOccur(int)
	 * @see #isMaxOccurrencesConstrained()
	 */
	public final int getMaxOccur(){
		return maxOccur;
	}
	/**
	 * Says if a maximum number of occurreces is defined for the form data element.
	 * @return true if a maximum number of occurrences is defined, false otherwise
	 * @see #setMaxOccur(int)
	 * @see #getMaxOccur()
	 */
	public final boolean isMaxOccurrencesConstrained(){
		// Same rule as for sizes: with minOccur 2 and maxOccur 1 the maximum is ignored.
		if(maxOccur > 0 && maxOccur >= minOccur)
			return true;
		return false;
	}
	/**
	 * Says if a minimum number of occurrences is defined for the form data element.
	 * @return true if a minimum number of occurrences is defined, false otherwise
	 * @see #setMinOccur(int)
	 * @see #getMinOccur()
	 */
	public final boolean isMinOccurrencesConstrained(){
		if(minOccur > 0)
			return true;
		return false;
	}
	
	/**
	 * Defines a list of accepted values for the form element.
	 * @param expectedValues the list of values accepted for the form data element
	 * @see #getExpectedValues()
	 * @see #addExpectedValues(String...)
	 * @see #resetExpectedValues()
	 * @see #isExpectedValuesConstrained()
	 */
	public final void setExpectedValues(String... expectedValues){
		// Replaces the whole list; a null or empty argument leaves no expected values.
		resetExpectedValues();
		
		addExpectedValues(expectedValues);
	}
	
	/**
	 * Adds the accepted values to the list of expected values.
	 * @param expectedValues the list of values to be added
	 * @see #getExpectedValues()
	 * @see #setExpectedValues(String...)
	 * @see #resetExpectedValues()
	 * @see #isExpectedValuesConstrained()
	 */
	public final void addExpectedValues(String... expectedValues){
		if (expectedValues == null)
			return;
		
		for(String value: expectedValues)
			if(value != null)
				this.expectedValues.add(value);
	}
	
	/**
	 * removes all expected values.
	 * @see #getExpectedValues()
	 * @see #setExpectedValues(String...)
	 * @see #addExpectedValues(String...)
	 * @see #isExpectedValuesConstrained()
	 */
	public final void resetExpectedValues(){
		expectedValues.clear();
	}
	
	/**
	 * Provides the list of expected values, if defined.
	 * @return the array of values: it will be empty if no expected value has been defined
	 * @see #setExpectedValues(String...)
	 * @see #addExpectedValues(String...)
	 * @see #resetExpectedValues()
	 * @see #isExpectedValuesConstrained()
	 */
	public final String[] getExpectedValues(){
		// The caller gets a new array, so changing it does not alter the stored list.
		String[] res = new String[expectedValues.size()];
		expectedValues.copyInto(res);
		return res;
	}
	
	/**
	 * Says if a list of expected values is defined.
	 * @return true if at least one value has been defined among the expected values.
	 * @see #setExpectedValues(String...)
	 * @see #addExpectedValues(String...)
	 * @see #resetExpectedValues()
	 * @see #getExpectedValues()
	 */
	public final boolean isExpectedValuesConstrained(){
		return !expectedValues.isEmpty();
	}
	
	/**
	 * Sets the regular expression that must be applied to the form parameter.
	 * @param expression the regular expression that must be applied to the parameter (usually known as a "regex")
	 * @see #getExpression()
	 * @see #isExpressionConstrained()
	 * @see #isValidationConstrained()
	 * @see #getValidationConstraints()
	 * @see #setValidationConstraints(ValidationConstraints)
	 */
	public final void setExpression(String expression){
		this.expression = expression;
	}
	/**
	 * Gets the regular expression that must be applied to the form parameter.
	 * @return the regular expression that must be applied to the parameter (usually known as a "regex"), null if no expression is defined
	 * @see #setExpression(String)
	 * @see #isExpressionConstrained()
	 * @see #isValidationConstrained()
	 * @see #getValidationConstraints()
	 * @see #setValidationConstraints(ValidationConstraints)
	 */
	public final String getExpression(){
		return expression;
	}
	/**
	 * Says if the constraint expects the form element to be constrained by a regular expression.
	 * @return true if a regular expression must be applied to the form parameter, false otherwise
	 */
	public final boolean isExpressionConstrained(){
		// An expression counts only if ValueChecker accepts it, so a set expression may still be
		// treated as absent.
		return !ValueChecker.invalidValue(expression);
	}
	
	/**
	 * Decodes a form template representation into a usable fully-constrained form parameter template object.
	 * @param src the XML encoded form data
	 * @exception TransformationException if an error occurred during decode operation
	 * @see #encode()
	 */
	public final void decode(Child src) throws TransformationException{
		if(src == null)
			throw new TransformationException("Null source form parameter element to decode from");
		if(!src.hasAttribute("name"))
			throw new TransformationException("Missing form parameter name attribute");
		
		// The reset comes after the two checks, so a missing element or name leaves the object as
		// it was. A later parsing error leaves it partly decoded.
		reset();
		
		// Nom
		setName(src.getAttributeValue("name"));
		
		// Mandatoriness
		boolean mandatory = FormConfiguration.getBooleanValue(src, "mandatory", false, "Invalid form parameter mandatory attribute value");
		// A minOccur child read below overrides what the mandatory attribute set here.
		setRequired(mandatory);
		
		// Expression régulière
		Child c = src.getChild("regex");
		if(c != null){
			expression = c.getInnerValue();
		}
		
		// Taille minimum
		c = src.getChild("minSize");
		if(c != null){
			String value = c.getInnerValue();
			if(value != null){
				int val = getIntValue(value, "Invalid form parameter minSize value");
				
				// Negative values are stored as 0 by setMinSize.
				setMinSize(val);
			}
		}
		
		// Taille maximum
		c = src.getChild("maxSize");
		if(c != null){
			String value = c.getInnerValue();
			if(value != null){
				int val = getIntValue(value, "Invalid form parameter maxSize value");
				
				setMaxSize(val);
			}
		}
		
		// Occurrences minimum
		c = src.getChild("minOccur");
		if(c != null){
			String value = c.getInnerValue();
			if(value != null){
				int val = getIntValue(value, "Invalid form parameter minOccur value");
				
				setMinOccur(val);
			}
		}
		
		// Occurrences maximum
		c = src.getChild("maxOccur");
		if(c != null){
			String value = c.getInnerValue();
			if(value != null){
				int val= getIntValue(value, "Invalid form parameter maxOccur value");
				
				setMaxOccur(val);
			}
		}
		
		// Expected values
		readExpectedValues(src.getChild("values"));
		
		// Validations (optional)
		ValidationConstraints constraints = new ValidationConstraints();
		constraints.readValidationConstraints(src.getChild("validations"));
		// Kept only if something was defined; otherwise the field stays null, as reset left it.
		if(constraints.isValidationConstrained()){
			this.constraints = constraints; // Validations must be defined
		}
		
		// Others
		decodeMore(src);
	}
	
	/**
	 * Reads a numeric value.
	 * @param value the value to be read
	 * @param errorMsg the message to be returned if an error occurred during the numeric investigation
	 * @return the integer value associated to the numeric value read
	 * @throws TransformationException if an error occurred during the numeric investigation
	 */
	private int getIntValue(String value, String errorMsg) throws TransformationException{
		try{
			// Any parse failure, including null input or a number outside the int range such as
			// "3000000000", becomes a TransformationException with the caller's message.
			return Integer.parseInt(value);
		} catch(Exception e){
			throw new TransformationException(errorMsg);
		}
	}
	
	/**
	 * Retrieves the expected values if any.
	 * @param src the elements that contain the expected values, if any
	 * @throws TransformationException if an error occurred during the operation
	 */
	private void readExpectedValues(Child src) throws TransformationException{
		if(src == null)
			return;
		
		Children children = src.getChildren("value");
		
		for(Child c: children){
			// Elements without an inner value are skipped, not stored as empty.
			if(c.hasValue()) // Only accepts elements that have an inner value
				expectedValues.add(c.getInnerValue());
		}
	}
	
	/**
	 * Decodes what has still not been decoded from the XML representation of the object.
	 * @param src the XML encoded form parameter representation
	 * @exception TransformationException if an error occurred during decoding operation
	 * @see #decode(Child)
	 * @see #encode()
	 * @see #encodeMore(Child)
	 */
	protected abstract void decodeMore(Child src) throws TransformationException;
	
	/**
	 * Encodes the object to an XML child.
	 * @return the XML encoded form parameter representation
	 * @exception TransformationException if an error occurred during encoding operation
	 * @see #encodeMore(Child)
	 * @see #decode(Child)
	 * @see #decodeMore(Child)
	 */
	public final Child encode() throws TransformationException{
		
		// decode requires the name attribute, so an unnamed parameter could not be read back.
		if(!hasName())
			throw new TransformationException("Cannot XML-encode a constrained unnamed parameter");
		
		// Objet encodé
		Child doc = new Child("param");
		
		// Nom
		doc.setAttribute("name", getName());
		
		// Le paramètre est un fichier ?
		if(isFile())
			doc.setAttribute("isFile", "true"); // Sinon valeur par défaut : false
		
		// Expression régulière
		if(isExpressionConstrained()){ // Facultative
			Child c = new Child("regex");
			c.setValue(new NodeValue(expression, true));
			doc.addChild(c);
		}
		
		// Taille minimum
		if(isMinSizeConstrained()){ // Facultatif
			Child c = new Child("minSize");
			c.setValue(new NodeValue(minSize));
			doc.addChild(c);
		}
		
		// Taille maximum
		if(isMaxSizeConstrained()){ // Facultatif
			Child c = new Child("maxSize");
			c.setValue(new NodeValue(maxSize));
			doc.addChild(c);
		}
		
		// Occurrences minimum
		if(isMinOccurrencesConstrained()){ // Facultatif
			// A minimum of exactly 1 is written as mandatory="true", which decode maps back
			// through setRequired. Other minimums go into a minOccur child.
			if(minOccur == 1) // Mandatoriness attribute (instead of minOccur)
				doc.setAttribute("mandatory", "true");
			else{
				Child c = new Child("minOccur");
				c.setValue(new NodeValue(minOccur));
				doc.addChild(c);
			}
		}
		
		// Occurrences maximum
		if(isMaxOccurrencesConstrained()){ // Facultatif
			Child c = new Child("maxOccur");
			c.setValue(new NodeValue(maxOccur));
			doc.addChild(c);
		}
		
		// Valeurs attendues si définies
		writeExpectedValues(doc);
		
		// Contraintes de validation si définies
		if(constraints != null)
			constraints.writeValidationConstraints(doc);
		
		// Autres informations
		encodeMore(doc);
		
		return doc;
	}
	
	/**
	 * Writes the expected values in the XML document.
	 * @param doc the (current) XML document
	 * @see #encode()
	 */
	private void writeExpectedValues(Child doc){
		// Values that ValueChecker rejects are not written, so they are lost on a round trip. An
		// empty values element is not added.
		Child values = new Child("values");
		if(isExpectedValuesConstrained()){
			for(String val: expectedValues){
				if(!ValueChecker.invalidValue(val)){
					Child c = new Child("value");
					c.setValue(new NodeValue(val));
					values.addChild(c);
				}
			}
		}
		
		if(values.hasChildren())
			doc.addChild(values);
	}
	
	/**
	 * Encodes what has not been yet encoded from the object.
	 * @param src the current XML hierarchy
	 * @exception TransformationException if an error occurred during encoding operation
	 * @see #encode()
	 * @see #decode(Child)
	 * @see #decodeMore(Child)
	 */
	protected abstract void encodeMore(Child src) throws TransformationException;
}
