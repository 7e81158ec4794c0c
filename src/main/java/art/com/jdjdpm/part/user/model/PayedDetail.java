/*
 * Holds the detail of one paid order: identifiers, amounts, timestamps kept as strings, seller and
 * buyer contact fields, and a map of receive-payment info. Every field has a hand-written getter
 * and setter. @Data does not generate a second accessor where one already exists, so here it
 * mainly adds equals, hashCode and toString, which are built over all fields. The class has no
 * logic of its own, and no amount is derived from another inside it.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;
import java.util.HashMap;

import lombok.Data;

@Data
public class PayedDetail {

    private Long id;
    /**
     * topicType and status are primitives and read 0 until set; this class does not interpret
     * either code.
     */
    private int topicType;
    private String serialNum;
    private String name;
    /**
     * price, num and totalAmount are stored independently, so totalAmount is not checked against
     * price times num.
     */
    private BigDecimal price;
    private int num;
    private BigDecimal totalAmount;
    /**
     * All three times are Strings, copied as given with no parsing or ordering check between them.
     */
    private String createOrderTime;
    private String payTime;
    private String succTime;
    private int status;
    private String libraryNumber;
    /**
     * couponPrice and mustPay are separate stored values; no subtraction links them to totalAmount
     * here.
     */
    private BigDecimal couponPrice;
    private BigDecimal mustPay;
    private String sellerNickName;
    private String sellerRealName;
    private String sellerMobile;
    private BigDecimal receivePayAmount;
    private String receivePayType;
    /**
     * The map is held by reference: the setter stores the caller's map and the getter hands back
     * that same object, so a change made through either one shows in the other.
     */
    private HashMap<String, String> receivePayInfo;
    private String buyerNickName;
    private String buyerRealName;
    private String buyerMobile;

    /**
     * Hand-written getters like this one take precedence over the Lombok-generated ones, so
     * editing one changes behaviour for every caller.
     */
    public String getBuyerMobile() {
        return buyerMobile;
    }

    public String getBuyerNickName() {
        return buyerNickName;
    }

    public String getBuyerRealName() {
        return buyerRealName;
    }

    public BigDecimal getCouponPrice() {
        return couponPrice;
    }

    public String getCreateOrderTime() {
        return createOrderTime;
    }

    public Long getId() {
        return id;
    }

    public String getLibraryNumber() {
        return libraryNumber;
    }

    public BigDecimal getMustPay() {
        return mustPay;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getPayTime() {
        return payTime;
    }

    public BigDecimal getPrice() {
        return price;
    }

    public BigDecimal getReceivePayAmount() {
        return receivePayAmount;
    }

    /**
     * Returns the live map, not a copy, and returns null when nothing was set.
     */
    public HashMap<String, String> getReceivePayInfo() {
        return receivePayInfo;
    }

    public String getReceivePayType() {
        return receivePayType;
    }

    public String getSellerMobile() {
        return sellerMobile;
    }

    public String getSellerNickName() {
        return sellerNickName;
    }

    public String getSellerRealName() {
        return sellerRealName;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public int getStatus() {
        return status;
    }

    public String getSuccTime() {
        return succTime;
    }

    public int getTopicType() {
        return topicType;
    }

    public BigDecimal getTotalAmount() {
        return totalAmount;
    }

    public void setBuyerMobile(String buyerMobile) {
        this.buyerMobile = buyerMobile;
    }

    public void setBuyerNickName(String buyerNickName) {
        this.buyerNickName = buyerNickName;
    }

    public void setBuyerRealName(String buyerRealName) {
        this.buyerRealName = buyerRealName;
    }

    public void setCouponPrice(BigDecimal couponPrice) {
        this.couponPrice = couponPrice;
    }

    public void setCreateOrderTime(String createOrderTime) {
        this.createOrderTime = createOrderTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLibraryNumber(String libraryNumber) {
        this.libraryNumber = libraryNumber;
    }

    public void setMustPay(BigDecimal mustPay) {
        this.mustPay = mustPay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public void setPrice(BigDecimal price) {
        this.price = price;
    }

    public void setReceivePayAmount(BigDecimal receivePayAmount) {
        this.receivePayAmount = receivePayAmount;
    }

    /**
     * Stores the given map without copying it, and accepts null.
     */
    public void setReceivePayInfo(HashMap<String, String> receivePayInfo) {
        this.receivePayInfo = receivePayInfo;
    }

    public void setReceivePayType(String receivePayType) {
        this.receivePayType = receivePayType;
    }

    public void setSellerMobile(String sellerMobile) {
        this.sellerMobile = sellerMobile;
    }

    public void setSellerNickName(String sellerNickName) {
        this.sellerNickName = sellerNickName;
    }

    public void setSellerRealName(String sellerRealName) {
        this.sellerRealName = sellerRealName;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setSuccTime(String succTime) {
        this.succTime = succTime;
    }

    public void setTopicType(int topicType) {
        this.topicType = topicType;
    }

    public void setTotalAmount(BigDecimal totalAmount) {
        this.totalAmount = totalAmount;
    }

}
