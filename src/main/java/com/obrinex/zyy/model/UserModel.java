package com.obrinex.zyy.model;

/**
 * A signed-in user or a user shown in lists. The JSON keys are the property names; fastjson matches
 * "ID" and "id" alike. idCard holds the personal description shown under the name.
 */
public class UserModel {

    private String ID;
    private String nickName;
    private String idCard;
    private String photo;
    private String address;
    private String trueName;
    private String phone;
    private String qrurl;
    /**
     * 1 when the current user follows this user.
     */
    private int isCare;
    /**
     * 1 for a VIP.
     */
    private int isVip;
    /**
     * The VIP expiry, as text to show.
     */
    private String vipTime;
    /**
     * Message notifications: 1 on, 2 off.
     */
    private int notify;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTrueName() {
        return trueName;
    }

    public void setTrueName(String trueName) {
        this.trueName = trueName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQrurl() {
        return qrurl;
    }

    public void setQrurl(String qrurl) {
        this.qrurl = qrurl;
    }

    public int getIsCare() {
        return isCare;
    }

    public void setIsCare(int isCare) {
        this.isCare = isCare;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public String getVipTime() {
        return vipTime;
    }

    public void setVipTime(String vipTime) {
        this.vipTime = vipTime;
    }

    public int getNotify() {
        return notify;
    }

    public void setNotify(int notify) {
        this.notify = notify;
    }
}
