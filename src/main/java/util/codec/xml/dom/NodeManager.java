package util.codec.xml.dom;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import util.ValueChecker;
import util.codec.xml.Child;
import util.codec.xml.Children;
import util.codec.xml.NodeValue;
import util.misc.NameValue;
import util.misc.NameValues;

/**
* Xml dom node parser
*/
final class NodeManager
{
	/**
	 * The child count is read once here, so children appended later through addChild are skipped
	 * by the loops and counts below, even though the DOM node list itself grows.
	 */
	private Node node;
	private NodeList nodeList;
	private int domNbChildren;
	private int index;

	/**
	* Creates a node manager
	* initializing the corresponding dom element with the specified entry name
	* @param doc a xml document instance
	* @param nodeName an entry name
	* @return a node manager constructed based on the specified entry name - null if invalid entry name
	*/
	public static NodeManager newInstance(Document doc, String nodeName)
	{
		// Returns null instead of creating an element when ValueChecker.invalidValue rejects the
		// name.
		return ValueChecker.invalidValue(nodeName) ? null : new NodeManager(doc.createElement(nodeName));
	}

	/**
	* Creates a simple xml node manager
	* @param node a xml node
	*/
	public NodeManager(Node node)
	{
		this.node = node;
		this.nodeList = node.getChildNodes();
		this.domNbChildren = this.nodeList.getLength();
		this.beforeFirstChild();
	}

	/**
	* Retrieves the xml node
	* @return the connected node
	*/
	public Node getNode()
	{
		return this.node;
	}

	/**
	* Adds a child node
	* @param child an xml node
	*/
	public void addChild(NodeManager child)
	{
		this.node.appendChild(child.getNode());
	}

	/**
	* Resets the children loop
	*/
	public void beforeFirstChild()
	{
		// Set to -1 because both goToNextChild forms increment before reading, so the next call
		// starts at index 0.
		this.index = -1;
	}

	/**
	* Goes to the next child
	* @return the next child - null if no more child
	*/
	public NodeManager goToNextChild()
	{
		// Both goToNextChild forms share this cursor, so mixing them continues after the last
		// child returned by either one.
		this.index++;
		while (this.index < this.domNbChildren)
		{
			Node item = this.nodeList.item(this.index);
			// Names starting with '#' are DOM names such as #text, #comment and #cdata-section, so
			// whitespace, comments and CDATA are never returned as children.
			if (!item.getNodeName().startsWith("#"))
				return new NodeManager(item);
			this.index++;
		}
		return null;
	}

	/**
	* Goes to the next named child
	* @param name a string value
	* @return a named child
	*/
	public NodeManager goToNextChild(String name)
	{
		this.index++;
		while (this.index < this.domNbChildren)
		{
			Node item = this.nodeList.item(this.index);
			// An exact, case-sensitive match; unlike the unnamed form, no node kind is filtered
			// out here.
			if (item.getNodeName().equals(name))
				return new NodeManager(item);
			this.index++;
		}
		return null;
	}

	/**
	* Computes the number of available children
	* @return the number of children
	*/
	public int getNumberOfChildren()
	{
		int res = 0;
		for (int i = 0; i < this.domNbChildren; i++)
		{
			Node item = this.nodeList.item(i);
			if (!item.getNodeName().startsWith("#"))
				res++;
		}
		return res;
	}

	/**
	* Computes the number of named child
	* @param name a string value
	* @return the number of named children
	*/
	public int getNumberOfChildren(String name)
	{
		int res = 0;
		for (int i = 0; i < this.domNbChildren; i++)
		{
			Node item = this.nodeList.item(i);
			if (item.getNodeName().equals(name))
				res++;
		}
		return res;
	}

	/**
	* Retrieves the node name
	* @return the name of the node
	*/
	public String getNodeName()
	{
		return this.node.getNodeName();
	}

	/**
	* Computes the number of available attributes
	* @return a positive integer value - 0 if no attribute
	*/
	public int getNumberOfAttributes()
	{
		NamedNodeMap namedNodeMap = this.node.getAttributes();
		return namedNodeMap.getLength();
	}

