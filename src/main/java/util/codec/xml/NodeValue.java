package util.codec.xml;

import util.ValueChecker;

/**
 * This class represents a XML node's value.
 */
public final class NodeValue
{
   //
   // Variables
   //

   /**
    * The node's value.
    */
   private String value;

   /**
    * If <code>true</code>, the node's value is contained in a <code>CDATA</code>
    * tag.
    */
   private boolean cdata;


   //
   // Constructors
   //

   /**
    * Default constructor.
    */
   public NodeValue()
   {
      this.value = null;
      this.cdata = false;
   }

   /**
    * Clones the provided NodeValue instance.
    * @param nv
    */
   public NodeValue(NodeValue nv)
   {
      if(nv == null || nv == this)
      {
         return;
      }
      // The value is shared, since strings do not change, so an unset value is copied too.
      this.value = nv.value;
      this.cdata = nv.cdata;
   }

   /**
    * Constructor setting the node's value.
    * @param value
    */
   public NodeValue(String value)
   {
      this(value, false);
   }

   /**
    * Constructor setting the node's value.
    * @param value
    */
   public NodeValue(int value)
   {
      // Stored as text via String.valueOf, e.g. 7 becomes "7".
      this(value, false);
   }

   /**
    * Constructor setting the node's value.
    * @param value
    */
   public NodeValue(String value, boolean cdata)
   {
      this.value = value;
      this.cdata = cdata;
   }

   /**
    * Constructor setting the node's value.
    * @param value
    */
   public NodeValue(int value, boolean cdata)
   {
      this.setValue(value);
      this.cdata = cdata;
   }


   //
   // Methods
   //

   /**
    * Returns whether the NodeValue instance has been initialized or not.
    * @return Returns <code>true</code> if the current instance has been
    * initialized, otherwise <code>false</code>.
    */
   public boolean isInitialized()
   {
      // Content that ValueChecker rejects counts as uninitialized, so Child.hasValue() reports
      // false.
      return !ValueChecker.invalidValue(this.value);
   }

   /**
    * Returns, wether this node's value is contained in a <code>CDATA</code> tag
    * or not.
    * @return Returns <code>true</code>, if this node's value is contained in a
    * <code>CDATA</code> tag, otherwise <code>false</code>.
    */
   public boolean isCData()
   {
      return this.cdata;
   }

   /**
    * Sets if this node's value is contained in a <code>CDATA</code> tag.
    * @param cdata if <code>true</code>, the node's value is contained in a
    * <code>CDATA</code> tag.
    */
   public void setCData(boolean cdata)
   {
      this.cdata = cdata;
   }

   /**
    * Returns the node's value.
    * @return Returns the node's value.
    */
   public String getValue()
   {
      return this.value;
   }

   /**
    * Returns the node's value in an <code>Integer</code> instance.
    * @return Returns the node's value in an <code>Integer</code> instance.
    * @throws NumberFormatException if parsing fails.
    */
   public Integer getIntValue()
   throws NumberFormatException
   {
      if(ValueChecker.invalidValue(this.value))
      {
         // Content that ValueChecker rejects yields null instead of an exception.
         return null;
      }
      try
      {
         return new Integer(Integer.parseInt(this.value));
      }
      catch(Exception e)
      {
         // Any parse failure, e.g. "12a", is rethrown with a generic message and the original
         // cause is dropped.
         throw new NumberFormatException("Invalid integer value");
      }
   }

   /**
    * Sets the node's value.
    * @param value
    */
   public void setValue(String value)
   {
      this.value = value;
   }

   /**
    * Sets the node's value.
    * @param value
    */
   public void setValue(int value)
   {
      this.value = String.valueOf(value);
   }

   /**
    * Sets the node's value.
    * @param value
    */
   public void setValue(long value)
   {
      this.value = String.valueOf(value);
   }

   /**
    * Sets the node's value.
    * @param value
    */
   public void setValue(double value)
   {
      this.value = String.valueOf(value);
   }

   /**
    * Sets the node's value
    * @param value
    */
   public void setValue(float value)
   {
      this.value = String.valueOf(value);
   }

   /**
    * Sets the node's value.
    * @param value
    */
   public void setValue(byte value)
   {
      // The single byte is decoded through the byte[] overload, with the same charset rule.
      this.setValue(new byte[]{value});
   }

   /**
    * Sets the node's value.
    * @param value
    */
   public void setValue(byte[] value)
   {
      // new String(byte[]) uses the platform default charset, so the stored text can differ
      // between platforms.
      this.value = new String(value);
   }

   /**
    * Sets the node's value.
    * @param value
    */
   public void setValue(char value)
   {
      this.value = String.valueOf(value);
   }

   /**
    * Sets the node's value.
    * @param value
    */
   public void setValue(char[] value)
   {
      // A char array that ValueChecker rejects stores null.
      this.value = ValueChecker.invalidValue(value) ? null : String.copyValueOf(value);
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#toString()
    */
   @Override
   public String toString()
   {
      // May return null when no value has been set.
      return this.value;
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#equals(java.lang.Object)
    */
   @Override
   public boolean equals(Object obj)
   {
      if((obj == null) || !(obj instanceof NodeValue))
      {
         return false;
      }
      // The cast selects the NodeValue overload; without it this call would recurse into
      // equals(Object) forever.
      return this.equals((NodeValue)obj);
   }

   /**
    * Returns wether this instance is equal to the provided <code>NodeValue</code>
    * instance.
    * @param nv
    * @return Return <code>true</code>, if both instances are "equal", otherwise <code>false</code>.
    */
   public boolean equals(NodeValue nv)
   {
      if(nv == null)
      {
         return false;
      }
      if(nv == this)
      {
         return true;
      }
      // The CDATA flag is ignored: "a" as CDATA equals plain "a".
      if(this.value == null)
      {
         if(nv.value == null)
         {
            return true;
         }
         return false;
      }
      return this.value.equals(nv.value);
   }

   /*
    * (non-Javadoc)
    * @see java.lang.Object#hashCode()
    */
   @Override
   public int hashCode()
   {
      // Like equals, only the value counts, not the CDATA flag.
      return (this.value == null) ? 0 : this.value.hashCode();
   }

}
