package util.codec.xml;

/**
 * Holds an optional parent link. Nothing here keeps this link in step with the parent's children.
 */
public abstract class Descendent
{

   //
   // Variables
   //

   private Child parent;


   //
   // Constructors
   //

   public Descendent()
   {
      this.parent = null;
   }

   public Descendent(Child parent)
   {
      this.parent = parent;
   }


   //
   // Methods
   //

   /**
    * Returns the parent of this node.
    *
    * @return Returns the parent of this node, or <code>null</code> if no
    * parent was set.
    */
   public final Child getParent()
   {
      return this.parent;
   }

   /**
    * Sets the node's parent.
    *
    * @param parent the node's parent.
    */
   public final void setParent(Child parent)
   {
      // Only sets the reference; this node is not added to the parent's children.
      this.parent = parent;
   }

   /**
    * Returns, wether this node has a parent or not.
    *
    * @return Returns <code>true</code>, if this node has a parent, otherwise <code>false</code>.
    */
   public final boolean hasParent()
   {
      if(this.parent != null)
      {
         return true;
      }
      return false;
   }

   /**
    * Resets the current instance's content.
    */
   public abstract void reset();

}
