/*
 * Converts TrustDidWeb between its object and a native pointer. lower and lift handle direct
 * passing, while write and read embed the pointer's address in a buffer as a long.
 */
package ch.admin.eid.didtoolbox

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeTrustDidWeb: FfiConverter<TrustDidWeb, Pointer> {
    override fun lower(value: TrustDidWeb): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): TrustDidWeb {
        return TrustDidWeb(value)
    }

    override fun read(buf: ByteBuffer): TrustDidWeb {
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Eight bytes, one address.
     */
    override fun allocationSize(value: TrustDidWeb) = 8UL

    override fun write(value: TrustDidWeb, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
