/*
 * Runs a PDF through the notary client and then checks the signatures of the output. It loads a
 * PKCS#12 client key store, builds the webservice wrapper from it, the base URL and a trust store,
 * and wraps that in FunktionsnachweisImpl with a validator holding one check, HasSignature. The
 * client certificate stored under alias "client" is sent Base64-encoded, and the written PDF is
 * reopened to print each signature field with its revision.
 */
package ch.admin.bj.security.example;

import ch.admin.bj.upreg.fn.client.core.FunktionsnachweisImpl;
import ch.admin.bj.upreg.fn.client.core.metadata.OptOutPdfAReq;
import ch.admin.bj.upreg.fn.client.core.validation.FunktionsnachweisValidator;
import ch.admin.bj.upreg.fn.client.core.validation.Validatable;
import ch.admin.bj.upreg.fn.client.core.webservice.FNWebserviceWrapper;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.KeyStore;
import java.util.Base64;
import java.util.List;

/**
 * Notarises a signed PDF through the FN webservice:
 * baseURL clientKeyStore(PKCS#12, empty password) trustStore(JKS, changeit) in.pdf out.pdf [signingSystem userOverride]
 * then prints whether each signature of the result verifies.
 */
public class FnExample {

    /** The caller's own check: the PDF carries a signature. */
    static class HasSignature implements Validatable {
        @Override
        public boolean validate(byte[] pdfData) {
            try {
                // True only when the form lists at least one signature name; a PDF that PdfReader
                // cannot parse lands in the catch and counts as unsigned.
                return !new PdfReader(pdfData).getAcroFields().getSignatureNames().isEmpty();
            } catch (IOException e) {
                return false;
            }
        }

        @Override
        public boolean stopOnNegative() {
            return true;
        }

        @Override
        public String getUserMessage() {
            return "The PDF is not signed";
        }
    }

    public static void main(String[] args) throws Exception {
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[1])) {
            // The password is an empty char array, so a key store protected by any other password
            // fails to load here.
            keyStore.load(in, new char[0]);
        }
        // Arguments in order: key store, base URL from args[0], trust-store stream from args[2],
        // and its password.
        FNWebserviceWrapper webservice = new FNWebserviceWrapper(keyStore, args[0], new FileInputStream(args[2]), "changeit".toCharArray());
        FunktionsnachweisImpl notary = new FunktionsnachweisImpl(webservice, new FunktionsnachweisValidator(List.of(new HasSignature())));
        String authCert = Base64.getEncoder().encodeToString(keyStore.getCertificate("client").getEncoded());
        // Built only when seven or more arguments are given, otherwise null; args[6] counts as
        // true only for "true" in any case, so "yes" gives false.
        OptOutPdfAReq optOut = args.length > 6 ? new OptOutPdfAReq(args[5], Boolean.parseBoolean(args[6])) : null;
        try (InputStream in = new FileInputStream(args[3]); OutputStream out = new FileOutputStream(args[4])) {
            // Try-with-resources closes both streams once signing returns or throws.
            notary.signWithNotary(in, out, authCert, optOut, "upreg", "BE");
        }

        // Reopens the output by path, which works because the try block above has already closed
        // and flushed it.
        AcroFields fields = new PdfReader(args[4]).getAcroFields();
        // getSignatureNames is used as a raw list here, hence the Object loop variable and the
        // casts to String.
        for (Object name : fields.getSignatureNames()) {
            System.out.println(name + " (revision " + fields.getRevision((String) name) + "): "
                    + (fields.verifySignature((String) name).verify() ? "verifies" : "does NOT verify"));
        }
    }
}
