/*
 * Carries a signing setup (key management method, possible key sources, verification method);
 * Lombok generates its accessors, builder and both constructors.
 */
package ch.admin.bj.swiyu.jwssignatureservice.dto;

import jakarta.validation.Valid;
import jakarta.validation.constraints.NotEmpty;
import jakarta.validation.constraints.NotNull;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Valid
@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class SignatureConfigurationDto {
    @NotNull
    private String keyManagementMethod;
    /**
     * None of privateKey, hsm or pkcs11Config carries a constraint, so any of them may be null
     * after validation.
     */
    private String privateKey;
    private HSMPropertiesDto hsm;
    private String pkcs11Config;
    @NotEmpty
    private String verificationMethod;
}
