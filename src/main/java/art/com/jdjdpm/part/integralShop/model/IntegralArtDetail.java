/*
 * Holds the detail of one exchangeable item as carried in IntegralArtDetailModel.data. It stores
 * stock and volume figures, price, integral cost, the user's own integral, issuer and
 * classification, and text and image addresses. It is a plain property holder with no logic, and
 * only the fields given defaults are non-null before anything sets them.
 */
package art.com.jdjdpm.part.integralShop.model;

/**
 * 兑换商品信息 */
public class IntegralArtDetail {
    /**
     * totalNum has no default, unlike tradableVolume and tradeVolume, so it may be null when the
     * source omits it.
     */
    private Integer totalNum; //总体
    /**
     * price, the two volumes, integral, userIntegral and type start at zero, so a missing value
     * reads as 0 rather than null; a setter given null still replaces the zero.
     */
    private Double price = 0.0; //售价
    private Integer tradableVolume = 0; //可交易量
    private Integer tradeVolume = 0; //发行量
    /**
     * pageViews, issuer_id and classifyCode have no default and may be null.
     */
    private Long pageViews; //浏览量
    private String author;
    private String issuerName;
    private Integer issuer_id;
    private Integer classifyCode;
    private String classifyName;
    private Double integral = 0.0; //未交易积分兑换
    private Double userIntegral = 0.0; //用户积分
    private Long id; //id
    private String name; //名称
    private String size; //尺寸
    private String detail; //描述
    /**
     * image, carouselImage and imgDetails are each held as a single String exactly as set.
     */
    private String image; //缩略图OSS地址
    private String carouselImage; //轮播图OSS地址
    private String imgDetails; //详情图OSS地址
    private Integer type = 0; //类型

    public String getAuthor() {
        return author;
    }

    public String getCarouselImage() {
        return carouselImage;
    }

    public Integer getClassifyCode() {
        return classifyCode;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getDetail() {
        return detail;
    }

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getImgDetails() {
        return imgDetails;
    }

    public Double getIntegral() {
        return integral;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public Integer getIssuer_id() {
        return issuer_id;
    }

    public String getName() {
        return name;
    }

    public Long getPageViews() {
        return pageViews;
    }

    /**
     * Returns 0.0 until a value is set.
     */
    public Double getPrice() {
        return price;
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

    /**
     * Returns 0 unless set otherwise.
     */
    public Integer getType() {
        return type;
    }

    /**
     * Returns 0.0 until setUserIntegral is called.
     */
    public Double getUserIntegral() {
        return userIntegral;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCarouselImage(String carouselImage) {
        this.carouselImage = carouselImage;
    }

    public void setClassifyCode(Integer classifyCode) {
        this.classifyCode = classifyCode;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setImgDetails(String imgDetails) {
        this.imgDetails = imgDetails;
    }

    public void setIntegral(Double integral) {
        this.integral = integral;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setIssuer_id(Integer issuer_id) {
        this.issuer_id = issuer_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPageViews(Long pageViews) {
        this.pageViews = pageViews;
    }

    /**
     * Passing null here replaces the 0.0 default, so getPrice can then return null.
     */
    public void setPrice(Double price) {
        this.price = price;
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

    public void setUserIntegral(Double userIntegral) {
        this.userIntegral = userIntegral;
    }
}
