/*
 * JNA struct that pairs a future handle with the callback that frees it, laid out in the declared
 * field order.
 */
package ch.admin.eid.didtoolbox

import com.sun.jna.Structure
import kotlin.jvm.JvmField

/** @suppress */
@Structure.FieldOrder("handle", "free")
internal open class UniffiForeignFuture(
    @JvmField internal var handle: Long = 0.toLong(),
    @JvmField internal var free: UniffiForeignFutureFree? = null,
) : Structure() {
    internal fun uniffiSetValue(other: UniffiForeignFuture) {
        handle = other.handle
        free = other.free
    }

    /**
     * By-value variant, so the struct crosses the native boundary as a value.
     */
    internal class UniffiByValue(
        handle: Long = 0.toLong(),
        free: UniffiForeignFutureFree? = null,
    ): UniffiForeignFuture(handle, free), Structure.ByValue
}
