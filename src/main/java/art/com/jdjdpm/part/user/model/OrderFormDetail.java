/*
 * A Lombok data holder for a pickup order's contact, address and item. isDeliver reads 0 when not
 * set.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

/**
 * A pickup order's detail. isDeliver: 2 awaiting receipt, 3 received.
 */
@Data
public class OrderFormDetail {
    private String address;
    private String contacts;
    private String phone;
    private String name;
    private String createDate;
    private String serialNum;
    private String image;
    private int isDeliver;
}
