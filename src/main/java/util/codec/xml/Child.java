package util.codec.xml;

import java.util.Hashtable;
import java.util.Set;

import util.ValueChecker;
import util.misc.NameValue;
import util.misc.NameValues;

/**
 * This class represents XML child node(s).
 *
 */
public final class Child
extends Descendent
{
   //
   // Variables
   //

   /**
    * The name of the child.
    */
   private String name;

   /**
    * A table containing the node's attributes.
    */
   private Hashtable<String, String> attributes;

   /**
    * The node's value.
    */
   private NodeValue value;

   /**
    * The node's children nodes.
    */
   private Children children;


   //
   // Constructors
   //

   /**
    * Default constructor.
    */
   public Child()
   {
      // Chains to Child(String); the parent stays null because that constructor uses the
      // no-argument Descendent constructor.
      this(null);
   }

   /**
    * Constructor setting the child's name.
    * @param name the name used to initialize the child.
    */
   public Child(String name)
   {
      // The table must exist before reset() runs, because reset() clears it.
      this.attributes = new Hashtable<String, String>();
      this.name = name;
      // reset() also creates the empty children bag. Without this call, children stays null and
      // every child method throws NullPointerException.
      this.reset();
   }

   /**
    * Constructor setting the child's name and its parent.
    * @param name the name used to initialize the child.
    * @param parent the child's parent node.
    */
   public Child(String name, Child parent)
   {
      super(parent);
      this.attributes = new Hashtable<String, String>();
      this.name = name;
      this.reset();
   }

   /**
    * Constructor setting the child's name and attributes.
    * @param name the name used to initialize the child.
    * @param attrs the children attributes.
    */
   public Child(String name, NameValues<String> attrs)
   {
      // The parent stays null; use the three-argument constructor to set one.
      this(name);
      this.setAttributes(attrs);
   }

   /**
    * Constructor setting the child's name, attributes and parent.
    * @param name the name used to initialize the child.
    * @param attrs the children attributes.
    */
   public Child(String name, NameValues<String> attrs, Child parent)
   {
      // The body repeats Child(String) instead of chaining, because super(parent) must be the
      // first statement.
      super(parent);
      this.attributes = new Hashtable<String, String>();
      this.name = name;
      this.reset();
      this.setAttributes(attrs);
   }


   //
   // Methods
   //

   @Override
   public void reset()
   {
      // The name and parent survive a reset. Only attributes, value and children are dropped.
      this.attributes.clear();
      this.value = null;
      this.removeChildren();
   }

   /**
    * Returns whether this node has a name.
    *
    * @return Returns <code>true</code> if a valid name is set, otherwise <code>false</code>.
    */
   public boolean hasName()
   {
      // A name that ValueChecker rejects counts as no name, even when the field is not null.
      return !ValueChecker.invalidValue(this.name);
   }

   /**
    * Verify if the child has the provided name.
    * @param name the name to look for.
    * @return Returns <code>true</code> if the child has the provided name, otherwise <code>false</code>.
    */
   public boolean hasName(String name)
   {
      // A null argument matches only a null name. Unlike hasName(), a non-null name that
      // ValueChecker rejects can still match here.
      if(name == null)
      {
         if(this.name == null)
         {
            return true;
         }
         return false;
      }
      return name.equals(this.name);
   }

   /**
    * Set this node's name.
    *
    * @param name still the name of the node.
    */
   public void setName(String name)
   {
      this.name = name;
   }

   /**
    * Get this node's name.
    *
    * @return Returns the name of the node.
    */
   public String getName()
   {
      return this.name;
   }

   /**
    * Returns wether a value is set or not.
    * @return Returns <code>true</code> if the value is defined, otherwise <code>false</code>.
    */
   public boolean hasValue()
   {
      // A NodeValue object whose content ValueChecker rejects counts as no value.
      if(this.value != null && this.value.isInitialized())
      {
         return true;
      }
      return false;
   }

   /**
    * Returns wether the provided value matches the child's value.
    * @param value the value to match.
    * @return Returns <code>true</code> if the provided value matches the child's value.
    */
   public boolean hasValue(String value)
   {
      // Null matches only when no NodeValue object is set at all. A NodeValue holding null never
      // matches, so this differs from hasValue().
      if(value == null)
      {
         if(this.value == null)
         {
            return true;
         }
         return false;
      }
      if(this.value == null)
      {
         return false;
      }
      return value.equals(this.value.getValue());
   }

   /**
    * Get this node's value.
    *
    * @return Returns the node's value, or <code>null</code> if no value was set.
    */
   public NodeValue getValue()
   {
      return this.value;
   }

   /**
    * Get this node's inner value.
    *
    * @return Returns the children value, or null if no value was set.
    */
   public String getInnerValue()
   {
      // Returns null both when no NodeValue is set and when its content is rejected by
      // ValueChecker.
      return this.hasValue() ? this.value.getValue() : null;
   }

   /**
    * Set this node's value.
    *
    * @param nv the node's value.
    */
   public void setValue(NodeValue nv)
   {
      // The instance is stored as given, so later changes made through the caller's reference show
      // up in this node.
      this.value = nv;
   }

   /**
    * Verify if the node has attributes.
    *
    * @return Returns <code>true</code> if the node has attributes, otherwise <code>false</code>.
    */
   public boolean hasAttributes()
   {
      return !this.attributes.isEmpty();
   }

   /**
    * Returns, wether attribute <code>name</code> is defined or not.
    * @param name the attribute name to be verified.
    * @return Returns <code>true</code> if the attribute is defined, otherwise <code>false</code>.
    */
   public boolean hasAttribute(String name)
   {
      return this.attributes.containsKey(name);
   }

   /**
    * Returns, wether the NameValue pair <code>name</code>, <code>value</code> is
    * defined for this node, or not.
    * @param name the attribute name to search for.
    * @param value the attribute name's respective value to search for.
    * @return Returns <code>true</code> if the name value pair is defined,
    * otherwise <code>false</code>.
    */
   public boolean hasAttribute(String name, String value)
   {
      return this.hasAttribute(new NameValue<String>(name, value));
   }

   /**
    * Returns, wether the NameValue pair <code>name</code>, <code>value</code> is
    * defined for this node, or not.
    * @param name the attribute name to search for.
    * @param value the attribute name's respective value to search for.
    * @return Returns <code>true</code> if the name value pair is defined,
    * otherwise <code>false</code>.
    */
   public boolean hasAttribute(String name, int value)
   {
      // The int is formatted with String.valueOf, e.g. 42 becomes "42". This matches attributes
      // stored through setAttribute(String, int).
      return this.hasAttribute(new NameValue<String>(name, String.valueOf(value)));
   }

   /**
    * Returns, wether attribute <code>nv</code> is defined or not.
    * @param nv the attribute name and respective value to be verified.
    * @return Returns <code>true</code> if the attribute is defined, otherwise <code>false</code>.
    */
   public boolean hasAttribute(NameValue<String> nv)
   {
      if(nv == null)
      {
         return false;
      }
      String n = nv.getName();
      // Names rejected by ValueChecker never match and are not looked up in the table.
      if(ValueChecker.invalidValue(n))
      {
         return false;
      }
      String value = this.attributes.get(n);
      // A pair whose value is null never matches.
      return value != null && value.equals(nv.getValue());
   }

   /**
    * Assign a new attribute to the node.
    *
    * @param name the attribute's name.
    * @param value the attribute's value.
    * @return Returns <code>true</code> if the attribute was set, otherwise <code>false</code>.
    */
   public boolean setAttribute(String name, String value)
   {
      // A rejected pair leaves any existing attribute of that name untouched.
      if(ValueChecker.invalidValue(name)
      || ValueChecker.invalidValue(value))
      {
         return false;
      }
      // Attribute names are unique, so an existing attribute with this name is overwritten.
      this.attributes.put(name, value);
      return true;
   }

   /**
    * Assign a new attribute to the node.
    *
    * @param name the attribute's name.
    * @param value the attribute's value.
    * @return Returns <code>true</code> if the attribute was set, otherwise <code>false</code>.
    */
   public boolean setAttribute(String name, int value)
   {
      return this.setAttribute(name, String.valueOf(value));
   }

   /**
    * Assign new attributes to the node.
    *
    * @param attributes the attributes.
    * @return Returns <code>true</code> if at least one attribute was set, otherwise <code>false</code>.
    */
   public boolean setAttributes(NameValue<String> ... attributes)
   {
      if(attributes == null)
      {
         return false;
      }
      boolean added = false;
      for(NameValue<String> attribute : attributes)
      {
         if(attribute.isInitialized())
         {
            // When pairs share a name, the later one wins.
            this.attributes.put(attribute.getName(), attribute.getValue());
            added = true;
         }
      }
      return added;
   }

   /**
    * Assign new attributes to the node.
    *
    * @return Returns <code>true</code> if at least one attribute was set, otherwise <code>false</code>.
    */
   public boolean setAttributes(NameValues<String> attributes)
   {
      if(attributes == null)
      {
         return false;
      }
      boolean added = false;
      for(NameValue<String> attribute : attributes)
      {
         // Null entries and uninitialized pairs are skipped silently.
         if(attribute !=  null && attribute.isInitialized())
         {
            this.attributes.put(attribute.getName(), attribute.getValue());
            added = true;
         }
      }
      return added;
   }

   /**
    * Remove all attributes from the node.
    */
   public void removeAttributes()
   {
      this.attributes.clear();
   }

   /**
    * Get the names of the node's attributes.
    *
    * @return Returns an array containing the attributes' names.
    */
   public String[] getAttributesNames()
   {
      // Names come out in Hashtable order, which is unspecified and not insertion order.
      Set<String> keys = this.attributes.keySet();
      String[] res = new String[keys.size()];
      keys.toArray(res);
      return res;
   }

   /**
    * Get the node's attributes.
    *
    * @return Returns an array containing the attributes' names and values.
    */
   public NameValues<String> getAttributes()
   {
      // A new collection is built on every call, so changing it does not alter this node's
      // attributes.
      NameValues<String> nv = new NameValues<String>();
      Set<String> keys = this.attributes.keySet();
      for(String key : keys)
      {
         nv.add(new NameValue(key, this.attributes.get(key)));
      }
      return nv;
   }

   /**
    * Get the number of attributes.
    *
    * @return Returns the number of attributes.
    */
   public int getNumberOfAttributes()
   {
      return this.attributes.size();
   }

   /**
    * Get a node attribute's value.
    *
    * @param name the attribute's name.
    * @return Returns the attribute's value.
    */
   public String getAttributeValue(String name)
   {
      // Returns null for an unknown name. A null name makes Hashtable.get throw
      // NullPointerException.
      return this.attributes.get(name);
   }

   /**
    * Get a node attribute's value.
    *
    * @param name the attribute's name.
    * @return Returns the attribute's value.
    */
   public Integer getAttributeIntValue(String name)
   {
      String value = this.attributes.get(name);
      // A missing attribute, or one ValueChecker rejects, yields null instead of an exception.
      if(ValueChecker.invalidValue(value))
      {
         return null;
      }
      // A non-numeric value such as "12a" throws NumberFormatException straight from
      // Integer.parseInt.
      return Integer.parseInt(value);
   }

   /**
    * Replace this nodes children with the provided node.
    *
    * @param child the child's node which is to be added.
    * @return <code>true</code> if the node was added, otherwise <code>false</code>.
    */
   public boolean setChild(Child child)
   {
      // The old children are dropped even if the new child is refused. setChild(null) leaves the
      // node empty and returns false.
      this.removeChildren();
      return this.addChild(child);
   }

   /**
    * Add a node to this node's children.
    *
    * @param child the node to be added.
    * @return <code>true</code> if the node was added, otherwise <code>false</code>.
    */
   public boolean addChild(Child child)
   {
      // Only direct self-insertion is refused. Adding a node below one of its own descendants is
      // not detected.
      if(child == null || child == this)
      {
         return false;
      }
      // The added child's parent reference is not changed.
      return this.children.addChild(child);
   }

   /**
    * Replace this nodes children with the provided nodes.
    *
    * @param children the children's nodes which are to be added.
    * @return <code>true</code> if at least one node was added, otherwise <code>false</code>.
    */
   public boolean setChildren(Children children)
   {
      // The old children are dropped even if nothing is added. setChildren(null) empties the node
      // and returns false.
      this.removeChildren();
      return this.addChildren(children);
   }

   /**
    * Add nodes to this node's children.
    *
    * @param children an array containing the children nodes to be added.
    * @return <code>true</code> if at least one node was added, otherwise <code>false</code>.
    */
   public boolean addChildren(Children children)
   {
      return this.children.addChildren(children);
   }

   /**
    * Verify if this node has children nodes.
    *
    * @return <code>true</code> if this node has children nodes, otherwise <code>false</code>.
    */
   public boolean hasChildren()
   {
      return !this.children.isEmpty();
   }

   /**
    * Get this node's children.
    *
    * @return Returns a <code>Children</code> instance, containing this node's children.
    */
   public Children getChildren()
   {
      // Returns the live bag, so changes made through it alter this node.
      return this.children;
   }

   /**
    * Get this node's children nodes.
    *
    * @param name the children node's name.
    * @return Returns the children with nodes matching the name <code>name</code> on success,
    * otherwise <code>null</code>.
    */
   public Children getChildren(String name)
   {
      // Returns null for a name ValueChecker rejects; otherwise a possibly empty bag.
      return this.children.getChildren(name);
   }

   /**
    * Get all children having name <code>name</code> and
    * attribute <code>NameValue<String></code>.
    * @param name the name of the children to search for.
    * @param attr the attributes the children are supposed to have to match.
    * @return Returns all children with the name <code>name</code> and the attribute
    * <code>NameValue<String></code>.
    */
   public Children getChildren(String name, NameValue<String> attr)
   {
      return this.children.getChildren(name, attr);
   }

   /**
    * Get all children having name <code>name</code> and
    * all attributes names and values of <code>attrs</code>.
    * @param name the name of the children to search for.
    * @param attrs the attributes the children are supposed to have to match.
    * @return Returns the children matching name <code>name</code> and
    * having all attributes <code>attrs</code>.
    */
   public Children getChildren(String name, NameValues<String> attrs)
   {
      return this.children.getChildren(name, attrs);
   }

   /**
    * Verify if the node has children nodes having name <code>name</code>.
    *
    * @param name the name of the children node(s) to verify.
    * @return  Returns <code>true</code> if the node contains at least one children
    * node with name <code>name</code>.
    */
   public boolean hasChild(String name)
   {
      return this.children.hasChild(name);
   }

   /**
    * Get one of this node's children nodes.
    *
    * @param index the index of the children not to be retrieved.
    * @return Returns the children node at the provided <code>index</code>,
    * or <code>null</code> if no such node existed.
    */
   public Child getChild(int index)
   {
      // An index outside 0..size-1 yields null instead of an exception.
      return this.children.getChild(index);
   }

   /**
    * Get the first children node matching name <code>name</code>.
    *
    * @param name the name of the children to search for.
    * @return The children matching the name if existing, otherwise <code>null</code>.
    */
   public Child getChild(String name)
   {
      return this.children.getChild(name);
   }

   /**
    * Get the first children node matching name <code>name</code>
    * and attribute <code>name, value</code>.
    *
    * @param name the name of the children to search for.
    * @param attr the attribute the child is supposed to have.
    * @return The children matching the name and attribute if existing, otherwise <code>null</code>.
    */
   public Child getChild(String name, NameValue<String> attr)
   {
      return this.children.getChild(name, attr);
   }

   /**
    * Get one of this node's children nodes.
    *
    * @param name the children's name.
    * @param attrs the children's attributes.
    * @return Returns the children node matching the provided name and attributes.
    * If multiple children nodes match the respective values, only the first will
    * be returned.
    */
   public Child getChild(String name, NameValues<String> attrs)
   {
      return this.children.getChild(name, attrs);
   }

   /**
    * Remove all children from this node.
    */
   public void removeChildren()
   {
      // A fresh bag is created instead of clearing the old one, so a bag previously returned by
      // getChildren() keeps its contents.
      this.children = new Children(this);
   }

   /**
    * Get the number of children.
    *
    * @return Returns the total number of all types of children.
    */
   public int getNumberOfChildren()
   {
      // Counts direct children only, not deeper descendants.
      return this.children.getNumberOfChildren();
   }

   /**
    * Duplicates this children node, its attributes, value and children.
    *
    * @return Returns the duplicated node.
    */
   @SuppressWarnings("unchecked")
   public Child duplicate()
   {
      // The name is shared, since strings do not change, so a node without a name is copied too.
      // The copy has no parent.
      Child dup = new Child(this.name);
      // The empty table created by the constructor is replaced. A shallow clone is enough because
      // the String keys and values are immutable.
      dup.attributes = (Hashtable)this.attributes.clone();

      if(this.value != null)
      {
         dup.setValue(new NodeValue(this.value));
      }
      // Each child is duplicated in turn, down to the leaves, so the copy shares no node with this
      // one.
      dup.setChildren(this.children.duplicate());
      return dup;
   }

}
