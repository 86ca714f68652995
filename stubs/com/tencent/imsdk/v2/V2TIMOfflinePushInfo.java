// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2, not served in a usable version): the
// offline push settings of a message; there is no offline push here.
package com.tencent.imsdk.v2;

public class V2TIMOfflinePushInfo {
}
