package ch.admin.bj.upreg.fn.client.core;

import ch.admin.bj.upreg.fn.client.core.exception.ClientErrorCode;
import ch.admin.bj.upreg.fn.client.core.exception.FNClientException;
import ch.admin.bj.upreg.fn.client.core.metadata.MetadataEnhancer;
import ch.admin.bj.upreg.fn.client.core.metadata.OptOutPdfAReq;
import ch.admin.bj.upreg.fn.client.core.util.CalcRangeHashUtil;
import ch.admin.bj.upreg.fn.client.core.validation.FunktionsnachweisValidator;
import ch.zulab.proof.transfer.to.RT1GenerateReqTO;
import ch.zulab.proof.transfer.to.RT1GenerateRespTO;
import ch.zulab.proof.transfer.to.RT2SignReqTO;
import ch.zulab.proof.transfer.to.RT2SignRespTO;

import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfDate;
import com.lowagie.text.pdf.PdfDictionary;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfPKCS7;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfSignature;
import com.lowagie.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfStamper;
import com.lowagie.text.pdf.PdfString;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.SignatureException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.UnhandledException;
import org.apache.log4j.Logger;

public final class FunktionsnachweisUtil {

	private static final Logger LOGGER = Logger.getLogger(FunktionsnachweisUtil.class);

	/**
	 * Scale the image to fit 300 dpi
	 */
	public static final float IMAGE_DPI = 300.0f;

	/**
	 * Scale the pdf to fit 72 dpi
	 */
	public static final float PDF_DPI = 72.0f;

	/**
	 * Name of the signature field. The signature block is the rectangle on the pdf containing the functional signature.
	 */
	private static final String REG_SIG_NAME = "RegSig";

	/**
	 * Size of the buffer holding the pkcs7 signature written into the pdf contents
	 */
	private static final int CONTENT_ESTIMATED = 15000;

	private FunktionsnachweisUtil(){
		// static class
	}

	public static RT1GenerateReqTO createRT1Request(byte[] signedPdf, String domain, String canton) throws IOException {

		// TODO handle previous case if there are more than 1 signature.
	    PdfReader reader = new PdfReader(signedPdf);
	    AcroFields af = reader.getAcroFields();
	    ArrayList<String> sigNames = af.getSignatureNames();
	    // Only the first signature is read. A pdf with no signature fails here with an
	    // IndexOutOfBoundsException, not an IllegalArgumentException.
	    String name = sigNames.get(0);
	    PdfPKCS7 pk = af.verifySignature(name);
	    try
	    {
	    	// The existing signature is checked locally first, so the service is only asked to
	    	// notarise a pdf whose signature matches its content.
	    	if (!pk.verify())
	    	{
	    		LOGGER.warn("signature invalid");
	    		throw new IllegalArgumentException("Signature invalid");
	    	}
	    }
	    catch (SignatureException se)
	    {
	    	throw new IllegalArgumentException("Cannot locally verify signature", se);
	    }
	    LOGGER.info("Signature name: " + name);
	    PdfDictionary sigDict = af.getSignatureDictionary(name);
	    byte[] sig = sigDict.get(PdfName.CONTENTS).getBytes();
	    RT1GenerateReqTO request = new RT1GenerateReqTO();
	    request.setPkcs7(Base64.encodeBase64String(sig));
	    // The range hash uses the same algorithm as the existing signature, so the service can
	    // compare it with the one in the pkcs7.
	    byte[] rangeHash = CalcRangeHashUtil.byteRangeDigest(sigDict, reader, pk.getHashAlgorithm());
	    request.setHash(Hex.encodeHexString(rangeHash));
	    // The revision in this request is the revision of the verified signature. The rt2 request
	    // instead uses total revisions plus one, which is the revision this new signature adds.
	    request.setRevision(af.getRevision(name));
		request.setDomain(domain);
		request.setCanton(canton);
		return request;
	}

	public static RT2SignReqTO createRT2Request (PdfSignatureAppearance appearance, String uuid) {


		 RT2SignReqTO request = new RT2SignReqTO();


		InputStream inp = appearance.getRangeStream();
		String rangeHashAsHex;
		try {
			rangeHashAsHex = DigestUtils.sha256Hex(inp);

		} catch (IOException e) {
			throw new IllegalArgumentException("Cannot calc hash of pre-closed pdf range", e);
		}
		request.setHash(rangeHashAsHex);
		request.setUuid(uuid);
		// The stamper works in append mode, so the new signature becomes the revision after all
		// existing ones. For example, one existing signature gives revision 2.
		request.setRevision(appearance.getStamper().getAcroFields().getTotalRevisions() + 1);

		return request;

	}


	public static PdfSignatureAppearance prepareFNSignature (RT1GenerateRespTO response, byte[] signedPdf, OutputStream oStream) throws IOException {

		return prepareFNSignature (response, signedPdf, oStream, null);
	}

