/*
 * Holds the full record of one art item, kept as data by ArtDetailModel, with a getter and a
 * setter for each private field. Every field is a boxed type or a String, so any value the
 * response leaves out stays null. Callers that unbox an Integer or Double getter into a primitive
 * must check for null first. Dates and image references are kept as plain strings and are not
 * parsed here.
 */
package art.com.jdjdpm.part.art.model;

@SuppressWarnings("all")
public class ArtDetail {

    /**
     * 创建时间
     * createDate
     * 备注
     * remarks
     * 诞生原因
     * reason
     * 商品详情
     * detail
     * 大小
     * size
     * 出产地
     * placeFrom
     * 重量
     * weight
     * 作者
     * author
     * 发行量
     * totalNum
     * 交易量
     * tradeVolume
     * 可交易量
     * tradableVolume
     * 馆藏编号
     * libraryNumber
     * 发行方名称
     * issuerName
     * 发行方ID
     * issuerId
     * 是否删除
     * isDelete
     * 分类ID
     * classifyId
     * 商品类型
     * type
     * 运费
     * freight
     * 状态
     * status
     * 参考售价
     * sellingPrice
     * 锁定积分
     * lockIntegral
     * 实时积分
     * integral
     * 图册封面
     * image
     * 轮播图
     * carousel image
     * 图册详情
     * img details
     * 所属专栏编号
     * classifyId
     * 所属专栏名称
     * classifyName
     * 是否上架
     * online
     */

    private Long id;

    /**
     * Kept as the raw string, with no date parsing or format check.
     */
    private String createDate;

    private String remarks;

    private String reason;

    private String detail;

    private String size;

    private String placeFrom;

    private Integer weight;

    private String author;

    /**
     * totalNum, tradeVolume and tradableVolume are separate counts; nothing in this class keeps
     * them consistent with each other, for example tradableVolume at or below totalNum.
     */
    private Integer totalNum;

    private Integer tradeVolume;

    private Integer tradableVolume;

    private String libraryNumber;

    private String issuerName;

    /**
     * Integer here, while ArtForListBean stores issuerId as a String, so comparing the two needs a
     * conversion rather than equals.
     */
    private Integer issuerId;

    /**
     * An Integer flag, unlike online, which is a Boolean; null means no value was given.
     */
    private Integer isDelete;

    /**
     * classifyId and classifyName belong together but are set independently, so one can be filled
     * while the other stays null.
     */
    private Integer classifyId;

    private String classifyName;

    private Integer type;

    /**
     * freight, sellingPrice, lockIntegral and integral are Double, so amounts carry binary
     * rounding; for example, 0.1 + 0.2 gives 0.30000000000000004.
     */
    private Double freight;

    private Integer status;

    private Double sellingPrice;

    private Double lockIntegral;

    /**
     * Double here, while ArtForListBean holds integral as an Integer.
     */
    private Double integral;

    private String image;

    /**
     * A single String; this class does not split it into separate images.
     */
    private String carouselImage;

    private String imgDetails;

    /**
     * name has no entry in the field list above but is read and written like the rest.
     */
    private String name;

    /**
     * Boolean, so getOnline can return null; Boolean.TRUE.equals(getOnline()) treats null as
     * false.
     */
    private Boolean online;

    public String getAuthor() {
        return author;
    }

    public String getCarouselImage() {
        return carouselImage;
    }

    public Integer getClassifyId() {
        return classifyId;
    }

    public String getClassifyName() {
        return classifyName;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getDetail() {
        return detail;
    }

    public Double getFreight() {
        return freight;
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

    public Integer getIsDelete() {
        return isDelete;
    }

    public Integer getIssuerId() {
        return issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getLibraryNumber() {
        return libraryNumber;
    }

    public Double getLockIntegral() {
        return lockIntegral;
    }

    public String getName() {
        return name;
    }

    public Boolean getOnline() {
        return online;
    }

    public String getPlaceFrom() {
        return placeFrom;
    }

    public String getReason() {
        return reason;
    }

    public String getRemarks() {
        return remarks;
    }

    public Double getSellingPrice() {
        return sellingPrice;
    }

    public String getSize() {
        return size;
    }

    public Integer getStatus() {
        return status;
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

    /**
     * Returns the boxed value; assigning a null result to an int throws NullPointerException.
     */
    public Integer getWeight() {
        return weight;
    }

    /**
     * Each setter stores its argument as given, with no checks, so nulls and negative numbers are
     * accepted.
     */
    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCarouselImage(String carouselImage) {
        this.carouselImage = carouselImage;
    }

    public void setClassifyId(Integer classifyId) {
        this.classifyId = classifyId;
    }

    public void setClassifyName(String classifyName) {
        this.classifyName = classifyName;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setFreight(Double freight) {
        this.freight = freight;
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

    public void setIsDelete(Integer isDelete) {
        this.isDelete = isDelete;
    }

    public void setIssuerId(Integer issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setLibraryNumber(String libraryNumber) {
        this.libraryNumber = libraryNumber;
    }

    public void setLockIntegral(Double lockIntegral) {
        this.lockIntegral = lockIntegral;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOnline(Boolean online) {
        this.online = online;
    }

    public void setPlaceFrom(String placeFrom) {
        this.placeFrom = placeFrom;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public void setSellingPrice(Double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(Integer status) {
        this.status = status;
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

    public void setWeight(Integer weight) {
        this.weight = weight;
    }
}
