package ch.admin.eid.didresolver

// Turns the error buffer of a failed call into an error value
internal interface UniffiRustCallStatusErrorHandler<E> {
    /**
     * Implementations take ownership of error_buf and must free it.
     */
    fun lift(error_buf: RustBuffer.ByValue): E
}
