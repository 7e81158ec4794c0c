/*
 * Carries the payload that PreResellModel exposes as data: prices, fee, count, totals, image,
 * name, serial number and commission. Lombok's @Data generates its accessors, equals, hashCode and
 * toString.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class PreResellBean {
    private BigDecimal buyPrice;
    private BigDecimal sellPrice;
    private BigDecimal handFee;
    private String image;
    private String name;
    private int num;
    private BigDecimal price;
    private BigDecimal totalAmount;
    private String serialNum;

    private BigDecimal commissionTrans;
}
