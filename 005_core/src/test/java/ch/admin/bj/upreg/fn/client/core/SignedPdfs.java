package ch.admin.bj.upreg.fn.client.core;

import com.lowagie.text.Document;
import com.lowagie.text.Paragraph;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfWriter;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.PrivateKey;

/**
 * Builds signed input PDFs with itext 2.1.7, as the library's callers get them: uncompressed, so
 * that a test can change signed bytes.
 */
final class SignedPdfs {

    private SignedPdfs() {
    }

    static byte[] signedPdf(int pages, boolean withXmp) throws Exception {
        Document.compress = false;
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        Document document = new Document();
        PdfWriter writer = PdfWriter.getInstance(document, plain);
        if (withXmp) {
            writer.createXmpMetadata();
        }
        document.open();
        for (int page = 1; page <= pages; page++) {
            document.newPage();
            document.add(new Paragraph("Hello page " + page));
        }
        document.close();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = SignedPdfs.class.getResourceAsStream("/signer.p12")) {
            keyStore.load(in, "changeit".toCharArray());
        }
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        PdfStamper stamper = PdfStamper.createSignature(new PdfReader(plain.toByteArray()), signed, '\0');
        stamper.getSignatureAppearance().setCrypto((PrivateKey) keyStore.getKey("signer", "changeit".toCharArray()),
                keyStore.getCertificateChain("signer"), null, PdfSignatureAppearance.VERISIGN_SIGNED);
        stamper.close();
        return signed.toByteArray();
    }
}
