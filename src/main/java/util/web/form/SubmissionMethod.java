package util.web.form;

/**

	<p>This enumeration defines the different standard form submission methods (ANY, GET, POST or MULTIPART).</p>

**/

public enum SubmissionMethod {

	/**
	 * Reordering the constants changes their ordinal() and compareTo results.
	 */
	ANY, GET, POST, MULTIPART;

}
