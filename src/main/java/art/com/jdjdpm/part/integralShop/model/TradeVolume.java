/*
 * A plain bean for one issuer's trade-volume figures, read and written through getters and setters
 * with no logic of its own.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * Desc 交易量
 */
public class TradeVolume {
    /**
     tradeNum	    成交量（成交积分）
     issuer_id	    发行商id（Long）
     integral	    积分总量
     tradeVolume	交易量
     */
    public String tradeNum;
    /**
     * Here the issuer id is a Long, while Transaction and TransactionRecord hold issuerId as an
     * Integer, so copying it between them needs a conversion.
     */
    public Long issuer_id;
    /**
     * The amounts stay as strings and are never parsed, so any arithmetic has to convert them
     * first.
     */
    public String integral;
    public String tradeVolume;
    
    public String getIntegral() {
        return integral;
    }
    
    public Long getIssuer_id() {
        return issuer_id;
    }
    
    public String getTradeNum() {
        return tradeNum;
    }
    
    public String getTradeVolume() {
        return tradeVolume;
    }
    
    public void setIntegral(String integral) {
        this.integral = integral;
    }
    
    public void setIssuer_id(Long issuer_id) {
        this.issuer_id = issuer_id;
    }
    
    public void setTradeNum(String tradeNum) {
        this.tradeNum = tradeNum;
    }
    
    public void setTradeVolume(String tradeVolume) {
        this.tradeVolume = tradeVolume;
    }
}
