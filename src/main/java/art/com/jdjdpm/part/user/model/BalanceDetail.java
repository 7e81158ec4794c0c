/*
 * A Lombok data holder. type and status are primitives, so they read 0 when not set.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * One balance record. type: 1 recharge, 2 withdrawal.
 */
@Data
public class BalanceDetail {
    private int type;
    private String remark;
    private String createDate;
    private int status;
    private BigDecimal amount;
}
