/*
 * Plain data holder for one points ledger entry. It records the acting user, the receipt serial
 * number and key, and the type, purpose and use codes. It also keeps the points and transferable
 * points before and after the change, a version number, a service provider id and a remark. It has
 * no behavior beyond getters and setters that read and write the private fields unchanged.
 */
package art.com.jdjdpm.part.user.model;

/**
 * A new instance starts with type, purpose and useType set to 1 and the four before and after
 * balances set to 0, while every other field starts null.
 */
public class IntegralDetail {
	/**id*/
	private Long id;
	/**创建时间*/
	private String createDate;
	/**操作用户*/
	private Long user_id;
	/**统一收款单号*/
	private String serial_no;
	/**收款单key*/
	private String serial_key;
	/**当前积分*/
	private Integer integral;
	/**操作类型*/
	private Integer type = 1;
	/**用途*/
	private Integer purpose = 1;
	/**操作类型*/
	private Integer useType = 1;
	/**操作前积分*/
	private Double beforeIntegral = 0d;
	/**操作前转让积分*/
	private Double beforeTransferIntegral = 0d;
	/**操作后积分*/
	private Double afterIntegral = 0d;
	/**操作后转让积分*/
	private Double afterTransferIntegral = 0d;
	/**版本号*/
	private Integer version;
	/**服务商id*/
	private Integer issuer_id;
	/**补充说明*/
	private String remark;
	/**
	 * The current points value is an Integer, while the before and after balances are Doubles, so
	 * callers comparing them must convert.
	 */
	public Double getAfterIntegral() {
		return afterIntegral;
	}
	public Double getAfterTransferIntegral() {
		return afterTransferIntegral;
	}
	public Double getBeforeIntegral() {
		return beforeIntegral;
	}
	public Double getBeforeTransferIntegral() {
		return beforeTransferIntegral;
	}
	public String getCreateDate() {
		return createDate;
	}
	public Long getId() {
		return id;
	}
	public Integer getIntegral() {
		return integral;
	}
	public Integer getIssuer_id() {
		return issuer_id;
	}
	public Integer getPurpose() {
		return purpose;
	}
	public String getRemark() {
		return remark;
	}
	public String getSerial_key() {
		return serial_key;
	}
	public String getSerial_no() {
		return serial_no;
	}
	public Integer getType() {
		return type;
	}
	public Integer getUseType() {
		return useType;
	}
	public Long getUser_id() {
		return user_id;
	}
	public Integer getVersion() {
		return version;
	}
	/**
	 * Setters take any value, including null, with no checks, so a field with a preset default can
	 * be set back to null.
	 */
	public void setAfterIntegral(Double afterIntegral) {
		this.afterIntegral = afterIntegral;
	}
	public void setAfterTransferIntegral(Double afterTransferIntegral) {
		this.afterTransferIntegral = afterTransferIntegral;
	}
	public void setBeforeIntegral(Double beforeIntegral) {
		this.beforeIntegral = beforeIntegral;
	}
	public void setBeforeTransferIntegral(Double beforeTransferIntegral) {
		this.beforeTransferIntegral = beforeTransferIntegral;
	}
	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}
	public void setId(Long id) {
		this.id = id;
	}
	public void setIntegral(Integer integral) {
		this.integral = integral;
	}
	public void setIssuer_id(Integer issuer_id) {
		this.issuer_id = issuer_id;
	}
	public void setPurpose(Integer purpose) {
		this.purpose = purpose;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setSerial_key(String serial_key) {
		this.serial_key = serial_key;
	}
	public void setSerial_no(String serial_no) {
		this.serial_no = serial_no;
	}
	public void setType(Integer type) {
		this.type = type;
	}
	public void setUseType(Integer useType) {
		this.useType = useType;
	}
	public void setUser_id(Long user_id) {
		this.user_id = user_id;
	}
	public void setVersion(Integer version) {
		this.version = version;
	}
}
