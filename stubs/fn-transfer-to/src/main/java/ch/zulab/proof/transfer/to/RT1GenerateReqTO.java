package ch.zulab.proof.transfer.to;

/*
 * Stand-in for the FN webservice's transfer object of the same name: only the members that
 * 005_core and the stand-in webservice use, as a plain JSON bean.
 */
public class RT1GenerateReqTO {

	private String pkcs7;
	private String hash;
	private int revision;
	private String domain;
	private String canton;
	private String authCertBase64;

	public String getPkcs7() {
		return pkcs7;
	}

	public void setPkcs7(String pkcs7) {
		this.pkcs7 = pkcs7;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}

	public String getCanton() {
		return canton;
	}

	public void setCanton(String canton) {
		this.canton = canton;
	}

	public String getAuthCertBase64() {
		return authCertBase64;
	}

	public void setAuthCertBase64(String authCertBase64) {
		this.authCertBase64 = authCertBase64;
	}
}
