/*
 * A bean for one entry in a trade or demand list, used as the element type of
 * TransactionListModel.list.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * desc    交易列表项
 */

public class Transaction {
    private Long id;
    private String price;
    private Integer integral;
    /**
     * An Integer here, unlike the Long issuer_id in TradeVolume.
     */
    private Integer issuerId;
    
    public Long getId() {
        return id;
    }
    
    public Integer getIntegral() {
        return integral;
    }
    
    public Integer getIssuerId() {
        return issuerId;
    }
    
    public String getPrice() {
        return price;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setIntegral(Integer integral) {
        this.integral = integral;
    }
    
    public void setIssuerId(Integer issuerId) {
        this.issuerId = issuerId;
    }
    
    public void setPrice(String price) {
        this.price = price;
    }
    
}
