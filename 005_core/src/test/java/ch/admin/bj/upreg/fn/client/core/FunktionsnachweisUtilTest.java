package ch.admin.bj.upreg.fn.client.core;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.admin.bj.upreg.fn.client.core.exception.ClientErrorCode;
import ch.admin.bj.upreg.fn.client.core.exception.FNClientException;
import ch.admin.bj.upreg.fn.client.core.metadata.MetadataEnhancer;
import ch.admin.bj.upreg.fn.client.core.metadata.OptOutPdfAReq;
import ch.admin.bj.upreg.fn.client.core.validation.FunktionsnachweisValidator;
import ch.admin.bj.upreg.fn.client.core.validation.Validatable;
import ch.zulab.proof.transfer.to.RT1GenerateReqTO;
import ch.zulab.proof.transfer.to.RT1GenerateRespTO;
import ch.zulab.proof.transfer.to.SignatureLayout;
import ch.zulab.proof.transfer.to.SignaturePage;

import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HexFormat;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class FunktionsnachweisUtilTest {

    @Test
    void rt1RequestCarriesFirstSignatureRangeHashAndRevision() throws Exception {
        byte[] pdf = SignedPdfs.signedPdf(1, false);

        RT1GenerateReqTO request = FunktionsnachweisUtil.createRT1Request(pdf, "upreg", "BE");

        PdfReader reader = new PdfReader(pdf);
        AcroFields fields = reader.getAcroFields();
        PdfDictionary signature = fields.getSignatureDictionary("Signature1");
        assertArrayEquals(signature.get(PdfName.CONTENTS).getBytes(), Base64.getDecoder().decode(request.getPkcs7()));
        PdfArray range = signature.getAsArray(PdfName.BYTERANGE);
        MessageDigest digest = MessageDigest.getInstance(fields.verifySignature("Signature1").getHashAlgorithm());
        for (int i = 0; i < range.size(); i += 2) {
            digest.update(pdf, range.getAsNumber(i).intValue(), range.getAsNumber(i + 1).intValue());
        }
        assertEquals(HexFormat.of().formatHex(digest.digest()), request.getHash());
        assertEquals(1, request.getRevision());
        assertEquals("upreg", request.getDomain());
        assertEquals("BE", request.getCanton());
    }

    @Test
    void rt1RequestRefusesChangedSignedBytes() throws Exception {
        String pdf = new String(SignedPdfs.signedPdf(1, false), StandardCharsets.ISO_8859_1);
        byte[] changed = pdf.replace("Hello page 1", "Jello page 1").getBytes(StandardCharsets.ISO_8859_1);

        assertThrows(IllegalArgumentException.class, () -> FunktionsnachweisUtil.createRT1Request(changed, "upreg", "BE"));
    }

    record Check(boolean valid, boolean stopOnNegative, String userMessage, List<String> runs) implements Validatable {
        @Override
        public boolean validate(byte[] pdfData) {
            runs.add(userMessage);
            return valid;
        }

        @Override
        public String getUserMessage() {
            return userMessage;
        }
    }

    @Test
    void validationJoinsMessagesAndStopsOnNegative() {
        List<String> runs = new ArrayList<>();
        FunktionsnachweisValidator all = new FunktionsnachweisValidator(List.of(new Check(false, false, "first", runs),
                new Check(true, false, "fine", runs), new Check(false, false, "second", runs)));
        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> FunktionsnachweisUtil.validateSignedPDF(new byte[0], all));
        assertEquals("first\nsecond", e.getMessage());

        runs.clear();
        FunktionsnachweisValidator stopping = new FunktionsnachweisValidator(List.of(new Check(false, true, "broken", runs),
                new Check(false, false, "never", runs)));
        assertEquals(List.of("broken"), stopping.validateAndReturnMessages(new byte[0]));
        assertEquals(List.of("broken"), runs);
    }

    private static RT1GenerateRespTO response(SignaturePage page, int topPos, int leftPos) {
        SignatureLayout layout = new SignatureLayout();
        layout.setPage(page);
        layout.setTopPos(topPos);
        layout.setLeftPos(leftPos);
        RT1GenerateRespTO response = new RT1GenerateRespTO();
        response.setLayout(layout);
        return response;
    }

    @Test
    void pageToSign() {
        assertEquals(1, FunktionsnachweisUtil.getPageToSign(response(SignaturePage.FIRST, 0, 0), 3));
        assertEquals(1, FunktionsnachweisUtil.getPageToSign(response(SignaturePage.PENULTIMATE, 0, 0), 1));
        assertEquals(2, FunktionsnachweisUtil.getPageToSign(response(SignaturePage.PENULTIMATE, 0, 0), 3));
        assertEquals(3, FunktionsnachweisUtil.getPageToSign(response(SignaturePage.ULTIMATE, 0, 0), 3));
    }

    /** A 600x300 pixel image: 144x72 points at 300 dpi. */
    private static Image image() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB), "png", png);
        return Image.getInstance(png.toByteArray());
    }

    private static Rectangle position(byte[] pdf, RT1GenerateRespTO response) throws Exception {
        PdfReader reader = new PdfReader(pdf);
        PdfSignatureAppearance appearance = PdfStamper.createSignature(reader, new ByteArrayOutputStream(), '\0', null, true)
                .getSignatureAppearance();
        FunktionsnachweisUtil.positionSignature(image(), reader, appearance, response);
        return appearance.getPageRect();
    }

    @Test
    void positionRefusesAnchorOutsidePageAndScalesToRoomLeft() throws Exception {
        byte[] pdf = SignedPdfs.signedPdf(2, false); // A4: 595 x 842 points
        assertEquals(ClientErrorCode.ERR_SIGNATURE_POSITION_TOO_HIGH, assertThrows(FNClientException.class,
                () -> position(pdf, response(SignaturePage.FIRST, 900, 10))).getErrorCode());
        assertEquals(ClientErrorCode.ERR_SIGNATURE_POSITION_TOO_FAR_RIGHT, assertThrows(FNClientException.class,
                () -> position(pdf, response(SignaturePage.FIRST, 800, 600))).getErrorCode());

        Rectangle full = position(pdf, response(SignaturePage.ULTIMATE, 800, 100));
        assertEquals(List.of(100f, 728f, 244f, 800f), List.of(full.getLeft(), full.getBottom(), full.getRight(), full.getTop()));
        Rectangle lowered = position(pdf, response(SignaturePage.FIRST, 36, 100));
        assertEquals(List.of(100f, 0f, 172f, 36f), List.of(lowered.getLeft(), lowered.getBottom(), lowered.getRight(), lowered.getTop()));
        Rectangle narrowed = position(pdf, response(SignaturePage.FIRST, 800, 500));
        assertEquals(List.of(500f, 752.5f, 595f, 800f), List.of(narrowed.getLeft(), narrowed.getBottom(), narrowed.getRight(), narrowed.getTop()));
    }

    @Test
    void decisionIsWrittenIntoXmpWithExtensionSchema() throws Exception {
        for (boolean userOverride : new boolean[] {true, false}) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            PdfStamper stamper = new PdfStamper(new PdfReader(SignedPdfs.signedPdf(1, true)), out, '\0', true);
            new MetadataEnhancer().addDecision(stamper, new OptOutPdfAReq("MARScan", userOverride));
            stamper.close();

            String xmp = new String(new PdfReader(out.toByteArray()).getMetadata(), StandardCharsets.UTF_8);
            assertTrue(xmp.contains("upreg:UpregSignatureAppliedBy=\"MARScan\""), xmp);
            assertTrue(xmp.contains("upreg:ConformanceStatement=\"" + (userOverride ? "ByUser" : "BySystem") + "\""), xmp);
            assertTrue(xmp.contains("<pdfaSchema:namespaceURI>http://www.signing-registry.example/ns/</pdfaSchema:namespaceURI>"), xmp);
            assertTrue(xmp.contains("<pdfaProperty:name>UpregSignatureAppliedBy</pdfaProperty:name>"), xmp);
            assertTrue(xmp.contains("<pdfaProperty:name>ConformanceStatement</pdfaProperty:name>"), xmp);
        }
    }
}
