package util.web.form;

import java.util.Hashtable;
import java.util.Set;

import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.Children;
import util.codec.xml.GenericXMLTransportable;

/**

	<p>This class provides with a description of a HTML form containing any number of parameters, separated into text
	and file. Each parameter can be assigned with a maximum data size constraint.</p>

**/

public final class FormProperties extends GenericXMLTransportable {

	private FormConfiguration mainFormConfiguration = null;
	/**
	 * Sub form descriptions are keyed by their arbitrary name.
	 */
	private Hashtable<String, FormConfiguration> subFormsConfigurations = new Hashtable<String, FormConfiguration>();
	private ParamsConstraints paramsConstraints = null;
	private ValidationConstraints constraints = null;

	/**

		Simple object constructor.

	**/

	public FormProperties() {}

	/**

		Builds a new FormProperties that uses the given main form configuration.

		@param mainFormConfiguration the main form configuration, description of the main form that will be filled in
				by the client, to contain the piece of informations included in the HTTP request.

	**/

	public FormProperties(FormConfiguration mainFormConfiguration) {
		super();
		setMainFormConfiguration(mainFormConfiguration);
	}

	/**
	 * Clears every part of the description. decode relies on this so that reusing an instance
	 * keeps nothing from an earlier state.
	 */
	public void reset() {
		this.mainFormConfiguration = null;
		this.subFormsConfigurations.clear();
		this.paramsConstraints = null;
		this.constraints = null;
	}

	/**

		Returns the current global validation ID constraint object.

		@return a control for the validation template to be applied when checking the form parameters constraints

	**/

	public ValidationConstraints getValidationConstraints() {
		return this.constraints;
	}

	/**

		Checks if this form properties object has any validation constraints.

		@return true if it has global (applied to any parameter) validation template identifiers, false otherwise

	**/

	public boolean isValidationConstrained() {
		// True only when a constraints object is set and it holds at least one identifier.
		if(this.constraints != null && this.constraints.isValidationConstrained())
			return true;
		return false;
	}

	/**

		Sets the global validation constraints for this form properties object. If an identifier is already set, it is
		overriden by the new set of identifiers.

		@param constraints the constraints for the template to apply

	**/

	public void setValidationConstraints(ValidationConstraints constraints) {
		this.constraints = constraints;
	}

	/**

		Returns the main form configuration, the description of the main form.

		@return null if none has been set, the main form configuration otherwise

	**/

	public FormConfiguration getMainFormConfiguration() {
		return this.mainFormConfiguration;
	}

	/**

		Sets the main form configuration, the description of the main form.

		@param mainFormConfiguration the main form configuration

	**/

	public void setMainFormConfiguration(FormConfiguration mainFormConfiguration) {
		this.mainFormConfiguration = mainFormConfiguration;
	}

	/**

		Returns the form parameters constraints object. If at least one parameter has been registered, then a valid
		object should be returned, and thus all form parameters should be declarationnally listed.

		@return null if no particular parameter is declared, the ParamsConstraints object otherwise

	**/

	public ParamsConstraints getParamsConstraints() {
		return this.paramsConstraints;
	}

	/**

		Sets the constraints on a set of parameters.

		@param paramsConstraints the object that defines the constraints on every paramaeter. Can be null to remove any
				earlier set of constraints.

	**/

	public void setParamsConstraints(ParamsConstraints paramsConstraints) {
		this.paramsConstraints = paramsConstraints;
	}

	/**

		Checks if at least one form parameter is constrained.

		@return true if at least one form parameter has any constraint, false if no particular constraint is enforced.

	**/

	public boolean hasParamsConstraints() {
		// True whenever an object is set, even an empty one. decode only stores a non-empty one.
		if(this.paramsConstraints != null)
			return true;
		return false;
	}

	/**

		Returns the names of the registered additional (part of a series of steps) sub forms descriptions.

		@return an array of registered sub forms names

	**/

	public String[] getSubFormsNames() {
		// Names come in Hashtable key order, not insertion order.
		Set<String> keys = this.subFormsConfigurations.keySet();
		String res[] = new String[keys.size()];
		keys.toArray(res);
		return res;
	}

	/**

		Adds a supplemental sub form configuration for a described form. A sub form is a form used by the client when
		he interacts with a stepping application.

		@param name the sub form name. The name is arbitrary, and should refer in some way to the content of the form.

		@param configuration the form configuration

		@return true if the configuration was added, false otherwise

	**/

	public boolean setSubFormConfiguration(String name, FormConfiguration configuration) {
		// An invalid name or a null configuration is rejected. A name that is already present has
		// its configuration replaced.
		if(ValueChecker.invalidValue(name) || configuration == null)
			return false;
		this.subFormsConfigurations.put(name, configuration);
		return true;
	}

	/**

		Returns a sub form configuration for a described form.

		@param name the supplemental form name

		@return null if no sub form has this name, or the corresponding sub form configuration

	**/

	public FormConfiguration getSubFormConfiguration(String name) {
		if(ValueChecker.invalidValue(name))
			return null;
		return this.subFormsConfigurations.get(name);
	}

	public String getName() {
		return "formProperties";
	}

	/**

		Checks if at least one parameter is declared mandatory.

		@return true if if as at least one parameter declared as mandatory

	**/

