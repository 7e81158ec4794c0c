/*
 * Plain data holder for one entry in a points list. It carries a name and a full name, the user
 * and service provider ids, and the ordinary, transferable, convertible, locked and total point
 * amounts. It also holds an attached PickUpGoodsWithdraw object. Each field is read or written
 * only through getters and setters that pass values through unchanged.
 */
package art.com.jdjdpm.part.user.model;

public class IntegralModel {
	/**可转让积分*/
	private Double convertableIntegral;
	/**姓名*/
	private String fullName;


	/**id*/
	private String id;
	/**积分*/
	private Double integral;
	/**服务商id*/
	private Integer issuerId;
	/**锁仓积分*/
	private Double lockPosition;

	/**
	 * The name and fullName fields are kept separately, and nothing in this class links one to the
	 * other.
	 */
	private String name;
	private Double totalIntegral;
	/**
	 * Only transferIntegral starts at 0 rather than null, so getTransferIntegral returns 0.0 on an
	 * unset instance. The other amounts return null until they are set.
	 */
	private Double transferIntegral = 0d;
	/**用户id*/
	private Long userId;

	/**
	 * The reference is stored as given, so the holder and whoever set it share the same object.
	 */
	private PickUpGoodsWithdraw pickUpGoodsWithdraw;

	public PickUpGoodsWithdraw getPickUpGoodsWithdraw() {
		return pickUpGoodsWithdraw;
	}

	public void setPickUpGoodsWithdraw(PickUpGoodsWithdraw pickUpGoodsWithdraw) {
		this.pickUpGoodsWithdraw = pickUpGoodsWithdraw;
	}

	public Double getConvertableIntegral() {
		return convertableIntegral;
	}

	public String getFullName() {
		return fullName;
	}
	public String getId() {
		return id;
	}
	public Double getIntegral() {
		return integral;
	}
	public Integer getIssuerId() {
		return issuerId;
	}
	public Double getLockPosition() {
		return lockPosition;
	}
	public String getName() {
		return name;
	}
	public Double getTotalIntegral() {
		return totalIntegral;
	}
	public Double getTransferIntegral() {
		return transferIntegral;
	}
	public Long getUserId() {
		return userId;
	}
	public void setConvertableIntegral(Double convertableIntegral) {
		this.convertableIntegral = convertableIntegral;
	}
	public void setFullName(String fullName) {
		this.fullName = fullName;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setIntegral(Double integral) {
		this.integral = integral;
	}
	public void setIssuerId(Integer issuerId) {
		this.issuerId = issuerId;
	}
	public void setLockPosition(Double lockPosition) {
		this.lockPosition = lockPosition;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setTotalIntegral(Double totalIntegral) {
		this.totalIntegral = totalIntegral;
	}
	public void setTransferIntegral(Double transferIntegral) {
		this.transferIntegral = transferIntegral;
	}
	public void setUserId(Long userId) {
		this.userId = userId;
	}
}
