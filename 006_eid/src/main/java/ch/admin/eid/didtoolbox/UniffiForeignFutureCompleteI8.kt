/*
 * JNA callback that gets a Byte result struct with its callback data.
 */
package ch.admin.eid.didtoolbox

/** @suppress */
internal fun interface UniffiForeignFutureCompleteI8 : com.sun.jna.Callback {
    public fun callback(`callbackData`: Long, `result`: UniffiForeignFutureStructI8.UniffiByValue,)
}
