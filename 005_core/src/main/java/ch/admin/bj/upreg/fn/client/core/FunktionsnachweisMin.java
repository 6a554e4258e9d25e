package ch.admin.bj.upreg.fn.client.core;

import ch.admin.bj.upreg.fn.client.core.metadata.OptOutPdfAReq;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * This is the interface closest to the library users. It coordinates all other method calls to the endpoints.
 */
public interface FunktionsnachweisMin
{
	/**
	 * <p>Signs a pdf with a functional notary</p>
	 * <p>Additional documentation on the implementation class</p>
	 *
	 * @param inPdf        the stream containing the pdf
	 * @param outPdfWithFn stream to write the resulting pdf to
	 * @param b64Encoded3rdPartyCert base64 encoded third party
	 *        certificate
	 * @param domain the domain of the application that wants the functional signature
	 * @param canton the canton where the pdf takes effect
	 */
	void signWithNotary(InputStream inPdf, OutputStream outPdfWithFn, String b64Encoded3rdPartyCert, String domain,
			String canton) throws IOException;

	/**
	 * <p>Signs a pdf with a functional notary</p>
	 * <p>Additional documentation on the implementation class</p>
	 *
	 * @param inPdf        the stream containing the pdf
	 * @param outPdfWithFn stream to write the resulting pdf to
	 * @param b64Encoded3rdPartyCert base64 encoded third party
	 *        certificate
	 * @param optOutPdfAReq metadata that contain info about a decision for PdfA-generation, may be null
	 * @param domain the domain of the application that wants the functional signature
	 * @param canton the canton where the pdf takes effect
	 */
	void signWithNotary(InputStream inPdf, OutputStream outPdfWithFn, String b64Encoded3rdPartyCert, OptOutPdfAReq optOutPdfAReq,
			String domain, String canton) throws IOException;
}
