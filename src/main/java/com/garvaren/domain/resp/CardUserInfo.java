/*
 * Profile of a user: identity and avatar, agent details, coin balances, fan and followee counts,
 * invitation codes, tags, level, relation and membership data. Most getters return fields
 * directly, but avatarFrameIcons and medalIcons come back through convertNewList fixed at three
 * slots, and getTagBeans never returns null. Boxed membership fields start at false, 0 and 0L,
 * avatarId starts at -1 and myInvitationCode at "".
 */
package com.garvaren.domain.resp;

import com.garvaren.domain.bean.UserTagBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Being Serializable, an instance serializes only if levelInfo and every UserTagBean and
 * UserMembershipItem it holds are serializable or null.
 */
public class CardUserInfo implements Serializable {
    private long agentId;
    private String agentImage;
    private String agentName;
    private String avatar;
    private ArrayList<String> avatarFrameIcons;
    private String avatarFrameUrl;
    private String birthday;
    private int closenessGrade;
    private long coinNum;
    /**
     * levelInfo is public as well as having a getter and setter, so it can be replaced directly.
     */
    public LevelInfo levelInfo;
    private long followeeCount;
    private int gender;
    private long goldCoinNum;
    private String introduction;
    private String invitationCode;
    private int invitationCodeStatus;
    private ArrayList<String> medalIcons;
    private String nickname;
    private long pseudoFanCount;
    private long realFanCount;
    private int relation;
    private int relationType;
    private ArrayList<UserTagBean> tagBeans;
    private ArrayList<Integer> tagIdList;
    private long totalRemaining;
    private long uid;

    /**
     * Reads -1 until setAvatarId is called.
     */
    private long avatarId = -1;
    private String myInvitationCode = "";

    /**
     * These boxed fields start non-null, but their setters accept null, so getMember,
     * getMemberTier, getMemberExpireDateline and getVipExpireAt can return null afterwards;
     * unboxing such a result throws NullPointerException.
     */
    private Boolean isMember = false;
    private Integer memberTier = 0;
    private Long memberExpireDateline = 0L;
    /**
     * Has no default and stays null until set.
     */
    private List<UserMembershipItem> memberships;

    private Long vipExpireAt = 0L;

    // Pads with nulls or truncates so the result always has exactly 3 entries
    private ArrayList<String> convertNewList(ArrayList<String> list) {

        // A list of exactly three is returned as the same instance, so changes to the result alter
        // the stored field; any other size yields a new list and leaves the field untouched.
        if (list != null && list.size() == 3) return list;

        // Copying first keeps the padding and trimming below from modifying the stored list.
        ArrayList<String> newList = list != null ? new ArrayList<>(list) : new ArrayList<>();

        // Math.max keeps the count from going negative when there are more than three items, and
        // nCopies with zero adds nothing. Example: ["a"] gains two nulls and becomes ["a", null,
        // null]; null input becomes [null, null, null].
        newList.addAll(Collections.nCopies(Math.max(0, 3 - newList.size()), null));

        // Longer lists keep their first three entries, so ["a","b","c","d","e"] becomes
        // ["a","b","c"]; the subList is copied into a new ArrayList so the result does not depend
        // on newList.
        return newList.size() > 3 ? new ArrayList<>(newList.subList(0, 3)) : newList;

    }

    public long getAgentId() {
        return this.agentId;
    }

    public String getAgentImage() {
        return this.agentImage;
    }

