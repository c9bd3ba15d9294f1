package util.codec.xml;

import util.Resetable;
import util.codec.TransformationException;

/**
 * Converts between an object and a Child tree; GenericXMLTransportable builds stream encoding and
 * decoding on it.
 */
public interface XMLTransformable
extends Resetable
{

   /**
    * Fills the current instance with the provided data
    * source.
    * @param source the data source.
    */
   void decode(Child source)
   throws TransformationException;

   /**
    * Encodes the current instance into a node.
    * @return Returns the node describing the current instance.
    */
   Child encode()
   throws TransformationException;

}
