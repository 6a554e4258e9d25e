package ch.admin.bj.upreg.fn.client.core.util;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;

import org.apache.commons.lang.UnhandledException;
import org.apache.log4j.Logger;

public final class SSLUtil {

    private static final Logger LOGGER = Logger.getLogger(SSLUtil.class);
    private static final String OID_AUTH_CERT = "1.3.6.1.5.5.7.3.2"; 

    private SSLUtil() {
    // no instances
    }


    /**
     * Generates an SSL context for https connections to be used with Java's Urlconnection framework. This is the case when generating a
     * signature request (createSignatureRequest). The trust store is the default trust store of the runtime. This is typically
     * $JAVA_HOME/lib/security/cacerts. If you need a custom trust store see {@link #createHttpsSSLContext(X509KeyManager, InputStream, char[])}
     * 
     * @param x509KeyManager
     * @return the SSL context
     */
    public static SSLContext createHttpsSSLContext(X509KeyManager x509KeyManager) {
        // Null trust store and password make the factory fall back to the runtime's default trust
        // store.
        return createHttpsSSLContext(x509KeyManager, null, null);
    }
    


    /**
     * Generates an SSL context for https connections to be used with Java's Urlconnection framework. This is the case when generating a
     * signature request (createSignatureRequest)
     * 
     * @param x509KeyManager
     * @param trustStore
     * @param trustStorePassword
     * @return the SSL context
     */
    public static SSLContext createHttpsSSLContext(X509KeyManager x509KeyManager, InputStream trustStore, char[] trustStorePassword) {
        try {
            final String trustAlgorithm = "PKIX";
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(trustAlgorithm);
            KeyStore httpsTrustStore = null;
            if (trustStore != null) {
                // A supplied trust store must be in JKS format; a wrong password or format fails
                // in load and is wrapped.
                httpsTrustStore = KeyStore.getInstance("JKS");
                httpsTrustStore.load(trustStore, trustStorePassword);
            }
            // a null trust store makes the factory use the default trust store of the runtime
            trustManagerFactory.init(httpsTrustStore);

            SSLContext sslContext = SSLContext.getInstance("SSL");
            KeyManager[] keyManager;
            if (x509KeyManager != null) {
                keyManager = new X509KeyManager[] { x509KeyManager };
            } else { 
                // With no key manager the context presents no client certificate during the
                // handshake.
                keyManager = null; // no client certificate
            }// else 
            sslContext.init(keyManager, trustManagerFactory.getTrustManagers(), null);
            return sslContext;

        } catch (Exception ex) {
            // Every checked failure, including an unknown algorithm or an unreadable trust store,
            // becomes an unchecked UnhandledException.
            throw new UnhandledException(ex);
        } // catch
    }
    

    /**
     * Returns the alias of the authentication certificate from a keystore
     * 
     * @param keyStore
     * @return the alias of the first certificate with the client authentication extended key usage
     * @throws KeyStoreException
     * @throws CertificateParsingException 
     */
    public static String getAuthCertAlias(KeyStore keyStore) throws KeyStoreException, CertificateParsingException {
        // Aliases are checked in the keystore's enumeration order, and the first certificate
        // carrying the client authentication usage wins.
        for (Enumeration<String> allAliases = keyStore.aliases(); allAliases.hasMoreElements();) {
            String nextAlias = allAliases.nextElement();
            // An alias with no certificate gives null here, and getExtendedKeyUsage then throws.
            X509Certificate cert = (X509Certificate) keyStore.getCertificate(nextAlias);
            List<String> ekus  = cert.getExtendedKeyUsage();
            // Certificates without the extended key usage extension return null and are skipped.
            if (ekus != null) {
                for (String eku: ekus) {
                    if (eku.equalsIgnoreCase(OID_AUTH_CERT)) {
                        return nextAlias;
                    } // if  OID_AUTH_CERT
                } // for eku 
            } // if ekus not null
        } // for
        // Reached for an empty keystore or when no certificate has the client authentication
        // usage.
        throw new KeyStoreException("No Authentication certificate found with OID: " + OID_AUTH_CERT);
    }

}
