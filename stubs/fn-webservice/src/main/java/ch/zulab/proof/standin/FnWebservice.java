package ch.zulab.proof.standin;

import ch.zulab.proof.transfer.to.ErrorCode;
import ch.zulab.proof.transfer.to.RT1GenerateReqTO;
import ch.zulab.proof.transfer.to.RT1GenerateRespTO;
import ch.zulab.proof.transfer.to.RT2SignReqTO;
import ch.zulab.proof.transfer.to.RT2SignRespTO;
import ch.zulab.proof.transfer.to.RestExceptionTO;
import ch.zulab.proof.transfer.to.SignatureLayout;
import ch.zulab.proof.transfer.to.SignaturePage;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.lowagie.text.pdf.PdfPKCS7;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsParameters;
import com.sun.net.httpserver.HttpsServer;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.Base64;
import java.util.Calendar;
import java.util.HexFormat;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.TrustManagerFactory;

/*
 * Stand-in for the FN webservice (functional notary), which can't be had here. An HTTPS server on
 * localhost that requires a client certificate trusted by its store (fn-webservice.p12) and answers
 * <basePath>/nachweis/login, rt1-generate and rt2-sign with the JSON transfer objects:
 * rt1-generate checks that the pkcs7 parses and hands out a uuid, a drawn PNG and the layout of
 * its settings (fn-webservice.properties); rt2-sign signs the given SHA-256 hash into a detached
 * PKCS#7 with authenticated attributes, with its own key, for a uuid that rt1-generate gave.
 */
public final class FnWebservice {

	private final Properties settings;
	private final HttpsServer server;
	private final ObjectMapper mapper = new ObjectMapper();
	private final Set<String> uuids = ConcurrentHashMap.newKeySet();
	private final PrivateKey key;
	private final Certificate[] chain;
	private final String image;

	/** A refusal that the client gets as RestExceptionTO. */
	private static final class Refusal extends Exception {
		private final ErrorCode errorCode;

		Refusal(ErrorCode errorCode, String description) {
			super(description);
			this.errorCode = errorCode;
		}
	}

	private interface Handler<T> {
		Object answer(T request) throws Exception;
	}

	public static Properties defaultSettings() throws IOException {
		Properties settings = new Properties();
		try (InputStream in = FnWebservice.class.getResourceAsStream("/fn-webservice.properties")) {
			settings.load(in);
		}
		return settings;
	}

	public static void main(String[] args) throws Exception {
		Properties settings = defaultSettings();
		settings.stringPropertyNames().forEach(name -> settings.setProperty(name, System.getProperty(name, settings.getProperty(name))));
		FnWebservice webservice = new FnWebservice(settings);
		System.out.println("FN webservice stand-in at https://localhost:" + webservice.getPort() + settings.getProperty("basePath"));
	}

	public FnWebservice(Properties settings) throws Exception {
		this.settings = settings;
		char[] password = settings.getProperty("keyStorePassword").toCharArray();
		KeyStore store = KeyStore.getInstance("PKCS12");
		try (InputStream in = FnWebservice.class.getResourceAsStream("/fn-webservice.p12")) {
			store.load(in, password);
		}
		key = (PrivateKey) store.getKey("server", password);
		chain = store.getCertificateChain("server");
		image = Base64.getEncoder().encodeToString(drawImage());

		KeyManagerFactory keyManagers = KeyManagerFactory.getInstance("SunX509");
		keyManagers.init(store, password);
		TrustManagerFactory trustManagers = TrustManagerFactory.getInstance("PKIX");
		trustManagers.init(store);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keyManagers.getKeyManagers(), trustManagers.getTrustManagers(), null);

