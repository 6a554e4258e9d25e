package ch.admin.eid.didtoolbox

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
interface TrustDidWebIdInterface {
    
    /**
     * Returns the SCID part of the parsed DID.
     */
    fun `getScid`(): String
    
    /**
     * Returns the URL where the DID can be retrieved.
     */
    fun `getUrl`(): String
    
    companion object
}
