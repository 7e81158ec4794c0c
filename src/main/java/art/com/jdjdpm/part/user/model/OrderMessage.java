/*
 * A Lombok data holder. The two-argument constructor leaves type at 0, which makes a label/value
 * row.
 */
package art.com.jdjdpm.part.user.model;

import lombok.Data;

/**
 * One row of OrderMessageView. type: 0 label/value row, 1 title, 2 image.
 */
@Data
public class OrderMessage {
    private String label;
    private String value;
    private int type;

    public OrderMessage(String label, String value) {
        this.label = label;
        this.value = value;
    }
}
