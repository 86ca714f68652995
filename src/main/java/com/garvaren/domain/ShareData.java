/*
 * Public-field holder for share content: title, body text, an image by URL or by local path, and a
 * link.
 */
package com.garvaren.domain;

public class ShareData {
    public String title;
    public String content;
    public String imageUrl;
    public String hyperLink;
    public String imagePath;
}
