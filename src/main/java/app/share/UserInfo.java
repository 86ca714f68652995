/*
 * Plain holder of a user's profile: tags, avatar, nickname, phone, carrier, province and city,
 * each behind a getter, and all but tags behind a setter.
 */
package app.share;

import java.util.ArrayList;

public class UserInfo {

    // 标签
    private ArrayList<String> tags;
    private String avatar;
    // 昵称
    private String nickname;
    // 手机号
    private String phone;
    //所属运营商
    private String carrier;
    //所属地区
    private String province;
    private String city;

    public String getAvatar() {
        return avatar;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller's edits show up here. Nothing in
     * this class assigns tags, so this returns null unless the field is filled from elsewhere.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public String getCity() {
        return city;
    }

    public String getProvince() {
        return province;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCarrier() {
        return carrier;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

}
