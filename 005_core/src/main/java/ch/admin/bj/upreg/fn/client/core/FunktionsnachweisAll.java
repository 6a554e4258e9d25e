package ch.admin.bj.upreg.fn.client.core;

import ch.admin.bj.upreg.fn.client.core.metadata.OptOutPdfAReq;
import ch.admin.bj.upreg.fn.client.core.validation.FunktionsnachweisValidator;
import ch.zulab.proof.transfer.to.RT1GenerateReqTO;
import ch.zulab.proof.transfer.to.RT1GenerateRespTO;
import ch.zulab.proof.transfer.to.RT2SignReqTO;
import ch.zulab.proof.transfer.to.RT2SignRespTO;

import com.lowagie.text.pdf.PdfSignatureAppearance;

import java.io.IOException;
import java.io.OutputStream;

/**
 * This interface is close to the http api layer and has several exposed methods to work with.
 * See @FunktionsnachweisImpl for more information.
 *
 * For a client, see FunktionsnachweisMin instead.
 */
public interface FunktionsnachweisAll
{

	/**
	 * Validates a signed pdf using the given validator.
	 *
	 * @param signedPdf contents of the signed pdf
	 * @param funktionsnachweisValidator the validator implementation to use
	 * @throws IOException
	 */
	void validateSignedPDF(byte[] signedPdf, FunktionsnachweisValidator funktionsnachweisValidator) throws IOException;

	/**
	 * Creates the request to the web service rt1/generate
	 *
	 * @param signedPdf contents of the signed pdf
	 * @param domain the domain of the application that wants the functional signature
	 * @param canton the canton where the pdf takes effect
	 * @return the request ready to be sent to rt1/generate
	 * @throws IOException
	 */
	RT1GenerateReqTO createRT1Request(byte[] signedPdf, String domain, String canton) throws IOException;

	/**
	 * Calls the rt1/generate service.
	 *
	 * @param rt1Request previousely created by @link{createRT1Request}
	 * @return the response object provided by the webservice
	 */
	RT1GenerateRespTO callRT1(RT1GenerateReqTO rt1Request);

	/**
	 * Creates the signature appearance without PdfA opt-out metadata.
	 *
	 * @param rt1Response the response object from the webservice
	 * @param signedPdf contents of the signed pdf
	 * @param oStream the stream where the pdf is to be written to
	 * @return an instance of pdfSignatureAppearance
	 * @throws IOException
	 */
	PdfSignatureAppearance prepareFNSignature(RT1GenerateRespTO rt1Response, byte[] signedPdf,
			OutputStream oStream) throws IOException;

	/**
	 * Creates the signature appearance, adding the PdfA opt-out metadata if given.
	 *
	 * @param rt1Response the response object from the webservice
	 * @param signedPdf contents of the signed pdf
	 * @param oStream the stream where the pdf is to be written to
	 * @param optOutPdfAReq metadata that contain info about a decision for PdfA-generation
	 * @return an instance of pdfSignatureAppearance
	 * @throws IOException
	 */
	PdfSignatureAppearance prepareFNSignature(RT1GenerateRespTO rt1Response, byte[] signedPdf,
			OutputStream oStream, OptOutPdfAReq optOutPdfAReq) throws IOException;

	/**
	 * Creates the request to the web service rt2/sign
	 *
	 * @param pdfSignatureAppearance previously created by the library iText
	 * @param uuid the uuid extracted from the response of rt1/generate
	 * @return the request ready to be sent to rt2/sign
	 */
	RT2SignReqTO createRT2Request(PdfSignatureAppearance pdfSignatureAppearance, String uuid);

	/**
	 * Calls the rt2/sign service to retrieve the pkcs7 object. After calling this service, you have something that
	 * looks like a pdf but the signature is not included.
	 *
	 * @param rt2Request previousely created by @link{createRT2Request}
	 * @return the response object provided by the webservice
	 */
	RT2SignRespTO callRT2(RT2SignReqTO rt2Request);

	/**
	 * Closes the pdf signature appearance with the signature contained in @link{rt2Response}
	 *
	 * @param pdfSignatureAppearance previously created by the library iText
	 * @param rt2Response the response of rt2/sign containing the pkcs7 signature
	 */
	void closeAppearance(PdfSignatureAppearance pdfSignatureAppearance, RT2SignRespTO rt2Response);
}