		server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(),
				Integer.parseInt(settings.getProperty("port"))), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl) {
			@Override
			public void configure(HttpsParameters params) {
				SSLParameters parameters = ssl.getDefaultSSLParameters();
				parameters.setNeedClientAuth(true);
				params.setSSLParameters(parameters);
			}
		});
		String base = settings.getProperty("basePath") + "/nachweis/";
		server.createContext(base + "login", exchange -> respond(exchange, 200, "text/plain", "OK"));
		server.createContext(base + "rt1-generate", exchange -> handle(exchange, RT1GenerateReqTO.class, this::generate));
		server.createContext(base + "rt2-sign", exchange -> handle(exchange, RT2SignReqTO.class, this::sign));
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	private RT1GenerateRespTO generate(RT1GenerateReqTO request) throws Refusal {
		try {
			new PdfPKCS7(Base64.getDecoder().decode(request.getPkcs7()), null);
		} catch (RuntimeException e) {
			throw new Refusal(ErrorCode.INVALID_PKCS7, "The pkcs7 is no PKCS#7 signature: " + e.getMessage());
		}
		SignatureLayout layout = new SignatureLayout();
		layout.setPage(SignaturePage.valueOf(settings.getProperty("layout.page")));
		layout.setTopPos(Integer.parseInt(settings.getProperty("layout.topPos")));
		layout.setLeftPos(Integer.parseInt(settings.getProperty("layout.leftPos")));
		RT1GenerateRespTO response = new RT1GenerateRespTO();
		response.setUuid(UUID.randomUUID().toString());
		response.setImageB64(image);
		response.setSignatureReason(settings.getProperty("signatureReason"));
		response.setLayout(layout);
		uuids.add(response.getUuid());
		return response;
	}

	private RT2SignRespTO sign(RT2SignReqTO request) throws Exception {
		if (!uuids.remove(request.getUuid())) {
			throw new Refusal(ErrorCode.UNKNOWN_UUID, "No rt1-generate call gave the uuid " + request.getUuid());
		}
		byte[] hash = HexFormat.of().parseHex(request.getHash());
		Calendar now = Calendar.getInstance();
		PdfPKCS7 pkcs7 = new PdfPKCS7(key, chain, null, "SHA-256", null, false);
		byte[] attributes = pkcs7.getAuthenticatedAttributeBytes(hash, now, null);
		pkcs7.update(attributes, 0, attributes.length);
		RT2SignRespTO response = new RT2SignRespTO();
		response.setPkcs7(Base64.getEncoder().encodeToString(pkcs7.getEncodedPKCS7(hash, now)));
		return response;
	}

	private <T> void handle(HttpExchange exchange, Class<T> type, Handler<T> handler) throws IOException {
		try {
			Object response = handler.answer(mapper.readValue(exchange.getRequestBody(), type));
			respond(exchange, 200, "application/json", mapper.writeValueAsString(response));
		} catch (Refusal refusal) {
			RestExceptionTO error = new RestExceptionTO();
			error.setErrorCode(refusal.errorCode);
			error.setDescription(refusal.getMessage());
			respond(exchange, 400, "application/json", mapper.writeValueAsString(error));
		} catch (Exception e) {
			respond(exchange, 500, "text/plain", String.valueOf(e));
		}
	}

	private static void respond(HttpExchange exchange, int status, String contentType, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", contentType);
		exchange.sendResponseHeaders(status, bytes.length);
		exchange.getResponseBody().write(bytes);
		exchange.close();
	}

	/** A 600 x 300 pixel seal: 2 x 1 inches at 300 dpi. */
	private static byte[] drawImage() throws IOException {
		BufferedImage seal = new BufferedImage(600, 300, BufferedImage.TYPE_INT_RGB);
		Graphics2D graphics = seal.createGraphics();
		graphics.setColor(Color.WHITE);
		graphics.fillRect(0, 0, 600, 300);
		graphics.setColor(new Color(0xA0, 0x10, 0x10));
		graphics.setStroke(new BasicStroke(12));
		graphics.drawRect(6, 6, 588, 288);
		graphics.drawOval(200, 50, 200, 200);
		graphics.drawLine(240, 150, 285, 195);
		graphics.drawLine(285, 195, 365, 105);
		graphics.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(seal, "png", png);
		return png.toByteArray();
	}
}
