/*
 * JNA callback that native code invokes with a handle to free.
 */
package ch.admin.eid.didtoolbox

/** @suppress */
internal fun interface UniffiForeignFutureFree : com.sun.jna.Callback {
    public fun callback(`handle`: Long)
}
