package ch.admin.eid.didresolver

import com.sun.jna.Callback

// Define FFI callback types
internal interface UniffiRustFutureContinuationCallback : Callback {
    /**
     * Called from native code, possibly on a non-JVM thread, with the value given as callbackData
     * at poll time.
     */
    fun callback(`data`: Long, `pollResult`: Byte)
}
