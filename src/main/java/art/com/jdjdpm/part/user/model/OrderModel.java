/*
 * A Lombok data holder for one list row; totalAmount is a BigDecimal, and the three times stay as
 * server text.
 */
package art.com.jdjdpm.part.user.model;

import java.math.BigDecimal;

import lombok.Data;

/**
 * One pickup order in the order list. deliverType: 1 awaiting shipment, 2 awaiting receipt,
 * 3 received.
 */
@Data
public class OrderModel {
    private Long id;
    private String image;
    private String pickUpNum;
    private String name;
    private BigDecimal totalAmount;
    private int deliverType;
    private String createDate;
    private String deliveredTime;
    private String succTime;
}
