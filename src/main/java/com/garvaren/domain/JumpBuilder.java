/*
 * Fluent holder for jump content, a lazily created parameter map, a login uid and a
 * clear-clipboard flag; each setter returns this so calls can be chained.
 */
package com.garvaren.domain;

import java.util.HashMap;
import java.util.Map;

public class JumpBuilder {

    private Map<String, Object> params;
    private String content;

    private String loginUid;
    private boolean isClearClickBoard;//启动时是否需要清空剪贴板

    public JumpBuilder setContent(String content) {
        this.content = content;
        return this;
    }

    public String getContent() {
        return content;
    }

    public JumpBuilder addParam(String key, Object value) {
        // The map is created only on the first addParam, which is why getParam has to handle a
        // null map.
        if (params == null) {
            params = new HashMap<>();
        }
        // A repeated key replaces the earlier value, because HashMap keeps one value per key.
        params.put(key, value);
        return this;
    }

    public Object getParam(String key) {
        // Returns null both when no parameter was ever added and when the key is absent, so the
        // two cases look the same to callers.
        if (params != null) {
            return params.get(key);
        }
        return null;
    }

    public boolean getClearClickBoard() {
        return isClearClickBoard;
    }

    public JumpBuilder setClearClickBoard(boolean isClearBoard) {
        this.isClearClickBoard = isClearBoard;
        return this;
    }

    public JumpBuilder setLoginUid(String loginUid) {
        this.loginUid = loginUid;
        return this;
    }

    public String getLoginUid() {
        return loginUid;
    }
}
