// Stand-in for the Weibo SDK 4.x share callback (com.sina.weibo.sdk); the app's class implements
// no callback of it.
package com.sina.weibo.sdk.share;

public interface WbShareCallback {
}
