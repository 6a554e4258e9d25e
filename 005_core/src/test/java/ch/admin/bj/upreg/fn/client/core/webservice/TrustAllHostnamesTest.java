/*
 * Starts a local FN webservice and opens a TLS socket to it, offering a client key from a PKCS12
 * store and trusting the JKS trust store. It then checks TrustAllHostnames against that live
 * session: verify passes for the two names the class comment gives for the server certificate and
 * fails for any other name. The server is stopped in finally, even when the handshake or an
 * assertion fails.
 */
package ch.admin.bj.upreg.fn.client.core.webservice;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.admin.bj.upreg.fn.client.core.util.SSLUtil;
import ch.zulab.proof.standin.FnWebservice;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.X509KeyManager;

import org.junit.jupiter.api.Test;

/** Against the FN webservice stand-in, whose certificate names localhost and 127.0.0.1. */
class TrustAllHostnamesTest {

    private static final String CLIENT = "../stubs/fn-webservice/client/";

    @Test
    void onlyHostNamesOfTheServerCertificatePass() throws Exception {
        Properties settings = FnWebservice.defaultSettings();
        // The server is given port 0, and the socket connects to the port read back from getPort()
        // rather than to a fixed one.
        settings.setProperty("port", "0");
        FnWebservice webservice = new FnWebservice(settings);
        KeyStore clientKeyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(CLIENT + "client.p12")) {
            clientKeyStore.load(in, new char[0]);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance("SunX509");
        kmf.init(clientKeyStore, null);
        try (InputStream trustStore = new FileInputStream(CLIENT + "truststore.jks");
                SSLSocket socket = (SSLSocket) SSLUtil.createHttpsSSLContext((X509KeyManager) kmf.getKeyManagers()[0],
                        trustStore, "changeit".toCharArray()).getSocketFactory().createSocket("localhost", webservice.getPort())) {
            // getSession runs the handshake if needed, so the server certificate is in the session
            // before verify looks at it.
            SSLSession session = socket.getSession();
            assertTrue(new TrustAllHostnames().verify("localhost", session));
            assertTrue(new TrustAllHostnames().verify("127.0.0.1", session));
            // This name must be rejected even though the TLS session itself is valid.
            assertFalse(new TrustAllHostnames().verify("fn.example", session));
        } finally {
            webservice.stop();
        }
    }
}