	public boolean hasMandatoryParameters() {
		// Only parameters reporting isConstrained() are cast to ConstrainedParam. Every such
		// constraints object must therefore be a ConstrainedParam, or the cast fails.
		if(this.paramsConstraints == null)
			return false;
		String names[] = this.paramsConstraints.getRegisteredParams();
		for(String name : names) {
			ParamConstraints pc = this.paramsConstraints.getConstraints(name);
			if(pc != null && pc.isConstrained()) {
				ConstrainedParam constrParam = (ConstrainedParam) pc;
				if(constrParam.isRequired())
					return true;
			}
		}
		return false;
	}

	public void decode(Child src) throws TransformationException {
		if(src == null)
			throw new TransformationException("Null source element to decode from");
		if(!src.hasName(getName()))
			throw new TransformationException("Invalid root node name");
		// The root node doubles as the main form description, so it is decoded directly as the
		// main configuration.
		reset();
		this.mainFormConfiguration = new FormConfiguration();
		this.mainFormConfiguration.decode(src);
		readSubFormsConfigurations(src.getChild("forms"));
		// Validation constraints
		ValidationConstraints constraints = new ValidationConstraints();
		// Without a validations node no identifiers are read, and this.constraints stays null
		// after the reset.
		constraints.readValidationConstraints(src.getChild("validations"));
		if(constraints.isValidationConstrained())
			this.constraints = constraints;
		// Parameters constraints
		readParamsConstraints(src.getChild("params"));
	}

	private void readSubFormsConfigurations(Child src) throws TransformationException {
		// The map is replaced rather than cleared, so a missing forms node leaves it empty.
		this.subFormsConfigurations = new Hashtable<String, FormConfiguration>();
		if(src == null)
			return;
		Children children = src.getChildren("form");
		for(Child c : children) {
			// Every sub form needs a name attribute. A repeated name overwrites the earlier entry.
			if(!c.hasAttribute("name"))
				throw new TransformationException("Missing sub form configuration form name attribute");
			FormConfiguration conf = new FormConfiguration();
			conf.decode(c);
			this.subFormsConfigurations.put(c.getAttributeValue("name"), conf);
		}
	}

	private void readParamsConstraints(Child src) throws TransformationException {
		// Without a params node the method returns before storing anything, so paramsConstraints
		// stays null.
		ParamsConstraints pc = new ParamsConstraints();
		if(src == null)
			return;
		Children children = src.getChildren("param");
		for(Child c : children) {
			if(!c.hasAttribute("name"))
				throw new TransformationException("Missing form parameter name attribute");
			// check if it is a constrained param
			ParamConstraints fdpc;
			if(isNotConstrained(c))
				fdpc = new UnconstrainedParam();
			// create a correct object
			else {
				// isFile defaults to false, which selects data constraints.
				boolean file = FormConfiguration.getBooleanValue(c, "isFile", false, "Invalid form parameter isFile attribute value");
				fdpc = file ? new FileParamConstraints() : new DataParamConstraints();
				fdpc.decode(c);
			}
			// finish
			pc.setConstraints(c.getAttributeValue("name"), fdpc);
		}
		// An empty set of parameters is never stored, so hasParamsConstraints stays false.
		if(!pc.isEmpty())
			this.paramsConstraints = pc;
	}

	/**

		Checks if the given form parameter Child contains any relevant data or node.

		@param c the form parameter Child

		@return true if the form parameter is described without constraint

	**/

	private boolean isNotConstrained(Child c) {
		// A param with no child nodes and no attribute but its name counts as unconstrained.
		// Since name is required, any other attribute (mandatory, isFile) is a constraint.
		if(c.getNumberOfChildren() == 0 &&
			c.getNumberOfAttributes() < 2)
			return true;
		return false;
	}

	public Child encode() throws TransformationException {
		// Main form
		Child doc = this.mainFormConfiguration != null ?
			this.mainFormConfiguration.encode() :
			new Child();
		// The root is renamed so the check on the root node name in decode accepts the output.
		doc.setName(getName());
		// Sub forms
		writeSubFormsConfigurations(doc);
		// Validation constraints
		if(this.constraints != null)
			this.constraints.writeValidationConstraints(doc);
		// Parameters constraints
		writeParamsConstraints(doc);
		return doc;
	}

	/**
	 * Sub forms are encoded in Hashtable key order as named form nodes of a forms node, as
	 * readSubFormsConfigurations reads them.
	 */
	private void writeSubFormsConfigurations(Child src) throws TransformationException {
		if(this.subFormsConfigurations == null || this.subFormsConfigurations.isEmpty())
			return;
		Child forms = new Child("forms");
		Set<String> names = this.subFormsConfigurations.keySet();
		for(String name : names) {
			FormConfiguration conf = this.subFormsConfigurations.get(name);
			Child form = conf.encode();
			form.setName("form");
			form.setAttribute("name", name);
			forms.addChild(form);
		}
		src.addChild(forms);
	}

	private void writeParamsConstraints(Child src) throws TransformationException {
		if(this.paramsConstraints == null || this.paramsConstraints.isEmpty()) return;
		Child pc = new Child("params");
		String names[] = this.paramsConstraints.getRegisteredParams();
		for(String name : names) {
			ParamConstraints param = this.paramsConstraints.getConstraints(name);
			// Overwrites the stored constraint's name with its registry key, so the encoded param
			// carries the key.
			param.setName(name);
			pc.addChild(param.encode());
		}
		// An empty params node is not written.
		if(pc.hasChildren())
			src.addChild(pc);		
	}

}
