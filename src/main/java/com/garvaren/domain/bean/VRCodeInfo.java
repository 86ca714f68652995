/*
 * Holds a code string and a seconds count with plain getters and setters; seconds starts at 0 and
 * code at null.
 */
package com.garvaren.domain.bean;

public class VRCodeInfo {
    private String code;
    private int seconds;

    public String getCode() {
        return code;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }
}
