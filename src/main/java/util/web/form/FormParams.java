package util.web.form;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;

import util.FileManager;
import util.StringManager;
import util.ValueChecker;
import util.web.form.error.FormConstraintException;
import util.web.form.error.FormValidationConstraintException;
import util.web.form.error.ParamConstraintException;
import util.web.form.error.ParamExpectedContentTypeConstraintException;
import util.web.form.error.ParamExpectedValueConstraintException;
import util.web.form.error.ParamExpressionConstraintException;
import util.web.form.error.ParamMaxOccurConstraintException;
import util.web.form.error.ParamMaxSizeConstraintException;
import util.web.form.error.ParamMinOccurConstraintException;
import util.web.form.error.ParamMinSizeConstraintException;
import util.web.form.error.ParamParsingException;
import util.web.form.error.ParamTypeConstraintException;
import util.web.form.error.ParamValidationConstraintException;

/**
 * <p><b>util.web.form.FormParams</b> is a class that handles parameters
 * submitted to a servlet, using either POST or GET method. All parameter-related
 * information will then get processed by this class.</p>
 *
 * <p>The main attribute is {@link FormProperties} object, whose role is to keep
 * track of the configurable form.</p>
 *
 * <p>An instance of this class can manage POST (scalar and multipart) and GET
 * requests. In case of GET, parameters are already stored and parsed by the
 * web container. In case of POST, either scalar parameters are already stored
 * and parsed by the web container also, or multipart parameters are obtained
 * from the input stream and stored and parsed by this class.</p>
 *
 * <p>The parsing can be constrained by the configurable form object
 * ({@link FormProperties}) to check for unexpected form parameters and types. It can
 * also check for required parameters depending on the specified minimum
 * occurrences.</p>
 *
 * <p>Use of this class implies to process the parameter data using simple
 * methods to access such as {@link #getParamValue(String)}. It is also possible
 * to process data using the {@link FormElement} interface object (see methods
 * containing the <i>Param</i> word in the name).</p>
 */
public final class FormParams
{
  /** Used for internal file name generation (created to be unique) */
  private static int internalDay = -1;

  /** Used for internal file name generation (created to be unique) */
  private static int internalNumber = 0;

  /** Form descriptor object */
  private FormProperties formProps = null;

  /** Configuration (properties) extracted from the form descriptor  */
  private FormConfiguration conf = null;

  /** Registered parameter validation actions */
  private Hashtable<String, ParamValidationConstraint> paramsValidations =
    null;

  /** The submission method received by a request */
  private SubmissionMethod subMeth = null;

  /** The request input stream */
  private ServletInputStream input = null;

  /** The buffer to be used for service requests */
  private byte[] buffer = null;

  /** The parameter elements encountered while parsing the request data */
  private Hashtable<String, FormElement> elements =
    new Hashtable<String, FormElement>();

  /** The line end of multipart data */
  private static final byte[] CRLF = {'\r', '\n'};

  /** Boundary for multipart submission */
  private String boundary = null;

  /** To know if the root folder for uploaded files has bee created */
  private boolean rootFolderCreated = false;

  /**
	 * Creates a new FormParams by parsing parameters of a request. Actually this
   * constructor is designed to handle parsing using a POST or GET method, but
   * without using a FormProperties object or any parameter validation setting.
   * Thus corresponding parameters will be stored and parsed without any
   * restriction
   *
   * @param request The request object that holds parameter data
   * @exception IOException if an I/O error occurs
   * @exception ArrayStoreException if too many values has been checked
   * @exception FormConstraintException if a constraint was not fulfilled
   * @exception FormValidationConstraintException if a form validation constraint
   *            was not fulfilled
   * @exception ParamConstraintException if any constraint was not fulfilled
   */
  public FormParams(HttpServletRequest request) throws IOException,
    ArrayStoreException, FormConstraintException,
    FormValidationConstraintException, ParamConstraintException
  {
		// With no form description, every parameter is accepted without constraints.
		this(request, null, null, null, null);
	}

  /**
	 * Creates a new FormParams by parsing parameters of a request. Actually this
   * constructor is designed to handle parsing using a POST or GET method, using
   * a FormProperties object in order to set parameter specifications and
   * restrictions, but without any parameter validation setting
   *
   * @param request The request object that holds parameter data
   * @param formDesc The form properties object
   * @exception IOException if an I/O error occurs
   * @exception ArrayStoreException if too many values has been checked
   * @exception FormConstraintException if a constraint was not fulfilled
   * @exception ParamTypeConstraintException if the parameter does not exist or
   *            is of wrong type depending on the specified properties
   * @exception ParamMaxOccurConstraintException if the parameter occurs too
   *            often depending on the registered properties
   * @exception ParamMinOccurConstraintException if the parameter occurs too
   *            rarely depending on the registered properties
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   * @exception ParamParsingException if an error occurs while parsing the
   *            parameter data
   * @exception FormValidationConstraintException if a form validation constraint
   *            was not fulfilled
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   */
  public FormParams(HttpServletRequest request, FormProperties formDesc)
    throws IOException, ArrayStoreException, FormConstraintException,
    FormValidationConstraintException, ParamMinOccurConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException,
    ParamMaxOccurConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException,
    ParamExpectedContentTypeConstraintException,
    ParamValidationConstraintException
  {
		this(request, null, formDesc, null, null);
	}

  /**
   * Creates a new FormParams by parsing parameters of a request. Actually this
   * constructor is designed to handle parsing using a POST or GET method, using
   * a FormProperties object in order to set parameter specifications and
   * restrictions, including form validation constraints
   *
   * @param request The request object that holds parameter data
   * @param formDesc The form properties object
   * @param formValidations The set of registered form (external) validation
   *        constraints
   * @exception IOException if an I/O error occurs
   * @exception ArrayStoreException if too many values has been checked
   * @exception FormConstraintException if a constraint was not fulfilled
   * @exception FormValidationConstraintException if a form validation constraint
   *            was not fulfilled
   * @exception ParamTypeConstraintException if the parameter does not exist or
   *            is of wrong type depending on the specified properties
   * @exception ParamMaxOccurConstraintException if the parameter occurs too
   *            often depending on the registered properties
   * @exception ParamMinOccurConstraintException if the parameter occurs too
   *            rarely depending on the registered properties
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   * @exception ParamParsingException if an error occurs while parsing the
   *            parameter data
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   */
  public FormParams(HttpServletRequest request,
    FormProperties formDesc,
    Hashtable<String, FormValidationConstraint> formValidations)
    throws IOException, ArrayStoreException, FormConstraintException,
    FormValidationConstraintException, ParamMinOccurConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException,
    ParamMaxOccurConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException,
    ParamExpectedContentTypeConstraintException,
    ParamValidationConstraintException
  {
		// A null form name makes parse use the main form configuration.
		this(request, null, formDesc, null, formValidations);
	}

