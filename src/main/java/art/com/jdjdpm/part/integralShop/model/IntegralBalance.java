/*
 * Holds the user's integral balance as carried in IntegralBalanceModel.data, as plain get/set
 * properties with no logic of its own.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 积分余额 */
public class IntegralBalance {
    private Double convertableIntegral; //可兑换积分总量
    /**
     * integral is an Integer while the other integral totals are Double, so it carries no
     * fractional part.
     */
    private Integer integral; //账户积分总量
    private Double lockPosition; //锁仓积分
    /**
     * price, purchaseBalance and totalPrice are Strings, so any arithmetic on them needs parsing
     * first, which fails on a null or non-numeric value.
     */
    private String price; //积分总量对应价格
    private Double proportion; //积分兑换比例
    private String purchaseBalance; //国内市场剩余可买值
    /**
     * totalIntegral and transferIntegral start at 0.0; convertableIntegral, lockPosition and
     * proportion have no default and may be null.
     */
    private Double totalIntegral = 0.0; //交易积分总量
    private String totalPrice; //交易积分对应价格
    private Double transferIntegral = 0.0; //已转让积分总量
    private Long userId; //用户ID

    public Double getConvertableIntegral() {
        return convertableIntegral;
    }

    public Integer getIntegral() {
        return integral;
    }

    public Double getLockPosition() {
        return lockPosition;
    }

    public String getPrice() {
        return price;
    }

    public Double getProportion() {
        return proportion;
    }

    public String getPurchaseBalance() {
        return purchaseBalance;
    }

    /**
     * Returns 0.0 until a value is set.
     */
    public Double getTotalIntegral() {
        return totalIntegral;
    }

    public String getTotalPrice() {
        return totalPrice;
    }

    public Double getTransferIntegral() {
        return transferIntegral;
    }

    /**
     * userId is a Long here, while IntegralBalanceModel.Input takes the id as a String.
     */
    public Long getUserId() {
        return userId;
    }

    public void setConvertableIntegral(Double convertableIntegral) {
        this.convertableIntegral = convertableIntegral;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public void setLockPosition(Double lockPosition) {
        this.lockPosition = lockPosition;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setProportion(Double proportion) {
        this.proportion = proportion;
    }

    public void setPurchaseBalance(String purchaseBalance) {
        this.purchaseBalance = purchaseBalance;
    }

    public void setTotalIntegral(Double totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }

    public void setTransferIntegral(Double transferIntegral) {
        this.transferIntegral = transferIntegral;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
