package util;

/**
 * An interface for resetable objects.
 */
public interface Resetable {
	
	/**
	 * Perform the reset operations for the implementing objects.
	 */
	public void reset();

}
