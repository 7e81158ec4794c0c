/*
 * Holds one withdrawal record with boxed fields, each with a plain getter and setter and no logic
 * between them. Only status has an initial value. Every other field reads null until it is set, so
 * code that unboxes any of them to a primitive must check for null first.
 */
package art.com.jdjdpm.part.user.model;

public class PickUpGoodsWithdraw {

    /**
     * Starts at 0 rather than null, unlike every other boxed field here, so getStatus returns 0 on
     * a fresh object.
     */
    private Integer status = 0;
    private Long id;
    private String createDate;
    private Long userId;
    private String remark;
    /**
     * The four quantity fields use Double, so they carry binary floating-point rounding. For
     * example, 0.1 plus 0.2 does not equal 0.3 exactly.
     */
    private Double num;
    private Double transactionalNum;
    private Integer issuerId;
    /**
     * Stored and returned as given; this class neither reads nor increments it.
     */
    private Integer version;
    private Double lockPosition;
    private Double convertableNum;
    private Long orderId;
    /**
     * Spelled consigneeid in lowercase, the same key that OrderTransferModel puts in its JSON
     * body.
     */
    private Long consigneeid;

    public Long getConsigneeid() {
        return consigneeid;
    }

    public Double getConvertableNum() {
        return convertableNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public Long getId() {
        return id;
    }

    public Integer getIssuerId() {
        return issuerId;
    }

    public Double getLockPosition() {
        return lockPosition;
    }

    public Double getNum() {
        return num;
    }

    public Long getOrderId() {
        return orderId;
    }

    public String getRemark() {
        return remark;
    }

    public Integer getStatus() {
        return status;
    }

    public Double getTransactionalNum() {
        return transactionalNum;
    }

    public Long getUserId() {
        return userId;
    }

    public Integer getVersion() {
        return version;
    }

    public void setConsigneeid(Long consigneeid) {
        this.consigneeid = consigneeid;
    }

    public void setConvertableNum(Double convertableNum) {
        this.convertableNum = convertableNum;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIssuerId(Integer issuerId) {
        this.issuerId = issuerId;
    }

    public void setLockPosition(Double lockPosition) {
        this.lockPosition = lockPosition;
    }

    public void setNum(Double num) {
        this.num = num;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setTransactionalNum(Double transactionalNum) {
        this.transactionalNum = transactionalNum;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

    public void setVersion(Integer version) {
        this.version = version;
    }
}
