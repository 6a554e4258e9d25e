package ch.admin.bj.swiyu.jwssignatureservice.config;

import ch.admin.bj.swiyu.jwssignatureservice.JwsSignatureService;
import ch.admin.bj.swiyu.jwssignatureservice.factory.KeyManagementStrategyFactory;

import org.springframework.boot.autoconfigure.AutoConfiguration;
import org.springframework.context.annotation.Bean;

import tools.jackson.databind.ObjectMapper;

/**
 * Default auto configuration for JWS Signature Service
 */
@AutoConfiguration
public class JwsSignatureServiceConfiguration {

    /**
     * Provides the JWS Signature Service as a singleton.
     *
     * @return JWS Signature Service
     */
    @Bean
    public JwsSignatureService jwsSignatureService(
            KeyManagementStrategyFactory keyManagementStrategyFactory,
            ObjectMapper objectMapper)
    {
        // Both arguments come from the application context, so startup fails unless a
        // KeyManagementStrategyFactory bean and a Jackson 3 ObjectMapper bean (tools.jackson)
        // exist.
        return new JwsSignatureService(keyManagementStrategyFactory, objectMapper);
    }

}
