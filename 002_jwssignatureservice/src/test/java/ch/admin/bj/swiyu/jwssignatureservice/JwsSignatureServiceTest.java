package ch.admin.bj.swiyu.jwssignatureservice;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ch.admin.bj.swiyu.jwssignatureservice.dto.HSMPropertiesDto;
import ch.admin.bj.swiyu.jwssignatureservice.dto.SignatureConfigurationDto;
import ch.admin.bj.swiyu.jwssignatureservice.factory.KeyManagementStrategyFactory;

import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.crypto.ECDSAVerifier;

import jakarta.validation.ConstraintViolation;
import jakarta.validation.Validation;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.CertificateFactory;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;
import java.util.Base64;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringBootConfiguration;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.context.annotation.Bean;

@SpringBootTest(classes = JwsSignatureServiceTest.Application.class)
class JwsSignatureServiceTest {

    /** An application as a caller writes it: it supplies only the factory. */
    @SpringBootConfiguration
    @EnableAutoConfiguration
    static class Application {
        @Bean
        KeyManagementStrategyFactory keyManagementStrategyFactory() {
            return new KeyManagementStrategyFactory();
        }
    }

    @Autowired
    private JwsSignatureService service;

    @Test
    void keySignsVerifiableJwsWithKid() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("EC");
        generator.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair keyPair = generator.generateKeyPair();
        String pem = "-----BEGIN PRIVATE KEY-----\n"
                + Base64.getMimeEncoder().encodeToString(keyPair.getPrivate().getEncoded())
                + "\n-----END PRIVATE KEY-----\n";
        SignatureConfigurationDto config = SignatureConfigurationDto.builder()
                .keyManagementMethod("key").privateKey(pem).verificationMethod("did:example:123#key-1").build();

        JWSObject jws = JWSObject.parse(service.createSignedJws(Map.of("sub", "alice"), config));

        assertTrue(jws.verify(new ECDSAVerifier((ECPublicKey) keyPair.getPublic())));
        assertEquals("ES256", jws.getHeader().getAlgorithm().getName());
        assertEquals("did:example:123#key-1", jws.getHeader().getKeyID());
        assertEquals("alice", jws.getPayload().toJSONObject().get("sub"));
    }

    @Test
    void pkcs11SignsWithKeyOnSoftHsmToken() throws Exception {
        Path dir = Path.of(System.getenv("SOFTHSM2_CONF")).getParent();
        Path tokens = Files.createDirectories(dir.resolve("tokens-" + System.nanoTime()));
        Files.writeString(dir.resolve("softhsm2.conf"), "directories.tokendir = " + tokens + "\nobjectstore.backend = file\n");
        Path pkcs11Config = Files.writeString(dir.resolve("pkcs11.cfg"),
                "name = SoftHSM\nlibrary = /usr/lib/softhsm/libsofthsm2.so\nslotListIndex = 0\n");
        run("softhsm2-util", "--init-token", "--free", "--label", "jws", "--so-pin", "5678", "--pin", "1234");
        String keytool = System.getProperty("java.home") + File.separator + "bin" + File.separator + "keytool";
        String[] store = {"-keystore", "NONE", "-storetype", "PKCS11", "-providerClass", "sun.security.pkcs11.SunPKCS11",
                "-providerArg", pkcs11Config.toString(), "-storepass", "1234", "-alias", "signing-key"};
        run(concat(new String[] {keytool, "-genkeypair", "-keyalg", "EC", "-groupname", "secp256r1", "-dname", "CN=jws"}, store));
        byte[] cert = run(concat(new String[] {keytool, "-exportcert"}, store));
        ECPublicKey publicKey = (ECPublicKey) CertificateFactory.getInstance("X.509")
                .generateCertificate(new ByteArrayInputStream(cert)).getPublicKey();
        SignatureConfigurationDto config = SignatureConfigurationDto.builder()
                .keyManagementMethod("pkcs11").pkcs11Config(pkcs11Config.toString())
                .hsm(HSMPropertiesDto.builder().userPin("1234").keyId("signing-key").build())
                .verificationMethod("did:example:123#hsm").build();

        JWSObject jws = JWSObject.parse(service.createSignedJws(Map.of("sub", "bob"), config));

        assertTrue(jws.verify(new ECDSAVerifier(publicKey)));
        assertEquals("did:example:123#hsm", jws.getHeader().getKeyID());
    }

    @Test
    void unknownKeyManagementMethodIsRefused() {
        SignatureConfigurationDto config = SignatureConfigurationDto.builder()
                .keyManagementMethod("vault").verificationMethod("did:example:123#key-1").build();

        IllegalArgumentException e = assertThrows(IllegalArgumentException.class,
                () -> service.createSignedJws(Map.of(), config));
        assertTrue(e.getMessage().contains("vault"));
    }

    @Test
    void validatorReportsMissingMethodAndEmptyVerificationMethod() {
        SignatureConfigurationDto config = SignatureConfigurationDto.builder().verificationMethod("").build();

        Set<ConstraintViolation<SignatureConfigurationDto>> violations =
                Validation.buildDefaultValidatorFactory().getValidator().validate(config);

        assertEquals(Set.of("keyManagementMethod", "verificationMethod"),
                violations.stream().map(v -> v.getPropertyPath().toString()).collect(Collectors.toSet()));
    }

    private static byte[] run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectError(ProcessBuilder.Redirect.INHERIT).start();
        byte[] out = process.getInputStream().readAllBytes();
        assertEquals(0, process.waitFor(), String.join(" ", command));
        return out;
    }

    private static String[] concat(String[] a, String[] b) {
        String[] all = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, all, a.length, b.length);
        return all;
    }
}
