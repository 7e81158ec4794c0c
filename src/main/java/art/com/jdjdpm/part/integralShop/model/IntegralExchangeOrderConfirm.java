/*
 * Holds the confirmation details for an exchange as carried in ExchangeConfirmModel.data. It
 * stores the item's count, id, author, name, image and size, the user's integral figures, the unit
 * and total cost, and the lock-position and transactional totals. It is a plain get/set holder
 * that computes nothing itself: totalIntegral is stored as set, not derived here from integral and
 * count.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 兑换确认易申明 */
public class IntegralExchangeOrderConfirm {

    /**
     * count is an Integer with no default, so it may be null; unboxing it throws
     * NullPointerException.
     */
    private Integer count;
    private Long id;
    private String author;
    private String name; //名称
    private String image; //缩略图OSS地址
    private String size; //尺寸
    /**
     * userIntegral and totalIntegral are both Double, and nothing in this class compares them.
     */
    private Double userIntegral; //用户总积分
    private Double totalIntegral; //用户需要花费的总积分
    /**
     * integral is the only field with a default, 0.0; every other field reads null until set.
     */
    private Double integral = 0.0; //用户需要花费的单位积分
    /**
     * totalConvertableIntegral and userConvertableIntegral, like the lock-position and
     * transactional totals below, are separate Double values with no relation between them kept by
     * this class.
     */
    private Double totalConvertableIntegral;
    private Double userConvertableIntegral;
    /**
     * issuer_id is an Integer while id is a Long, the same types that ExchangeConfirmModel.Input
     * sends for its issuer_id and id.
     */
    private Integer issuer_id;
    private Double lockPosition;
    private Double totalLockPositionIntegral;
    private Double totalTransactionalIntegral;

    public String getAuthor() {
        return author;
    }

    public Integer getCount() {
        return count;
    }

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Double getIntegral() {
        return integral;
    }

    public Integer getIssuer_id() {
        return issuer_id;
    }

    public Double getLockPosition() {
        return lockPosition;
    }

    public String getName() {
        return name;
    }

    public String getSize() {
        return size;
    }

    public Double getTotalConvertableIntegral() {
        return totalConvertableIntegral;
    }

    public Double getTotalIntegral() {
        return totalIntegral;
    }

    public Double getTotalLockPositionIntegral() {
        return totalLockPositionIntegral;
    }

    public Double getTotalTransactionalIntegral() {
        return totalTransactionalIntegral;
    }

    public Double getUserConvertableIntegral() {
        return userConvertableIntegral;
    }

    public Double getUserIntegral() {
        return userIntegral;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntegral(Double integral) {
        this.integral = integral;
    }

    public void setIssuer_id(Integer issuer_id) {
        this.issuer_id = issuer_id;
    }

    public void setLockPosition(Double lockPosition) {
        this.lockPosition = lockPosition;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotalConvertableIntegral(Double totalConvertableIntegral) {
        this.totalConvertableIntegral = totalConvertableIntegral;
    }

    public void setTotalIntegral(Double totalIntegral) {
        this.totalIntegral = totalIntegral;
    }

    public void setTotalLockPositionIntegral(Double totalLockPositionIntegral) {
        this.totalLockPositionIntegral = totalLockPositionIntegral;
    }

    public void setTotalTransactionalIntegral(Double totalTransactionalIntegral) {
        this.totalTransactionalIntegral = totalTransactionalIntegral;
    }

    public void setUserConvertableIntegral(Double userConvertableIntegral) {
        this.userConvertableIntegral = userConvertableIntegral;
    }

    public void setUserIntegral(Double userIntegral) {
        this.userIntegral = userIntegral;
    }
}
