package ch.admin.bj.upreg.fn.client.core.webservice;

import ch.admin.bj.upreg.fn.client.core.exception.FNWebserviceException;
import ch.admin.bj.upreg.fn.client.core.util.SSLUtil;
import ch.zulab.proof.transfer.to.RT1GenerateReqTO;
import ch.zulab.proof.transfer.to.RT1GenerateRespTO;
import ch.zulab.proof.transfer.to.RT2SignReqTO;
import ch.zulab.proof.transfer.to.RT2SignRespTO;
import ch.zulab.proof.transfer.to.RestExceptionTO;

import com.sun.jersey.api.client.Client;
import com.sun.jersey.api.client.ClientResponse;
import com.sun.jersey.api.client.WebResource;
import com.sun.jersey.api.client.config.ClientConfig;
import com.sun.jersey.api.client.config.DefaultClientConfig;
import com.sun.jersey.api.client.filter.LoggingFilter;
import com.sun.jersey.client.urlconnection.HTTPSProperties;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.X509KeyManager;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.commons.lang.UnhandledException;
import org.apache.log4j.Logger;

/**
 * Exception-wrapped interface to the FN-webservice API.
 */
public class FNWebserviceWrapper implements FNClient {

	private static final Logger LOGGER = Logger.getLogger(FNWebserviceWrapper.class);

	private final Client restClient;
	private final String baseURL;
	private boolean debugging;

	public FNWebserviceWrapper(KeyStore keyStoreForAuthCert, String baseURL) {
		// Without a trust store, the trust setup is left to SSLUtil with null arguments.
		this(keyStoreForAuthCert, baseURL, null, null);
	}

	/**
	 * Creates a secured web-service wrapper.
	 * 
	 * @param keyStoreForAuthCert
	 *            the keystore containing the SSL authentication certificate. Only that certificate is used for
	 *            client authentication.
	 * @param baseURL
	 *            points to the base url of the webservice, e.g. https://fn.example/fn-webservice/123/fnschnittstelle
	 * @param trustStore
	 *            the server certificate chain, can be null
	 * @param trustStorePassword
	 *            the password to open the trust store, can be null
	 */
	public FNWebserviceWrapper(KeyStore keyStoreForAuthCert, String baseURL, InputStream trustStore,
			char[] trustStorePassword) {
		this.baseURL = baseURL;

		try {
			String authCertAliasName = SSLUtil.getAuthCertAlias(keyStoreForAuthCert);

			final KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
			// A null password is passed, so the key store's keys must be readable without one.
			kmf.init(keyStoreForAuthCert, null);
			// Only the first key manager is wrapped; SunX509 supplies an X509KeyManager there.
			final X509KeyManager origKM = (X509KeyManager) kmf.getKeyManagers()[0];
			// Wrapping forces the alias found by SSLUtil to be offered for client authentication.
			final SSLAuthCertSelector selector = new SSLAuthCertSelector(origKM, authCertAliasName);

			final SSLContext ctx = SSLUtil.createHttpsSSLContext(selector, trustStore, trustStorePassword);

			final ClientConfig config = new DefaultClientConfig();

			// The default verifier is used, so host names are still checked; TrustAllHostnames is
			// not used here.
			final HostnameVerifier verifier = HttpsURLConnection.getDefaultHostnameVerifier();
			config.getProperties().put(HTTPSProperties.PROPERTY_HTTPS_PROPERTIES, new HTTPSProperties(verifier, ctx));
			restClient = Client.create(config);
		} catch (Exception e) {
			// Any setup failure becomes an unchecked exception, so construction either fully
			// succeeds or throws.
			throw new UnhandledException(e);
		}
	}

	public WebResource createWebResource() {
		final WebResource restResource = restClient.resource(baseURL);
		if (debugging) {
			// The filter is added to this call's resource, not the shared client, so each call is
			// logged once.
			restResource.addFilter(new LoggingFilter(System.out));
		}
		return restResource;
	}
	
	@Override
	public RT1GenerateRespTO callRT1(RT1GenerateReqTO request) {
		WebResource.Builder builder = createWebResource().path("nachweis").path("rt1-generate")
				.type(MediaType.APPLICATION_JSON_TYPE).accept(MediaType.APPLICATION_JSON_TYPE);
		ClientResponse response = builder.post(ClientResponse.class, request);

		// Only exactly 200 counts as success; other 2xx codes go to error handling.
		if (response.getStatus() != 200) {
			// handleWsError always throws, so the entity below is read only on success.
			handleWsError(response);
		}

		return response.getEntity(RT1GenerateRespTO.class);
	}

	@Override
	public RT2SignRespTO callRT2(RT2SignReqTO request) {
		WebResource.Builder builder = createWebResource().path("nachweis").path("rt2-sign")
				.type(MediaType.APPLICATION_JSON_TYPE).accept(MediaType.APPLICATION_JSON_TYPE);
		ClientResponse response = builder.post(ClientResponse.class, request);

		if (response.getStatus() != 200) {
			handleWsError(response);
		}

		return response.getEntity(RT2SignRespTO.class);
	}

	@Override
	public boolean login() {
		ClientResponse response = createWebResource().path("nachweis").path("login").type(MediaType.TEXT_PLAIN)
				.get(ClientResponse.class);
		response.close();
		// Any status other than 200 reports false.
		return response.getStatus() == Response.Status.OK.getStatusCode();
	}

	/**
	 * Returns true if sout should be switched on for careful analysis of the webservice
	 */
	public boolean isDebugging() {
		return debugging;
	}

	/**
	 * Set to true if sout should be switched on for careful analysis of the webservice
	 */
	public void setDebugging(boolean debugging) {
		this.debugging = debugging;
	}

	private void handleWsError(ClientResponse response) {
		LOGGER.warn("FN-Webservice call not successful");
		// A JSON error body is mapped to FNWebserviceException; anything else is thrown with the
		// raw body as message.
		if (MediaType.APPLICATION_JSON_TYPE.isCompatible(response.getType())) {
			RestExceptionTO ex = response.getEntity(RestExceptionTO.class);
			throw new FNWebserviceException(ex.getErrorCode(), ex.getDescription());
		}
		String entityAsString = response.getEntity(String.class);
		throw new RuntimeException(entityAsString);
	}
}
