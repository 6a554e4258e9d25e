/*
 * JNA callback that gets an unsigned 32-bit result struct with its data.
 */
package ch.admin.eid.didtoolbox

/** @suppress */
internal fun interface UniffiForeignFutureCompleteU32 : com.sun.jna.Callback {
    public fun callback(`callbackData`: Long, `result`: UniffiForeignFutureStructU32.UniffiByValue,)
}
