package com.garvaren.ui.view.video;

import java.io.Serializable;

/**
 * One video of the recommend feed (entities of /v2/contents?type=home and DY/contents).
 * following is the follow state toward the author: 0 = not followed.
 */
public class TiktokBean implements Serializable {
    public int id;
    public long uid;
    public String contentUrl;
    public int commentsCount;
    public int praisesCount;
    public boolean hasPraised;
    public int following;
}
