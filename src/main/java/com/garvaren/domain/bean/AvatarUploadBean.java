/*
 * Holds an avatar upload's remote URL, local path and id, with plain getters and setters.
 */
package com.garvaren.domain.bean;

public class AvatarUploadBean {

    private String url;
    private String localAddress;
    private long   id;

    /**
     * Allows creation with no arguments next to the path constructor; all fields stay null or 0.
     */
    public AvatarUploadBean() {
    }

    public long getId() {
        return id;
    }

    public String getLocalAddress() {
        return localAddress;
    }

    public String getUrl() {
        return url;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocalAddress(String localAddress) {
        this.localAddress = localAddress;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Sets only the local path, leaving url null and id 0 until the setters are called.
     */
    public AvatarUploadBean(String localAddress) {
        this.localAddress = localAddress;
    }

}
