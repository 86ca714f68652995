// Stand-in for the Weibo SDK 4.x login listener (com.sina.weibo.sdk); the app's listener
// implements no callback, and with Weibo not installed none is ever made.
package com.sina.weibo.sdk.auth;

public interface WbAuthListener {
}
