/*
 * Getter and setter holder for a material entry: action and background material ids, a file type,
 * an id, text, and thumbnail and content URLs. The int fields start at 0 and the strings at null,
 * and no setter checks the value it stores.
 */
package com.garvaren.domain.bean;

public class TakeSameStyleInfo {
    private int actionMaterialId;
    private int  backgroundMaterialId;
    private int  fileType;
    private int  id;
    private  String text;
    private  String thumbUrl;
    private  String contentUrl;

    public int getActionMaterialId() {
        return actionMaterialId;
    }

    public int getBackgroundMaterialId() {
        return backgroundMaterialId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public int getFileType() {
        return fileType;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setActionMaterialId(int actionMaterialId) {
        this.actionMaterialId = actionMaterialId;
    }

    public void setBackgroundMaterialId(int backgroundMaterialId) {
        this.backgroundMaterialId = backgroundMaterialId;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    /**
     * Stores any int as given; the class attaches no meaning to particular file type values.
     */
    public void setFileType(int fileType) {
        this.fileType = fileType;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }
}