  /**
	 * Creates a new FormParams by parsing parameters of a request. Actually this
   * constructor is designed to handle parsing using a POST or GET method, using
   * a FormProperties object in order to set parameter specifications and
   * restrictions, including parameter validations
   *
   * @param request The request object that holds parameter data
   * @param formName The name of the form from the properties object to handle
   * @param formDesc The form properties object
   * @param paramsValidations A hashtable containing registered parameter validation
   *        actions
   * @exception IOException if an I/O error occurs
   * @exception ArrayStoreException if too many values has been checked
   * @exception FormConstraintException if a constraint was not fulfilled
   * @exception FormValidationConstraintException if a form validation constraint
   *            was not fulfilled
   * @exception ParamTypeConstraintException if the parameter does not exist or
   *            is of wrong type depending on the specified properties
   * @exception ParamMaxOccurConstraintException if the parameter occurs too
   *            often depending on the registered properties
   * @exception ParamMinOccurConstraintException if the parameter occurs too
   *            rarely depending on the registered properties
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   * @exception ParamParsingException if an error occurs while parsing the
   *            parameter data
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   */
  public FormParams(HttpServletRequest request, String formName,
    FormProperties formDesc,
    Hashtable<String, ParamValidationConstraint> paramsValidations)
    throws IOException, ArrayStoreException, FormConstraintException,
    FormValidationConstraintException, ParamMinOccurConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException,
    ParamMaxOccurConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException,
    ParamExpectedContentTypeConstraintException,
    ParamValidationConstraintException
  {
		this(request, formName, formDesc, paramsValidations, null);
	}

  /**
   * Creates a new FormParams by parsing parameters of a request. Actually this
   * constructor is designed to handle parsing using a POST or GET method, using
   * a FormProperties object in order to set parameter specifications and
   * restrictions, including parameter and form validation constraints
   *
   * @param request The request object that holds parameter data
   * @param formDesc The form properties object
   * @param paramsValidations A hashtable containing registered parameter validation
   *        actions
   * @param formValidations The set of registered form (external) validation
   *        constraints
   * @exception IOException if an I/O error occurs
   * @exception ArrayStoreException if too many values has been checked
   * @exception FormConstraintException if a constraint was not fulfilled
   * @exception FormValidationConstraintException if a form validation constraint
   *            was not fulfilled
   * @exception ParamTypeConstraintException if the parameter does not exist or
   *            is of wrong type depending on the specified properties
   * @exception ParamMaxOccurConstraintException if the parameter occurs too
   *            often depending on the registered properties
   * @exception ParamMinOccurConstraintException if the parameter occurs too
   *            rarely depending on the registered properties
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   * @exception ParamParsingException if an error occurs while parsing the
   *            parameter data
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   */
  public FormParams(HttpServletRequest request, FormProperties formDesc,
    Hashtable<String, ParamValidationConstraint> paramsValidations,
    Hashtable<String, FormValidationConstraint> formValidations)
    throws IOException, ArrayStoreException, FormConstraintException,
    FormValidationConstraintException, ParamMinOccurConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException,
    ParamMaxOccurConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException,
    ParamExpectedContentTypeConstraintException,
    ParamValidationConstraintException
  {
		this(request, null, formDesc, paramsValidations, formValidations);
	}

  /**
   * Creates a new FormParams by parsing parameters of a request. Actually this
   * constructor is designed to handle parsing using a POST or GET method, using
   * a FormProperties object in order to set parameter specifications and
   * restrictions, including parameter and form validation constraints
   *
   * @param request The request object that holds parameter data
   * @param formName The name of the form from the properties object to handle
   * @param formDesc The form properties object
   * @param paramsValidations A hashtable containing registered parameter validation
   *        actions
   * @param formValidations The set of registered form (external) validation
   *        constraints
   * @exception IOException if an I/O error occurs
   * @exception ArrayStoreException if too many values has been checked
   * @exception FormConstraintException if a constraint was not fulfilled
   * @exception FormValidationConstraintException if a form validation constraint
   *            was not fulfilled
   * @exception ParamTypeConstraintException if the parameter does not exist or
   *            is of wrong type depending on the specified properties
   * @exception ParamMaxOccurConstraintException if the parameter occurs too
   *            often depending on the registered properties
   * @exception ParamMinOccurConstraintException if the parameter occurs too
   *            rarely depending on the registered properties
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   * @exception ParamParsingException if an error occurs while parsing the
   *            parameter data
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   */
  public FormParams(HttpServletRequest request, String formName,
    FormProperties formDesc,
    Hashtable<String, ParamValidationConstraint> paramsValidations,
    Hashtable<String, FormValidationConstraint> formValidations)
    throws IOException, ArrayStoreException, FormConstraintException,
    FormValidationConstraintException, ParamMinOccurConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException,
    ParamMaxOccurConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException,
    ParamExpectedContentTypeConstraintException,
    ParamValidationConstraintException
  {
		// Every constructor ends here. Parsing and all checks happen during construction, so a
		// constraint failure means no object is ever returned.
		parse(request, formName, formDesc, paramsValidations, formValidations);
	}

  /**
   * Gets the form decription object associated with this request, if it exists
   *
   * @return The associated FormProperties object, if it exsits, or null
   */
  public FormProperties getFormDescription()
  {
    return formProps;
  }

  /**
   * Indicates if the parameters of this request are handled using a configured
   * form description
   *
   * @return True if this request was used to invoke the parameters, using a
   *         configured form description, or false if there isn't any form
   *         description associated with this request (POST or GET scalar
   *         parameters)
   */
  public boolean hasFormDescription()
  {
    if(formProps != null) return true;

    return false;
  }

	/**
	 * Get the submission method of that request
	 *
	 * @return the submission method of that request
	 */
	public SubmissionMethod getReceivedSubmissionMethod()
  {
		return subMeth;
	}

  /**
   * Gets the configuration object runned by this request
   *
   * @return The configuration object used by this request
   */
  public FormConfiguration getFormConfiguration()
  {
    return conf;
  }

	/**
	 * Get the number of parameter elements available with that request
	 *
	 * @return the number of parameter elements available with that request
	 */
	public int size()
  {
		// This counts distinct parameter names, not values.
		return elements.size();
	}

  /**
   * Indicates if a parameter exists within that request
   *
   * @param paramName The name of the parameter to look for
   * @return The existence result
   */
  public boolean hasParam(String paramName)
  {
    if(getParam(paramName) != null) return true;

    return false;
  }

