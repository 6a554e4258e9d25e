/*
 * Translates TrustDidWebException variants to and from a buffered form that begins with a 4-byte
 * integer tag numbered 1 through 8. read decodes the tag and then a string message for the chosen
 * variant. write puts only the tag, and allocationSize reports those 4 bytes.
 */
package ch.admin.eid.didtoolbox

import java.nio.ByteBuffer

/**
 * @suppress
 * */
object FfiConverterTypeTrustDidWebError : FfiConverterRustBuffer<TrustDidWebException> {
    override fun read(buf: ByteBuffer): TrustDidWebException {
        // The tag picks the variant; for example, a leading 3 yields SerializationFailed carrying
        // the string that follows. Any value outside 1..8 throws a RuntimeException instead of
        // returning.
        return when (buf.getInt()) {
            1 -> TrustDidWebException.MethodNotSupported(FfiConverterString.read(buf))
            2 -> TrustDidWebException.InvalidMethodSpecificId(FfiConverterString.read(buf))
            3 -> TrustDidWebException.SerializationFailed(FfiConverterString.read(buf))
            4 -> TrustDidWebException.DeserializationFailed(FfiConverterString.read(buf))
            5 -> TrustDidWebException.InvalidOperation(FfiConverterString.read(buf))
            6 -> TrustDidWebException.InvalidDidParameter(FfiConverterString.read(buf))
            7 -> TrustDidWebException.InvalidDidDocument(FfiConverterString.read(buf))
            8 -> TrustDidWebException.InvalidDataIntegrityProof(FfiConverterString.read(buf))
            else -> throw RuntimeException("invalid error enum value, something is very wrong!!")
        }
    }

    override fun allocationSize(value: TrustDidWebException): ULong {
        return 4UL
    }

    override fun write(
        value: TrustDidWebException,
        buf: ByteBuffer,
    ) {
        // Each variant writes its own tag number, the same one read maps back to that variant.
        // Adding a variant needs a new tag here and in read.
        when (value) {
            is TrustDidWebException.MethodNotSupported -> {
                buf.putInt(1)
            }
            is TrustDidWebException.InvalidMethodSpecificId -> {
                buf.putInt(2)
            }
            is TrustDidWebException.SerializationFailed -> {
                buf.putInt(3)
            }
            is TrustDidWebException.DeserializationFailed -> {
                buf.putInt(4)
            }
            is TrustDidWebException.InvalidOperation -> {
                buf.putInt(5)
            }
            is TrustDidWebException.InvalidDidParameter -> {
                buf.putInt(6)
            }
            is TrustDidWebException.InvalidDidDocument -> {
                buf.putInt(7)
            }
            is TrustDidWebException.InvalidDataIntegrityProof -> {
                buf.putInt(8)
            }
        }.let { /* makes the `when` an exhaustive expression */ }
    }
}
