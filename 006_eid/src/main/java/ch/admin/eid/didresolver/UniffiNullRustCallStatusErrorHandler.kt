package ch.admin.eid.didresolver

// Used for calls that are not expected to return a CALL_ERROR; frees the buffer and reports an internal error.
internal object UniffiNullRustCallStatusErrorHandler : UniffiRustCallStatusErrorHandler<InternalException> {
    /**
     * The buffer is freed here because the returned exception keeps none of its contents.
     */
    override fun lift(error_buf: RustBuffer.ByValue): InternalException {
        RustBuffer.free(error_buf)
        return InternalException("Unexpected CALL_ERROR")
    }
}
