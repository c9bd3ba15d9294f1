package util.parser;

import java.util.Vector;

public final class CmdArgument
{
  // Argument name
  private String        argName;
  // List of values of the argName argument
  private Vector<String> argValues;

 /**
  * Constructs a new CmdArgument with the specified argument name "argName".
  * @param argName    String, argument name
  */
  public CmdArgument(String argName)
  {
    // Initialize the argument name
    this.argName = argName;
    // Initialize the list of values
    argValues = new Vector<String>();
  }

 /**
  * Returns the argument name.
  * @return String
  */
  public String getArgumentName()
  {
    return argName;
  }

 /**
  * Add the given argument value to the vector of values.
  * @param value     String
  */
  public void addValue(String value)
  {
    argValues.addElement(value);
  }

 /**
  * Returns the value of the argument at the given position.
  * Therefore, the first added value corresponds to the position 0 in the vector of values.
  * @return String
  */
  public String getValueAt(int index)
  {
    return argValues.elementAt(index);
  }

 /**
  * Returns the number of values which have been added.
  * @return           int
  */
  public int getNumberOfValues()
  {
    return argValues.size();
  }

 /**
  * Returns the first added value.
  * @return           String
  */
  public String getValue()
  {
    return getValueAt(0);
  }

 /**
  * Returns all the added values.
  * @return           String[]
  */
  public String[] getValues()
  {
    int size = getNumberOfValues();
    String[] val = new String[size];
    argValues.toArray(val);
    return val;
  } 
}
