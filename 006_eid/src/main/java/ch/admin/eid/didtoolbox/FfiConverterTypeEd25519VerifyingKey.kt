/*
 * Moves Ed25519VerifyingKey objects across the native boundary as pointers. In buffers the pointer
 * travels as an 8-byte long, so read must find exactly the address that write stored.
 */
package ch.admin.eid.didtoolbox

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeEd25519VerifyingKey: FfiConverter<Ed25519VerifyingKey, Pointer> {
    override fun lower(value: Ed25519VerifyingKey): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): Ed25519VerifyingKey {
        return Ed25519VerifyingKey(value)
    }

    override fun read(buf: ByteBuffer): Ed25519VerifyingKey {
        // Advances the buffer position by eight bytes.
        return lift(Pointer(buf.getLong()))
    }

    override fun allocationSize(value: Ed25519VerifyingKey) = 8UL

    override fun write(value: Ed25519VerifyingKey, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