	/**
	 * Gets the element related to that parameter name
	 *
	 * @param paramName The parameter name for which the value has to be computed
	 * @return the element related to that parameter name
	 */
	public FormElement getParam(String paramName)
  {
		// Names rejected by ValueChecker.invalidValue give null without a lookup, which also keeps
		// a null key away from Hashtable.get, since that method throws on null.
		return(ValueChecker.invalidValue(paramName) ? null :
      elements.get(paramName));
	}

	/**
	 * Gets the parameter value in string format associated with a parameter name
	 *
	 * @param paramName The parameter name for which the value has to be computed
	 * @return the parameter value in string format associated with a parameter name
	 */
  public String getParamValue(String paramName)
  {
    return getValue(getParam(paramName));
	}

	/**
   * Gets the string value associated with an element
	 *
	 * @param fe The form element to handle
	 * @return the string value associated with an element
	 */
	public String getValue(FormElement fe)
  {
		if(fe == null) return null;

    // For a file parameter this returns the client-side file name of the first stored file, not
    // its content.
    if(fe.isFile())
    {
      FileElement fileElem = ((FormFileElement)fe).getValue();
      return fileElem.getFileName();
    }
    else return((FormDataElement)fe).getValue();
	}

	/**
	 * Parse the submission data. We use this method to initialize the
   * FormParams object with the form configuration, or a default one
	 *
   * @param request The request object that holds parameter data
   * @param formName The name of the form from the properties object to handle
   * @param formDesc The form properties object
   * @param paramsValidations A hashtable containing registered parameter validation
   *        actions
   * @param formValidations The set of registered form (external) validation
   *        constraints
	 * @exception IOException if an I/O error occurs
	 * @exception ArrayStoreException if too many values has been checked
	 * @exception FormConstraintException if a constraint was not fulfilled
   * @exception FormValidationConstraintException if a form validation constraint
   *            was not fulfilled
	 * @exception ParamTypeConstraintException if the parameter does not exist or
	 *            is of wrong type depending on the specified properties
	 * @exception ParamMaxOccurConstraintException if the parameter occurs too
	 *            often depending on the registered properties
	 * @exception ParamMinOccurConstraintException if the parameter occurs too
	 *            rarely depending on the registered properties
	 * @exception ParamMinSizeConstraintException if the parameter has a value
	 *            whose length is too small depending on the registered properties
	 * @exception ParamMaxSizeConstraintException if the parameter has a value
	 *            whose length is too large depending on the registered properties
	 * @exception ParamParsingException if an error occurs while parsing the
	 *            parameter data
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
	 */
  private void parse(HttpServletRequest request, String formName,
    FormProperties formDesc,
    Hashtable<String, ParamValidationConstraint> paramsValidations,
    Hashtable<String, FormValidationConstraint> formValidations)
		throws IOException, ArrayStoreException, FormConstraintException,
    FormValidationConstraintException, ParamMinOccurConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException,
    ParamMaxOccurConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException,
    ParamExpectedContentTypeConstraintException,
    ParamValidationConstraintException
  {
		// formProps is set before the configuration is chosen, because every later constraint
		// lookup goes through it.
		if(request == null) throw new IOException("Null request to parse");
    formProps = formDesc;
    if(formProps == null)
    {
      // Without a form description, a default configuration is used and form validations are never
      // run. No parameter gets constraints either, so registered parameter validations have no
      // effect.
      conf = new FormConfiguration();
      parse(request, paramsValidations, null);
    }
    else
    {
      FormConfiguration subConf = formProps.getSubFormConfiguration(formName);
      // A named sub-form configuration takes precedence over the main one. A fresh default is used
      // when neither exists.
      conf = (subConf == null) ? formProps.getMainFormConfiguration() : subConf;
      if(conf == null) conf = new FormConfiguration();
      FormValidationConstraint[] formValid =
        initFormConstraints(formValidations);
      parse(request, paramsValidations, formValid);
    }
	}

  /**
   * Construct the array of form external validation contraint implementations
   * based on the registered ids and on the specified implementations
   *
   * @param formValidations The table containing registered validation actions
   * @return The array of form constraints
   */
  private FormValidationConstraint[] initFormConstraints(
    Hashtable<String, FormValidationConstraint> formValidations)
  {
    // Form validations apply only when the form description declares validation constraints and
    // some implementations were supplied.
    if(formProps != null && formValidations != null &&
       !formValidations.isEmpty() && formProps.isValidationConstrained())
    {
      ValidationConstraints constraints = formProps.getValidationConstraints();
      String[] ids = constraints.getValidationIds();

      if(ValueChecker.invalidValue(ids)) return null;

      Vector<FormValidationConstraint> fvc = new Vector<FormValidationConstraint>();

      // Implementations run in the order of the configured ids. Ids without a registered
      // implementation are skipped silently.
      for(String id:ids)
      {
        FormValidationConstraint current = formValidations.get(id);
        if(current != null) fvc.add(current);
      }

      // null means there is nothing to run, and parse then skips the form validation step.
      if(fvc.isEmpty()) return null;

      FormValidationConstraint[] res = new FormValidationConstraint[fvc.size()];
      fvc.toArray(res);

      return res;
    }
    else return null;
  }

  /**
	 * Parse the submission data
	 *
   * @param request The request object that holds parameter data
   * @param paramsValidations A hashtable containing registered parameter validation
   *        actions
   * @param formValidations The set of registered form (external) validation
   *        constraints
	 * @exception IOException if an I/O error occurs
	 * @exception FormConstraintException if a constraint was not fulfilled
	 * @exception ParamTypeConstraintException if the parameter does not exist or
	 *            is of wrong type depending on the specified properties
	 * @exception ParamMaxOccurConstraintException if the parameter occurs too
	 *            often depending on the registered properties
	 * @exception ParamMinOccurConstraintException if the parameter occurs too
	 *            rarely depending on the registered properties
	 * @exception ParamMinSizeConstraintException if the parameter has a value
	 *            whose length is too small depending on the registered properties
	 * @exception ParamMaxSizeConstraintException if the parameter has a value
	 *            whose length is too large depending on the registered properties
	 * @exception ParamParsingException if an error occurs while parsing the
	 *            parameter data
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception FormValidationConstraintException if a form validation constraint
   *            was not fulfilled
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
	 */
  private void parse(HttpServletRequest request,
    Hashtable<String, ParamValidationConstraint> paramsValidations,
    FormValidationConstraint[] formValidations)
    throws IOException, FormConstraintException,
    ParamMinOccurConstraintException, FormValidationConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException,
    ParamMaxOccurConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException,
    ParamExpectedContentTypeConstraintException,
    ParamValidationConstraintException
	{
    if(request == null) throw new IOException("Null request to parse");
		// The method is checked before anything is read, so a rejected request never touches the
		// body.
		String meth = request.getMethod();
    String contentType = request.getContentType();
    subMeth = getSubmittedMethod(meth, contentType);
		// ANY is the marker for anything other than GET or POST, for example PUT, and such
		// requests are always rejected.
		if(subMeth == SubmissionMethod.ANY)
			throw new FormConstraintException(this, null, "Unknown request method");
    SubmissionMethod expectedMethod = conf.getSubmissionMethod();
		// An expected method of ANY accepts GET, POST and multipart alike. Otherwise the received
		// method must match exactly, so MULTIPART and POST are told apart.
		if(expectedMethod != SubmissionMethod.ANY &&
      expectedMethod != subMeth)
			throw new FormConstraintException(this, null,
        "Invalid request method");
		// The elements table is only reset once the method is accepted.
		init();
    this.paramsValidations = paramsValidations;
		// A fresh buffer is created for each parse, sized by the active configuration, and every
		// read in this instance shares it.
		buffer = new byte[conf.getBufferSize()];
    if(subMeth == SubmissionMethod.MULTIPART) postMultipart(request);
		else getPost(request);
    // Minimum occurrences can only be checked once every part has been read and counted.
    if(formProps != null && formProps.hasParamsConstraints())
      verifyRequiredParameters();
    // Form validations run last, so they see the fully populated object through this.
    if(formValidations != null) checkFormValidationConstraints(formValidations);
	}

