/*
 * Maps Ed25519Signature objects to native pointers and back. write stores the address from lower
 * as a long, and read rebuilds the object through lift, so both paths share one conversion.
 */
package ch.admin.eid.didtoolbox

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeEd25519Signature: FfiConverter<Ed25519Signature, Pointer> {
    override fun lower(value: Ed25519Signature): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): Ed25519Signature {
        return Ed25519Signature(value)
    }

    override fun read(buf: ByteBuffer): Ed25519Signature {
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Eight bytes, the width of the long that write puts.
     */
    override fun allocationSize(value: Ed25519Signature) = 8UL

    override fun write(value: Ed25519Signature, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
