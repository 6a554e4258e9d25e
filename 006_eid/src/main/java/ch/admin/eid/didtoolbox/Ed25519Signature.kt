package ch.admin.eid.didtoolbox

import ch.admin.eid.didresolver.uniffiRustCall
import com.sun.jna.Pointer
import java.util.concurrent.atomic.AtomicBoolean

/**
 * An Ed25519 signature, held on the rust side. It has no methods; it is only held and handed on.
 */
open class Ed25519Signature: Disposable, AutoCloseable
 {

    /**
     * @suppress
     */
    constructor(pointer: Pointer) {
        this.pointer = pointer
        this.cleanable = UniffiLib.CLEANER.register(this, UniffiCleanAction(pointer))
    }

    /**
     * @suppress
     */
    protected val pointer: Pointer

    /**
     * @suppress
     */
    protected val cleanable: UniffiCleaner.Cleanable

    private val wasDestroyed: AtomicBoolean = AtomicBoolean(false)

    override fun destroy() {
        // Only allow a single call to this method.
        if (this.wasDestroyed.compareAndSet(false, true)) {
            cleanable.clean()
        }
    }

    @Synchronized
    override fun close() {
        this.destroy()
    }

    // Use a static inner class instead of a closure so as not to accidentally
    // capture `this` as the object will be GC'd but we register it with
    // `CLEANER`.
    private class UniffiCleanAction(private val pointer: Pointer) : Runnable {
        override fun run() {
            uniffiRustCall { status ->
                UniffiLib.INSTANCE.uniffi_didtoolbox_fn_free_ed25519signature(pointer, status)
            }
        }
    }

    /**
     * @suppress
     */
    fun uniffiClonePointer(): Pointer {
        return uniffiRustCall { status ->
            UniffiLib.INSTANCE.uniffi_didtoolbox_fn_clone_ed25519signature(pointer, status)
        }
    }

}
