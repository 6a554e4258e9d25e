/*
 * Extends RuntimeException, so callers need not declare or catch it; it carries a message and
 * optionally the triggering cause.
 */
package ch.admin.bj.swiyu.jwtvalidator;

/**
 * Unchecked exception raised by the JWT validator.
 */
public class JwtValidatorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public JwtValidatorException(final String message) {
        super(message);
    }

    /**
     * Keeps the triggering cause so its stack trace stays visible.
     */
    public JwtValidatorException(final String message, final Throwable cause) {
        super(message, cause);
    }
}
