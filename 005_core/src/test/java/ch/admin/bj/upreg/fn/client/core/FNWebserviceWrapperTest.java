package ch.admin.bj.upreg.fn.client.core;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.admin.bj.upreg.fn.client.core.exception.FNWebserviceException;
import ch.admin.bj.upreg.fn.client.core.metadata.OptOutPdfAReq;
import ch.admin.bj.upreg.fn.client.core.util.SSLUtil;
import ch.admin.bj.upreg.fn.client.core.validation.FunktionsnachweisValidator;
import ch.admin.bj.upreg.fn.client.core.webservice.FNWebserviceWrapper;
import ch.zulab.proof.standin.FnWebservice;
import ch.zulab.proof.transfer.to.ErrorCode;
import ch.zulab.proof.transfer.to.RT2SignReqTO;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.List;
import java.util.Properties;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Against the FN webservice stand-in, started on a free local port. */
class FNWebserviceWrapperTest {

    private static final String CLIENT = "../stubs/fn-webservice/client/";

    private static FnWebservice webservice;
    private static KeyStore clientKeyStore;

    @BeforeAll
    static void start() throws Exception {
        Properties settings = FnWebservice.defaultSettings();
        settings.setProperty("port", "0");
        webservice = new FnWebservice(settings);
        clientKeyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(CLIENT + "client.p12")) {
            clientKeyStore.load(in, new char[0]);
        }
    }

    @AfterAll
    static void stop() {
        webservice.stop();
    }

    private static FNWebserviceWrapper wrapper(String basePath) throws Exception {
        return new FNWebserviceWrapper(clientKeyStore, "https://localhost:" + webservice.getPort() + basePath,
                new FileInputStream(CLIENT + "truststore.jks"), "changeit".toCharArray());
    }

    @Test
    void signWithNotaryAddsVerifiedRegSigOverWholeFile() throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new FunktionsnachweisImpl(wrapper("/fn-webservice"), new FunktionsnachweisValidator(List.of()))
                .signWithNotary(new ByteArrayInputStream(SignedPdfs.signedPdf(2, true)), out, "Y2VydA==",
                        new OptOutPdfAReq("MARScan", true), "upreg", "BE");

        PdfReader reader = new PdfReader(out.toByteArray());
        AcroFields fields = reader.getAcroFields();
        assertEquals(2, fields.getTotalRevisions());
        assertEquals(2, fields.getRevision("RegSig"));
        assertTrue(fields.signatureCoversWholeDocument("RegSig"));
        assertTrue(fields.verifySignature("RegSig").verify());
        assertTrue(fields.verifySignature("Signature1").verify());
        assertTrue(new String(reader.getMetadata(), StandardCharsets.UTF_8).contains("upreg:ConformanceStatement=\"ByUser\""));
    }

    @Test
    void loginAnswersTrue() throws Exception {
        assertTrue(wrapper("/fn-webservice").login());
    }

    @Test
    void refusalsBecomeExceptions() throws Exception {
        RT2SignReqTO unknown = new RT2SignReqTO();
        unknown.setUuid("no-such-uuid");
        unknown.setHash("00");
        assertEquals(ErrorCode.UNKNOWN_UUID,
                assertThrows(FNWebserviceException.class, () -> wrapper("/fn-webservice").callRT2(unknown)).getErrorCode());

        RuntimeException notServed = assertThrows(RuntimeException.class, () -> wrapper("/elsewhere").callRT2(unknown));
        assertTrue(notServed.getMessage().contains("Not Found"), notServed.getMessage());
    }

    @Test
    void authCertAliasIsTheClientAuthenticationCertificate() throws Exception {
        KeyStore trustStore = KeyStore.getInstance("JKS");
        try (InputStream in = new FileInputStream(CLIENT + "truststore.jks")) {
            trustStore.load(in, "changeit".toCharArray());
        }
        KeyStore store = KeyStore.getInstance("PKCS12");
        store.load(null, null);
        store.setCertificateEntry("server", trustStore.getCertificate("fn-webservice"));
        assertThrows(KeyStoreException.class, () -> SSLUtil.getAuthCertAlias(store));

        store.setCertificateEntry("client", clientKeyStore.getCertificate("client"));
        assertEquals("client", SSLUtil.getAuthCertAlias(store));
    }
}
