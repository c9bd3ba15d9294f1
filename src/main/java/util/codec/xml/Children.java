package util.codec.xml;

import java.util.Iterator;
import java.util.Vector;

import util.ValueChecker;
import util.misc.NameValue;
import util.misc.NameValues;

/**
 * This class represents XML children
 */
public final class Children
extends Descendent
implements Iterable<Child>
{

   //
   // Variables
   //

   private Vector<Child> children;


   //
   // Constructors
   //

   public Children()
   {
      // The cast selects Children(Child); a bare null would be ambiguous with the copy
      // constructor.
      this((Child)null);
   }

   /**
    * Constructor allowing to defining the instance's parent.
    * @param parent
    */
   public Children(Child parent)
   {
      super(parent);
      this.children = new Vector<Child>();
   }

   /**
    * Clones the provided <code>Children</code> instance.
    * @param c
    */
   @SuppressWarnings("unchecked")
   public Children(Children c)
   {
      // Starts empty, so a null source gives an empty bag.
      this((Child)null);
      if(c == null || c == this)
      {
         return;
      }
      // Shallow copy: a new Vector holding the same Child instances. The parent is not copied and
      // stays null.
      this.children = (Vector<Child>)c.children.clone();
   }


   //
   // Methods
   //

   /**
    * Returns wether the instance is empty or not.
    * @return Returns <code>true</code> if this instance is empty, otherwise
    * <code>false</code>.
    */
   public boolean isEmpty()
   {
      return this.children.isEmpty();
   }

   /**
    * Returns the number of children in this bag.
    *
    * @return Returns the number of children.
    */
   public int getNumberOfChildren()
   {
      return this.children.size();
   }

   /**
    * Add a child node.
    *
    * @param child the node to be added.
    * @return Returns <code>true</code> if the node was added, <code>false</code> if it was <code>null</code>.
    */
   public boolean addChild(Child child)
   {
      // Duplicates, including the same instance twice, are accepted. The child's parent is not
      // updated.
      if(child == null)
      {
         return false;
      }
      this.children.addElement(child);
      return true;
   }

   /**
    * Verify if the bag has children nodes having name <code>name</code>.
    *
    * @param name the name of the children node(s) to verify.
    * @return  Returns <code>true</code> if the node contains at least one children
    * node with name <code>name</code>.
    */
   public boolean hasChild(String name)
   {
      // Null never matches here, unlike Child.hasName(null), which matches unnamed nodes.
      if(name == null)
      {
         return false;
      }
      for(Child current : this.children)
      {
         if(name.equals(current.getName()))
         {
            return true;
         }
      }
      return false;
   }

   /**
    * Get one of this bag's children nodes.
    *
    * @param index the index of the children not to be retrieved.
    * @return Returns the children node at the provided <code>index</code>,
    * or <code>null</code> if no such node existed.
    */
   public Child getChild(int index)
   {
      try
      {
         // Vector.elementAt throws for negative or too-large indexes; both cases become null.
         return this.children.elementAt(index);
      }
      catch(ArrayIndexOutOfBoundsException e)
      {
         return null;
      }
   }

   /**
    * Get one of this bag's children nodes.
    *
    * @param name the children's name.
    * @return Returns the first children node matching the provided name.
    */
   public Child getChild(String name)
   {
      if(name == null)
      {
         return null;
      }
      // Linear scan that returns the first match in insertion order.
      for(Child current : this.children)
      {
         if(name.equals(current.getName()))
         {
            return current;
         }
      }
      return null;
   }

   /**
    * Get one of this bag's children nodes.
    *
    * @param name the children's name.
    * @param attr the children's attribute.
    * @return Returns the children node matching the provided name and attribute.
    * If multiple children nodes match the respective values, only the first will
    * be returned.
    */
   public Child getChild(String name, NameValue attr)
   {
      // A name ValueChecker rejects yields null, even if unnamed children exist.
      if(ValueChecker.invalidValue(name))
      {
         return null;
      }
      // A missing or uninitialized attribute falls back to a name-only search.
      if((attr == null) || !attr.isInitialized())
      {
         return this.getChild(name);
      }
      // Wrapping the attribute lets single-attribute and multi-attribute lookups share one
      // matching loop.
      return this.getChild(name, new NameValues<String>(attr));
   }

   /**
    * Get one of this bag's children nodes.
    *
    * @param name the children's name.
    * @param attrs the children's attributes.
    * @return Returns the children node matching the provided name and attributes.
    * If multiple children nodes match the respective values, only the first will
    * be returned.
    */
   public Child getChild(String name, NameValues<String> attrs)
   {
      if(ValueChecker.invalidValue(name))
      {
         return null;
      }
      if((attrs == null) || attrs.isEmpty())
      {
         return this.getChild(name);
      }
      for(Child current : this.children)
      {
         if(current.hasName(name))
         {
            // getAttributes() builds a new collection for each candidate child.
            NameValues<String> attributes = current.getAttributes();
            if(attributes.contains(attrs))
            {
               return current;
            }
         }
      }
      return null;
   }

   /**
    * Returns all children of this instance as an array.
    * @return Returns all children of this instance as an array.
    */
   public Child[] toArray()
   {
      // The array is a new copy; changing it does not alter the bag.
      Child[] res = new Child[this.children.size()];
      this.children.copyInto(res);
      return res;
   }

   /**
    * Get all children with name <code>name</code>.
    * For a valid name this method always returns an object, even if no children were found.
    * In this case <code>Children.isEmpty()</code> returns <code>true</code>.
    * @param name the name of the children to search for.
    * @return Returns the children matching the name <code>name</code>.
    */
   public Children getChildren(String name)
   {
      if(ValueChecker.invalidValue(name))
      {
         return null;
      }

      // The result bag shares the matching Child instances and takes this bag's parent; no nodes
      // are copied.
      Children res = new Children(this.getParent());
      Child[] c = this.toArray();

      for(Child current : c)
      {
         if(name.equals(current.getName()))
         {
            res.addChild(current);
         }
      }
      return res;
   }

   /**
    * Get all children having name <code>name</code> and
    * attribute <code>NameValue</code>.
    * For a valid name this method always returns an object, even if no children were found.
    * In this case <code>Children.isEmpty()</code> returns <code>true</code>.
    * @param name the name of the children to search for.
    * @param attr the attribute the children is supposed to have to match.
    * @return Returns all children with the name <code>name</code> and the attribute
    * <code>NameValue</code>.
    */
   public Children getChildren(String name, NameValue<String> attr)
   {
      if(ValueChecker.invalidValue(name))
      {
         return null;
      }

      if((attr == null) || attr.isEmpty())
      {
         return this.getChildren(name);
      }
      return this.getChildren(name, new NameValues<String>(attr));
   }

   /**
    * Get all children having name <code>name</code> and
    * all attributes names and values of <code>attrs</code>.
    * For a valid name this method always returns an object, even if no children were found.
    * In this case <code>Children.isEmpty()</code> returns <code>true</code>.
    * @param name the name of the children to search for.
    * @param attrs the attributes the children is supposed to have to match.
    * @return Returns the children matching name <code>name</code> and
    * having all attributes <code>attrs</code>.
    */
   public Children getChildren(String name, NameValues<String> attrs)
   {
      if(ValueChecker.invalidValue(name))
      {
         return null;
      }

      if((attrs == null) || attrs.isEmpty())
      {
         return this.getChildren(name);
      }

      Children res = new Children(this.getParent());
      Child[] c = this.toArray();

      for(Child current : c)
      {
         if(current.hasName(name))
         {
            NameValues<String> attributes = current.getAttributes();
            if(attributes.contains(attrs))
            {
               res.addChild(current);
            }
         }
      }
      return res;
   }

   /**
    * Flatly copies the values and registers them into the current instance.
    * @param children
    * @return Returns <code>true</code>, if at least one value was successfully copied and added to the bag.
    */
   public boolean addChildren(Children children)
   {
      // Refusing this bag avoids adding to the Vector while iterating it, which would throw
      // ConcurrentModificationException.
      if((children == null) || (children == this))
      {
         return false;
      }
      boolean added = false;
      for(Child current : children.children)
      {
         if(this.addChild(current))
         {
            added = true;
         }
      }
      return added;
   }

   @Override
   public void reset()
   {
      // Empties this bag in place, so everyone holding a reference to it sees it empty.
      // Child.removeChildren() replaces the bag instead.
      this.children.clear();
   }

   public Children duplicate()
   {
      // Each direct child is copied with Child.duplicate(), which copies its own children too.
      Children dup = new Children(this.getParent());
      Child[] c = this.toArray();
      for(Child current : c)
      {
         dup.addChild(current.duplicate());
      }
      return dup;
   }

   @Override
   public Iterator<Child> iterator()
   {
      // The Vector iterator is fail-fast: adding to the bag during iteration throws
      // ConcurrentModificationException.
      return this.children.iterator();
   }

}
