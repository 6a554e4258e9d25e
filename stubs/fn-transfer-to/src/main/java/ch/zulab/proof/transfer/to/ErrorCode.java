package ch.zulab.proof.transfer.to;

/*
 * Stand-in for the FN webservice's transfer object of the same name: only the members that
 * 005_core and the stand-in webservice use, as a plain JSON bean.
 */
public enum ErrorCode {
	/** rt1-generate: the pkcs7 of the request is no PKCS#7 signature. */
	INVALID_PKCS7,
	/** rt2-sign: no rt1-generate call gave this uuid. */
	UNKNOWN_UUID
}
