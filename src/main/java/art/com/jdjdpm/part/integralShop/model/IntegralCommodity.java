/*
 * Holds one exchangeable item as listed in ExchangeArtListModel.list. It stores stock and volume
 * figures, selling price, integral cost, issuer and classification, name, size, thumbnail address,
 * online value and creation date. It is a plain property holder with no logic.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 兑换商品 */
public class IntegralCommodity {
    /**
     * totalNum, pageViews, classifyCode, issuer_id and online have no default and may be null;
     * unboxing a null one throws NullPointerException.
     */
    private Integer totalNum; //总体
    /**
     * sellingPrice, tradableVolume, tradeVolume and type start at zero, so an unset value reads as
     * 0; a setter given null still replaces the zero. The price is named sellingPrice here but
     * price in IntegralArtDetail, so the two classes are read through different getters.
     */
    private Double sellingPrice = 0.0; //售价
    private Integer tradableVolume = 0; //可交易量
    private Integer tradeVolume = 0; //发行量
    private Long pageViews; //浏览量
    private String author;
    private Integer classifyCode;
    private String classifyName;
    private Integer issuer_id;
    /**
     * Unlike IntegralArtDetail, integral here has no default, so an item from the list may report
     * a null integral while the detail object reports 0.0.
     */
    private Double integral; //兑换积分
    private Long id; //id
    private String name; //名称
    private String size; //尺寸
    private String image; //缩略图OSS地址
    private Integer type = 0; //类型
    private Integer online;
    /**
     * createDate is kept as the String it was set to; no date parsing is done here.
     */
    private String createDate;

    public String getAuthor() {
        return author;
    }

    public Integer getClassifyCode() {
        return classifyCode;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getCreateDate() {
        return createDate;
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

    public String getName() {
        return name;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPageViews() {
        return pageViews;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public String getSize() {
        return size;
    }

    public Integer getTotalNum() {
        return totalNum;
    }

    public Integer getTradableVolume() {
        return tradableVolume;
    }

    public Integer getTradeVolume() {
        return tradeVolume;
    }

    public Integer getType() {
        return type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setClassifyCode(Integer classifyCode) {
        this.classifyCode = classifyCode;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPageViews(Long pageViews) {
        this.pageViews = pageViews;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotalNum(Integer totalNum) {
        this.totalNum = totalNum;
    }

    public void setTradableVolume(Integer tradableVolume) {
        this.tradableVolume = tradableVolume;
    }

    public void setTradeVolume(Integer tradeVolume) {
        this.tradeVolume = tradeVolume;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
