/*
 * Connects stream encoding and decoding to a node tree: a subclass supplies encode() and
 * decode(Child), and these methods pass that tree to XML.writeDocument or take it from
 * XML.readDocument.
 */
package util.codec.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import util.codec.GenericTransportable;
import util.codec.TransformationException;
import util.codec.xml.dom.XML;

public abstract class GenericXMLTransportable
extends GenericTransportable
implements XMLEncodable,
           XMLTransformable
{

   @Override
   public final void encode(OutputStream out)
   throws IOException,
          TransformationException
   {
      // A null encoding leaves the choice to XML.writeDocument.
      this.encode(null, out);
   }

   @Override
   public final void encode(Encoding encoding, OutputStream out)
   throws IOException,
          TransformationException
   {
      XML.writeDocument(this.encode(), encoding, out);
   }

   @Override
   public void decode(InputStream in)
   throws IOException,
          TransformationException
   {
      // The node read from the stream, looked up with getName(), fills this instance.
      this.decode(XML.readDocument(in, this.getName()));
   }

}
