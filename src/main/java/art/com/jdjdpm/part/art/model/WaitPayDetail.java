/*
 * A plain holder for the details of an order awaiting payment: the item, its topic, the seller,
 * the amounts and the available payment types. It has no logic of its own, only getters and
 * setters. Money values are mixed: balance is a BigDecimal, while price and mustPay are strings
 * that must be parsed before any arithmetic. Every field except status is an object type, so it
 * stays null until it is set, while status defaults to 0.
 */
package art.com.jdjdpm.part.art.model;

import art.com.jdjdpm.part.user.model.User;

import java.math.BigDecimal;
import java.util.Map;

public class WaitPayDetail {
    /**
     * 作者
     */
    private String author;

    /**
     * 账户余额
     */
    private BigDecimal balance;

    /**
     * Boxed, so it is null rather than 0 when never set.
     */
    private Integer count;

    /**
     * 距离订单关闭的时间
     */
    private Long countDownTime;

    /**
     * 订单创建时间
     */
    private String createOrderTime;

    /**
     * Boxed Long; null until set.
     */
    private Long id;

    /**
     * 图片
     */
    private String image;

    /**
     * 藏品编号
     */
    private String libraryNumber;

    /**
     * 应付款
     */
    private String mustPay;

    /**
     * 收藏名字
     */
    private String name;

    /**
     * 支付方式
     */
    private Map<String, Map<String, String>> payTypeObject;

    /**
     * 收藏价格
     */
    private String price;

    private String realName;

    /**
     * Kept as a whole User object rather than as an id.
     */
    private User seller;

    private String serialNum;

    /**
     * 尺寸
     */
    private String size;

    /**
     * Primitive, so it reads 0 when never set, unlike the boxed fields here.
     */
    private int status;

    /**
     * Boxed Integer, so null is possible; unboxing it into an int would throw a
     * NullPointerException.
     */
    private Integer topicId;

    /**
     * 专题名字
     */
    private String topicName;

    /**
     * 收藏类型
     */
    private String type;

    public String getAuthor() {
        return author;
    }

    /**
     * BigDecimal.equals also compares scale, so 1.0 and 1.00 differ; compareTo ignores scale.
     */
    public BigDecimal getBalance() {
        return balance;
    }

    public Integer getCount() {
        return count;
    }

    /**
     * Returns a boxed Long; assigning it to a primitive long when unset throws a
     * NullPointerException.
     */
    public Long getCountDownTime() {
        return countDownTime;
    }

    public String getCreateOrderTime() {
        return createOrderTime;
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

    public String getMustPay() {
        return mustPay;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored map itself, so changes a caller makes to it show up in this object.
     */
    public Map<String, Map<String, String>> getPayTypeObject() {
        return payTypeObject;
    }

    public String getPrice() {
        return price;
    }

    public String getRealName() {
        return realName;
    }

    public User getSeller() {
        return seller;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public Integer getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getType() {
        return type;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBalance(BigDecimal balance) {
        this.balance = balance;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setCountDownTime(Long countDownTime) {
        this.countDownTime = countDownTime;
    }

    public void setCreateOrderTime(String createOrderTime) {
        this.createOrderTime = createOrderTime;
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

    public void setMustPay(String mustPay) {
        this.mustPay = mustPay;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Stores the given map reference as is; later changes to that map also change this object.
     */
    public void setPayTypeObject(Map<String, Map<String, String>> payTypeObject) {
        this.payTypeObject = payTypeObject;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public void setSeller(User seller) {
        this.seller = seller;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopicId(Integer topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setType(String type) {
        this.type = type;
    }
}
