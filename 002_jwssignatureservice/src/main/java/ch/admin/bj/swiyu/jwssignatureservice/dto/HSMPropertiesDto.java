package ch.admin.bj.swiyu.jwssignatureservice.dto;

import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Data;
import lombok.NoArgsConstructor;

@Builder
@Data
@NoArgsConstructor
@AllArgsConstructor
public class HSMPropertiesDto {
    /**
     * User PIN of the token.
     */
    private String userPin;
    /**
     * Alias of the signing key on the token.
     */
    private String keyId;
}
