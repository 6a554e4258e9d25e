package ch.admin.eid.didtoolbox

import com.sun.jna.Callback

/**
 * Callback invoked to free a handle.
 */
internal interface UniffiCallbackInterfaceFree : Callback {
    /**
     * Invoked from native code with the handle to release.
     */
    fun callback(`handle`: Long)
}
