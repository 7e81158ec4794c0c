/*
 * Holds a user's rebate summary: an id, mobile and invitation code, BigDecimal commission and
 * amount totals, friend and order counts, and rule and url text. All of it sits in private fields
 * reached only through getters and setters. equals and hashCode cover all thirteen fields, each
 * compared with its own equals after a null check, and toString prints them in declaration order.
 * BigDecimal's equals takes scale into account, so amounts such as 1.0 and 1.00 make two otherwise
 * identical instances unequal. Every field is boxed and defaults to null, so callers must check
 * for null before they unbox a count or do arithmetic on an amount.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

public class MyRebate {

    /**
     * id : 0
     * mobile : string
     * invitationCode : string
     * commission : 0
     * blockedCommission : 0
     * cumulativeWithdrawCommission : 0
     * totalGetAmount : 0
     * totalOutAmount : 0
     * currentAmount : 0
     * friendsCount : 0
     * orderCount : 0
     * rule : string
     * url : string
     */

    private Long id;
    private String mobile;
    private String invitationCode;
    /**
     * BigDecimal keeps decimal amounts exact, without the binary rounding a double would bring to
     * values such as 0.1.
     */
    private BigDecimal commission;
    private BigDecimal blockedCommission;
    private BigDecimal cumulativeWithdrawCommission;
    private BigDecimal totalGetAmount;
    private BigDecimal totalOutAmount;
    private BigDecimal currentAmount;
    /**
     * Boxed counts: null means no value was set, which is not the same as 0.
     */
    private Integer friendsCount;
    private Integer orderCount;
    private String rule;
    private String url;

    /**
     * Called on the other object inside equals, so a subclass that narrows this to its own type
     * can refuse to equal a plain MyRebate, and equality stays symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof MyRebate;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut before any field is read.
        if (o == this) return true;
        if (!(o instanceof MyRebate)) return false;
        final MyRebate other = (MyRebate) o;
        // Asks the other side, so a subclass's narrower rule still applies when the base instance
        // is on the left.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe pattern repeated for every field: null matches only null, otherwise the
        // field's own equals decides, and the first mismatch returns false.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$friendsCount = this.getFriendsCount();
        final Object other$friendsCount = other.getFriendsCount();
        // Integer's equals compares values, so two separately boxed 5s match even though they are
        // different objects.
        if (this$friendsCount == null ? other$friendsCount != null : !this$friendsCount.equals(other$friendsCount))
            return false;
        final Object this$orderCount = this.getOrderCount();
        final Object other$orderCount = other.getOrderCount();
        if (this$orderCount == null ? other$orderCount != null : !this$orderCount.equals(other$orderCount))
            return false;
        final Object this$mobile = this.getMobile();
        final Object other$mobile = other.getMobile();
        if (this$mobile == null ? other$mobile != null : !this$mobile.equals(other$mobile)) return false;
        final Object this$invitationCode = this.getInvitationCode();
        final Object other$invitationCode = other.getInvitationCode();
        if (this$invitationCode == null ? other$invitationCode != null : !this$invitationCode.equals(other$invitationCode))
            return false;
        final Object this$commission = this.getCommission();
        final Object other$commission = other.getCommission();
        // BigDecimal's equals also compares scale, so new BigDecimal("1.0") does not equal new
        // BigDecimal("1.00"), even though compareTo returns 0 for them; the amounts below behave
        // the same.
        if (this$commission == null ? other$commission != null : !this$commission.equals(other$commission))
            return false;
        final Object this$blockedCommission = this.getBlockedCommission();
        final Object other$blockedCommission = other.getBlockedCommission();
        if (this$blockedCommission == null ? other$blockedCommission != null : !this$blockedCommission.equals(other$blockedCommission))
            return false;
        final Object this$cumulativeWithdrawCommission = this.getCumulativeWithdrawCommission();
        final Object other$cumulativeWithdrawCommission = other.getCumulativeWithdrawCommission();
        if (this$cumulativeWithdrawCommission == null ? other$cumulativeWithdrawCommission != null : !this$cumulativeWithdrawCommission.equals(other$cumulativeWithdrawCommission))
            return false;
        final Object this$totalGetAmount = this.getTotalGetAmount();
        final Object other$totalGetAmount = other.getTotalGetAmount();
        if (this$totalGetAmount == null ? other$totalGetAmount != null : !this$totalGetAmount.equals(other$totalGetAmount))
            return false;
        final Object this$totalOutAmount = this.getTotalOutAmount();
        final Object other$totalOutAmount = other.getTotalOutAmount();
        if (this$totalOutAmount == null ? other$totalOutAmount != null : !this$totalOutAmount.equals(other$totalOutAmount))
            return false;
        final Object this$currentAmount = this.getCurrentAmount();
        final Object other$currentAmount = other.getCurrentAmount();
        if (this$currentAmount == null ? other$currentAmount != null : !this$currentAmount.equals(other$currentAmount))
            return false;
        final Object this$rule = this.getRule();
        final Object other$rule = other.getRule();
        if (this$rule == null ? other$rule != null : !this$rule.equals(other$rule)) return false;
        final Object this$url = this.getUrl();
        final Object other$url = other.getUrl();
        if (this$url == null ? other$url != null : !this$url.equals(other$url)) return false;
        // Reached only when all thirteen fields matched.
        return true;
    }

    /**
     * Getters return the stored reference; BigDecimal, Integer, Long and String are immutable, so
     * callers can change this object only through its setters.
     */
    public BigDecimal getBlockedCommission() {
        return this.blockedCommission;
    }

    public BigDecimal getCommission() {
        return this.commission;
    }

    public BigDecimal getCumulativeWithdrawCommission() {
        return this.cumulativeWithdrawCommission;
    }

    public BigDecimal getCurrentAmount() {
        return this.currentAmount;
    }

    public Integer getFriendsCount() {
        return this.friendsCount;
    }

    public Long getId() {
        return this.id;
    }

    public String getInvitationCode() {
        return this.invitationCode;
    }

    public String getMobile() {
        return this.mobile;
    }

    public Integer getOrderCount() {
        return this.orderCount;
    }

    public String getRule() {
        return this.rule;
    }

    public BigDecimal getTotalGetAmount() {
        return this.totalGetAmount;
    }

    public BigDecimal getTotalOutAmount() {
        return this.totalOutAmount;
    }

    public String getUrl() {
        return this.url;
    }

    @Override
    public int hashCode() {
        // Starts at 1 and, for each field, multiplies by 59 and adds the field's hash, or 43 for
        // null. Example: with every field null, the first step gives 1*59+43 = 102 and the second
        // 102*59+43 = 6061. Int overflow wraps silently.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $friendsCount = this.getFriendsCount();
        result = result * PRIME + ($friendsCount == null ? 43 : $friendsCount.hashCode());
        final Object $orderCount = this.getOrderCount();
        result = result * PRIME + ($orderCount == null ? 43 : $orderCount.hashCode());
        final Object $mobile = this.getMobile();
        result = result * PRIME + ($mobile == null ? 43 : $mobile.hashCode());
        final Object $invitationCode = this.getInvitationCode();
        result = result * PRIME + ($invitationCode == null ? 43 : $invitationCode.hashCode());
        final Object $commission = this.getCommission();
        // BigDecimal's hashCode also depends on scale, which keeps it consistent with the
        // scale-aware equals above.
        result = result * PRIME + ($commission == null ? 43 : $commission.hashCode());
        final Object $blockedCommission = this.getBlockedCommission();
        result = result * PRIME + ($blockedCommission == null ? 43 : $blockedCommission.hashCode());
        final Object $cumulativeWithdrawCommission = this.getCumulativeWithdrawCommission();
        result = result * PRIME + ($cumulativeWithdrawCommission == null ? 43 : $cumulativeWithdrawCommission.hashCode());
        final Object $totalGetAmount = this.getTotalGetAmount();
        result = result * PRIME + ($totalGetAmount == null ? 43 : $totalGetAmount.hashCode());
        final Object $totalOutAmount = this.getTotalOutAmount();
        result = result * PRIME + ($totalOutAmount == null ? 43 : $totalOutAmount.hashCode());
        final Object $currentAmount = this.getCurrentAmount();
        result = result * PRIME + ($currentAmount == null ? 43 : $currentAmount.hashCode());
        final Object $rule = this.getRule();
        result = result * PRIME + ($rule == null ? 43 : $rule.hashCode());
        final Object $url = this.getUrl();
        result = result * PRIME + ($url == null ? 43 : $url.hashCode());
        return result;
    }

    /**
     * Setters store whatever they get, null included, with no range or sign check on amounts or
     * counts.
     */
    public void setBlockedCommission(BigDecimal blockedCommission) {
        this.blockedCommission = blockedCommission;
    }

    public void setCommission(BigDecimal commission) {
        this.commission = commission;
    }

    public void setCumulativeWithdrawCommission(BigDecimal cumulativeWithdrawCommission) {
        this.cumulativeWithdrawCommission = cumulativeWithdrawCommission;
    }

    public void setCurrentAmount(BigDecimal currentAmount) {
        this.currentAmount = currentAmount;
    }

    public void setFriendsCount(Integer friendsCount) {
        this.friendsCount = friendsCount;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setInvitationCode(String invitationCode) {
        this.invitationCode = invitationCode;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOrderCount(Integer orderCount) {
        this.orderCount = orderCount;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public void setTotalGetAmount(BigDecimal totalGetAmount) {
        this.totalGetAmount = totalGetAmount;
    }

    public void setTotalOutAmount(BigDecimal totalOutAmount) {
        this.totalOutAmount = totalOutAmount;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        // BigDecimal fields print through their own toString, which can use exponent form, for
        // example 1E+3, for some values.
        return "MyRebate(id=" + this.getId() + ", mobile=" + this.getMobile() + ", invitationCode=" + this.getInvitationCode() + ", commission=" + this.getCommission() + ", blockedCommission=" + this.getBlockedCommission() + ", cumulativeWithdrawCommission=" + this.getCumulativeWithdrawCommission() + ", totalGetAmount=" + this.getTotalGetAmount() + ", totalOutAmount=" + this.getTotalOutAmount() + ", currentAmount=" + this.getCurrentAmount() + ", friendsCount=" + this.getFriendsCount() + ", orderCount=" + this.getOrderCount() + ", rule=" + this.getRule() + ", url=" + this.getUrl() + ")";
    }
}
