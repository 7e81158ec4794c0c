/*
 * A bean for one trade-record row. Its constructor sets type, showSign and isActive to 1, and the
 * remaining fields stay null until their setters are called.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * desc 交易记录
 */
public class TransactionRecord {
    
    /**
     * dealTime, price and totalPrice are strings and are never parsed here, while poundage is a
     * Double. Code that combines them has to convert the strings first.
     */
    private String dealTime;
    private Long id;
    private Integer integral;
    /**
     * An Integer here, while TradeVolume holds issuer_id as a Long.
     */
    private Integer issuer_id;
    private Double poundage;
    private String price;
    private Integer showSign;
    private String totalPrice;// 本金
    private Integer type;
    private Long userId;
    private Integer isActive;
    
    /*
        poundage        Double      手续费
        showSign        Integer     类型：0负号  1正号
        type            Integer        交易类型： 0 购买  1出售
        userId          Long
        isActive        Integer 是否是交易；1交易记录0需求记录
    */
    
    public TransactionRecord() {
        // A record that is never set explicitly therefore counts as a sale, shown with a plus
        // sign, and treated as a trade rather than a demand record. Every other field stays null.
        type = 1;
        showSign = 1;
        isActive = 1;
    }
    
    public String getDealTime() {
        return dealTime;
    }
    
    public Long getId() {
        return id;
    }
    
    public Integer getIntegral() {
        return integral;
    }
    
    public Integer getIsActive() {
        return isActive;
    }
    
    public Integer getIssuer_id() {
        return issuer_id;
    }
    
    public Double getPoundage() {
        // May be null: nothing in this class defaults it.
        return poundage;
    }
    
    public String getPrice() {
        return price;
    }
    
    public Integer getShowSign() {
        // Starts at 1 and changes only through setShowSign; no value is checked against the 0/1
        // range.
        return showSign;
    }
    
    public String getTotalPrice() {
        return totalPrice;
    }
    
    public Integer getType() {
        // Starts at 1, not 0, so a record whose type is never set reads as a sale.
        return type;
    }
    
    public Long getUserId() {
        return userId;
    }
    
    public void setDealTime(String dealTime) {
        this.dealTime = dealTime;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setIntegral(Integer integral) {
        this.integral = integral;
    }
    
    public void setIsActive(Integer isActive) {
        // Any Integer is accepted, including null and values other than 0 or 1.
        this.isActive = isActive;
    }
    
    public void setIssuer_id(Integer issuer_id) {
        this.issuer_id = issuer_id;
    }
    
    public void setPoundage(Double poundage) {
        this.poundage = poundage;
    }
    
    public void setPrice(String price) {
        this.price = price;
    }
    
    public void setShowSign(Integer showSign) {
        this.showSign = showSign;
    }
    
    public void setTotalPrice(String totalPrice) {
        this.totalPrice = totalPrice;
    }
    
    public void setType(Integer type) {
        this.type = type;
    }
    
    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
