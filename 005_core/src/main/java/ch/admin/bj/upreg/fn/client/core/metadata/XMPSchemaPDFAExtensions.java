package ch.admin.bj.upreg.fn.client.core.metadata;

import org.apache.jempbox.xmp.XMPMetadata;
import org.apache.jempbox.xmp.XMPSchema;
import org.w3c.dom.Element;

/**
 * PDF/A extension schema (pdfaExtension) declaring the upreg schema written by MetadataEnhancer and
 * its text properties, as PDF/A-1 requires for custom XMP properties.
 */
public class XMPSchemaPDFAExtensions extends XMPSchema {

	public static final String NAMESPACE = "http://www.aiim.org/pdfa/ns/extension/";

	private static final String SCHEMA_NAMESPACE = "http://www.aiim.org/pdfa/ns/schema#";
	private static final String PROPERTY_NAMESPACE = "http://www.aiim.org/pdfa/ns/property#";
	private static final String RDF_NAMESPACE = "http://www.w3.org/1999/02/22-rdf-syntax-ns#";
	private static final String UPREG_NAMESPACE = "http://www.signing-registry.example/ns/";

	public XMPSchemaPDFAExtensions(XMPMetadata parent) {
		super(parent, "pdfaExtension", NAMESPACE);
		schema.setAttributeNS(NS_NAMESPACE, "xmlns:pdfaSchema", SCHEMA_NAMESPACE);
		schema.setAttributeNS(NS_NAMESPACE, "xmlns:pdfaProperty", PROPERTY_NAMESPACE);

		Element upreg = resource(append(append(schema, NAMESPACE, "pdfaExtension:schemas"), RDF_NAMESPACE, "rdf:Bag"));
		text(upreg, SCHEMA_NAMESPACE, "pdfaSchema:schema", "Signing registry decision on PDF/A conformance");
		text(upreg, SCHEMA_NAMESPACE, "pdfaSchema:namespaceURI", UPREG_NAMESPACE);
		text(upreg, SCHEMA_NAMESPACE, "pdfaSchema:prefix", "upreg");
		Element properties = append(append(upreg, SCHEMA_NAMESPACE, "pdfaSchema:property"), RDF_NAMESPACE, "rdf:Seq");
		declareTextProperty(properties, "UpregSignatureAppliedBy", "Signing system that applied the signature");
		declareTextProperty(properties, "ConformanceStatement", "Who decided the PDF/A opt-out: BySystem or ByUser");
	}

	private static void declareTextProperty(Element sequence, String name, String description) {
		Element property = resource(sequence);
		text(property, PROPERTY_NAMESPACE, "pdfaProperty:name", name);
		text(property, PROPERTY_NAMESPACE, "pdfaProperty:valueType", "Text");
		text(property, PROPERTY_NAMESPACE, "pdfaProperty:category", "external");
		text(property, PROPERTY_NAMESPACE, "pdfaProperty:description", description);
	}

	private static Element resource(Element list) {
		Element item = append(list, RDF_NAMESPACE, "rdf:li");
		item.setAttributeNS(RDF_NAMESPACE, "rdf:parseType", "Resource");
		return item;
	}

	private static Element append(Element parent, String namespace, String name) {
		Element child = parent.getOwnerDocument().createElementNS(namespace, name);
		parent.appendChild(child);
		return child;
	}

	private static void text(Element parent, String namespace, String name, String value) {
		append(parent, namespace, name).setTextContent(value);
	}
}
