// Stand-in for the Tencent push SDK's message (com.tencent.qcloud.tim.push, not served); with no
// push service none is ever made.
package com.tencent.qcloud.tim.push;

public class TIMPushMessage {
}
