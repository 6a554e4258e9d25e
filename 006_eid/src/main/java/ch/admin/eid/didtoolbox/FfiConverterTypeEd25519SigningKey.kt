/*
 * Converts Ed25519SigningKey between its Kotlin object and a native pointer. The buffer-based read
 * and write go through lift and lower, storing the pointer as its numeric address.
 */
package ch.admin.eid.didtoolbox

import com.sun.jna.Pointer
import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeEd25519SigningKey: FfiConverter<Ed25519SigningKey, Pointer> {
    override fun lower(value: Ed25519SigningKey): Pointer {
        return value.uniffiClonePointer()
    }

    override fun lift(value: Pointer): Ed25519SigningKey {
        return Ed25519SigningKey(value)
    }

    override fun read(buf: ByteBuffer): Ed25519SigningKey {
        return lift(Pointer(buf.getLong()))
    }

    /**
     * Matches the single long that write puts.
     */
    override fun allocationSize(value: Ed25519SigningKey) = 8UL

    override fun write(value: Ed25519SigningKey, buf: ByteBuffer) {
        buf.putLong(Pointer.nativeValue(lower(value)))
    }
}
