/*
 * Writes a Jwk into a byte buffer as six optional strings in a fixed sequence and reads it back
 * the same way. allocationSize lets callers size the buffer before write fills it.
 */
package ch.admin.eid.didtoolbox

import java.nio.ByteBuffer

/**
 * @suppress
 */
object FfiConverterTypeJwk: FfiConverterRustBuffer<Jwk> {
    override fun read(buf: ByteBuffer): Jwk {
        // Arguments are passed by position, so the constructor must list its six fields in the
        // order write emits them: alg, kid, kty, crv, x, y.
        return Jwk(
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
            FfiConverterOptionalString.read(buf),
        )
    }

    /**
     * Sum of the six field sizes.
     */
    override fun allocationSize(value: Jwk) = (
            FfiConverterOptionalString.allocationSize(value.alg) +
            FfiConverterOptionalString.allocationSize(value.kid) +
            FfiConverterOptionalString.allocationSize(value.kty) +
            FfiConverterOptionalString.allocationSize(value.crv) +
            FfiConverterOptionalString.allocationSize(value.x) +
            FfiConverterOptionalString.allocationSize(value.y)
    )

    override fun write(value: Jwk, buf: ByteBuffer) {
        FfiConverterOptionalString.write(value.alg, buf)
        FfiConverterOptionalString.write(value.kid, buf)
        FfiConverterOptionalString.write(value.kty, buf)
        FfiConverterOptionalString.write(value.crv, buf)
        FfiConverterOptionalString.write(value.x, buf)
        FfiConverterOptionalString.write(value.y, buf)
    }
}
