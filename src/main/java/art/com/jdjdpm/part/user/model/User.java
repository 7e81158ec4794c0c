/*
 * A plain user record holding account, profile, identity-verification and token fields, with a
 * getter and a setter for each. mobile, photo and token are also public, so they can be read or
 * written directly as well as through accessors; the rest are private. No method checks or
 * transforms its value. Boxed fields such as id, status and autherized stay null until they are
 * set.
 */
package art.com.jdjdpm.part.user.model;

public class User {

    /**
     * 用户id
     */
    private Long id;

    /**
     * 注册时所用的手机号
     */
    public String  mobile;


    /**
     * 微信昵称
     */
    private String nameWechat;

    /**
     * 微信头像URL
     */
    private String photoWechat;

    /**
     * 用户头像URL
     */
    public String photo;

    /**
     * 登录密码
     */
    private String password;

    /**
     * 设备令牌
     */
    private String deviceToken;

    /**
     * 用户认证令牌
     */
    public String token;

    /**
     * 微信号
     */
    private String openId;

    /**
     * Stored and returned as given; nothing here links it to openId.
     */
    private String unionId;

    /**
     * 注册时产生的邀请码
     */
    private String invitationCode;

    /**
     * 昵称
     */
    private String userName;

    /**
     * 用户状态
     */
    private Integer status;

    /**
     * 用户创建时间
     */
    private String  createDate;

    /**
     * 真实姓名
     */
    private String realName;

    /**
     * 真实身份证
     */
    private String idCard;

    /**
     * 是否认证
     */
    private Boolean autherized;

    /**
     * Returns the boxed Boolean as stored. if (user.getAutherized()) throws NullPointerException
     * when it was never set, so check for null first.
     */
    public Boolean getAutherized() {
        return autherized;
    }

    public void setAutherized(Boolean autherized) {
        this.autherized = autherized;
    }

    /**
     * A boxed Long that is null until set. Compare ids with equals, because == on Long checks
     * identity for values outside the small cached range.
     */
    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }



    public String getNameWechat() {
        return nameWechat;
    }

    public void setNameWechat(String nameWechat) {
        this.nameWechat = nameWechat;
    }

    public String getPhotoWechat() {
        return photoWechat;
    }

    public void setPhotoWechat(String photoWechat) {
        this.photoWechat = photoWechat;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }



    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }
    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * An Integer, so an unset status is null, and unboxing it, for example in a switch, throws
     * NullPointerException.
     */
    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Kept as text exactly as given; no date parsing or format check happens here.
     */
    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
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

    /**
     * Reads the same public field that callers may also assign directly, so a write through either
     * path is seen by the other; photo and mobile behave the same way.
     */
    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
