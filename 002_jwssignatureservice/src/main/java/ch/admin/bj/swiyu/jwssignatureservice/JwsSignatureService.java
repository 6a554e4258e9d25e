package ch.admin.bj.swiyu.jwssignatureservice;

import ch.admin.bj.swiyu.jwssignatureservice.dto.SignatureConfigurationDto;
import ch.admin.bj.swiyu.jwssignatureservice.factory.KeyManagementStrategyFactory;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSAlgorithm;
import com.nimbusds.jose.JWSHeader;
import com.nimbusds.jose.JWSObject;
import com.nimbusds.jose.Payload;

import tools.jackson.databind.ObjectMapper;

/**
 * Signs payloads as compact JWS (ES256) with the key that a signature configuration names.
 */
public class JwsSignatureService {

    private final KeyManagementStrategyFactory keyManagementStrategyFactory;
    private final ObjectMapper objectMapper;

    public JwsSignatureService(KeyManagementStrategyFactory keyManagementStrategyFactory, ObjectMapper objectMapper) {
        this.keyManagementStrategyFactory = keyManagementStrategyFactory;
        this.objectMapper = objectMapper;
    }

    /**
     * @return the compact JWS of the payload serialised as JSON, with kid = the verification method
     */
    public String createSignedJws(Object payload, SignatureConfigurationDto signatureConfiguration) throws JOSEException {
        JWSHeader header = new JWSHeader.Builder(JWSAlgorithm.ES256)
                .keyID(signatureConfiguration.getVerificationMethod())
                .build();
        JWSObject jws = new JWSObject(header, new Payload(objectMapper.writeValueAsString(payload)));
        jws.sign(keyManagementStrategyFactory
                .getKeyManagementStrategy(signatureConfiguration.getKeyManagementMethod())
                .createSigner(signatureConfiguration));
        return jws.serialize();
    }
}
