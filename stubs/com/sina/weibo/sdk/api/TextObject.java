// Stand-in for the Weibo SDK 4.x text content (com.sina.weibo.sdk).
package com.sina.weibo.sdk.api;

public class TextObject {
    public String text;
    public String title;
    public String actionUrl;
}
