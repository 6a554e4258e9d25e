/*
 * Declares a webservice client's three calls: a login check and two exchanges that each send one
 * request object and return one response object.
 */
package ch.admin.bj.upreg.fn.client.core.webservice;

import ch.zulab.proof.transfer.to.RT1GenerateReqTO;
import ch.zulab.proof.transfer.to.RT1GenerateRespTO;
import ch.zulab.proof.transfer.to.RT2SignReqTO;
import ch.zulab.proof.transfer.to.RT2SignRespTO;

/**
 * A client for the given webservice
 */
public interface FNClient {

	public boolean login();

	public RT1GenerateRespTO callRT1(RT1GenerateReqTO request);

	public RT2SignRespTO callRT2(RT2SignReqTO request);
}
