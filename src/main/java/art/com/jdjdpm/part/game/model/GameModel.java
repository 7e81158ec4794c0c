/*
 * Data holder for one game row as the list adapter uses it. status picks the label and colour, and
 * issuerId forms the game home link. remainingTime holds whole seconds as a string and is
 * rewritten by the adapter's countdown on each tick.
 */
package art.com.jdjdpm.part.game.model;

public class GameModel {

    private Long id;
    /**
     * Defaults to 0, so it reads as a number even when never set; id, status and the issuer fields
     * have no default and stay null until set.
     */
    private Integer level = 0;

    private String name;
    private String issuerName;

    private Integer status;//1工作中 2休息中 3已冻结

    private Integer surplus = 0;
    /**
     * Stored as a string, but the adapter parses it with Long.parseLong, so it must hold a plain
     * integer.
     */
    private String remainingTime;//剩余时长，单位秒

    private Integer issuerId;
    private Integer issuerStatus;


    public Long getId() {
        return id;
    }

    public Integer getIssuerId() {
        return issuerId;
    }

    public String getIssuerName() {
        return issuerName;
    }

    public Integer getIssuerStatus() {
        return issuerStatus;
    }

    public Integer getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getSurplus() {
        return surplus;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setIssuerId(Integer issuerId) {
        this.issuerId = issuerId;
    }

    public void setIssuerName(String issuerName) {
        this.issuerName = issuerName;
    }

    public void setIssuerStatus(Integer issuerStatus) {
        this.issuerStatus = issuerStatus;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setSurplus(Integer surplus) {
        this.surplus = surplus;
    }
}
