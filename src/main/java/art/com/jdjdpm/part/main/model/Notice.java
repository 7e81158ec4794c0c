/*
 * A Lombok data holder for one notice: its id, title and creation date as text.
 */
package art.com.jdjdpm.part.main.model;

import lombok.Data;

@Data
public class Notice {
    private Long id;
    private String title;
    private String createDate;
}