    public String getAgentName() {
        return this.agentName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    /**
     * Always three elements, any of which may be null, so callers can index 0 to 2 but must
     * null-check each entry.
     */
    public ArrayList<String> getAvatarFrameIcons() {
        return convertNewList(this.avatarFrameIcons);
    }

    public String getAvatarFrameUrl() {
        return this.avatarFrameUrl;
    }

    public long getAvatarId() {
        return this.avatarId;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public int getClosenessGrade() {
        return this.closenessGrade;
    }

    public long getCoinNum() {
        return this.coinNum;
    }

    public long getFolloweeCount() {
        return this.followeeCount;
    }

    public int getGender() {
        return this.gender;
    }

    public long getGoldCoinNum() {
        return this.goldCoinNum;
    }

    public String getIntroduction() {
        return this.introduction;
    }

    public String getInvitationCode() {
        return this.invitationCode;
    }

    public int getInvitationCodeStatus() {
        return this.invitationCodeStatus;
    }

    public LevelInfo getLevelInfo() {
        return this.levelInfo;
    }

    /**
     * Same three-slot shaping as getAvatarFrameIcons, applied to medalIcons.
     */
    public ArrayList<String> getMedalIcons() {
        return convertNewList(this.medalIcons);
    }

    public Boolean getMember() {
        return isMember;
    }

    public Long getMemberExpireDateline() {
        return memberExpireDateline;
    }

    public Integer getMemberTier() {
        return memberTier;
    }

    public List<UserMembershipItem> getMemberships() {
        return memberships;
    }

    public String getMyInvitationCode() {
        return this.myInvitationCode;
    }

    public String getNickname() {
        return this.nickname;
    }

    public long getPseudoFanCount() {
        return this.pseudoFanCount;
    }

    public long getRealFanCount() {
        return this.realFanCount;
    }

    public int getRelation() {
        return this.relation;
    }

    public int getRelationType() {
        return this.relationType;
    }

    public ArrayList<UserTagBean> getTagBeans() {
        // Replaces a null list with an empty one and stores it, so the result is never null and
        // items added to it stay in this object.
        if (this.tagBeans == null) {
            this.tagBeans = new ArrayList<>();
        }
        return this.tagBeans;
    }

    /**
     * Unlike getTagBeans, this returns null when no tag id list was set.
     */
    public ArrayList<Integer> getTagIdList() {
        return this.tagIdList;
    }

    public long getTotalRemaining() {
        return this.totalRemaining;
    }

    public long getUid() {
        return this.uid;
    }

    public Long getVipExpireAt() {
        return vipExpireAt;
    }

    public void setAgentId(long agentId) {
        this.agentId = agentId;
    }

    public void setAgentImage(String agentImage) {
        this.agentImage = agentImage;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /**
     * The stored list is not reshaped here; only the getter pads or trims, so the field keeps
     * whatever size was set.
     */
    public void setAvatarFrameIcons(ArrayList<String> avatarFrameIcons) {
        this.avatarFrameIcons = avatarFrameIcons;
    }

    public void setAvatarFrameUrl(String avatarFrameUrl) {
        this.avatarFrameUrl = avatarFrameUrl;
    }

    public void setAvatarId(long avatarId) {
        this.avatarId = avatarId;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setClosenessGrade(int closenessGrade) {
        this.closenessGrade = closenessGrade;
    }

    public void setCoinNum(long coinNum) {
        this.coinNum = coinNum;
    }

    public void setFolloweeCount(long followeeCount) {
        this.followeeCount = followeeCount;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGoldCoinNum(long goldCoinNum) {
        this.goldCoinNum = goldCoinNum;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setInvitationCodeStatus(int invitationCodeStatus) {
        this.invitationCodeStatus = invitationCodeStatus;
    }

    public void setLevelInfo(LevelInfo levelInfo) {
        this.levelInfo = levelInfo;
    }

    public void setMedalIcons(ArrayList<String> medalIcons) {
        this.medalIcons = medalIcons;
    }

    public void setMember(Boolean member) {
        isMember = member;
    }

    public void setMemberExpireDateline(Long memberExpireDateline) {
        this.memberExpireDateline = memberExpireDateline;
    }

    public void setMemberTier(Integer memberTier) {
        this.memberTier = memberTier;
    }

    public void setMemberships(List<UserMembershipItem> memberships) {
        this.memberships = memberships;
    }

    public void setMyInvitationCode(String myInvitationCode) {
        this.myInvitationCode = myInvitationCode;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPseudoFanCount(long pseudoFanCount) {
        this.pseudoFanCount = pseudoFanCount;
    }

    public void setRealFanCount(long realFanCount) {
        this.realFanCount = realFanCount;
    }

    public void setRelation(int relation) {
        this.relation = relation;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    /**
     * Setting null is allowed; the next getTagBeans call replaces it with a fresh empty list.
     */
    public void setTagBeans(ArrayList<UserTagBean> tagBeans) {
        this.tagBeans = tagBeans;
    }

    public void setTagIdList(ArrayList<Integer> tagIdList) {
        this.tagIdList = tagIdList;
    }

    public void setTotalRemaining(long totalRemaining) {
        this.totalRemaining = totalRemaining;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setVipExpireAt(Long vipExpireAt) {
        this.vipExpireAt = vipExpireAt;
    }
}
