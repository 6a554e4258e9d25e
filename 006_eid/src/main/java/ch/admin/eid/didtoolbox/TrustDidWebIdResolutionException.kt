/*
 * Turns Rust-side DID parsing errors into a sealed Kotlin exception hierarchy, so callers can
 * match each failure case exhaustively.
 */
package ch.admin.eid.didtoolbox

import ch.admin.eid.didresolver.RustBuffer
import ch.admin.eid.didresolver.UniffiRustCallStatusErrorHandler

sealed class TrustDidWebIdResolutionException(message: String): kotlin.Exception(message) {
    
    class MethodNotSupported(message: String) : TrustDidWebIdResolutionException(message)
    
    class InvalidMethodSpecificId(message: String) : TrustDidWebIdResolutionException(message)
    

    companion object ErrorHandler : UniffiRustCallStatusErrorHandler<TrustDidWebIdResolutionException> {
        /**
         * Decodes the error buffer from a failed call into the matching subclass;
         * uniffiRustCallWithError uses this handler.
         */
        override fun lift(error_buf: RustBuffer.ByValue): TrustDidWebIdResolutionException = FfiConverterTypeTrustDidWebIdResolutionError.lift(error_buf)
    }
}
