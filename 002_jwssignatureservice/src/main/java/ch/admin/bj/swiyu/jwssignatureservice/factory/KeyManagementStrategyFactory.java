package ch.admin.bj.swiyu.jwssignatureservice.factory;

import ch.admin.bj.swiyu.jwssignatureservice.dto.HSMPropertiesDto;
import ch.admin.bj.swiyu.jwssignatureservice.dto.SignatureConfigurationDto;

import com.nimbusds.jose.JOSEException;
import com.nimbusds.jose.JWSSigner;
import com.nimbusds.jose.crypto.ECDSASigner;
import com.nimbusds.jose.jwk.Curve;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.Security;
import java.security.interfaces.ECPrivateKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;

/**
 * Hands out the key management for a keyManagementMethod: "key" (PEM private key) or "pkcs11"
 * (a key on a token through the JDK's SunPKCS11 provider).
 */
public class KeyManagementStrategyFactory {

    public KeyManagementStrategy getKeyManagementStrategy(String keyManagementMethod) {
        return switch (keyManagementMethod) {
            case "key" -> KeyManagementStrategyFactory::fromPrivateKey;
            case "pkcs11" -> KeyManagementStrategyFactory::fromPkcs11;
            default -> throw new IllegalArgumentException("Unknown key management method: " + keyManagementMethod);
        };
    }

    private static JWSSigner fromPrivateKey(SignatureConfigurationDto signatureConfiguration) throws JOSEException {
        String base64 = signatureConfiguration.getPrivateKey()
                .replaceAll("-----(BEGIN|END) PRIVATE KEY-----", "")
                .replaceAll("\\s", "");
        try {
            PrivateKey key = KeyFactory.getInstance("EC")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.getDecoder().decode(base64)));
            return new ECDSASigner((ECPrivateKey) key);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new JOSEException("Cannot read the EC private key", e);
        }
    }

    private static JWSSigner fromPkcs11(SignatureConfigurationDto signatureConfiguration) throws JOSEException {
        HSMPropertiesDto hsm = signatureConfiguration.getHsm();
        char[] pin = hsm.getUserPin().toCharArray();
        try {
            Provider provider = Security.getProvider("SunPKCS11").configure(signatureConfiguration.getPkcs11Config());
            KeyStore keyStore = KeyStore.getInstance("PKCS11", provider);
            keyStore.load(null, pin);
            PrivateKey key = (PrivateKey) keyStore.getKey(hsm.getKeyId(), pin);
            if (key == null) {
                throw new JOSEException("No key " + hsm.getKeyId() + " on the token");
            }
            ECDSASigner signer = new ECDSASigner(key, Curve.P_256);
            signer.getJCAContext().setProvider(provider);
            return signer;
        } catch (GeneralSecurityException | IOException e) {
            throw new JOSEException("Cannot use the key on the token", e);
        }
    }
}
