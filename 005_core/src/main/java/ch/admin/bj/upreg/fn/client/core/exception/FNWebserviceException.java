package ch.admin.bj.upreg.fn.client.core.exception;

import ch.zulab.proof.transfer.to.ErrorCode;

/**
 * Unchecked wrapper carrying a webservice ErrorCode; getErrorCode returns whatever was passed in,
 * including null.
 */
public class FNWebserviceException extends RuntimeException {
	
	private ErrorCode errorCode;

	/**
	 * Create a new FNWebserviceException with the given error code and message
	 * 
	 * @param errorCode
	 *            ErrorCode
	 * @param message
	 *            String message
	 *            
	 */
	public FNWebserviceException(ErrorCode errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public ErrorCode getErrorCode() {
		return this.errorCode;
	}

}
