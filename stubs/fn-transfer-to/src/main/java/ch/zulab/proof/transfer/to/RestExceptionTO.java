package ch.zulab.proof.transfer.to;

/*
 * Stand-in for the FN webservice's transfer object of the same name: only the members that
 * 005_core and the stand-in webservice use, as a plain JSON bean.
 */
public class RestExceptionTO {

	private ErrorCode errorCode;
	private String description;

	public ErrorCode getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(ErrorCode errorCode) {
		this.errorCode = errorCode;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}
}
