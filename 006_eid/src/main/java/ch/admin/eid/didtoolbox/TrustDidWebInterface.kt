package ch.admin.eid.didtoolbox

/**
 * The `TrustDidWeb` is the object-oriented, high-level API companion
 * that proxies the rust-side implementation.
 *
 * Holds the DID, its DID document and the DID log.
 *
 */
interface TrustDidWebInterface {
    
    /**
     * Returns the DID.
     */
    fun `getDid`(): String
                /**
     * Returns the DID document as a string.
     */
    fun `getDidDoc`(): String
                /**
     * Returns the parsed DID document.
     */
    fun `getDidDocObj`(): DidDoc
                /**
     * Returns the DID log.
     */
    fun `getDidLog`(): String
            
    /**
     * Empty so that extensions can be attached to the interface.
     */
    companion object
}
