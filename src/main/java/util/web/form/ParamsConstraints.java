package util.web.form;

import java.util.Hashtable;
import java.util.Iterator;

import util.Resetable;
import util.ValueChecker;

/**

	<p>This class is a container for a set of form parameter descriptions.</p>
	<p>Any number of form parameter descriptions can be stored, named by the form parameter names.</p>

**/

public final class ParamsConstraints implements Resetable, Iterable<String> {

	// Fields
	private Hashtable<String, ParamConstraints> constraints = new Hashtable<String, ParamConstraints>();

	public void reset() {
		this.constraints.clear();
	}

	/**

		Registers a new form parameter for this form description, but does not add constraints, to document the fact that
		such a parameter can appear.

		@param paramName the parameter name

		@return true if the form parameter was succesfully added, false otherwise

	**/

	public boolean setConstraints(String paramName) {
		// The cast selects the two-argument overload, which turns null into an UnconstrainedParam.
		return setConstraints(paramName, null);
	}

	/**

		Sets the constraints on a form parameter. If a parameter with the same name already exists, it is replaced by
		the new one.

		@param paramName the parameter name

		@param constraints the constraints to set on this parameter, or null if none

		@return true if the form parameter with its constraints have been successfully added, false otherwise

	**/

	public boolean setConstraints(String paramName, ParamConstraints constraints) {
		// Names that ValueChecker rejects are never registered.
		if(ValueChecker.invalidValue(paramName))
			return false;
		// Null is replaced, so a registered name never maps to null. Callers test isConstrained
		// instead.
		if(constraints == null)
			constraints = new UnconstrainedParam();
		// Registering the same name again replaces its previous constraints.
		this.constraints.put(paramName, constraints);
		return true;
	}

	/**

		Checks if the given form parameter is registered as a declared object.

		@param paramName the form parameter name

		@return true if such a parameter is declared, false otherwise

	**/

	public boolean isRegistered(String paramName) {
		if(ValueChecker.invalidValue(paramName))
			return false;
		return this.constraints.containsKey(paramName);
	}

	/**

		Returns the constraints for a form parameter. It possible to get a parameter without constraint object, because
		all forms parameters do not always need to be constrained.

		@param paramName the form parameter name

		@return null if no such parameter is registered, the form parameter constraints otherwise

	**/

	public ParamConstraints getConstraints(String paramName) {
		if(ValueChecker.invalidValue(paramName))
			return null;
		// Returns null for unregistered names and for names that ValueChecker rejects.
		return this.constraints.get(paramName);
	}

	/**

		Returns the number of registered parameters.

		@return the registered parameters count, without counting whether they have any constraint or not

	**/

	public int getNumberOfRegisteredParameters() {
		return this.constraints.size();
	}

	/**

		Checks if any form parameter has been added to this form parameters constraints container.

		@return true if no parameter is declared, false otherwise

	**/

	public boolean isEmpty() {
		return this.constraints.isEmpty();
	}

	/**

		Returns the registrered parameters names.

		@return an array of declared parameters names

	**/

	public String[] getRegisteredParams() {
		// Names come in Hashtable key order, not registration order.
		String res[] = new String[getNumberOfRegisteredParameters()];
		this.constraints.keySet().toArray(res);
		return res;
	}

	public Iterator<String> iterator() {
		// Iterates parameter names. Removing through this iterator unregisters the parameter.
		return this.constraints.keySet().iterator();
	}

}
