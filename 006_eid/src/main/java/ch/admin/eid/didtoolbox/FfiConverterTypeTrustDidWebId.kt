/*
 * Converts TrustDidWebId to and from a native pointer. In a byte buffer it takes one 8-byte long
 * holding the address, written from lower and read back through lift.
 */
package ch.admin.eid.didtoolbox

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeTrustDidWebId: FfiConverter<TrustDidWebId, Pointer> {
    override fun lower(value: TrustDidWebId): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): TrustDidWebId {
        return TrustDidWebId(value)
    }

    override fun read(buf: ByteBuffer): TrustDidWebId {
        return lift(Pointer(buf.getLong()))
    }

    /**
     * The size of that long.
     */
    override fun allocationSize(value: TrustDidWebId) = 8UL

    override fun write(value: TrustDidWebId, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
