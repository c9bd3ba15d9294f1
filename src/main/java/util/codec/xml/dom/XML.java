package util.codec.xml.dom;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import util.FileManager;
import util.ValueChecker;
import util.codec.TransformationException;
import util.codec.xml.Child;
import util.codec.xml.Children;
import util.codec.xml.Encoding;

/**
* Xml document manager
*/
public final class XML
{
	/**
	 * Used when no encoding is given and for any Encoding constant not mapped in getEncoding.
	 */
	private static final String defaultEncoding = "UTF-8";

	private static DocumentBuilder getBuilder()
		throws TransformationException
	{
		// A new factory and builder on each call, so no parser state is shared between documents
		// or threads.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		DocumentBuilder db;
		try
		{
			// Prevents the resolution of external entities and DTDs while parsing
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			// The features must be set before the builder is created for it to use them; an
			// unsupported feature raises ParserConfigurationException, reported as
			// TransformationException.
			db = factory.newDocumentBuilder();
		}
		catch (ParserConfigurationException e)
		{
			throw new TransformationException(e);
		}
		return db;
	}

	/**
	* Creates an empty xml document
	* @return a new xml document
	* @throws TransformationException if the document cannot be created
	*/
	public static Document createDocument()
		throws TransformationException
	{
		DocumentBuilder db = getBuilder();
		return db.newDocument();
	}

	/**
	* Creates the xml document
	* @param document a xml root element
	* @return the corresponding xml document - null if invalid child document
	* @throws TransformationException if the document cannot be created
	*/
	public static Document createDocument(Child document)
		throws TransformationException
	{
		if (document == null)
			return null;

		if (!document.hasName())
			throw new TransformationException("Unnamed document");

		Document doc = XML.createDocument();
		Element rootElement = doc.createElement(document.getName());
		NodeManager root = new NodeManager(rootElement);
		// The whole tree is built under the detached root element, which is attached to the
		// document only once it is complete.
		setValues(doc, document, root);
		doc.appendChild(rootElement);
		return doc;
	}

	/**
	* Sets the document values to the specified node manager
	* @param doc a xml document
	* @param child a xml child
	* @param dest a dom node manager
	*/
	private static void setValues(Document doc, Child child, NodeManager dest)
	{
		// Order matters: setValue replaces the node's first child, so it must run before the child
		// elements are appended, or it would replace the first child element.
		dest.addAttributes(child.getAttributes());
		dest.setValue(doc, child.getValue());
		setChildren(doc, child.getChildren(), dest);
	}

	/**
	* Sets the document children to the specified node manager
	* @param doc a xml document
	* @param children xml children
	* @param parent a dom node manager
	*/
	private static void setChildren(Document doc, Children children, NodeManager parent)
	{
		if (children == null)
			return;

		Child[] childrenArray = children.toArray();
		for (int i = 0; i < childrenArray.length; i++)
		{
			Child current = childrenArray[i];
			NodeManager nm = NodeManager.newInstance(doc, current.getName());
			// Each child is attached to its parent before its own attributes, value and children
			// are filled in.
			parent.addChild(nm);
			setValues(doc, current, nm);
		}
	}

	/**
	* Writes a xml document to a string
	* @param doc the object to write to a string
	* @return the xml string document - null if null object to write
	* @throws TransformationException if an error occurs while copying object to a temporary stream
	*/
	public static String toString(Child doc)
		throws TransformationException
	{
		return toString(doc, null);
	}

	/**
	* Writes a xml document to a string
	* @param doc the object to write to a string
	* @param encoding the xml document encoding
	* @return the xml string document - null if null object to write
	* @throws TransformationException if an error occurs while copying object to a temporary stream
	*/
	public static String toString(Child doc, Encoding encoding)
		throws TransformationException
	{
		if (doc == null)
			return null;

		ByteArrayOutputStream out = new ByteArrayOutputStream();
		try
		{
			XML.writeDocument(doc, encoding, out);
			out.close();
		}
		catch (IOException e)
		{
			throw new TransformationException("Unable to write child to temporary stream");
		}
		// Decoded with the encoding the document was serialized in.
		return new String(out.toByteArray(), Charset.forName(XML.getEncoding(encoding)));
	}

	/**
	* Writes a xml document to the specified output stream
	* @param doc the object to write XML data to
	* @param out the destination to write to
	* @throws IOException if unable to write to the output stream
	* @throws TransformationException if unable to create a xml document from the specified child
	*/
	public static void writeDocument(Child doc, OutputStream out)
		throws IOException, TransformationException
	{
		XML.writeDocument(doc, null, out);
	}

	/**
	* Writes a xml document to the specified output stream
	* @param doc the object to write XML data to
	* @param encoding the xml document encoding
	* @param out the destination to write to
	* @throws IOException if unable to write to the output stream
	* @throws TransformationException if unable to create a xml document from the specified child
	*/
	public static void writeDocument(Child doc, Encoding encoding, OutputStream out)
		throws IOException, TransformationException
	{
		Document d = XML.createDocument(doc);
		XML.writeDoc(d, encoding, out);
	}

