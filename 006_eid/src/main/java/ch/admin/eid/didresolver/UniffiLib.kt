/*
 * Declares the JNA binding to the native "did" library, where each interface method maps by name
 * to an exported native function and the lazily loaded INSTANCE is the one handle through which
 * they are called. Native objects travel as opaque Pointers, text and bytes as RustBuffer values,
 * and most calls take a UniffiRustCallStatus that the native side fills in with the outcome.
 * Asynchronous results go through per-type poll, cancel, free and complete functions keyed by a
 * Long handle.
 */
package ch.admin.eid.didresolver

import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer
import ch.admin.eid.didtoolbox.UniffiCleaner
import ch.admin.eid.didtoolbox.create

internal interface UniffiLib : Library {
    companion object {
        /**
         * Kotlin's default lazy is synchronized, so concurrent first callers share one load; if
         * the initializer throws, the exception reaches that caller and the next access tries
         * again.
         */
        internal val INSTANCE: UniffiLib by lazy {
            val componentName = "did"
            
            
            
                    
            // JNA binds each method to the native symbol of the same name, and a method with no
            // matching symbol fails only when it is first called, not here.
            val lib = Native.load<UniffiLib>(findLibraryName(componentName), UniffiLib::class.java)
                    
            
            // Both checks run on lib before it is returned, so if either throws, INSTANCE stays
            // unset and the error surfaces at first access.
            uniffiCheckContractApiVersion(lib)
            uniffiCheckApiChecksums(lib)
            lib
        }
        
        // The Cleaner for the whole library
        internal val CLEANER: UniffiCleaner by lazy {
            UniffiCleaner.create()
        }
    }

    /**
     * uniffi_out_err is a JNA Structure passed by reference, so what the native side writes into
     * it is read back into the Kotlin object after the call.
     */
    fun uniffi_didresolver_fn_clone_did(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didresolver_fn_free_did(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Takes the didTdw text as a RustBuffer by value and returns a Pointer to a new native object,
     * which the other did functions then take as ptr.
     */
    fun uniffi_didresolver_fn_constructor_did_new(`didTdw`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didresolver_fn_method_did_get_url(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_didresolver_fn_method_did_resolve(`ptr`: Pointer,`didTdwLog`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun ffi_didresolver_rustbuffer_alloc(`size`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_didresolver_rustbuffer_from_bytes(`bytes`: ForeignBytes.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_didresolver_rustbuffer_free(`buf`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * buf is passed by value, so the native side cannot update the caller's copy, and the caller
     * has to carry on with the returned buffer.
     */
    fun ffi_didresolver_rustbuffer_reserve(`buf`: RustBuffer.ByValue,`additional`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Each result type gets four entries sharing one Long handle: poll also takes a callback whose
     * callback(data, pollResult) carries a Long like callbackData; cancel and free take only the
     * handle; complete alone returns the value and takes a call status.
     */
    fun ffi_didresolver_rust_future_poll_u8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_u8(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_u8(`handle`: Long, 
    ): Unit
    /**
     * Signed and unsigned kinds share Kotlin types (Byte, Short, Int, Long), so unsigned results
     * need their bits reinterpreted; a returned Byte of -1 means 255 as u8.
     */
    fun ffi_didresolver_rust_future_complete_u8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    fun ffi_didresolver_rust_future_poll_i8(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_i8(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_i8(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_i8(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Byte
    fun ffi_didresolver_rust_future_poll_u16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_u16(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_u16(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_u16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    fun ffi_didresolver_rust_future_poll_i16(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_i16(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_i16(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_i16(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Short
    fun ffi_didresolver_rust_future_poll_u32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_u32(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_u32(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_u32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    fun ffi_didresolver_rust_future_poll_i32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_i32(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_i32(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_i32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Int
    fun ffi_didresolver_rust_future_poll_u64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_u64(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_u64(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_u64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun ffi_didresolver_rust_future_poll_i64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_i64(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_i64(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_i64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Long
    fun ffi_didresolver_rust_future_poll_f32(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_f32(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_f32(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_f32(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Float
    fun ffi_didresolver_rust_future_poll_f64(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_f64(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_f64(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_f64(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Double
    fun ffi_didresolver_rust_future_poll_pointer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_pointer(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_pointer(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_pointer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun ffi_didresolver_rust_future_poll_rust_buffer(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_rust_buffer(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_rust_buffer(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_complete_rust_buffer(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun ffi_didresolver_rust_future_poll_void(`handle`: Long,
    `callback`: UniffiRustFutureContinuationCallback,`callbackData`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_cancel_void(`handle`: Long, 
    ): Unit
    fun ffi_didresolver_rust_future_free_void(`handle`: Long, 
    ): Unit
    /**
     * The void variant's complete returns Unit, so it only reports its outcome through the call
     * status.
     */
    fun ffi_didresolver_rust_future_complete_void(`handle`: Long,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * These getters take no arguments, not even a call status, so they have no way to report an
     * error.
     */
    fun uniffi_didresolver_checksum_method_did_get_url(
    ): Short
    fun uniffi_didresolver_checksum_method_did_resolve(
    ): Short
    fun uniffi_didresolver_checksum_constructor_did_new(
    ): Short
    fun ffi_didresolver_uniffi_contract_version(
    ): Int
    
}