	/**
	* Retrieves the element attributes
	* @return the element's attributes
	*/
	public NameValues<String> getAttributes()
	{
		if (this.node.getNodeType() != Node.ELEMENT_NODE)
			return null;

		NamedNodeMap namedNodeMap = ((Element)this.node).getAttributes();
		NameValues<String> nv = new NameValues<String>();
		int nbAttributes = namedNodeMap.getLength();
		for (int i = 0; i < nbAttributes; i++)
		{
			Node sub = namedNodeMap.item(i);
			nv.add(new NameValue<String>(sub.getNodeName(), sub.getNodeValue()));
		}
		return nv;
	}

	/**
	* Retrieves a particular attribute
	* @param name an attribute name
	* @return an attibute - null if no attribute corresponds to the specified name
	*/
	public String getAttribute(String name)
	{
		if (this.node.getNodeType() != Node.ELEMENT_NODE)
			return null;

		return ((Element)this.node).getAttribute(name);
	}

	/**
	* Adds attributes to the node
	* ONLY if the node is an element!
	* @param attrs a table of attributes
	* @return true if attrityes set - false if the node is invalid or no element
	*/
	public boolean addAttributes(NameValues<String> attrs)
	{
		if ((this.node.getNodeType() != Node.ELEMENT_NODE) || (attrs == null))
			return false;

		// Stops at the first attribute that cannot be set; attributes before it stay on the
		// element.
		NameValue[] values = attrs.getNameValues();
		for (int i = 0; i < values.length; i++)
			if (!this.addAttribute(values[i]))
				return false;
		return true;
	}

	/**
	* Adds an attribute to the node
	* ONLY if the node is an element!
	* @param name an attribute name
	* @param value an attribute value
	* @return true if attribute is added to the node - false if the node is invalid or no element
	*/
	public boolean addAttribute(String name, String value)
	{
		return this.addAttribute(new NameValue<String>(name, value));
	}

	/**
	* Adds an attribute to the node
	* ONLY if the node is an element!
	* @param attr an attribute
	* @return true if attribute is added to the node - false if the node is invalid or no element
	*/
	public boolean addAttribute(NameValue<String> attr)
	{
		if ((attr == null) || (this.node.getNodeType() != Node.ELEMENT_NODE) || !attr.isNamed())
			return false;
		((Element)this.node).setAttribute(attr.getName(), attr.getValue());
		return true;
	}

	/**
	* XML Node tag represented by the document
	* ONLY if the node is an element!
	* @param root the xml root element
	* @param value the tag content
	* @return true if the content is added to the node - false if the node is invalid or no element
	*/
	public boolean setValue(Document root, NodeValue value)
	{
		if ((this.node.getNodeType() != Node.ELEMENT_NODE) || (value == null) || !value.isInitialized())
			return false;

		// Only the first child is replaced, whatever its type; any later children are kept.
		Node sub = this.node.getFirstChild();
		Node newNode = value.isCData() ? root.createCDATASection(value.getValue()) : root.createTextNode(value.getValue());
		if (sub == null)
			this.node.appendChild(newNode);
		else
			this.node.replaceChild(newNode, sub);
		return true;
	}

	/**
	* The node value
	* @return the xml element value
	*/
	public NodeValue getValue()
	{
		if (this.node.getNodeType() != Node.ELEMENT_NODE)
			return null;

		// Only the first child is examined, so an element whose first child is another element, or
		// a comment, yields null even if text follows.
		Node sub = this.node.getFirstChild();
		if (sub == null)
			return null;

		if (sub.getNodeType() == Node.TEXT_NODE)
			return new NodeValue(sub.getNodeValue(), false);
		else if (sub.getNodeType() == Node.CDATA_SECTION_NODE)
			return new NodeValue(sub.getNodeValue(), true);
		else
			return null;
	}

	/**
	* XML Parses the xml node
	* @return root a xml child
	*/
	public Child parse()
	{
		Child root = new Child(this.getNodeName());
		Children children = root.getChildren();
		NodeManager current;

		// Recurses into every element child; the cursor is reset afterwards so this manager can be
		// iterated again from the start.
		while ((current = this.goToNextChild()) != null)
			children.addChild(current.parse());
		this.beforeFirstChild();

		// Attributes and value are read after the loop, so the child cursor plays no part in them.
		NameValues<String> attrs = this.getAttributes();
		root.setAttributes(attrs);
		root.setValue(this.getValue());
		return root;
	}
}