  /**
   * Verify the required parameters according to the specified constraints
   *
   * @exception ParamMinOccurConstraintException if the parameter occurs too
   *            rarely depending on the registered properties
   */
  private void verifyRequiredParameters()
    throws ParamMinOccurConstraintException
  {
    // Every registered parameter is checked here, including those that never appeared in the
    // request.
    ParamsConstraints pConstr = formProps.getParamsConstraints();
    String[] paramsNames = pConstr.getRegisteredParams();

    for(String paramName:paramsNames)
    {
      ParamConstraints pc = pConstr.getConstraints(paramName);
      if(pc != null && pc.isConstrained())
      {
        FormElement fe = elements.get(paramName);

        ConstrainedParam constrParam = (ConstrainedParam)pc;

        if(constrParam.isMinOccurrencesConstrained())
        {
          int minOccur = constrParam.getMinOccur();

          // Only stored values count, and empty values are never stored, so a parameter sent empty
          // does not satisfy minOccur.
          int occur = (fe == null) ? 0 : fe.getNumberOfValues();

          if(occur < minOccur)
          {
            // A minimum of exactly 1 reports the parameter as required. Larger minimums report too
            // few values.
            String errorMsg = (minOccur == 1) ? "Parameter is required" :
              "Not enough values";
            throw new ParamMinOccurConstraintException(this, paramName, errorMsg);
          }
        }
      }
    }
  }

  /**
   * Check the form external validation constraints
   *
   * @param constraints An array of implementations of FormValidationConstraint
   *        interface
   * @exception FormValidationConstraintException if a form validation constraint
   *            was not fulfilled
   */
  private void checkFormValidationConstraints(FormValidationConstraint[]
    constraints)
    throws FormValidationConstraintException
  {
    // The first implementation that fails throws, and later ones are not run. Null entries are
    // skipped.
    for(FormValidationConstraint constraint:constraints)
      if(constraint != null) constraint.validate(this);
  }

	/**
	 * Get the submission method based on request method and content type
	 *
	 * @param meth The request method
   * @param contentType The content type of the posted data, if any
   * @return The submiossion method
	 */
	private SubmissionMethod getSubmittedMethod(String meth, String contentType)
  {
		// The method and the content type prefix are compared case-sensitively. A POST with any
		// other content type is handled as a container-parsed POST.
		if("GET".equals(meth)) return SubmissionMethod.GET;
		else if("POST".equals(meth))
    {
			if(contentType != null && contentType.startsWith("multipart/form-data"))
        return SubmissionMethod.MULTIPART;
      return SubmissionMethod.POST;
    }
    else return SubmissionMethod.ANY;
	}

	/**
	 * Initializes the object
	 */
	private void init()
  {
		elements = new Hashtable<String, FormElement>();
	}

  /**
   * Read the next line in the input stream
   *
   * @return The next line or null if there isn't anything left to read
   * @exception IOException if an I/O error occurs
   */
  private String readLine() throws IOException
  {
    // No more than buffer.length bytes are read per call, so the configured buffer size is also
    // the longest header line that can be read in one piece.
    int read = input.readLine(buffer, 0, buffer.length);

    if(read < 0) return null;

    // This drops the two trailing bytes on the assumption that every line ends in CRLF. For
    // example, "name\r\n" reads 6 bytes and gives "name". A read of 1 byte is kept whole, and the
    // bytes are decoded with the platform default charset.
    read = (read > 1) ? read - 2 : read;

    return new String(buffer, 0, read);
  }

  /**
   * Get parameters obtained using a GET or a non-multipart POST request. We use
   * the methods provided by the servlet API to check and verify parameters using
   * a FormProperties object, if it exists
   *
   * @param request The request object receiving the posted data
	 * @exception IOException if an I/O error occurs
	 * @exception FormConstraintException if a constraint was not fulfilled
	 * @exception ParamMaxOccurConstraintException if the parameter occurs too
	 *            often depending on the registered properties
	 * @exception ParamMinSizeConstraintException if the parameter has a value
	 *            whose length is too small depending on the registered properties
	 * @exception ParamMaxSizeConstraintException if the parameter has a value
	 *            whose length is too large depending on the registered properties
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   */
	@SuppressWarnings("unchecked")
  private void getPost(HttpServletRequest request)
    throws IOException, FormConstraintException,
    ParamMaxOccurConstraintException, ParamMaxSizeConstraintException,
    ParamMinSizeConstraintException, ParamValidationConstraintException,
    ParamExpectedValueConstraintException,
    ParamExpressionConstraintException
  {
		// For GET and non-multipart POST, the container has already decoded the parameters. Here
		// they are only checked and copied.
		Enumeration<String> paramNames = request.getParameterNames();
		FormDataElement param = null;
		while(paramNames.hasMoreElements())
    {
      String paramName = paramNames.nextElement();
      // An unregistered name fails here when extra parameters are not allowed, before any of its
      // values are looked at.
      ParamConstraints pc = getConstraints(paramName);
      ConstrainedParam constrParam = (pc == null) ? null :
        pc.isConstrained() ? (ConstrainedParam)pc : null;

      String[] values = request.getParameterValues(paramName);

      // Constraints validation
      if(constrParam != null)
      {
        // The occurrence count includes empty values, even though those are filtered out before
        // the values are stored.
        int nbOccur = (values == null) ? 0 : values.length;
        checkParameterNumberOfOccurrences(paramName, constrParam, nbOccur);
        checkParamValues(paramName, constrParam, values);
      }

      param = new FormDataElement();
      // Values rejected by ValueChecker.invalidValue are dropped. A name left with no value is not
      // stored at all.
      param.setValues(getValues(values));
			if(!param.isEmpty()) elements.put(paramName, param);
		}
	}

