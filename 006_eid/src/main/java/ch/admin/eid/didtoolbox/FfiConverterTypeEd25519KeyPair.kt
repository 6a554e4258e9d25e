/*
 * Maps Ed25519KeyPair objects to and from native pointers, either passed directly (lower, lift) or
 * stored in a byte buffer as an 8-byte address (read, write).
 */
package ch.admin.eid.didtoolbox

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeEd25519KeyPair: FfiConverter<Ed25519KeyPair, Pointer> {
    override fun lower(value: Ed25519KeyPair): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): Ed25519KeyPair {
        return Ed25519KeyPair(value)
    }

    override fun read(buf: ByteBuffer): Ed25519KeyPair {
        // Reads eight bytes at the buffer's position as the address.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: Ed25519KeyPair) = 8UL

    override fun write(value: Ed25519KeyPair, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
