/*
 * Holds a user's login data as thirteen public fields, each with a getter and setter that add no
 * checks. equals, hashCode and toString read every field through the getters, so two instances
 * match only when all thirteen values match, and null matches only null. The nested User is
 * compared, hashed and printed by its own methods. All three depend on mutable fields, so changing
 * a field of an instance held in a hash-based set or map can make later lookups for it fail.
 */
package art.com.jdjdpm.part.user.model;

/**
 * Description：登录实体信息
 */
public class LoginUserModel {
    // Field names match the JSON keys of the login response
    public String _aeb;
    public String _kC;
    public String myk_pb;
    public String _vern;
    public User user;
    public String nameWechat;
    public String invitationCode;
    public String photoWechat;
    /**
     * Boxed, so it stays null when the response has no id, while couponCount below is a primitive
     * and reads 0 when never set.
     */
    public Long userId;
    public int couponCount;
    public String mobile;
    public String realName;
    public String superiorInvitationCode;

    /**
     * Called on the other object inside equals, so a subclass that overrides this to accept only
     * its own type can refuse to equal a plain LoginUserModel, and equality stays symmetric both
     * ways.
     */
    protected boolean canEqual(Object other) {
        return other instanceof LoginUserModel;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same instance is equal without reading any field.
        if (o == this) return true;
        if (!(o instanceof LoginUserModel)) return false;
        final LoginUserModel other = (LoginUserModel) o;
        // Asks the other side, not this one, so a subclass's narrower rule also applies when the
        // base instance is on the left.
        if (!other.canEqual(this)) return false;
        // couponCount is a primitive and is compared directly with !=, not through equals.
        if (this.getCouponCount() != other.getCouponCount()) return false;
        final Object this$userId = this.getUserId();
        final Object other$userId = other.getUserId();
        // Null-safe check repeated for every object field: null equals only null, otherwise the
        // value's own equals decides, and the first mismatch returns false at once.
        if (this$userId == null ? other$userId != null : !this$userId.equals(other$userId)) return false;
        final Object this$_aeb = this.get_aeb();
        final Object other$_aeb = other.get_aeb();
        if (this$_aeb == null ? other$_aeb != null : !this$_aeb.equals(other$_aeb))
            return false;
        final Object this$_kC = this.get_kC();
        final Object other$_kC = other.get_kC();
        if (this$_kC == null ? other$_kC != null : !this$_kC.equals(other$_kC))
            return false;
        final Object this$myk_pb = this.getMyk_pb();
        final Object other$myk_pb = other.getMyk_pb();
        if (this$myk_pb == null ? other$myk_pb != null : !this$myk_pb.equals(other$myk_pb)) return false;
        final Object this$_vern = this.get_vern();
        final Object other$_vern = other.get_vern();
        if (this$_vern == null ? other$_vern != null : !this$_vern.equals(other$_vern))
            return false;
        final Object this$user = this.getUser();
        final Object other$user = other.getUser();
        // Delegates to User's equals, so how deep this comparison goes depends on that class.
        if (this$user == null ? other$user != null : !this$user.equals(other$user)) return false;
        final Object this$nameWechat = this.getNameWechat();
        final Object other$nameWechat = other.getNameWechat();
        if (this$nameWechat == null ? other$nameWechat != null : !this$nameWechat.equals(other$nameWechat))
            return false;
        final Object this$invitationCode = this.getInvitationCode();
        final Object other$invitationCode = other.getInvitationCode();
        if (this$invitationCode == null ? other$invitationCode != null : !this$invitationCode.equals(other$invitationCode))
            return false;
        final Object this$photoWechat = this.getPhotoWechat();
        final Object other$photoWechat = other.getPhotoWechat();
        if (this$photoWechat == null ? other$photoWechat != null : !this$photoWechat.equals(other$photoWechat))
            return false;
        final Object this$mobile = this.getMobile();
        final Object other$mobile = other.getMobile();
        if (this$mobile == null ? other$mobile != null : !this$mobile.equals(other$mobile)) return false;
        final Object this$realName = this.getRealName();
        final Object other$realName = other.getRealName();
        if (this$realName == null ? other$realName != null : !this$realName.equals(other$realName)) return false;
        final Object this$superiorInvitationCode = this.getSuperiorInvitationCode();
        final Object other$superiorInvitationCode = other.getSuperiorInvitationCode();
        if (this$superiorInvitationCode == null ? other$superiorInvitationCode != null : !this$superiorInvitationCode.equals(other$superiorInvitationCode))
            return false;
        return true;
    }