  /**
   * Converts and checks an array of values
   *
   * @param values The initial value array
   * @return The filtered value array
   */
  private Vector<String> getValues(String[] values)
  {
    // Order is kept and null input gives null. The result may be empty.
    if(values == null) return null;

    Vector<String> res = new Vector<String>(values.length);

    for(String val:values)
      if(!ValueChecker.invalidValue(val)) res.addElement(val);

    return res;
  }

  /**
   * Goes to the next boundary
   *
   * @return If the boundary was found
   * @exception IOException if an I/O error occurs
   */
  private boolean goToNextBoundary() throws IOException
  {
    String line = null;

    while(true)
    {
      line = readLine();
      if(line == null || line.startsWith(boundary)) break;
    }

    if(line != null) return true;

    return false;
  }

  /**
   * Add a parameter value
   *
   * @param paramName The name of the parameter
   * @param fe The value of the parameter
   */
  private void addElement(String paramName, FormElement fe)
  {
    elements.put(paramName, fe);
  }

  /**
	 * Computes a unique internal file name for an uploaded file
   *
   * @return The generated name
	 */
	private static synchronized String getInternalFileName()
  {
		// The name is "/" followed by the 2-digit day of the month and a 6-digit counter. The
		// first upload on day 7 gives "/07000000" and the next one gives "/07000001".
		Calendar cal = Calendar.getInstance();
		int day = cal.get(Calendar.DATE);

		// The counter restarts whenever the day of the month differs from the last call. Because
		// internalDay starts at -1, which is never a valid day, the first call always resets the
		// counter.
		if(day != internalDay)
    {
			internalDay = day;
			internalNumber = 0;
		}
    else internalNumber++;
		String dayStr = padValue(day, 2);
		// padValue never truncates, so after 999999 the counter part grows to 7 digits.
		String nbStr = padValue(internalNumber, 6);
		StringBuffer sb = new StringBuffer();
		sb.append("/");
		sb.append(dayStr);
		sb.append(nbStr);

		return sb.toString();
	}

  /**
   * Pads a value
   *
   * @param val The value to pad
   * @param pad The targeted length
   * @return The padded value
   */
  private static String padValue(int val, int pad)
  {
    // This left-pads with zeros and never cuts. For example, padValue(7, 2) gives "07" and
    // padValue(1234567, 6) gives "1234567".
    String nb = Integer.toString(val);
		int length = nb.length();
		int nbPad = pad - length;
		if(nbPad < 0) nbPad = 0;
		StringBuffer sb = new StringBuffer();
		for(int i = 0; i < nbPad; i++) sb.append("0");
		sb.append(nb);

    return sb.toString();
  }

  /**
   * Get a file element from the posted multipart data
   *
   * @param fileName The file name, if it exists
   * @param fe The element related to the posted parameter, having the same name
   * @param paramName The name of the file parameter
   * @param contentType The content type of that file
   * @param c The constraints associated to this parameter
   * @exception IOException if an I/O error occurs
   * @exception FormConstraintException if a constraint was not fulfilled
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   */
  private void readFileData(String fileName,
    FormElement fe, String paramName, String contentType, ParamConstraints c)
    throws IOException, FormConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException
  {
    FormFileElement ffe = null;
    // A repeated file parameter appends to the existing FormFileElement instead of replacing it.
    if(fe == null) ffe = new FormFileElement();
    else
    {
      if(!fe.isFile())
        throw new FormConstraintException(this, paramName,
          "Duplicate elements of different types");
      ffe = (FormFileElement)fe;
    }

    FileElement fileElem = null;
    // The internal name is generated and the FileElement is built as one step. The counter is
    // shared by all instances and guarded by the class, so no two uploads get the same name.
    synchronized(this)
    {
      String internalFileName = getInternalFileName();
      String rootFolder = conf.getTmpDirectoryPath();
      fileElem = new FileElement(rootFolder, fileName, internalFileName,
        contentType);
    }
    try
    {
      String line = readLine();
      // From this point on, every failure path destroys fileElem so that no partial file is left in
      // the temporary folder.
      if(!"".equals(line))
      {
        fileElem.destroy();
        throw new IOException("Blank line is missing: " + contentType);
      }
      boolean boundaryFound = false;

      boolean constrained = (c != null && c.isConstrained());
      ConstrainedParam constrParam = (constrained) ? (ConstrainedParam)c : null;
      boolean isMaxSizeConstrained = (constrained) ?
        constrParam.isMaxSizeConstrained() : false;
      int bufferSize = buffer.length;

      int currentSize = 0;
      // -1 is never compared, because the size test below also requires isMaxSizeConstrained.
      int maxSize = (isMaxSizeConstrained) ? constrParam.getMaxSize() : -1;

      int read = -1;
      int held = 0;
      // The raw stream is read directly here, not through readLine, so line terminators are kept
      // and written to the file. The line end just before the boundary belongs to the boundary, so
      // a line's CRLF (held, maybe over two reads) is written only once more data follows.
      // currentSize counts every byte written.
      while(!boundaryFound && ((read = input.readLine(buffer, 0, bufferSize)) > -1))
      {
        line = new String(buffer, 0, read);
        // The boundary line ends the file data and is never written.
        if(line.startsWith(boundary)) boundaryFound = true;
        else if(isSplitLineFeed(held, read)) held = 2;
        else
        {
          int length = read - lineEndLength(read);
          currentSize += held + length;
          // The size is tested before the write, so the chunk that crosses the limit never reaches
          // the file. For example, with maxSize 100 and 90 bytes already written, a 20-byte line
          // fails at 110.
          if(isMaxSizeConstrained && currentSize > maxSize)
          {
            fileElem.destroy();
            throw new ParamMaxSizeConstraintException(this, paramName,
              "File size exceeds maximum allowed");
          }
          fileElem.writeFileData(CRLF, held);
          fileElem.writeFileData(buffer, length);
          held = read - length;
        }
      }
      // A stream that ends without a closing boundary gives an incomplete file, which is discarded.
      if(!boundaryFound)
      {
        fileElem.destroy();
        throw new IOException("Unexpected end of file data");
      }
      // The minimum size can only be judged once the whole file has been read.
      if(constrained && currentSize < constrParam.getMinSize())
      {
        fileElem.destroy();
        throw new ParamMinSizeConstraintException(this, paramName,
              "File size is too small");
      }
      // The file is finished before it becomes visible through the elements table.
      fileElem.terminate();

      ffe.addValue(fileElem);
      // This puts the same element object again when the name was already present, so the effect is
      // only to add new names.
      addElement(paramName, ffe);
    }
    catch(IOException e)
    {
      // A read or write that fails, such as a dropped connection, leaves no partial file.
      fileElem.destroy();
      throw e;
    }
  }

