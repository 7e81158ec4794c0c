/*
 * Holds one topic entry; Lombok's @Data generates its accessors, equals, hashCode and toString.
 */
package art.com.jdjdpm.part.art.model;

import lombok.Data;

@Data
public class TopicBean {
    private Integer showOrder;
    private Long id;
    private Long topicId;
    private String title;
    private String picUrl;
    private String picSmallUrl;
    private String timeFrom;
    private String timeTo;
    private int type;
    private int status;
    /**
     * For this boolean field, Lombok names the accessors isAlone() and setAlone(boolean).
     */
    private boolean isAlone = false;
}
