package ch.admin.bj.swiyu.tsverifier.statement;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.datatype.jsr310.JavaTimeModule;

import org.junit.jupiter.api.Test;

class StatementTest {

    /** A caller's statement type, as the library's callers subclass it. */
    static class ProtectedIssuanceStatement extends Statement {
        public String sub;
    }

    private final ObjectMapper mapper = new ObjectMapper().registerModule(new JavaTimeModule());

    @Test
    void mapsStatementJsonIntoSubclass() throws Exception {
        String json = "{\"statementHeaders\":{\"alg\":\"ES256\",\"kid\":\"did:example:1#key\",\"typ\":\"JWT\",\"x5c\":[]},"
                + "\"iat\":1700000000.9,\"exp\":1700003600,\"sub\":\"issuer\",\"unknown\":true,"
                + "\"serializedJwt\":\"a.b.c\"}";

        ProtectedIssuanceStatement statement = mapper.readValue(json, ProtectedIssuanceStatement.class);

        assertEquals(1700000000L, statement.getIat());
        assertEquals(1700003600L, statement.getExp());
        assertEquals("issuer", statement.sub);
        assertEquals("ES256", statement.getStatementHeaders().getAlg());
        assertEquals("did:example:1#key", statement.getStatementHeaders().getKid());
        assertEquals("JWT", statement.getStatementHeaders().getTyp());
        assertNull(statement.getSerializedJwt());
    }

    @Test
    void serializedJwtIsNeverWritten() throws Exception {
        ProtectedIssuanceStatement statement = new ProtectedIssuanceStatement();
        statement.setSerializedJwt("a.b.c");

        String json = mapper.writeValueAsString(statement);

        assertFalse(json.contains("serializedJwt"), json);
        assertFalse(json.contains("a.b.c"), json);
    }
}