	public static PdfSignatureAppearance prepareFNSignature (RT1GenerateRespTO response, byte[] signedPdf,
															 OutputStream oStream, OptOutPdfAReq optOutPdfAReq) throws IOException {


		Image imgFromWS = convertBase64ToImage(response.getImageB64());

		PdfReader reader = new PdfReader(signedPdf);

		// The stamper has to be created before the metadata and the appearance, because both are
		// written through it into the same incremental update.
		PdfStamper stamper = createSignature(oStream, reader);

		if (optOutPdfAReq != null) {
			MetadataEnhancer mEnhancer = new MetadataEnhancer();
			mEnhancer.addDecision(stamper, optOutPdfAReq);
		}

		PdfSignatureAppearance appearance = initSignatureAppearance(stamper);


		appearance.setReason(response.getSignatureReason());
		appearance.setImage(imgFromWS);
		appearance.setAcro6Layers(true);
		// This must run after setImage, because positionSignature scales that same image object.
		positionSignature(imgFromWS, reader, appearance, response);

		PdfSignature dic = createCryptoDictionary(appearance);
		appearance.setCryptoDictionary(dic);
		// Pre-closing writes everything except the reserved contents. This fixes the byte ranges
		// that createRT2Request hashes.
		preCloseSigAppearance(appearance);

		return appearance;
	}

	private static void preCloseSigAppearance(PdfSignatureAppearance appearance) throws IOException {
		// reserves room for the hex-encoded signature contents (2 * CONTENT_ESTIMATED + 2)
		HashMap<PdfName, Integer> exc = new HashMap<PdfName, Integer>();
		// Two hex digits per byte plus the two angle brackets, so 15000 bytes give 30002.
		exc.put(PdfName.CONTENTS, CONTENT_ESTIMATED * 2 + 2);
		try
		{
		    appearance.preClose(exc);
		}
		catch (DocumentException e)
		{
		    throw new IllegalArgumentException("Cannot pre-close signature", e);
		}
	}

	/**
	 * Creates a crypto dictionary necessary for writing the resulting pdf in iText
	 * @param appearance the signature appearance providing reason, location, contact and date
	 * @return the crypto dictionary
	 */
	private static PdfSignature createCryptoDictionary(PdfSignatureAppearance appearance) {
		PdfSignature dic = new PdfSignature(PdfName.ADOBE_PPKLITE, PdfName.ADBE_PKCS7_DETACHED);
		dic.setReason(appearance.getReason());
		dic.setLocation(appearance.getLocation());
		dic.setContact(appearance.getContact());
		dic.setDate(new PdfDate(appearance.getSignDate()));
		return dic;
	}

	/**
	 * Initializes PdfSignatureAppearance
	 * by setting layer texts to ""
	 * @param stamper the stamper for a pdf file
	 * @return a signature appearance object capable of rendering and generating the signature appearance
	 */
	private static PdfSignatureAppearance initSignatureAppearance(PdfStamper stamper) {
		PdfSignatureAppearance appearance = stamper.getSignatureAppearance();

		/*
			Layer 4 holds the text of the appearance field
		*/
		appearance.setLayer4Text("");
		/*
			Layer 2 holds the text of the appearance field, this is the default text if no signature is present
		* */
		appearance.setLayer2Text("");

		return appearance;
	}

	/**
	 * Instantiates the PdfStamper with params required for the signature process and returns an instance of it
	 *
	 * @param oStream  the stream that the resulting pdf will be written to, this stream will not be closed automatically
	 * @param reader   a reader to parse in the original pdf file
	 * @return an instance of PdfStamper
	 * @throws IOException in case we cannot create a pdfStamper instance
	 */
	private static PdfStamper createSignature(OutputStream oStream, PdfReader reader) throws IOException {
		try
		{
			// the true in the parameters is there because we can append
		    return PdfStamper.createSignature(reader, oStream, '\0', null, true);
		}
		catch (DocumentException e)
		{
		    throw new IllegalArgumentException("Cannot pre-create signature", e);
		}
	}

	public static void validateSignedPDF(byte[] signedPdf, FunktionsnachweisValidator validator) throws IOException
	{
		List<String> messages = validator.validateAndReturnMessages(signedPdf);

		if(!messages.isEmpty())
		{
			// The validation messages are joined with newlines into a single exception message. An
			// empty list means the pdf passed.
			throw new IllegalArgumentException(StringUtils.join(messages.iterator(), "\n") );
		}
	}

	/**
	 * Read the image in base-64 and transform it into an iText image
	 * @param base64Image the base-64 encoded image
	 * @return the iText image
	 */
	public static Image convertBase64ToImage(String base64Image) {
		try
		{
			byte[] imgBytes = Base64.decodeBase64(base64Image);
			return Image.getInstance(imgBytes);
		}
		catch (Exception ioex)
		{
			// Any decoding or image format failure is rethrown unchecked, so callers see no
			// IOException from here.
			throw new UnhandledException(ioex);
		}
	}

