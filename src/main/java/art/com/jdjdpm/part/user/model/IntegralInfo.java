/*
 * Plain data holder for one user's points summary under a service provider. It keeps the ordinary,
 * transferable, convertible, locked and total points, plus the user id and the provider id. Every
 * field is private and is read or written only through getters and setters that do no checks.
 */
package art.com.jdjdpm.part.user.model;

public class IntegralInfo {
	/**
	 * The id is a String, while userId is a Long and issuerId is an Integer.
	 */
	private String id;
	/**可转让积分*/
	private Double convertableIntegral;
	/**积分*/
	private Double integral;
	/**服务商id*/
	private Integer issuerId;
	/**锁仓积分*/
	private Double lockPosition;
	/**总积分*/
	private Double totalIntegral;
	/**可转让积分*/
	private Double transferIntegral;
	/**用户id*/
	private Long userId;

	/**
	 * Proportion is the only field with a preset value, 0.0020. The class only stores it and
	 * returns it through getProportion until it is replaced.
	 */
	private Double proportion = 0.0020d;

	public Double getConvertableIntegral() {
		return convertableIntegral;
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
	public Double getProportion() {
		return proportion;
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
	public void setProportion(Double proportion) {
		this.proportion = proportion;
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
