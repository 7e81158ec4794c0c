/*
 * Holds one row of the user's application record list as plain get/set properties with no logic of
 * its own; ApplyRecordModel collects these rows into its paged list. Boxed types let each value be
 * null, except the four fields given defaults below.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 申请记录model */
public class ApplyRecord {
    private Long id; //交易Id
    private Integer issuer_id; //作品所有人
    private String goodsName; //交易作品名称
    private String goodsUnit; //交易count量
    private Double integral; //交易作品单位积分
    private Double price; //交易作品单位积分所占金额
    private String createTime; //创建时间
    /**
     * demandType, type and status start at 1 and alreadyTraded at 0.0, so a record whose source
     * leaves them unset still reports those values instead of null.
     */
    private Integer demandType = 1;
    private Integer type = 1;
    private Integer status = 1;
    private Double alreadyTraded = 0.0; //已交易量

    public Double getAlreadyTraded() {
        return alreadyTraded;
    }

    public void setAlreadyTraded(Double alreadyTraded) {
        this.alreadyTraded = alreadyTraded;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public Integer getDemandType() {
        return demandType;
    }

    public void setDemandType(Integer demandType) {
        this.demandType = demandType;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Returns null when never set, since integral has no default; unboxing it into a double then
     * throws NullPointerException.
     */
    public Double getIntegral() {
        return integral;
    }

    public void setIntegral(Double integral) {
        this.integral = integral;
    }

    public Integer getIssuer_id() {
        return issuer_id;
    }

    public void setIssuer_id(Integer issuer_id) {
        this.issuer_id = issuer_id;
    }

    /**
     * Like integral, price has no default and may be null.
     */
    public Double getPrice() {
        return price;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
