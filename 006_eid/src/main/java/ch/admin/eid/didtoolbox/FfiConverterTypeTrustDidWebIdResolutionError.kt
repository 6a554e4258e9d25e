/*
 * Reads and writes resolution errors as a 4-byte variant tag: 1 for MethodNotSupported and 2 for
 * InvalidMethodSpecificId. When reading, the tag is followed by a length-prefixed string message.
 * write puts only the tag, which is why allocationSize returns 4.
 */
package ch.admin.eid.didtoolbox

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeTrustDidWebIdResolutionError : FfiConverterRustBuffer<TrustDidWebIdResolutionException> {
    override fun read(buf: ByteBuffer): TrustDidWebIdResolutionException {
        // Any other tag throws, so the buffer must come from this same encoding.
        return when (buf.getInt()) {
            1 -> TrustDidWebIdResolutionException.MethodNotSupported(FfiConverterString.read(buf))
            2 -> TrustDidWebIdResolutionException.InvalidMethodSpecificId(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: TrustDidWebIdResolutionException): ULong {
        return 4UL
    }

    override fun write(
        value: TrustDidWebIdResolutionException,
        buf: ByteBuffer,
    ) {
        when (value) {
            is TrustDidWebIdResolutionException.MethodNotSupported -> {
                buf.putInt(1)
            }
            is TrustDidWebIdResolutionException.InvalidMethodSpecificId -> {
                buf.putInt(2)
            }
        }.let { /* makes the `when` an exhaustive expression */ }
    }
}
