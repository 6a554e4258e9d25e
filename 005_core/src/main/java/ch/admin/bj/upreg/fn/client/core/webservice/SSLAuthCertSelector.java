/*
 * Wraps an existing X509KeyManager so that every client-authentication choice returns one fixed
 * alias, while all other lookups, including the key and certificate chain for that alias, pass
 * through to the wrapped manager.
 */
package ch.admin.bj.upreg.fn.client.core.webservice;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * Ensures that the SSL authentication certificate is used for client authentication.
 */
class SSLAuthCertSelector implements X509KeyManager {

	private X509KeyManager origKM;
	private String aliasOfAuthCert;

	public SSLAuthCertSelector(X509KeyManager origKM, String aliasOfAuthCert) {
		this.origKM = origKM;
		this.aliasOfAuthCert = aliasOfAuthCert;
	}
	
	@Override
	public String[] getServerAliases(String keyType, Principal[] issuers) {
		return origKM.getServerAliases(keyType, issuers);
	}

	@Override
	public PrivateKey getPrivateKey(String alias) {
		return origKM.getPrivateKey(alias);
	}

	@Override
	public String[] getClientAliases(String keyType, Principal[] issuers) {
		return origKM.getClientAliases(keyType, issuers);
	}

	@Override
	public X509Certificate[] getCertificateChain(String alias) {
		return origKM.getCertificateChain(alias);
	}

	@Override
	public String chooseServerAlias(String keyType, Principal[] issuers, Socket socket) {
		return origKM.chooseServerAlias(keyType, issuers, socket);
	}

	/**
	 * The requested key types, issuers and socket are ignored, so the same alias is offered to any
	 * server; getPrivateKey and getCertificateChain then resolve it through the wrapped manager.
	 */
	@Override
	public String chooseClientAlias(String[] keyType, Principal[] issuers, Socket socket) {
		// This is the method that actually enforces the decision.
		return aliasOfAuthCert;
	}
}
