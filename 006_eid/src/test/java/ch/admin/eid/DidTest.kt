/*
 * Tests the did:tdw bindings against the native library: turning a DID into its SCID and download
 * URL, refusing other methods and malformed ids, resolving a log to its last document, refusing an
 * empty log or a document for another DID, and refusing calls after destroy. Objects are released
 * with use.
 */
package ch.admin.eid

import ch.admin.eid.didresolver.Did
import ch.admin.eid.didtoolbox.TrustDidWebException
import ch.admin.eid.didtoolbox.TrustDidWebId
import ch.admin.eid.didtoolbox.TrustDidWebIdResolutionException
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertThrows
import org.junit.jupiter.api.Test

class DidTest {

    private val did = "did:tdw:QmScid1:example.com:dids:issuer"

    /**
     * Builds one log line as a JSON array with the version string first and doc spliced in raw
     * under "value", so doc must already be valid JSON.
     */
    private fun entry(version: String, doc: String) =
        """["$version", "2026-01-01T00:00:00Z", {"method": "did:tdw:0.3"}, {"value": $doc}, [{"type": "DataIntegrityProof"}]]"""

    @Test
    fun parsesScidAndUrl() {
        // Per these cases: segments after the domain become path segments, a bare domain maps to
        // .well-known, and %3A turns back into the port colon.
        for ((tdw, url) in listOf(
            did to "https://example.com/dids/issuer/did.jsonl",
            "did:tdw:QmScid1:example.com" to "https://example.com/.well-known/did.jsonl",
            "did:tdw:QmScid1:localhost%3A8443:issuer" to "https://localhost:8443/issuer/did.jsonl",
        )) {
            TrustDidWebId.parseDidTdw(tdw).use {
                assertEquals("QmScid1", it.getScid())
                assertEquals(url, it.getUrl())
            }
        }
        // The Did resolver must give the same URL as TrustDidWebId for the same DID.
        assertEquals("https://example.com/dids/issuer/did.jsonl", Did(did).use { it.getUrl() })
    }

    @Test
    fun refusesOtherMethodAndMissingParts() {
        assertThrows(TrustDidWebIdResolutionException.MethodNotSupported::class.java) { TrustDidWebId.parseDidTdw("did:web:example.com") }
        // Cases: no domain part, an empty SCID, and an empty domain after a trailing colon.
        for (tdw in listOf("did:tdw:QmScid1", "did:tdw::example.com", "did:tdw:QmScid1:")) {
            assertThrows(TrustDidWebIdResolutionException.InvalidMethodSpecificId::class.java) { TrustDidWebId.parseDidTdw(tdw) }
        }
    }

    @Test
    fun resolvesLastDocumentOfLog() {
        val last = """{"id": "$did", "verificationMethod": [{"id": "$did#key-2"}]}"""
        // Two entries, each ending in a newline; resolve must pick the second entry's document and
        // hand back the whole log unchanged.
        val log = entry("1-Qm1", """{"id": "$did", "verificationMethod": []}""") + "\n" + entry("2-Qm2", last) + "\n"

        Did(did).use { resolver ->
            resolver.resolve(log).use {
                assertEquals(did, it.getDid())
                assertEquals(last, it.getDidDoc())
                assertEquals(log, it.getDidLog())
            }
        }
    }

    @Test
    fun refusesEmptyLogAndForeignDocument() {
        Did(did).use {
            // A log holding only a newline fails to deserialize, while a well-formed entry whose
            // document id names another SCID fails as InvalidDidDocument.
            assertThrows(TrustDidWebException.DeserializationFailed::class.java) { it.resolve("\n") }
            assertThrows(TrustDidWebException.InvalidDidDocument::class.java) {
                it.resolve(entry("1-Qm1", """{"id": "did:tdw:QmOther:example.com"}"""))
            }
        }
    }

    @Test
    fun destroyedObjectRefusesCalls() {
        val id = TrustDidWebId.parseDidTdw(did)
        id.destroy()
        // After destroy, any further call is expected to throw IllegalStateException.
        assertThrows(IllegalStateException::class.java) { id.getUrl() }
    }
}