	private static void writeDoc(Document doc, Encoding encoding, OutputStream out)
		throws IOException
	{
		OutputFormat docOut = new OutputFormat(doc);
		docOut.setIndent(0);
		docOut.setIndenting(true);
		docOut.setEncoding(XML.getEncoding(encoding));
		XMLSerializer xs = new XMLSerializer(out, docOut);
		xs.serialize(doc);
	}

	/**
	 * Encoding.UTF_8 and any other unlisted constant fall through to the UTF-8 default.
	 */
	private static String getEncoding(Encoding encoding)
	{
		if (encoding == null)
			return XML.defaultEncoding;
		if (encoding == Encoding.UTF_16)
			return "UTF-16";
		if (encoding == Encoding.ISO_8859_1)
			return "ISO-8859-1";
		if (encoding == Encoding.ISO_8859_15)
			return "ISO-8859-15";
		return XML.defaultEncoding;
	}

	/**
	* XML Reads the XML document
	* @param srcFilePath the source file containing the XML document
	* @return the resulting xml document
	* @throws IOException if the input illegible
	* @throws TransformationException is the input is empty or invalid
	*/
	public static Child readDocument(String srcFilePath)
		throws IOException, TransformationException
	{
		return readDocument(new File(srcFilePath));
	}

	/**
	* XML Reads the XML document
	* @param srcFilePath the source file containing the XML document
	* @param name the expected xml root name
	* @return the resulting xml document
	* @throws IOException if the input illegible
	* @throws TransformationException is the input is empty or invalid
	*/
	public static Child readDocument(String srcFilePath, String name)
		throws IOException, TransformationException
	{
		return readDocument(new File(srcFilePath), name);
	}

	/**
	* XML Reads the XML document
	* @param src the source file containing the XML document
	* @return the resulting xml document
	* @throws IOException if the input illegible
	* @throws TransformationException is the input is empty or invalid
	*/
	public static Child readDocument(File src)
		throws IOException, TransformationException
	{
		// A missing path or a directory becomes an IOException before any stream is opened.
		if (!FileManager.isFile(src))
			throw new IOException("Unable to access file");
		InputStream in = new FileInputStream(src);
		try
		{
			return XML.readDocument(in);
		}
		finally
		{
			in.close();
		}
	}

	/**
	* XML Reads the XML document
	* @param src the source file containing the XML document
	* @param name the expected xml root name
	* @return the resulting xml document
	* @throws IOException if the input illegible
	* @throws TransformationException is the input is empty or invalid
	*/
	public static Child readDocument(File src, String name)
		throws IOException, TransformationException
	{
		if (!FileManager.isFile(src))
			throw new IOException("Unable to access file");
		InputStream in = new FileInputStream(src);
		try
		{
			return XML.readDocument(in, name);
		}
		finally
		{
			in.close();
		}
	}

	/**
	* Reads the content of the specified stream
	* @param in an input stream to parse
	* @return the resulting xml document
	* @throws IOException if the stream cannot be read
	* @throws TransformationException if the input is empty or invalid
	*/
	public static Child readDocument(InputStream in)
		throws IOException, TransformationException
	{
		Document doc = XML.readDoc(in);
		Element rootElement = doc.getDocumentElement();
		return new NodeManager(rootElement).parse();
	}

	/**
	* Reads the content of the specified stream
	* @param in an input stream to parse
	* @param name the expected xml root name
	* @return the resulting xml document
	* @throws IOException if the stream cannot be read
	* @throws TransformationException if the input is empty or invalid, or if the root name is invalid or differs
	*/
	public static Child readDocument(InputStream in, String name)
		throws IOException, TransformationException
	{
		// The name is checked before parsing, so an invalid name fails without reading the stream.
		if (ValueChecker.invalidValue(name))
			throw new TransformationException("Null or empty XML root element name");
		Document doc = XML.readDoc(in);
		Element rootElement = doc.getDocumentElement();
		// Exact, case-sensitive comparison on the full node name, prefix included.
		if (!rootElement.getNodeName().equals(name))
			throw new TransformationException("Invalid root node name");
		return new NodeManager(rootElement).parse();
	}

	private static Document readDoc(InputStream in)
		throws IOException, TransformationException
	{
		// A null stream is reported as IOException rather than TransformationException.
		if (in == null)
			throw new IOException("Null source stream to read document from");

		Document doc;
		try
		{
			// Uses the builder from getBuilder, so external entities and external DTDs are not
			// loaded; parse errors become TransformationException, while read errors pass through
			// as IOException.
			doc = getBuilder().parse(new InputSource(in));
		}
		catch (SAXException e)
		{
			throw new TransformationException(e);
		}
		return doc;
	}
}
