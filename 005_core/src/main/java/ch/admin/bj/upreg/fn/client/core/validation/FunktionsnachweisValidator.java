package ch.admin.bj.upreg.fn.client.core.validation;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Funktionsnachweis-specific validator. Collects the user messages of validatables not validating correctly and logs them.
 */

public class FunktionsnachweisValidator {

	private static final Logger LOGGER = Logger.getLogger(FunktionsnachweisValidator.class);
	
	/**
	 * Replaced by the constructor argument, so this initial list is discarded and the caller's
	 * list is used as is.
	 */
	List<Validatable> validatoren = new ArrayList<Validatable>();
	/**
	 * One list is reused across calls and cleared at the start of each, so a returned list changes
	 * on the next validation.
	 */
	List<String> currentMessageList = new ArrayList<String>();
	
	public FunktionsnachweisValidator(List<Validatable> validatoren) {
		this.validatoren = validatoren;
	}
	
	/**
	 * @return not-null but possibly empty list of messages.
	 */
	public List<String> validateAndReturnMessages(byte[] pdfData) {
		// Clearing here, not allocating, means earlier return values are emptied too.
		currentMessageList.clear();
		
		for (Validatable validatable : validatoren) {
			if (!validatable.validate(pdfData)) {
				String userMessage = validatable.getUserMessage();
				currentMessageList.add(userMessage);
				
				LOGGER.info("Validatable " + validatable.getClass() + " returned a negative reply:\n   " + userMessage);
				
				// Only consulted after a negative result; later validatables are then skipped, so
				// list order decides which checks run.
				if (validatable.stopOnNegative()) {
					LOGGER.info("Stopping further validation since " + validatable.getClass() + 
							" requires 'stop on negative'.");
					break;
				}
			}
		}
		
		// Returns the shared internal list, not a copy.
		return currentMessageList;
	}

	/**
	 * Actually returns the internal list of validator. So, don't modify...
	 */
	public List<Validatable> getValidatoren() {
		return validatoren;
	}	
}