  /**
   * Reads a simple data parameter from the posted multipart data
   *
   * @param paramName The name of the parameter
   * @param fe The element related to the posted parameter
   * @param constrParam The constraints related to the posted parameter
   * @exception IOException if an I/O error occurs
   * @exception ParamTypeConstraintException if the parameter does not exist or
   *            is of wrong type depending on the specified properties
   * @exception ParamMaxOccurConstraintException if the parameter occurs too
   *            often depending on the registered properties
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   */
  private void readParamData(String paramName, FormElement fe,
    ConstrainedParam constrParam) throws IOException,
    ParamTypeConstraintException, ParamMaxOccurConstraintException,
    ParamMaxSizeConstraintException, ParamMinSizeConstraintException,
    ParamValidationConstraintException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException
  {
    // A name that the configuration declares as a file may not arrive as a plain value.
    if(constrParam != null && constrParam.isFile())
      throw new ParamTypeConstraintException(this, paramName,
        "Invalid parameter type: non-file expected");

    FormDataElement fde = null;
    if(fe == null) fde = new FormDataElement();
    else
    {
      // Plain values and files posted under the same name cannot be mixed in one element.
      if(fe.isFile())
        throw new ParamTypeConstraintException(this, paramName,
          "Duplicate elements of different types");
      fde = (FormDataElement)fe;
    }
    String line = readLine();

    // A data part may carry no header besides Content-Disposition. A part that sends its own
    // Content-Type line fails here.
    if(!"".equals(line)) throw new IOException("Blank line is missing");
    // The value runs up to the boundary, line ends included. The line end just before the
    // boundary belongs to the boundary, so a line's CRLF (held, maybe over two reads) is kept
    // only once more data follows.
    ByteArrayOutputStream value = new ByteArrayOutputStream();
    int held = 0;
    int read;
    while((read = input.readLine(buffer, 0, buffer.length)) > -1 &&
      !new String(buffer, 0, read).startsWith(boundary))
    {
      if(isSplitLineFeed(held, read)) {held = 2; continue;}
      value.write(CRLF, 0, held);
      held = lineEndLength(read);
      value.write(buffer, 0, read - held);
    }
    if(read < 0) throw new IOException("Unexpected end of stream");
    line = value.toString();
    // An empty value is neither stored nor counted against maxOccur or minOccur.
    if(!"".equals(line))
    {
      if(constrParam != null)
      {
        checkParameterNumberOfOccurrences(paramName, constrParam, fde.
          getNumberOfValues() + 1);
        checkParamValues(paramName, constrParam, line);
      }

      fde.addValue(this, paramName, line);
      addElement(paramName, fde);
    }
  }

  /**
   * Says how many bytes at the end of the buffer may be a line end
   *
   * @param read The number of bytes read
   * @return 2 for a CRLF, 1 for a CR whose LF may come with the next read, 0 otherwise
   */
  private int lineEndLength(int read)
  {
    if(read > 1 && buffer[read - 2] == '\r' && buffer[read - 1] == '\n') return 2;
    return (buffer[read - 1] == '\r') ? 1 : 0;
  }

  /**
   * Says if the read is the LF alone that completes a CR held from the previous read
   *
   * @param held The number of line end bytes held from the previous read
   * @param read The number of bytes read
   * @return True if the buffer holds only the LF of a split CRLF
   */
  private boolean isSplitLineFeed(int held, int read)
  {
    return held == 1 && read == 1 && buffer[0] == '\n';
  }

  /**
   * Reads the current parameter
   *
   * @return True if a parameter was read, false at the end of the stream
   * @exception IOException if an I/O error occurs
   * @exception FormConstraintException if a constraint was not fulfilled
   * @exception ParamTypeConstraintException if the parameter does not exist or
   *            is of wrong type depending on the specified properties
   * @exception ParamMaxOccurConstraintException if the parameter occurs too
   *            often depending on the registered properties
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   * @exception ParamParsingException if the parameter has a value for which an
   *            error occured while parsing the data
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   */
  private boolean readParameter() throws IOException, FormConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException,
    ParamMaxOccurConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException,
    ParamExpectedContentTypeConstraintException,
    ParamValidationConstraintException

  {
    String line = readLine();

    if(line == null) return false;
    // Each multipart part must open with this exact header, in this case and spacing. Anything
    // else, including a header line placed before Content-Disposition, aborts the whole request as
    // an I/O error.
    if(!line.startsWith("Content-Disposition: form-data; name=\""))
      throw new IOException("Invalid request format");

    // Length of the Content-Disposition prefix above
    int beginOfName = 38;
    // The name ends at the first double quote after the prefix, so a quote can never be part of a
    // parameter name.
    int endOfName = line.indexOf("\"", beginOfName);
    if(endOfName < 0) throw new IOException("Unterminated parameter name");
    String paramName = line.substring(beginOfName, endOfName);
    if("".equals(paramName)) throw new IOException("Empty parameter name");

    ParamConstraints pc = getConstraints(paramName);
    ConstrainedParam constrParam = (pc == null) ? null :
      pc.isConstrained() ? (ConstrainedParam)pc : null;

    FormElement fe = elements.get(paramName);

    // The part counts as a file whenever filename=" appears anywhere on the disposition line. In
    // that case indexFileName + 10 skips the ten characters of filename=" and points at the first
    // character of the name.
    int indexFileName = line.indexOf("filename=\"");

    if(indexFileName < 0)
    {
      // This checks the occurrence that is about to be added, as stored count + 1. It is skipped
      // for the first occurrence (fe == null), which readParamData checks itself when the value is
      // not empty.
      if(fe != null && constrParam != null)
        checkParameterNumberOfOccurrences(paramName, constrParam, fe.
          getNumberOfValues() + 1);
      readParamData(paramName, fe, constrParam);
    }
    else readFile(paramName, fe, line, indexFileName + 10, constrParam);

    return true;
	}

