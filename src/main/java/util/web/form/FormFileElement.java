package util.web.form;

import java.util.Iterator;
import java.util.Vector;

/**
 * Holds the files submitted under one form field name, in arrival order.
 */
public final class FormFileElement extends GenericFormElement implements Iterable<FileElement>{

	private Vector<FileElement> values = null;

	/**

		Object constructor.

	**/

	FormFileElement () {
		super();
		init();
	}

	/**

		Initializes/reinitializes this form element.

	**/

	private void init() {
		this.values = new Vector<FileElement>();
	}

	/**
		Returns the number of values associated with this form element.

		@return the number of files

	**/

	public int getNumberOfValues() {
		return this.values.size();
	}

	/**

		Adds a file as this element value.

		@param fe the file

	**/

	void addValue(FileElement fe) {
		// Null files are dropped silently, so the count includes only real files.
		if(fe != null)
			this.values.addElement(fe);
	}

	/**

		Returns the first file of the values associated with this form element.

		@return the first file

	**/

	public FileElement getValue() {
		return getValue(0);
	}

	/**

		Returns the file at the given value index.

		@param index the requested index (there can be more than one if the form included more than one file field with
				this parameter name)

		@return the file file corresponding to the given index

	**/

	public FileElement getValue(int index) {
		// An index outside 0..size-1 throws ArrayIndexOutOfBoundsException, so getValue() on an
		// empty element throws.
		return this.values.elementAt(index);
	}

	/**

		Returns all the form element values.

		@return the form element values

	**/

	public Vector<FileElement> getValues() {
		// This is the live vector, so changes made by the caller show up in this element.
		return this.values;
	}

	/**

		Returns true, as this form element represents a file object.

		@return true

	**/

	public boolean isFile() {
		return true;
	}

	/**

		Calls the destroy() method of all stored file elements, and initializes again.

	**/

	public synchronized void destroy() {
		// Each stored file is destroyed before the vector is replaced. The method is synchronized,
		// so two destroy calls on this element cannot interleave.
		Iterator<FileElement> it = this.values.iterator();
		while(it.hasNext()) {
			FileElement fe = it.next();
			if(fe != null)
				fe.destroy();
		}
		init();
	}

	public Iterator<FileElement> iterator() {
		return this.values.iterator();
	}

}
