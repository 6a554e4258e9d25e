package ch.zulab.proof.transfer.to;

/*
 * Stand-in for the FN webservice's layout type of the rt1-generate response (name chosen here): only the members that
 * 005_core and the stand-in webservice use, as a plain JSON bean.
 */
public class SignatureLayout {

	private int topPos;
	private int leftPos;
	private SignaturePage page;

	public int getTopPos() {
		return topPos;
	}

	public void setTopPos(int topPos) {
		this.topPos = topPos;
	}

	public int getLeftPos() {
		return leftPos;
	}

	public void setLeftPos(int leftPos) {
		this.leftPos = leftPos;
	}

	public SignaturePage getPage() {
		return page;
	}

	public void setPage(SignaturePage page) {
		this.page = page;
	}
}