	public static void positionSignature (Image sigImage, PdfReader reader, PdfSignatureAppearance appearance, RT1GenerateRespTO response) {

		int page = getPageToSign(response, reader.getNumberOfPages());

		Rectangle pageRectangle = reader.getPageSizeWithRotation(page);
		float heightOfPage = pageRectangle.getHeight();

		// Only the anchor point is checked against the page. The image is shrunk afterwards so
		// that it fits below topPos and right of leftPos.
		if (response.getLayout().getTopPos() > heightOfPage)
		{
			throw new FNClientException(ClientErrorCode.ERR_SIGNATURE_POSITION_TOO_HIGH,
					"The top position of the signature is outside of the page. The" +
							" top position is the upper left corner inside a" +
							"DIN-A4 page in portrait mode. It is expressed as an amount " +
							"of pixels on a page with 72dpi. " +
							"The max value is therefore " + heightOfPage);
		} else if (response.getLayout().getLeftPos() > pageRectangle.getWidth()) {
			throw new FNClientException(ClientErrorCode.ERR_SIGNATURE_POSITION_TOO_FAR_RIGHT,
					"The left position of the signature is outside of the page. The " +
							"left position is the upper left corner inside a " +
							"DIN-A4 page in portrait mode. It is expressed as an amount" +
							" of pixels on a page with 72dpi. " +
							"The max value is therefore " + pageRectangle.getWidth());
		}

		// PDF coordinates start at the bottom, so topPos itself is the height available beneath
		// the top edge of the signature.
		float remainingHeightOfPage = response.getLayout().getTopPos();
		float widthOfPage = pageRectangle.getWidth();
		float remainingWidthOfPage = widthOfPage - response.getLayout().getLeftPos();


		sigImage.setDpi((int) IMAGE_DPI, (int) IMAGE_DPI);
		// This converts pixels at 300 dpi to points. For example, a 600x300 pixel image becomes
		// 144x72 points.
		float widthOfImage = sigImage.getWidth() / IMAGE_DPI * PDF_DPI;
		float heightOfImage = sigImage.getHeight() / IMAGE_DPI * PDF_DPI;

		if (heightOfImage > remainingHeightOfPage) {
			// Scaling keeps the aspect ratio. For example, 144x72 with 36 points of room gives a
			// factor of 2, so the image becomes 72x36.
			float scaleFactor = heightOfImage / remainingHeightOfPage;
			widthOfImage = widthOfImage / scaleFactor;
			heightOfImage = remainingHeightOfPage;
			sigImage.scaleToFit(widthOfImage, heightOfImage);

		}

		// The width is checked after the height has been scaled down, so both limits hold at the
		// end.
		if (widthOfImage > remainingWidthOfPage) {
			float scaleFactor = widthOfImage / remainingWidthOfPage;
			heightOfImage = heightOfImage / scaleFactor;
			widthOfImage = remainingWidthOfPage;
			sigImage.scaleToFit(widthOfImage, heightOfImage);

		}


		// The rectangle's upper edge stays at topPos and it extends downwards by the final image
		// height.
		Rectangle signatureRectangle = new Rectangle(
				response.getLayout().getLeftPos(),
				response.getLayout().getTopPos() - heightOfImage,
				response.getLayout().getLeftPos() + widthOfImage,
				response.getLayout().getTopPos()
		);

		appearance.setVisibleSignature(signatureRectangle, page, REG_SIG_NAME);


	}

	public static int getPageToSign(RT1GenerateRespTO response, int numberOfPagesInDocument) {

		//Document Page Layout
		int page = 0;

		switch (response.getLayout().getPage())
		{
		case FIRST:
			page = 1;
			break;

		case PENULTIMATE:
			if (numberOfPagesInDocument > 1)
			{
				// A single-page document has no penultimate page, so page 1 is used instead.
				page = numberOfPagesInDocument - 1;
			}
			else
			{
				page = 1;
			}
			break;

		case ULTIMATE:
			// The page count is taken from the reader, so it is at least 1 for any pdf that
			// parsed.
			page = numberOfPagesInDocument;
			break;

			default:
				throw new IllegalArgumentException(
						"The page to set the signature must be either FIRST, PENULTIMATE or ULTIMATE");
		}
		return  page;
	}

	public static void closeAppearance(PdfSignatureAppearance appearance, RT2SignRespTO resp)
	{
		// The appearance must be closed using the fn-api signed content
		byte[] pkcs7 = Base64.decodeBase64(resp.getPkcs7());
		// The zero-padded buffer matches the space reserved in preClose. A pkcs7 longer than 15000
		// bytes makes arraycopy throw.
		byte[] out = new byte[CONTENT_ESTIMATED];
		System.arraycopy(pkcs7, 0, out, 0, pkcs7.length);
		PdfDictionary dic2 = new PdfDictionary();
		dic2.put(PdfName.CONTENTS, new PdfString(out).setHexWriting(true));
		try
		{
		    appearance.close(dic2);
		}
		catch (IOException e)
		{
		    throw new IllegalArgumentException("Could not close the signature", e);
		}
		catch (DocumentException e)
		{
		    throw new IllegalArgumentException("Could not close the signature", e);
		}

	}


}
