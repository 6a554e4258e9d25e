package ch.admin.eid.didresolver

import ch.admin.eid.didtoolbox.Disposable
import ch.admin.eid.didtoolbox.FfiConverterString
import ch.admin.eid.didtoolbox.FfiConverterTypeTrustDidWeb
import ch.admin.eid.didtoolbox.NoPointer
import ch.admin.eid.didtoolbox.TrustDidWeb
import ch.admin.eid.didtoolbox.TrustDidWebException
import ch.admin.eid.didtoolbox.UniffiCleaner
import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicLong

/**
 * The `Did` is the object-oriented, high-level API companion
 * that proxies the rust-side resolver of a `did:tdw` DID.
 *
 * Gives the URL of the DID log and resolves a DID log into a [TrustDidWeb].
 *
 */
@Suppress("NAME_SHADOWING")
open class Did: Disposable, AutoCloseable
 {

    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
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
        this.pointer = null
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * Parses the `did:tdw` DID.
     */
    constructor(`didTdw`: String) :
        this(
        uniffiRustCallWithError(TrustDidWebException) { _status ->
    UniffiLib.INSTANCE.uniffi_didresolver_fn_constructor_did_new(
        FfiConverterString.lower(`didTdw`),_status)
})

    /**
     * @suppress
     */
    protected val pointer: Pointer?

    /**
     * @suppress
     */
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)
    private val callCounter: AtomicLong = AtomicLong(1)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            // This decrement always matches the initial count of 1 given at creation time.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    internal inline fun <R> callWithPointer(block: (ptr: Pointer) -> R): R {
        // Check and increment the call counter, to keep the object alive.
        // This needs a compare-and-set retry loop in case of concurrent updates.
        do {
            val c = this.callCounter.get()
            if (c == 0L) {
                throw IllegalStateException("${this.javaClass.simpleName} object has already been destroyed")
            }
            if (c == Long.MAX_VALUE) {
                throw IllegalStateException("${this.javaClass.simpleName} call counter would overflow")
            }
        } while (! this.callCounter.compareAndSet(c, c + 1L))
        // Now we can safely do the method call without the pointer being freed concurrently.
        try {
            return block(this.uniffiClonePointer())
        } finally {
            // This decrement always matches the increment we performed above.
            if (this.callCounter.decrementAndGet() == 0L) {
                cleanable.clean()
            }
        }
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as the object will be GC'd but we register it with
    // `CLEANER`.
    private class UniffiCleanAction(private val pointer: Pointer?) : Runnable {
        override fun run() {
            pointer?.let { ptr ->
                uniffiRustCall { status ->
                    UniffiLib.INSTANCE.uniffi_didresolver_fn_free_did(ptr, status)
                }
            }
        }
    }

    /**
     * @suppress
     */
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_didresolver_fn_clone_did(pointer!!, status)
        }
    }


    /**
     * Returns the URL where the DID log can be retrieved.
     */
    fun `getUrl`(): String {
        return callWithPointer {
    FfiConverterString.lift(
    uniffiRustCall() { _status ->
    UniffiLib.INSTANCE.uniffi_didresolver_fn_method_did_get_url(
        it,  _status
    )
})
}
    }

    /**
     * Resolves the DID log (JSON lines) into the DID with its current document.
     */
    @Throws(TrustDidWebException::class)
    fun `resolve`(`didTdwLog`: String): TrustDidWeb {
        return callWithPointer {
    FfiConverterTypeTrustDidWeb.lift(
    uniffiRustCallWithError(TrustDidWebException) { _status ->
    UniffiLib.INSTANCE.uniffi_didresolver_fn_method_did_resolve(
        it, FfiConverterString.lower(`didTdwLog`), _status
    )
})
}
    }
}
