/*
 * JNA callback that gets an Int result struct with its callback data.
 */
package ch.admin.eid.didtoolbox

/** @suppress */
internal fun interface UniffiForeignFutureCompleteI32 : com.sun.jna.Callback {
    public fun callback(`callbackData`: Long, `result`: UniffiForeignFutureStructI32.UniffiByValue,)
}
