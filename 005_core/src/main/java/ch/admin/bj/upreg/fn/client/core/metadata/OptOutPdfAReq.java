/*
 * Holds the signing-system name and whether the user overrode the conformance decision, never
 * changed after construction; MetadataEnhancer writes them to the XMP metadata as
 * UpregSignatureAppliedBy and as ConformanceStatement ByUser or BySystem.
 */
package ch.admin.bj.upreg.fn.client.core.metadata;

public class OptOutPdfAReq {
    private String signingSystem;
    private boolean userOverride;
    
    public OptOutPdfAReq(String signingSystem, boolean userOverride) {
        this.signingSystem = signingSystem;
        this.userOverride = userOverride;
    }

    
    /**
     * <pre>     
     * &lt;upreg:UpregSignatureAppliedBy&gt;MARScan&lt;/upreg:UpregSignatureAppliedBy&gt;
     * &lt;upreg:ConformanceStatement&gt;BySystem&lt;/upreg:ConformanceStatement&gt;
	 * </pre>
     * @return the signingSystem
     */
    public String getSigningSystem() {
        return this.signingSystem;
    }
    
    /**
     * @return the userOverride
     */
    public boolean isUserOverride() {
        return this.userOverride;
    }
}
