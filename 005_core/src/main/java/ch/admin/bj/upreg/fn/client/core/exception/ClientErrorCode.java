/*
 * Enumerates client-side failures, each carrying a fixed integer code that getCode returns for
 * reporting.
 */
package ch.admin.bj.upreg.fn.client.core.exception;

import java.io.Serializable;

public enum ClientErrorCode implements Serializable {

	ERR_INT_SERVICE_CALL_FAILED(502), ERR_SIGNATURE_POSITION_TOO_HIGH(510), ERR_SIGNATURE_POSITION_TOO_FAR_RIGHT(511);

	private int code;

	private ClientErrorCode(int code) {
		this.code = code;
	}

	/**
	 * @return the code
	 */
	public int getCode() {
		return this.code;
	}

}
