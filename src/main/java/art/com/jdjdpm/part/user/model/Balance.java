/*
 * Plain getter and setter holder for the balance figures that BalanceInfoModel keeps as its data;
 * amounts are kept as strings, the id as a Long and the proportion as a Double.
 */
package art.com.jdjdpm.part.user.model;

public class Balance {
    /**
     * Amounts stay strings, so this class does no parsing or rounding; callers convert them before
     * doing arithmetic.
     */
    private String balance;

    private String blocked_balance;

    private Long id;

    private String lockBalance;

    /**
     * Boxed, so it can be null when never set; unboxing it then throws NullPointerException.
     */
    private Double proportion;

    private String purchaseBalance;

    private String totalBalance;

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    /**
     * The accessor keeps the underscore of the field name.
     */
    public String getBlocked_balance() {
        return blocked_balance;
    }

    public void setBlocked_balance(String blocked_balance) {
        this.blocked_balance = blocked_balance;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLockBalance() {
        return lockBalance;
    }

    public void setLockBalance(String lockBalance) {
        this.lockBalance = lockBalance;
    }

    public Double getProportion() {
        return proportion;
    }

    public void setProportion(Double proportion) {
        this.proportion = proportion;
    }

    public String getPurchaseBalance() {
        return purchaseBalance;
    }

    public void setPurchaseBalance(String purchaseBalance) {
        this.purchaseBalance = purchaseBalance;
    }

    public String getTotalBalance() {
        return totalBalance;
    }

    public void setTotalBalance(String totalBalance) {
        this.totalBalance = totalBalance;
    }
}
