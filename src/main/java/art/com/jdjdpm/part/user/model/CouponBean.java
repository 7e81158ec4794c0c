/*
 * Lombok @Data adds getters, setters, equals, hashCode and toString for these coupon fields; price
 * is a BigDecimal for exact amounts.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

@Data
public class CouponBean
{
    private Long id;
    private Long userId;
    private String timeFrom;
    private String timeTo;
    private String picUrl;
    private BigDecimal price;
    private String title;
    private int status;
    private String createDate;
    private String usefulLife;
}
