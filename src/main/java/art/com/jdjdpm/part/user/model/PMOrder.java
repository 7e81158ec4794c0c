/*
 * Holds one order record as private fields, each with a plain getter and setter and no logic or
 * checks between them.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

public class PMOrder {

    /**
     * The id and countDownTime fields are boxed Longs and read null until set, so unboxing either
     * one to long before it is set throws a NullPointerException.
     */
    private Long id;
    private String serialNum;
    private String name;
    private String imgUrl;
    /**
     * num and status are primitives, so they read 0 until set, and 0 cannot be told apart from an
     * explicit 0.
     */
    private int num;
    /**
     * Amounts use BigDecimal, so no binary floating-point rounding is added. totalAmount is stored
     * as given and is never computed here from num and a price.
     */
    private BigDecimal buyPrice;
    private BigDecimal sellPrice;
    private BigDecimal totalAmount;
    private String libraryNumber;
    private int status;
    private Long countDownTime;
    /**
     * Kept as a String; no parsing or format check happens in this class.
     */
    private String createDate;

    public BigDecimal getBuyPrice() {
        return buyPrice;
    }

    public Long getCountDownTime() {
        return countDownTime;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Long getId() {
        return id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getLibraryNumber() {
        return libraryNumber;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public BigDecimal getSellPrice() {
        return sellPrice;
    }

    public String getSerialNum() {
        return serialNum;
    }

    /**
     * Returns the raw int code; this class gives no meaning or range to its values.
     */
    public int getStatus() {
        return status;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setBuyPrice(BigDecimal buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setCountDownTime(Long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setLibraryNumber(String libraryNumber) {
        this.libraryNumber = libraryNumber;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setSellPrice(BigDecimal sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }
}