    public int getCouponCount() {
        return this.couponCount;
    }

    public String getInvitationCode() {
        return this.invitationCode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public String getMyk_pb() {
        return this.myk_pb;
    }

    public String getNameWechat() {
        return this.nameWechat;
    }

    public String getPhotoWechat() {
        return this.photoWechat;
    }

    public String getRealName() {
        return this.realName;
    }

    public String getSuperiorInvitationCode() {
        return this.superiorInvitationCode;
    }

    public User getUser() {
        return this.user;
    }

    public Long getUserId() {
        return this.userId;
    }

    public String get_aeb() {
        return this._aeb;
    }

    public String get_kC() {
        return this._kC;
    }

    public String get_vern() {
        return this._vern;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each of the fields equals checks, multiplies by 59 and adds that
        // field's hash, or 43 for null, so equal objects hash alike. Example: couponCount 2 and
        // all else null gives 1*59+2 = 61, then 61*59+43 = 3642 after userId, and so on. Int
        // overflow wraps silently.
        final int PRIME = 59;
        int result = 1;
        // The int count is added as it is, with no hashCode call.
        result = result * PRIME + this.getCouponCount();
        final Object $userId = this.getUserId();
        result = result * PRIME + ($userId == null ? 43 : $userId.hashCode());
        final Object $_aeb = this.get_aeb();
        result = result * PRIME + ($_aeb == null ? 43 : $_aeb.hashCode());
        final Object $_kC = this.get_kC();
        result = result * PRIME + ($_kC == null ? 43 : $_kC.hashCode());
        final Object $myk_pb = this.getMyk_pb();
        result = result * PRIME + ($myk_pb == null ? 43 : $myk_pb.hashCode());
        final Object $_vern = this.get_vern();
        result = result * PRIME + ($_vern == null ? 43 : $_vern.hashCode());
        final Object $user = this.getUser();
        result = result * PRIME + ($user == null ? 43 : $user.hashCode());
        final Object $nameWechat = this.getNameWechat();
        result = result * PRIME + ($nameWechat == null ? 43 : $nameWechat.hashCode());
        final Object $invitationCode = this.getInvitationCode();
        result = result * PRIME + ($invitationCode == null ? 43 : $invitationCode.hashCode());
        final Object $photoWechat = this.getPhotoWechat();
        result = result * PRIME + ($photoWechat == null ? 43 : $photoWechat.hashCode());
        final Object $mobile = this.getMobile();
        result = result * PRIME + ($mobile == null ? 43 : $mobile.hashCode());
        final Object $realName = this.getRealName();
        result = result * PRIME + ($realName == null ? 43 : $realName.hashCode());
        final Object $superiorInvitationCode = this.getSuperiorInvitationCode();
        result = result * PRIME + ($superiorInvitationCode == null ? 43 : $superiorInvitationCode.hashCode());
        return result;
    }

    /**
     * Fields are also public, so code may assign them directly and skip these setters; neither
     * route validates the value.
     */
    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMyk_pb(String myk_pb) {
        this.myk_pb = myk_pb;
    }

    public void setNameWechat(String nameWechat) {
        this.nameWechat = nameWechat;
    }

    public void setPhotoWechat(String photoWechat) {
        this.photoWechat = photoWechat;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSuperiorInvitationCode(String superiorInvitationCode) {
        this.superiorInvitationCode = superiorInvitationCode;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void set_aeb(String _aeb) {
        this._aeb = _aeb;
    }

    public void set_kC(String _kC) {
        this._kC = _kC;
    }

    public void set_vern(String _vern) {
        this._vern = _vern;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order; null fields print as null, and user prints
        // through User's toString.
        return "LoginUserModel(_aeb=" + this.get_aeb() + ", _kC=" + this.get_kC() + ", myk_pb=" + this.getMyk_pb() + ", _vern=" + this.get_vern() + ", user=" + this.getUser() + ", nameWechat=" + this.getNameWechat() + ", invitationCode=" + this.getInvitationCode() + ", photoWechat=" + this.getPhotoWechat() + ", userId=" + this.getUserId() + ", couponCount=" + this.getCouponCount() + ", mobile=" + this.getMobile() + ", realName=" + this.getRealName() + ", superiorInvitationCode=" + this.getSuperiorInvitationCode() + ")";
    }
}
