/*
 * Public-field holder for a friend list: closeness image URLs, a list of relation kinds, and
 * friendInfo, a list of FriendType groups that each carry their own FriendInfo entries.
 * refreshRelations prunes the groups, and getRelationTypeStr sums up the groups that remain as one
 * string.
 */
package com.domain;

import java.util.ArrayList;

public class UnityFriendListInfo {
    public String closenessSmallImage;
    public String closenessMediumImage;
    public String closenessImage;

    public static class RelationInfo {
        public String listName;
        public String countAndLimit;
        public int relationType;
        public String smallImageUrl;
        public String mediumImageUrl;
        public String bigImageUrl;
    }
    public ArrayList<RelationInfo> relationInfo;

    public static class FriendType {
        public int relationType;
        public int count;
        public String listName;
        public ArrayList<FriendInfo> closeFriends;
    }

    public static class FriendInfo {

        public String avatar;
        public String nickname;
        public int gender;
        public int online; //是否在线
        public int closenessValue;
        public int gradeClosenessTotal;
        public int closenessGrade;   //当前关系等级
        public int relationType;
        public String introduction;
        public int meetType;// 相遇方式
        public int relation;//与当前用户的关系
        public String uid;
        public String showid;
        public int applyType;//情侣关系申请
        public int applyRelation;
        public int invitation;// 邀请约单标识
        public int plotStatus;
    }

    /**
     * Puts an underscore before each group's relationType, so types 3, 1, 5 give "_3_1_5" and an
     * empty list gives "". friendInfo is read without a null check here.
     */
    public String getRelationTypeStr() {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < friendInfo.size(); i++) {
            builder.append("_");
            builder.append(friendInfo.get(i).relationType);
        }
        return builder.toString();
    }

    public void refreshRelations() {
        ArrayList<FriendType> tmp = new ArrayList<FriendType>();
        if (friendInfo != null) {
            for (int i = 0; i < friendInfo.size(); i++) {
                if (friendInfo.get(i).relationType != 1 && friendInfo.get(i).relationType != 2) {
                    tmp.add(friendInfo.get(i));
                }
            }
            // Assigns a new list rather than removing in place, so a reference to the old list
            // taken earlier still holds the dropped groups. For example, types 1, 3, 2, 4 leave 3,
            // 4.
            friendInfo = tmp;
        }
    }

    public ArrayList<FriendType> friendInfo = new ArrayList<FriendType>();
}
