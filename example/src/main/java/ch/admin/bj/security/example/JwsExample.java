/*
 * Spring Boot runner that signs one JSON payload. Spring injects the signature service and
 * Jackson's ObjectMapper through the constructor and fills the key file path and verification
 * method from the jws.* properties. run then reads the PEM key, builds a configuration with key
 * management method "key", parses the first non-option argument as JSON and hands both to
 * createSignedJws.
 */
package ch.admin.bj.security.example;

import ch.admin.bj.swiyu.jwssignatureservice.JwsSignatureService;
import ch.admin.bj.swiyu.jwssignatureservice.dto.SignatureConfigurationDto;
import ch.admin.bj.swiyu.jwssignatureservice.factory.KeyManagementStrategyFactory;

import java.nio.file.Files;
import java.nio.file.Path;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.ApplicationArguments;
import org.springframework.boot.ApplicationRunner;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.annotation.Bean;

import tools.jackson.databind.ObjectMapper;

/**
 * Signs the JSON payload given as argument with a PEM EC P-256 key and prints the JWS:
 * --jws.private-key-file=key.pem --jws.verification-method=did:example:123#key-1 '{"sub":"alice"}'
 */
@SpringBootApplication
public class JwsExample implements ApplicationRunner {

    private final JwsSignatureService jwsSignatureService;
    private final ObjectMapper objectMapper;

    @Value("${jws.private-key-file}")
    private Path privateKeyFile;
    @Value("${jws.verification-method}")
    private String verificationMethod;

    public JwsExample(JwsSignatureService jwsSignatureService, ObjectMapper objectMapper) {
        this.jwsSignatureService = jwsSignatureService;
        this.objectMapper = objectMapper;
    }

    /**
     * Static, so Spring can create this factory bean without first building JwsExample, whose
     * constructor needs the signature service.
     */
    @Bean
    static KeyManagementStrategyFactory keyManagementStrategyFactory() {
        return new KeyManagementStrategyFactory();
    }

    @Override
    public void run(ApplicationArguments args) throws Exception {
        // The key file is read on every run, and its text, not its path, goes into the
        // configuration.
        SignatureConfigurationDto config = SignatureConfigurationDto.builder()
                .keyManagementMethod("key")
                .privateKey(Files.readString(privateKeyFile))
                .verificationMethod(verificationMethod)
                .build();
        // get(0) throws IndexOutOfBoundsException when no payload is given, because options such
        // as --jws.private-key-file do not count as non-option arguments.
        System.out.println(jwsSignatureService.createSignedJws(objectMapper.readTree(args.getNonOptionArgs().get(0)), config));
    }

    public static void main(String[] args) {
        SpringApplication.run(JwsExample.class, args);
    }
}
