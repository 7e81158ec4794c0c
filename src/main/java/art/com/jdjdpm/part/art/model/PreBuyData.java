/*
 * Holds the pre-buy payload for one item, stored as PreBuyModel.data, with a getter and a setter
 * for each private field. Boxed fields stay null when left out, while type is a primitive int that
 * defaults to 0. The setters store whatever they are given, with no checks.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.part.user.model.User;

import java.util.List;

@SuppressWarnings("all")
public class PreBuyData {

    private String author;
    /**
     * balance and mustPay are Double amounts, so floating-point rounding applies when they are
     * compared or subtracted.
     */
    private Double balance;
    private Integer count;
    /**
     * setCouponList stores the given list reference, so later changes to that list show through
     * getCouponList.
     */
    private List<VouchersCoupons> couponList;
    private Long id;
    private String image;
    private String libraryNumber;
    private Double mustPay;
    private String name;
    /**
     * Holds a User reference, which is null until set.
     */
    private User seller;
    private String size;
    private Integer status;
    /**
     * Integer here, while ArtListModel.Input takes topicId as a Long.
     */
    private Integer topicId;
    /**
     * A primitive, so an unset type reads as 0 rather than null.
     */
    private int type;

    public String getAuthor() {
        return author;
    }

    public Double getBalance() {
        return balance;
    }

    public Integer getCount() {
        return count;
    }

    public List<VouchersCoupons> getCouponList() {
        return couponList;
    }

    public Long getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLibraryNumber() {
        return libraryNumber;
    }

    public Double getMustPay() {
        return mustPay;
    }

    public String getName() {
        return name;
    }

    public User getSeller() {
        return seller;
    }

    public String getSize() {
        return size;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public int getType() {
        return type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBalance(Double balance) {
        this.balance = balance;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCouponList(List<VouchersCoupons> couponList) {
        this.couponList = couponList;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLibraryNumber(String libraryNumber) {
        this.libraryNumber = libraryNumber;
    }

    public void setMustPay(Double mustPay) {
        this.mustPay = mustPay;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSeller(User seller) {
        this.seller = seller;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public void setType(int type) {
        this.type = type;
    }
}
