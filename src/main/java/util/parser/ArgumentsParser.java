package util.parser;

import java.util.Iterator;
import java.util.Vector;

import util.ValueChecker;

public final class ArgumentsParser
{
  public static final String INDICATOR = "-";
  public static final String NO_ARGUMENT = null;

  // List of arguments
  private Vector<CmdArgument> argsList = null;

  /*
   * Constructs a new ArgumentsParser corresponding to the given String array.
   * The ArgumentsParser indicator is set to "-".
   * @param args    String[]
   * @throws        ArgumentParseException
  */
  public ArgumentsParser(String[] args) throws ArgumentParseException
  {
    this(args, INDICATOR);
  }

 /*
  * Constructs a new ArgumentsParser corresponding to the given String array.
  * @param args        String[]
  * @param indicator   String, indicates a new argument name
  * @throws            ArgumentParseException
  */
  public ArgumentsParser(String[] args, String indicator) throws ArgumentParseException
  {
    if(ValueChecker.invalidValue(indicator)) throw new ArgumentParseException("Invalid indicator");

    argsList = new Vector<CmdArgument>();

    // Keep an empty list of arguments if the array of line arguments has no element 
    if(args == null || args.length == 0)
    {
      return;
    }

    CmdArgument arg = null;

    // Check whether the first element of the array is an argument name
    String argName = isArgument(args[0], indicator);

    // Add the new argument into the vector
    arg = new CmdArgument(argName);
    // A leading element that is not an argument name is the first value of the unnamed argument
    if(argName == null) arg.addValue(args[0]);
    argsList.addElement(arg);

    for(int i=1; i<args.length; i++)
    {
      // Check whether the i-th element of the array is an argument name
      argName = isArgument(args[i], indicator);

      if(argName == null)
        // This element is a value for the previous arument
        arg.addValue(args[i]);
      else
      {
        // We have a new argument name
        arg = getArgument(argName);

        if(arg == null)
        {
          // New argument that is not set yet. Adds it into the vector.
          arg = new CmdArgument(argName);
          argsList.addElement(arg);
        }
      }
    }
  }

 /*
  * Returns the argument name encoded by the given String, null otherwise.
  * @param arg String, a part of the command line
  * @param d   String, the indicator
  * @return    String
  */
  private String isArgument(String arg, String d)
  {
    // check whether arg starts with the delimiter
    if(arg.startsWith(d)) return arg.substring(d.length());
    else return null;
  }

 /**
  * Returns the argument encoded by its name, null if no suchs argument was specified.
  * @param argName the name of the argument to search
  * @return        CmdArgument
  */
  public CmdArgument getArgument(String argName)
  {
    // No argument is specified
    if(argsList.isEmpty()) return null;

    // Try to get the argument in the vector
    Iterator<CmdArgument> it = argsList.iterator();
    CmdArgument arg = it.next();
    String name = arg.getArgumentName();
    if((argName == null) || ("".equals(argName)))
    {
      // No name given: only a leading unnamed argument matches
      if(name == null) return arg;
      else return null;
    }
    if(argName.equals(name)) return arg;
    while(it.hasNext())
    {
      arg = it.next();
      name = arg.getArgumentName();
      if(argName.equals(name)) return arg;
    }    
    return null;
  }

/**
 * @return the array of argument specified in the commande line of this constructor
*/
  public CmdArgument[] getArguments()
  {
    CmdArgument[] res = new CmdArgument[argsList.size()];
    argsList.toArray(res);

    return res;
  }

/**
 * Returns the number of arguments specified in the commande line of this constructor
 * @return    int
*/
  public int getNumberOfArguments()
  {
    return argsList.size();
  }

 /**
  * Checks if a given argument is specified in the command line or not.
  * @param argName  String, argument name
  * @return boolean
  */
  public boolean hasArgument(String argName)
  {
    if(getArgument(argName) != null) return true;
    else return false;
  }

 /**
  * Returns a given argument value if specified, null otherwise.
  * @param argName  String, argment name
  * @return String
  */
  public String getArgumentValue(String argName)
  {
    CmdArgument arg = getArgument(argName);
    return (arg == null || arg.getNumberOfValues() == 0)? null : arg.getValue();
  }

 /**
  * Returns a given argument values if specified, null otherwise.
  * @param argName  String, argment name
  * @return String[]
  */
  public String[] getArgumentValues(String argName)
  {
    CmdArgument arg = getArgument(argName);
    return (arg == null)? null : arg.getValues();
  }
  
 /**
  * Check whether a given argument has a value or not
  * @param argName   String
  * @return          boolean
  */
  public boolean hasArgumentValue(String argName)
  {
    return hasArgumentValue(getArgumentValues(argName));
  }

  public static boolean hasArgumentValue(String[] values)
  {
    if((values == null) || (values.length <= 0)) return false;
    return true;
  }
}
