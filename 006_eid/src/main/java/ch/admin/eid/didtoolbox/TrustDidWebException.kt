/*
 * Defines the error family that rust calls of the did toolbox can raise, each subclass carrying
 * only a message. uniffiRustCallWithError takes the companion as its handler and calls lift on the
 * error buffer when the call status reports an error.
 */
package ch.admin.eid.didtoolbox

import ch.admin.eid.didresolver.RustBuffer
import ch.admin.eid.didresolver.UniffiRustCallStatusErrorHandler

sealed class TrustDidWebException(message: String): kotlin.Exception(message) {

    class MethodNotSupported(message: String) : TrustDidWebException(message)

    class InvalidMethodSpecificId(message: String) : TrustDidWebException(message)

    class SerializationFailed(message: String) : TrustDidWebException(message)

    class DeserializationFailed(message: String) : TrustDidWebException(message)

    class InvalidOperation(message: String) : TrustDidWebException(message)

    class InvalidDidParameter(message: String) : TrustDidWebException(message)

    class InvalidDidDocument(message: String) : TrustDidWebException(message)

    class InvalidDataIntegrityProof(message: String) : TrustDidWebException(message)


    /**
     * The mapping from buffer to subclass is left to FfiConverterTypeTrustDidWebError.
     */
    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TrustDidWebException> {
        override fun lift(error_buf: RustBuffer.ByValue): TrustDidWebException = FfiConverterTypeTrustDidWebError.lift(error_buf)
    }
}
