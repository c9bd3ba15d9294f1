package util.web.form;

import util.ValueChecker;
import util.codec.xml.XMLTransformable;

/**
 * ParamConstraints is the base of every form parameter description: it holds the parameter name.
 */
public abstract class ParamConstraints implements XMLTransformable {
	private String name = null;

	/**
	 * Says if this parameter is described by constraints or not.
	 * @return true if this object is a ConstrainedParam
	 */
	public abstract boolean isConstrained();

	/**
	 * Defines the name of the underlying form parameter.
	 * @param name the parameter name
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * Gives the name of the underlying form parameter.
	 * @return the parameter name, null if none was set
	 */
	public final String getName() {
		return name;
	}

	/**
	 * Says if a name was defined or not.
	 * @return true if the parameter is named
	 */
	public final boolean hasName() {
		return !ValueChecker.invalidValue(name);
	}
}
