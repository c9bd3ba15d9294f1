package util.codec;

/**
 * This class represents a transformation-related exception.<br>
 * Note that since there is always "something" that can be improperly done, this exception can be considered "generic".<br>
 * Implementations should specify clearly which kind of information were corrupted during the transformation attempt.
 * 
 */
public class TransformationException extends Exception{

	/**
	 * Generates a basic transformation exception.
	 */
	public TransformationException(){
		// Built without message or cause, so getMessage() returns null.
		super();
	}

	/**
	 * Generates a basic transformation exception.
	 */
	public TransformationException(String message){
		super(message);
	}

	/**
	 * Generates a basic exception based on another raw exception.
	 * 
	 * @param cause the root cause of the exception.
	 */
	public TransformationException(Throwable cause){
		// With only a cause, Throwable sets the message to cause.toString(), or null when the
		// cause is null.
		super(cause);
	}

	/**
	 * Generates a basic exception based on another raw exception.
	 * 
	 * @param message a custom message.
	 * @param cause the root cause of the exception.
	 */
	public TransformationException(String message, Throwable cause){
		super(message, cause);
	}

}
