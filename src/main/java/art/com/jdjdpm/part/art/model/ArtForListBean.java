/*
 * Holds one row of an art list page, as stored in ArtListModel.list. The public fields can be read
 * directly or through their getters and setters.
 */
package art.com.jdjdpm.part.art.model;

public class ArtForListBean {
    public String createDate;
    public String issuerName;
    public Long id;
    /**
     * A String here, though ArtDetail keeps issuerId as an Integer.
     */
    public String issuerId;
    public String image;
    public String name;
    /**
     * Integer here, while ArtDetail holds integral as a Double.
     */
    public Integer integral;
    /**
     * Starts at 0 rather than null, so getSelling_Price returns 0.0 until a value is set; setting
     * null makes it return null.
     */
    public Double selling_Price = 0D;
    /**
     * A primitive int, so an unset status reads as 0, not null.
     */
    private int status;
    /**
     * goodsName and goodsUnit are private and reached only through their accessors.
     */
    private String goodsName;
    private String goodsUnit;

    public String getCreateDate() {
        return createDate;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsUnit() {
        return goodsUnit;
    }

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public Integer getIntegral() {
        return integral;
    }

    public String getIssuerId() {
        return issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public String getName() {
        return name;
    }

    public Double getSelling_Price() {
        return selling_Price;
    }

    public int getStatus() {
        return status;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsUnit(String goodsUnit) {
        this.goodsUnit = goodsUnit;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setIntegral(Integer integral) {
        this.integral = integral;
    }

    public void setIssuerId(String issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelling_Price(Double selling_Price) {
        this.selling_Price = selling_Price;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
