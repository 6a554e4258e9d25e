package ch.admin.bj.upreg.fn.client.core;

import ch.admin.bj.upreg.fn.client.core.metadata.OptOutPdfAReq;
import ch.admin.bj.upreg.fn.client.core.validation.FunktionsnachweisValidator;
import ch.admin.bj.upreg.fn.client.core.webservice.FNClient;
import ch.zulab.proof.transfer.to.RT1GenerateReqTO;
import ch.zulab.proof.transfer.to.RT1GenerateRespTO;
import ch.zulab.proof.transfer.to.RT2SignReqTO;
import ch.zulab.proof.transfer.to.RT2SignRespTO;

import com.lowagie.text.pdf.PdfSignatureAppearance;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

/**
 * Implementation of both FunktionsnachweisMin and FunktionsnachweisAll
 */
public class FunktionsnachweisImpl implements FunktionsnachweisMin, FunktionsnachweisAll
{
	private static final Logger LOGGER = Logger.getLogger(FunktionsnachweisImpl.class);

	private FNClient webservice;
	private FunktionsnachweisValidator validator;

	public FunktionsnachweisImpl(FNClient webservice, FunktionsnachweisValidator validator){
		this.webservice = webservice;
		this.validator = validator;
	}

	/**
	 * Signs a pdf with a functional notary
	 *
	 * @param inPdf        the stream containing the pdf
	 * @param outPdfWithFn stream to write the resulting pdf to
	 * @param b64Encoded3rdPartyCert base64 encoded third party
	 *        certificate
	 * @param domain the domain of the application that wants the functional signature
	 * @param canton the canton where the pdf takes effect
	 *
	 * <h1>Possible RuntimeExceptions</h1>
	 * <dl>
	 * <dt>IllegalArgumentException</dt>
	 * <dd>validation of the pdf failed, the message contains the validation messages</dd>
	 * <dt>FNClientException (ERR_SIGNATURE_POSITION_TOO_HIGH)</dt>
	 * <dd>the top position of the signature is outside of the page</dd>
	 * <dt>FNClientException (ERR_SIGNATURE_POSITION_TOO_FAR_RIGHT)</dt>
	 * <dd>the left position of the signature is outside of the page</dd>
	 * </dl>
	 */
	@Override
	public void signWithNotary(InputStream inPdf, OutputStream outPdfWithFn, String b64Encoded3rdPartyCert,
			String domain, String canton) throws IOException
	{
		// A null opt-out request means no PdfA decision metadata is added to the pdf.
		signWithNotary(inPdf, outPdfWithFn, b64Encoded3rdPartyCert, null, domain, canton);
	}

	/**
	 * Signs a pdf with a functional notary
	 *
	 * @param inPdf        the stream containing the pdf
	 * @param outPdfWithFn stream to write the resulting pdf to
	 * @param b64Encoded3rdPartyCert base64 encoded third party
	 *        certificate
	 * @param optOutPdfAReq metadata that contain info about a decision for PdfA-generation, may be null
	 * @param domain the domain of the application that wants the functional signature
	 * @param canton the canton where the pdf takes effect
	 *
	 * <h1>Possible RuntimeExceptions</h1>
	 * <dl>
	 * <dt>IllegalArgumentException</dt>
	 * <dd>validation of the pdf failed, the message contains the validation messages</dd>
	 * <dt>FNClientException (ERR_SIGNATURE_POSITION_TOO_HIGH)</dt>
	 * <dd>the top position of the signature is outside of the page</dd>
	 * <dt>FNClientException (ERR_SIGNATURE_POSITION_TOO_FAR_RIGHT)</dt>
	 * <dd>the left position of the signature is outside of the page</dd>
	 * </dl>
	 */
	@Override
	public void signWithNotary(InputStream inPdf, OutputStream outPdfWithFn, String b64Encoded3rdPartyCert, OptOutPdfAReq optOutPdfAReq,
			String domain, String canton) throws IOException
	{
		LOGGER.info("signWithNotary called");
		byte[] pdfData = IOUtils.toByteArray(inPdf);
		// The whole input is buffered in memory because the bytes are parsed several times: once
		// by the validator, once for the existing signature and once more by the stamper that
		// writes the output.
		LOGGER.debug(pdfData);

		// Validation runs before any web service call, so a rejected pdf fails with an
		// IllegalArgumentException and no request is ever sent.
		validateSignedPDF(pdfData, validator);

		RT1GenerateReqTO rt1Request = createRT1Request(pdfData, domain, canton);
		// The third party certificate is set only here, after the request is built, so callers
		// that use createRT1Request directly must set it themselves.
		rt1Request.setAuthCertBase64(b64Encoded3rdPartyCert);
		RT1GenerateRespTO rt1Resp = callRT1(rt1Request);

		// From here on, bytes are written to outPdfWithFn. If rt2/sign or closing fails after this
		// point, the stream can hold an incomplete pdf.
		PdfSignatureAppearance appearance =
				prepareFNSignature(rt1Resp, pdfData, outPdfWithFn, optOutPdfAReq);

		// The uuid from rt1/generate ties the two calls together, so the rt1 response has to be
		// kept until this step.
		RT2SignReqTO rt2Request = createRT2Request(appearance, rt1Resp.getUuid());
		RT2SignRespTO rt2Response = callRT2(rt2Request);

		// The order is fixed: prepare, then hash the pre-closed ranges, then sign, then close.
		// Closing before rt2/sign returns would leave the reserved contents area without the
		// signature.
		closeAppearance(appearance, rt2Response);
	}



