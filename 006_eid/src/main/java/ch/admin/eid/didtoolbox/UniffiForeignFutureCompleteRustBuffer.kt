/*
 * JNA callback that gets a RustBuffer result struct together with its callback data.
 */
package ch.admin.eid.didtoolbox

/** @suppress */
internal fun interface UniffiForeignFutureCompleteRustBuffer : com.sun.jna.Callback {
    public fun callback(`callbackData`: Long, `result`: UniffiForeignFutureStructRustBuffer.UniffiByValue,)
}