  /**
   * Reads a file parameter
   *
   * @param paramName The name of the parameter
   * @param fe The element related to the posted parameter
   * @param line The currently processed line
   * @param indexFileName THe starting index of the file name
   * @param constrParam The constraints related to the posted parameter
   * @exception IOException if an I/O error occurs
   * @exception FormConstraintException if a constraint was not fulfilled
   * @exception ParamTypeConstraintException if the parameter does not exist or
   *            is of wrong type depending on the specified properties
   * @exception ParamParsingException if the parameter has a value for which an
   *            error occured while parsing the data
   * @exception ParamMaxOccurConstraintException if the parameter occurs too
   *            often depending on the registered properties
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   */
  private void readFile(String paramName, FormElement fe, String line,
    int indexFileName, ConstrainedParam constrParam) throws IOException,
    FormConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamMinSizeConstraintException,
    ParamMaxSizeConstraintException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException, ParamMaxOccurConstraintException,
    ParamExpectedContentTypeConstraintException
  {
    if(constrParam != null && !constrParam.isFile())
      throw new ParamTypeConstraintException(this, paramName,
        "Invalid parameter type: file expected");

    int endOfFileName = line.indexOf("\"", indexFileName);
    if(endOfFileName < 0) throw new ParamParsingException(this, paramName,
      "Unterminated file name");
    // After the closing quote of the file name, no further double quote may appear anywhere on the
    // rest of the line.
    if(line.indexOf("\"", endOfFileName + 1) != -1)
      throw new ParamParsingException(this, paramName,
        "File name must not enclose double quotes");

    String fileName = line.substring(indexFileName, endOfFileName);
    // Only the last path component of the name sent by the client is kept.
    fileName = getFileName(fileName);

    // When no file name can be extracted, the part is skipped as a whole. Nothing is stored and
    // nothing is counted for this occurrence.
    if(fileName == null)
    {
      goToNextBoundary();
      return;
    }

    if(constrParam != null)
    {
      if(fe != null)
        checkParameterNumberOfOccurrences(paramName, constrParam, fe.
          getNumberOfValues() + 1);
      // The file name, not the file content, is tested against the expected values and the regular
      // expression of the parameter.
      checkParamConstrainedValues(paramName, constrParam, fileName);
    }

    line = readLine();
    // The Content-Type header must be the line that directly follows Content-Disposition. Without
    // it the request fails.
    if(line != null && line.startsWith("Content-Type: "))
    {
      // 14 is the length of "Content-Type: ". The whole remainder of the line, including any
      // parameters after the type, becomes the content type.
      String contentType = line.substring(14);
      if(ValueChecker.invalidValue(contentType))
        throw new IOException("Invalid file parameter content-type");
      // The content type is checked before the temporary folder is created and before any byte is
      // written, so a rejected type leaves no file behind.
      if(constrParam != null)
        checkContentTypes(paramName, (FileParamConstraints)constrParam,
          contentType);
      // The temporary folder is created at most once per instance. The flag also decides whether
      // destroy deletes that folder.
      if(!rootFolderCreated)
        synchronized(this)
        {
          rootFolderCreated = FileManager.createDirectory(conf.
            getTmpDirectoryPath());
        }
      readFileData(fileName, fe, paramName, contentType, constrParam);
    }
    else throw new IOException("Missing file parameter content-type");
	}

  /**
   * Retrieves only the file name from the path given by the file request header
   *
   * @param fileName The retrieved file path
   * @return The extracted file name
   */
  private String getFileName(String fileName)
  {
    return FileManager.getNameAndExtension(fileName);
  }

	/**
	 * Gets multipart object. We will assume that we use the multipart/form-data mime type
	 *
   * @param request The request object receiving the posted data
	 * @exception IOException if an I/O error occurs
	 * @exception FormConstraintException if a constraint was not fulfilled
	 * @exception ParamTypeConstraintException if the parameter does not exist or
	 *            is of wrong type depending on the specified properties
	 * @exception ParamMaxOccurConstraintException if the parameter occurs too
	 *            often depending on the registered properties
	 * @exception ParamMinSizeConstraintException if the parameter has a value
	 *            whose length is too small depending on the registered properties
	 * @exception ParamMaxSizeConstraintException if the parameter has a value
	 *            whose length is too large depending on the registered properties
	 * @exception ParamParsingException if an error occurs while parsing the
	 *            parameter data
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
	 */
  private void postMultipart(HttpServletRequest request)
    throws IOException, FormConstraintException,
    ParamMinSizeConstraintException, ParamMaxSizeConstraintException,
    ParamMaxOccurConstraintException, ParamTypeConstraintException,
    ParamParsingException, ParamExpectedValueConstraintException,
    ParamExpressionConstraintException,
    ParamExpectedContentTypeConstraintException,
    ParamValidationConstraintException
  {
    input = request.getInputStream();
    // The boundary is taken from the first body line, not from the Content-Type header, and keeps
    // its leading "--". The closing delimiter is the same text followed by "--", so every
    // startsWith(boundary) test matches it as well.
    boundary = readLine();
    if(ValueChecker.invalidValue(boundary)) throw new IOException(
      "Boundary not found");
    try
    {
      // Parts are read until readParameter finds the end of the stream right after a boundary
      // line.
      while(true)
      {
        boolean read = readParameter();
        if(!read) break;
      }
    }
    finally
    {
      // The stream is closed even when a constraint exception stops parsing in the middle of a
      // part.
      try{input.close();}catch(Exception e){}
    }
  }

  /**
   * Gets the constraints associated to the specified parameter
   *
   * @param paramName The name of the parameter
   * @return The associated constraints element or null if no constraint object
   *         is associated to the specified parameter
   * @exception FormConstraintException if the parameter does not have any
   *            associated constraint object and only registered parameters are
   *            allowed
   */
  private ParamConstraints getConstraints(String paramName)
    throws FormConstraintException
  {
    // Constraints exist only when a form description with parameter constraints is in use.
    // Otherwise every parameter passes unchecked.
    if(formProps != null && formProps.hasParamsConstraints())
    {
      ParamsConstraints pc = formProps.getParamsConstraints();
      ParamConstraints c = pc.getConstraints(paramName);
      // A name missing from the constraints is rejected unless the configuration allows extra
      // parameters. When extras are allowed, it passes with no constraints.
      if(c == null && !conf.isExtraAllowed())
        throw new FormConstraintException(this, paramName,
          "Unexpected parameter");
      return c;
    }
    else return null;
  }

  /**
   * Checks more values against constraints based on installed validations
   *
   * @param paramName The name of the parameter
   * @param constrParam The constraints related to the posted parameter
   * @param value The value to check
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   */
  private void checkParamExtraValidations(String paramName,
    ConstrainedParam constrParam, String value)
    throws ParamValidationConstraintException
  {
    // Extra validations run only when implementations were supplied and the parameter declares
    // validation ids.
    if(paramsValidations != null && !paramsValidations.isEmpty() &&
      constrParam.isValidationConstrained())
    {
      // The action list is rebuilt for every value checked.
      ParamValidationConstraint[] actions =
        initParamConstraints(constrParam);

      if(actions == null) return;

      // The first action that returns false rejects the value, and later actions are not run.
      for(ParamValidationConstraint action:actions)
        if(!action.validate(value))
          throw new ParamValidationConstraintException(this, paramName,
            "Invalid extra validation");
    }
  }

