package ch.admin.bj.swiyu.jwssignatureservice.factory;

import ch.admin.bj.swiyu.jwssignatureservice.dto.SignatureConfigurationDto;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSSigner;

/**
 * Gives the signer for the key that a signature configuration points to.
 */
@FunctionalInterface
public interface KeyManagementStrategy {
    JWSSigner createSigner(SignatureConfigurationDto signatureConfiguration) throws JOSEException;
}
