package util.codec.xml;

import java.io.IOException;
import java.io.OutputStream;

import util.codec.Encodable;
import util.codec.TransformationException;

/**
 * Adds a choice of character encoding to Encodable; GenericXMLTransportable passes null for the
 * default.
 */
public interface XMLEncodable
extends Encodable
{

   /**
    * Fills the provided <code>OutputStream</code>
    * with the encoding scheme's description
    * of the current instance.
    * @param encoding the character encoding scheme
    * used for encoding the XML output (UTF-8, UTF-16, ...).
    * @param out
    */
   public abstract void encode(Encoding encoding, OutputStream out)
   throws IOException,
          TransformationException;

}
