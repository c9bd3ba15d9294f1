package util.adt;

import java.util.Iterator;
import java.util.Vector;

/**
 * Implementation class of the generic tree.
 * This class is implemented using vectors, each node holding a set of left subtrees and a set of right subtrees.
 * <p>
 * The tree structure uses the main Tree instance as its root node, and the left and right branches as its left or right subtrees.
 * <p>
 * A subtree at the root node is a valid tree, or may be used in the tree class in a recursive approach.
 * </p>
 * @param <E> The type of the data defining a tree node.
 *
 */
public final class Tree<E> {

    /**
     * This attribute refers to the current node value.
     */
    private E value;
    /**
     * This attribute refers to the left branch.
     */
    private Vector<Tree<E>> leftSubTrees;
    /**
     * This attribute refers to the right branch.
     */
    private Vector<Tree<E>> rightSubTrees;

    /**
     * Constructor of this class.
     * Creates a tree with a null value.
     */
    public Tree() {
        // The value stays null until setValue is called; both subtree sets still start empty.
        this(null);
    }

    /**
     * Constructor of this class.
     * Creates a tree with a given value.
     * @param value is the data to store at this tree.
     */
    public Tree(E value) {
        // Both vectors are created here and never reassigned, so leftSubTrees and rightSubTrees
        // are never null afterwards.
        setValue(value);
        leftSubTrees = new Vector<>();
        rightSubTrees = new Vector<>();
    }

    /**
     * Sets the value for this Tree.
     * @param value is the data to store
     */
    public void setValue(E value) {
        this.value = value;
    }

    /**
     * Returns the value from this Tree.
     * @return the content of this tree.
     */
    public E getValue() {
        return value;
    }

    /**
     * Checks if this tree is a leaf (no left and no right subtrees).
     * @return true if it is a leaf, false otherwise
     */
    public boolean isLeaf() {
        // Only the subtree vectors decide this; a node with a null value and no subtrees is still
        // a leaf.
        if(leftSubTrees.isEmpty() && rightSubTrees.isEmpty()) return true;
        return false;
    }

    /**
     * Checks if this tree has left subtrees.
     * @return  true if any, false otherwise
     */
    public boolean hasLeftSubTrees() {
        return !leftSubTrees.isEmpty();
    }

    /**
     * Checks if this tree has right subtrees.
     * @return  true if any, false otherwise
     */
    public boolean hasRightSubTrees() {
        return !rightSubTrees.isEmpty();
    }

    /**
     * Inserts the given subtree as a candidate left branch at this tree.
     * @param subTree this is the subTree candidate
     * @return true if set, false otherwise
     */
    public boolean addLeftSubTree(Tree<E> subTree) {
        // Null subtrees are refused and leave the tree unchanged. The same instance may be added
        // more than once, and is then listed and counted once per addition.
        if(subTree == null) return false;
        leftSubTrees.addElement(subTree);
        return true;
    }

    /**
     * Inserts the given subtree as a candidate right branch at this tree.
     * @param subTree this is the subTree candidate
     * @return true if set, false otherwise
     */
    public boolean addRightSubTree(Tree<E> subTree) {
        if(subTree == null) return false;
        rightSubTrees.addElement(subTree);
        return true;
    }

    /**
     * Returns left and right subtrees from this tree, first left, then right.
     * Size is provided as @see #getNumberOfSubTrees() .
     * @return all the sub trees, possibly an empty array
     */
    @SuppressWarnings("unchecked")
    public Tree<E>[] getSubTrees() {
        // Left subtrees come first, then right ones. With 2 left and 1 right, indexes 0 and 1 hold
        // the left subtrees and index 2 the right one. The array is new on each call, but its
        // elements are the stored subtree instances.
        int nbLeft = getNumberOfLeftSubTrees();
        int nbRight = getNumberOfRightSubTrees();
        int size = nbLeft + nbRight;
        // A generic array cannot be created directly, hence the raw Tree array and the suppressed
        // unchecked warning.
        Tree<E>[] res = new Tree[size];
        Tree<E>[] current = new Tree[nbLeft];
        leftSubTrees.toArray(current);
        System.arraycopy(current, 0, res, 0, nbLeft);
        current = new Tree[nbRight];
        rightSubTrees.toArray(current);
        System.arraycopy(current, 0, res, nbLeft, nbRight);
        return res;
    }

    /**
     * Returns the number of direct subtrees of this Tree.
     * @return the number of left and right subtree.
     */
    public int getNumberOfSubTrees() {
        return getNumberOfLeftSubTrees() + getNumberOfRightSubTrees();
    }

    /**
     * Returns the number of left subtrees of this Tree.
     * @return the number of left subtree.
     */
    public int getNumberOfLeftSubTrees() {
        return leftSubTrees.size();
    }

    /**
     * Returns the number of right subtrees of this Tree.
     * @return the number of right subtree.
     */
    public int getNumberOfRightSubTrees() {
        return rightSubTrees.size();
    }

    /**
     * Returns the size of this tree instance.
     * @return the size as a number of direct subtrees, plus one.
     */
    public int getSize() {
        // Counts this node plus its direct subtrees only: a root with 2 children that each have 3
        // children gives 3, not 9.
        return getNumberOfSubTrees() + 1;
    }

    /**
     * Returns the number of leaves below this tree.
     * @return the total number of leaves.
     */
    public int getNumberOfLeaves() {
        // A tree never counts itself, so calling this on a leaf returns 0.
        return getNumberOfLeaves(leftSubTrees) + getNumberOfLeaves(rightSubTrees);
    }

    /**
     * Returns the number of leaves from a set of subtrees.
     * @param tree which subtrees to count leaves from
     * @return the total number of leaves.
     */
    private int getNumberOfLeaves(Vector<Tree<E>> tree) {
        // Each subtree adds 1 if it is a leaf, otherwise its own leaf count, found recursively. A
        // root with one leaf child and one child holding 3 leaves gives 1 + 3 = 4.
        if(tree == null || tree.isEmpty()) return 0;
        int nbLeaves = 0;
        Iterator<Tree<E>> it = tree.iterator();
        Tree<E> current;
        while(it.hasNext()) {
            current = it.next();
            nbLeaves = current.isLeaf() ? nbLeaves + 1 : nbLeaves + current.getNumberOfLeaves();
        }
        return nbLeaves;
    }

}
