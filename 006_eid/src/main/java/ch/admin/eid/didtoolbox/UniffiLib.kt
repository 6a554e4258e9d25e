/*
 * Declares the toolbox's native functions, which JNA binds by name from a shared library, together
 * with the lazily loaded library handle and one cleaner shared by the package. Every function
 * takes a UniffiRustCallStatus as its last argument, and the native side fills it so the caller
 * can tell success from an error and lift the error buffer into a TrustDidWebException. Native
 * objects cross as Pointer handles, and each of the seven object types here has a clone and a free
 * function. Strings and other serialized values cross as RustBuffer by value.
 */
package ch.admin.eid.didtoolbox

import ch.admin.eid.didresolver.RustBuffer
import ch.admin.eid.didresolver.UniffiRustCallStatus
import ch.admin.eid.didresolver.findLibraryName
import com.sun.jna.Library
import com.sun.jna.Native
import com.sun.jna.Pointer

/**
 * JNA maps each abstract method to the native symbol with the same name, so renaming a method here
 * breaks the binding when it is first called.
 */
internal interface UniffiLib : Library {
    companion object {
        /**
         * Loaded once, on first use, from the same native library "did" as didresolver's.
         */
        internal val INSTANCE: UniffiLib by lazy {
            Native.load<UniffiLib>(findLibraryName("did"), UniffiLib::class.java)
        }

        // The Cleaner for the whole library
        internal val CLEANER: UniffiCleaner by lazy {
            UniffiCleaner.create()
        }
    }

    fun uniffi_didtoolbox_fn_clone_trustdidwebid(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didtoolbox_fn_free_trustdidwebid(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    /**
     * Takes the DID text serialized into a RustBuffer and returns a handle to a new parsed id;
     * parse errors come back through the status argument.
     */
    fun uniffi_didtoolbox_fn_constructor_trustdidwebid_parse_did_tdw(`didTdw`: RustBuffer.ByValue,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didtoolbox_fn_method_trustdidwebid_get_scid(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_didtoolbox_fn_method_trustdidwebid_get_url(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_didtoolbox_fn_clone_trustdidweb(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didtoolbox_fn_free_trustdidweb(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_didtoolbox_fn_method_trustdidweb_get_did(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_didtoolbox_fn_method_trustdidweb_get_did_doc(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    /**
     * Unlike get_did_doc, which returns the document as a buffer, this returns a Pointer to a
     * separate native object, the diddoc whose clone and free functions follow.
     */
    fun uniffi_didtoolbox_fn_method_trustdidweb_get_did_doc_obj(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didtoolbox_fn_method_trustdidweb_get_did_log(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): RustBuffer.ByValue
    fun uniffi_didtoolbox_fn_clone_diddoc(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didtoolbox_fn_free_diddoc(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_didtoolbox_fn_clone_ed25519keypair(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didtoolbox_fn_free_ed25519keypair(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_didtoolbox_fn_clone_ed25519signature(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didtoolbox_fn_free_ed25519signature(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_didtoolbox_fn_clone_ed25519signingkey(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didtoolbox_fn_free_ed25519signingkey(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit
    fun uniffi_didtoolbox_fn_clone_ed25519verifyingkey(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Pointer
    fun uniffi_didtoolbox_fn_free_ed25519verifyingkey(`ptr`: Pointer,
    uniffi_out_err: UniffiRustCallStatus, 
    ): Unit

}
