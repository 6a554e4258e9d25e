package ch.admin.bj.upreg.fn.client.core.metadata;

import com.lowagie.text.pdf.PdfStamper;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchema;

/**
 * Writes the signing system and conformance decision into the document's XMP packet through the
 * stamper.
 */
public class MetadataEnhancer {

	/**
	 * Adds the signing system and the conformance decision to the XMP metadata of the document.
	 * 
	 * @param stamper
	 * @param optOutInfo
	 */
	public void addDecision(PdfStamper stamper, OptOutPdfAReq optOutInfo) {
		try {
			// Read the existing meta data
			byte[] xmpMetadataBytes = stamper.getReader().getMetadata();

			// get the meta data from the pdf
			XMPMetadata meta = XMPMetadata.load(new ByteArrayInputStream(xmpMetadataBytes));

			// upreg is our schema prefix
			XMPSchema schema = new XMPSchema(meta, "upreg", "http://www.signing-registry.example/ns/");
            schema.setTextProperty("upreg:UpregSignatureAppliedBy", optOutInfo.getSigningSystem()); 

            // The conformance statement is always one of two values: BySystem unless the user
            // overrode it, then ByUser.
            String strConformance = "BySystem";
            if (optOutInfo.isUserOverride()) { 
                strConformance = "ByUser";
            }
            schema.setTextProperty("upreg:ConformanceStatement", strConformance);

            
			// This will set the about statement to empty, some applications
			// will ignore XMP data if you don't include this
			schema.setAbout("");
			meta.addSchema(schema);

            // The PDF/A extension schema is added next to the custom schema so PDF/A readers can
            // find the upreg properties declared.
            XMPSchemaPDFAExtensions pdfaExtensionSchema = new XMPSchemaPDFAExtensions(meta);
			// This will set the about statement to empty, some applications
			// will ignore XMP data if you don't include this
			pdfaExtensionSchema.setAbout("");
			meta.addSchema(pdfaExtensionSchema);
			
			// set the XMP meta data back to the document, with the modification
			stamper.setXmpMetadata(meta.asByteArray());
		} catch (IOException e) {
			// Both branches wrap the cause unchanged in an unchecked RuntimeException.
			throw new RuntimeException(e);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

}
