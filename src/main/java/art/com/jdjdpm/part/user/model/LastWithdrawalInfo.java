/*
 * A Lombok data holder. status is a primitive, so it reads 0 when not set.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * The latest withdrawal request. amount is null when there is none.
 */
@Data
public class LastWithdrawalInfo {
    private BigDecimal amount;
    private int status;
    private String remark;
}
