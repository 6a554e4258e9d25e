package ch.zulab.proof.transfer.to;

/*
 * Stand-in for the FN webservice's page enum of that layout (name chosen here): only the members that
 * 005_core and the stand-in webservice use, as a plain JSON bean.
 */
public enum SignaturePage {
	FIRST, PENULTIMATE, ULTIMATE
}