	/**
	 * Validates the signature of a pdf.
	 *
	 * @param signedPdf contents of the signed pdf
	 * @param funktionsnachweisValidator the validator implementation to use
	 *
	 * <h1>Possible RuntimeExceptions</h1>
	 * <dl>
	 * <dt>IllegalArgumentException</dt>
	 * <dd>the validator returned messages, they are joined into the exception message</dd>
	 * </dl>
	 */
	@Override
	public void validateSignedPDF(byte[] signedPdf, FunktionsnachweisValidator funktionsnachweisValidator) throws IOException
	{
		LOGGER.debug("Start validateSignedPDF");

		FunktionsnachweisUtil.validateSignedPDF(signedPdf, funktionsnachweisValidator);
	}

	/**
	 * Creates the request to the web service rt1/generate
	 *
	 * @param signedPdf contents of the signed pdf
	 * @param domain the domain of the application that wants the functional signature
	 * @param canton the canton where the pdf takes effect
	 * @return the request ready to be sent to rt1/generate
	 *
	 * @throws IOException
	 */
	@Override
	public RT1GenerateReqTO createRT1Request(byte[] signedPdf, String domain, String canton) throws IOException
	{
		LOGGER.debug("Start createRT1Request");

		return FunktionsnachweisUtil.createRT1Request(signedPdf, domain, canton);
	}

	/**
	 * Calls the rt1/generate service.
	 *
	 * @param rt1Request previousely created by @link{createRT1Request}
	 * @return the response object provided by the webservice
	 */
	@Override
	public RT1GenerateRespTO callRT1(RT1GenerateReqTO rt1Request)
	{
		LOGGER.debug("Start callRT1");
		return webservice.callRT1(rt1Request);
	}

	/**
	 * Prepares the signature-field to insert the pdf signature returned from the webservice.
	 * The image shown is the one returned from the api when calling the function rt1/generate.
	 *
	 * @param rt1Response the response object from the webservice
	 * @param signedPdf contents of the signed pdf from the request
	 * @param outPdfWithFn the stream where the pdf is to be written to
	 *
	 * @return PdfSignatureAppearance for closing the signature
	 * @throws IOException
	 */
	@Override
	public PdfSignatureAppearance prepareFNSignature(RT1GenerateRespTO rt1Response, byte[] signedPdf,
			OutputStream outPdfWithFn) throws IOException
	{
		// Delegates with a null opt-out request, so this overload never writes PdfA metadata.
		return prepareFNSignature(rt1Response, signedPdf, outPdfWithFn, null);
	}

	/**
	 * Prepares the signature-field to insert the pdf signature returned from the webservice.
	 * The image shown is the one returned from the api when calling the function rt1/generate.
	 *
	 * @param rt1Response the response object from the webservice
	 * @param signedPdf contents of the signed pdf from the request
	 * @param outPdfWithFn the stream where the pdf is to be written to
	 * @param optOutPdfAReq metadata that contain info about a decision for PdfA-generation
	 *
	 * @return PdfSignatureAppearance for closing the signature
	 *
	 * @throws IOException
	 */
	@Override
	public PdfSignatureAppearance prepareFNSignature(RT1GenerateRespTO rt1Response, byte[] signedPdf,
			OutputStream outPdfWithFn, OptOutPdfAReq optOutPdfAReq) throws IOException
	{
		LOGGER.debug("Start prepareFNSignature");

		return FunktionsnachweisUtil.prepareFNSignature(rt1Response, signedPdf, outPdfWithFn, optOutPdfAReq);
	}

	/**
	 * Creates the request to the web service rt2/sign
	 *
	 * @param pdfSigAppearance the pre-closed signature appearance
	 * @param uuid the uuid extracted from the response of rt1/generate
	 *
	 * @return the request containing the SHA256 hash of the signed byte range as a hex String
	 */
	@Override
	public RT2SignReqTO createRT2Request(PdfSignatureAppearance pdfSigAppearance, String uuid)
	{
		LOGGER.debug("Start createRT2Request");

		// The hash covers only the pre-closed byte ranges, so the appearance must already have
		// been returned by prepareFNSignature and must not be closed yet.
		return FunktionsnachweisUtil.createRT2Request(pdfSigAppearance, uuid);
	}

	/**
	 * Calls the rt2/sign service to retrieve the pkcs7 object. After calling this service, you have something that
	 * looks like a pdf but the signature is not included.
	 *
	 * @param rt2Request previousely created by @link{createRT2Request}
	 *
	 * @return the response containing the pkcs7-signed hash from the FN-api
	 */
	@Override
	public RT2SignRespTO callRT2(RT2SignReqTO rt2Request)
	{
		LOGGER.debug("Start callRT2");
		return webservice.callRT2(rt2Request);
	}

	/**
	 * Closes the pdf signature appearance with signature
	 *
	 * @param pdfSigAppearance the pre-closed signature appearance
	 * @param rt2Response the response of rt2/sign containing the pkcs7 signature
	 */
	@Override
	public void closeAppearance(PdfSignatureAppearance pdfSigAppearance, RT2SignRespTO rt2Response)
	{
		LOGGER.debug("Start closeAppearance");

		// This ends the appearance and completes writing to the output stream passed to
		// prepareFNSignature.
		FunktionsnachweisUtil.closeAppearance(pdfSigAppearance, rt2Response);
	}


}
