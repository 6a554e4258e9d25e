package ch.admin.eid.didtoolbox

import ch.admin.eid.didresolver.uniffiRustCall
import ch.admin.eid.didresolver.uniffiRustCallWithError
import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The `TrustDidWebId` is the object-oriented, high-level API companion
 * that proxies the rust-side implementation.
 *
 * The TrustDidWebId is instantiable via parsing the DID of type `did:tdw`.
 *
 * Holds the Self-certifying ID (SCID) and the URL where the DID
 * can be retrieved.
 *
 */
@Suppress("NAME_SHADOWING")
open class TrustDidWebId: Disposable, AutoCloseable, TrustDidWebIdInterface
 {

    @Suppress("UNUSED_PARAMETER")
    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
        // The cleaner holds only the pointer, not this object, so the native instance is freed
        // once this object becomes unreachable, even if destroy is never called.
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * This constructor can be used to instantiate a fake object.
     *
     * @param noPointer Placeholder value that selects this constructor.
     *
     * @suppress
     */
    @Suppress("UNUSED_PARAMETER")
    constructor(noPointer: NoPointer) {
        // No native instance stands behind this object, so the registered cleanup finds a null
        // pointer and frees nothing.
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * @suppress
     */
    protected val pointer: Pointer?

    /**
     * @suppress
     */
    protected val cleanable: UniffiCleaner.Cleanable

    // Set once by destroy, so a second destroy or close does not take a second unit off the
    // counter.
    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    // Starts at 1 for the owner's own reference. Each call in progress adds 1, and the native
    // object is freed when the count reaches 0.
    private val callCounter: AtomicLong = AtomicLong(1)

    // If calls are still running, the count stays above 0 and the last of them frees the native
    // object when it finishes.
    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Same as destroy. The object cannot be used after this.
    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Keeps the native object alive while block runs. Throws IllegalStateException once the object
    // is destroyed, with the count at 0.
    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            // Reads the count again on each retry, so a concurrent destroy is noticed before the
            // count is raised.
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            // Refusing at Long.MAX_VALUE keeps c + 1 from wrapping to a negative count.
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            // The block gets a fresh clone of the pointer from the native side, not the stored
            // one.
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                // Reached only when destroy ran during this call, so freeing is left to the last
                // caller to finish.
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as the object will be GC'd but we register it with
    // `CLEANER`.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            // A null pointer means the object came from the NoPointer constructor, so there is
            // nothing to free.
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_didtoolbox_fn_free_trustdidwebid(ptr, status)
                }
            }
        }
    }

    /**
     * @suppress
     */
    fun uniffiClonePointer(): Pointer {
        // Throws NullPointerException on an object built with the NoPointer constructor.
        return uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_didtoolbox_fn_clone_trustdidwebid(pointer!!, status)
        }
    }

    override fun `getScid`(): String {
        // The string is lifted from the native return value while the call counter still holds the
        // object.
        return callWithPointer {
    FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_didtoolbox_fn_method_trustdidwebid_get_scid(
        it,  _status
    )
})
}
    }
    
    override fun `getUrl`(): String {
        return callWithPointer {
    FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_didtoolbox_fn_method_trustdidwebid_get_url(
        it,  _status
    )
})
}
    }
    

    

    companion object {
        /**
         * Parses the provided [TrustDidWebId] from its String representation.
         *
         */
        @Throws(TrustDidWebIdResolutionException::class)
        fun `parseDidTdw`(`didTdw`: String): TrustDidWebId {
            // Native errors are turned into TrustDidWebIdResolutionException through its
            // ErrorHandler.
            return FfiConverterTypeTrustDidWebId.lift(
            uniffiRustCallWithError(TrustDidWebIdResolutionException) { _status ->
    UniffiLib.INSTANCE.uniffi_didtoolbox_fn_constructor_trustdidwebid_parse_did_tdw(FfiConverterString.lower(`didTdw`),_status)
})
        }
        
    }
    

}
