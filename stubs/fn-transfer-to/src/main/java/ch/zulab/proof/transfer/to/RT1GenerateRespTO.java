package ch.zulab.proof.transfer.to;

/*
 * Stand-in for the FN webservice's transfer object of the same name: only the members that
 * 005_core and the stand-in webservice use, as a plain JSON bean.
 */
public class RT1GenerateRespTO {

	private String uuid;
	private String imageB64;
	private String signatureReason;
	private SignatureLayout layout;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public String getImageB64() {
		return imageB64;
	}

	public void setImageB64(String imageB64) {
		this.imageB64 = imageB64;
	}

	public String getSignatureReason() {
		return signatureReason;
	}

	public void setSignatureReason(String signatureReason) {
		this.signatureReason = signatureReason;
	}

	public SignatureLayout getLayout() {
		return layout;
	}

	public void setLayout(SignatureLayout layout) {
		this.layout = layout;
	}
}
