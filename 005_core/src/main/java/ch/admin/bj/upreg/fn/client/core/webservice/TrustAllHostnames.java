package ch.admin.bj.upreg.fn.client.core.webservice;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import org.apache.http.conn.ssl.DefaultHostnameVerifier;

/**
 * Checks the host name against the server's certificate.
 */
class TrustAllHostnames implements HostnameVerifier {

	/**
	 * Returns true only for a host name that the server's certificate names (a subject alternative
	 * name, else its common name).
	 */
	@Override
	public boolean verify(String hostname, SSLSession session) {
		return new DefaultHostnameVerifier().verify(hostname, session);
	}
}
