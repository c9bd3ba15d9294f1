/*
 * Lists the character encodings a caller can choose for XML output.
 */
package util.codec.xml;

public enum Encoding
{

   UTF_8,

   UTF_16,

   ISO_8859_1,

   ISO_8859_15;

}
