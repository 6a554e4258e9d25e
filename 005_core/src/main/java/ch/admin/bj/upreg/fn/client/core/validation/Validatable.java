package ch.admin.bj.upreg.fn.client.core.validation;

/**
 * Implementations are run in list order by the validator against the same PDF bytes.
 */
public interface Validatable {

	/**
	 * Does the validation.
	 * 
	 * @return false if a validation error occured
	 */
	boolean validate(byte[] pdfData);
	
	/**
	 * @return true if (but this only if the call {@link #validate(byte[])} returned false)
	 * further validation should be stopped. That is the case e.g. if a certain part of the PDF is modified
	 * so that further validations make no sense.
	 */
	boolean stopOnNegative();
	
	/**
	 * @return a view message (not more than a couple of lines) describing
	 * the validation for the Validatable: from "The signature is invalid"
	 * to "The revocation information for the following certificates
	 * could not be obtained:..."
	 */
	String getUserMessage();
}