  /**
   * Builds the array of implementations of ParamValidationConstraint interface
   *
   * @param constraints The constraints related to the posted parameter
   * @return The array containing the appropriate objects
   */
  private ParamValidationConstraint[] initParamConstraints(
    ConstrainedParam constraints)
  {
    ValidationConstraints c = constraints.getValidationConstraints();
    String[] ids = c.getValidationIds();

    // Ids without a registered implementation are dropped silently. null means there is nothing to
    // run.
    if(ValueChecker.invalidValue(ids)) return null;

    Vector<ParamValidationConstraint> pvc =
      new Vector<ParamValidationConstraint>();

    for(String id:ids)
    {
      ParamValidationConstraint current = paramsValidations.get(id);

      if(current != null) pvc.add(current);
    }

    if(pvc.isEmpty()) return null;

    ParamValidationConstraint[] res = new ParamValidationConstraint[pvc.size()];
    pvc.toArray(res);

    return res;
  }

  /**
   * Check the number of occurrences of the current parameter
   *
   * @param paramName THe name of the parameter
   * @param constrParam The constraints related to the posted parameter
   * @param nbValues The number of values read
   * @exception ParamMaxOccurConstraintException if the parameter occurs too
   *            often depending on the registered properties
   */
  private void checkParameterNumberOfOccurrences(String paramName,
    ConstrainedParam constrParam, int nbValues)
    throws ParamMaxOccurConstraintException
  {
    if(constrParam != null && constrParam.isMaxOccurrencesConstrained())
    {
      int maxOccur = constrParam.getMaxOccur();
      // The check fails only when the count is strictly greater than the limit. For example, with
      // maxOccur 2 the third value fails, because 3 > 2.
      if(maxOccur < nbValues)
        throw new ParamMaxOccurConstraintException(this, paramName,
          "Too many parameter occurrences");
    }
  }

  /**
   * Check values against constraints
   *
   * @param paramName THe name of the parameter
   * @param constrParam The constraints related to the posted parameter
   * @param values The array containing values to check
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   * @exception ParamMaxSizeConstraintException if the parameter has a value
   *            whose length is too large depending on the registered properties
   * @exception ParamMinSizeConstraintException if the parameter has a value
   *            whose length is too small depending on the registered properties
   * @exception ParamValidationConstraintException if a parameter validation
   *            constraint was not fulfilled
   */
  private void checkParamValues(String paramName,
    ConstrainedParam constrParam, String... values)
    throws ParamValidationConstraintException,
      ParamExpectedValueConstraintException, ParamExpressionConstraintException,
      ParamMaxSizeConstraintException, ParamMinSizeConstraintException
  {
    // Multipart passes one value at a time and container POST passes them all, through the same
    // varargs.
    if(values == null || values.length == 0) return;

    for(String value:values)
    {
      // Values rejected by ValueChecker.invalidValue are checked only when the parameter is
      // required. A null value of a required parameter then fails the minimum size, while the
      // maximum size skips it.
      if((!ValueChecker.invalidValue(value)) || constrParam.isRequired())
      {
        if(constrParam.isMinSizeConstrained() && (value == null ||
            value.length() < constrParam.getMinSize()))
          throw new ParamMinSizeConstraintException(this, paramName,
            "Value length is to small");
        if(constrParam.isMaxSizeConstrained() && (value != null &&
            value.length() > constrParam.getMaxSize()))
          throw new ParamMaxSizeConstraintException(this, paramName,
            "Value length exceeds maximum allowed");

        checkParamConstrainedValues(paramName, constrParam, value);
        checkParamExtraValidations(paramName, constrParam, value);
      }
    }
  }

  /**
   * Check values against constraints based on same values and regular
   * expression
   *
   * @param paramName THe name of the parameter
   * @param constrParam the constraints related to parameter
   * @param value The value to check
   * @exception ParamExpectedValueConstraintException if a parameter value is
   *            unexpected depending on the registered properties
   * @exception ParamExpressionConstraintException if a parameter value does not
   *            match the regular expression specified in the properties
   */
  private void checkParamConstrainedValues(String paramName,
    ConstrainedParam constrParam, String value)
    throws ParamExpectedValueConstraintException,
      ParamExpressionConstraintException
  {
    boolean regexConstrained = constrParam.isExpressionConstrained();

    // Expected values and the regular expression act as alternatives. For example, with expected
    // {"a","b"} and expression "[0-9]+", "a" and "12" pass, while "x" fails with the expression
    // exception, not the expected-value exception.
    if(constrParam.isExpectedValuesConstrained())
    {
      if(StringManager.isInside(value, new String[][]{constrParam.
          getExpectedValues()})) return;
      // With only expected values configured, a value outside the list fails here.
      if(!regexConstrained)
        throw new ParamExpectedValueConstraintException(this, paramName,
          "Unexpected value");
    }

    if(regexConstrained && !StringManager.validateExpression(paramName,
      constrParam.getExpression(), value))
      throw new ParamExpressionConstraintException(this, paramName,
       "Value does not match regular expression");
  }

  /**
   * Check the posted file parameter content type
   *
   * @param paramName The name of the parameter
   * @param fpc The constraints associated to the parameter
   * @param contentType The content type of the posted file
   * @exception ParamExpectedContentTypeConstraintException if a file parameter
   *            content type does not match the one that is registered
   */
  private void checkContentTypes(String paramName, FileParamConstraints fpc,
    String contentType) throws ParamExpectedContentTypeConstraintException
  {
    if(!fpc.hasExpectedContentTypes()) return;

    String[] cTypes = fpc.getExpectedContentTypes();

    // The full Content-Type text must be one of the expected types, as decided by
    // StringManager.isInside.
    if(!StringManager.isInside(contentType, new String[][]{cTypes}))
      throw new ParamExpectedContentTypeConstraintException(this, paramName,
        "File content type does not match expected content types");
  }

  /**
   * Free the objects
   */
  public synchronized void destroy()
  {
    // Each element is destroyed before the table is replaced by an empty one, so nothing can be
    // read from this object afterwards.
    for(FormElement fe:elements.values())
      if(fe != null) fe.destroy();
		init();
    // The temporary folder is deleted only when this instance created it. Failures while deleting
    // are ignored.
    if(rootFolderCreated)
      try{FileManager.delete(conf.getTmpDirectoryPath()); }catch(Exception e){}
	}
}
