package ch.admin.bj.upreg.fn.client.core.webservice;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

/**
 * Accepts every host name.
 */
class TrustAllHostnames implements HostnameVerifier {

	/**
	 * Returns true for every host and session, so no host name check takes place where this is
	 * installed.
	 */
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return true;
	}
}
