package ch.admin.bj.upreg.fn.client.core.exception;

/**
 * Unchecked, so callers need not declare it; getErrorCode returns the ClientErrorCode passed to
 * the constructor.
 */
public class FNClientException extends RuntimeException {
	
	private ClientErrorCode errorCode;

	/**
	 * Create a new FNClientException with the given error code and message
	 * 
	 * @param errorCode
	 *            ClientErrorCode
	 * @param message
	 *            String message
	 *            
	 */
	public FNClientException(ClientErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ClientErrorCode getErrorCode() {
		return this.errorCode;
	}

}
