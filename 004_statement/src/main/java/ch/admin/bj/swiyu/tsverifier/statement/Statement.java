/*
 * Holds the fields common to every statement: its header, its issue and expiry times as epoch
 * seconds, and the signed JWT text. Jackson skips unknown JSON properties when binding it, and the
 * JWT string is kept out of JSON, so it is only set through setSerializedJwt.
 */
package ch.admin.bj.swiyu.tsverifier.statement;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.time.Instant;

/**
 * Base Class of a Statement
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Statement {

    private StatementHeader statementHeaders;
    private long iat; // The time this statement was issued
    private long exp; // The time this statement expires
    @JsonIgnore
    private String serializedJwt; // The whole Statement as signed JWT


    /**
     * Keeps only whole seconds, so sub-second precision is dropped; an Instant at 10.9 s after the
     * epoch is stored as 10.
     */
    public void setExp(Instant exp) {
        this.exp = exp.getEpochSecond();
    }

    public void setIat(Instant iat) {
        this.iat = iat.getEpochSecond();
    }

    public StatementHeader getStatementHeaders() {
        return statementHeaders;
    }

    public long getIat() {
        return iat;
    }

    public long getExp() {
        return exp;
    }

    public String getSerializedJwt() {
        return serializedJwt;
    }

    public void setStatementHeaders(StatementHeader statementHeaders) {
        this.statementHeaders = statementHeaders;
    }

    @JsonIgnore
    public void setSerializedJwt(String serializedJwt) {
        this.serializedJwt = serializedJwt;
    }

    /**
     * Protected, so only subclasses and classes in this package can create instances.
     */
    protected Statement() {
    }
}
