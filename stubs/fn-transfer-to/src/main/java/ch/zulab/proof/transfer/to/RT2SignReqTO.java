package ch.zulab.proof.transfer.to;

/*
 * Stand-in for the FN webservice's transfer object of the same name: only the members that
 * 005_core and the stand-in webservice use, as a plain JSON bean.
 */
public class RT2SignReqTO {

	private String hash;
	private String uuid;
	private int revision;

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public int getRevision() {
		return revision;
	}

	public void setRevision(int revision) {
		this.revision = revision;
	}
}
