package util.misc;

/**
 * Enumeration of message digest algorithms supported.
 */
public enum DigestAlgorithm {
  /**
   * The constant names are used as MessageDigest algorithm names, so renaming a constant changes
   * the lookup.
   */
  SHA1, //secured hashing algorithm 1
  MD5 //message digest 5
}
