/*
 * Holds a background image URL and the Android SpannableStringBuilder content of a public message.
 * getContent returns the stored builder itself, so edits to it change this object.
 */
package com.domain;

import android.text.SpannableStringBuilder;

public class UnityPublicMsgInfo {
    private String bg_url;
    private SpannableStringBuilder content;

    public String getBg_url() {
        return bg_url;
    }

    public SpannableStringBuilder getContent() {
        return content;
    }

    public void setBg_url(String bg_url) {
        this.bg_url = bg_url;
    }

    public void setContent(SpannableStringBuilder content) {
        this.content = content;
    }
}
