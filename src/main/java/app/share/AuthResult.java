/*
 * Serializable holder for the outcome of an auth request: a token, an access code, an out id, a
 * result code and an expiry time, each filled through a setter.
 */
package app.share;

import java.io.Serializable;

public class AuthResult implements Serializable {

    private String token;
    private String accessCode;
    /**
     * Set only through setters; this class has no getters for this field or for expireTime.
     */
    private int resultCode;
    private String outId;
    private long expireTime;

    public String getToken() {
        return token;
    }

    public String getAccessCode() {
        return accessCode;
    }

    public String getOutId() {
        return outId;
    }

    public void setExpireTime(long expireTime) {
        this.expireTime = expireTime;
    }

    public void setResultCode(int resultCode) {
        this.resultCode = resultCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setAccessCode(String accessCode) {
        this.accessCode = accessCode;
    }

    public void setOutId(String outId) {
        this.outId = outId;
    }

}
