/*
 * A Lombok data holder for a game reward; status and type are boxed, so they may be null.
 */
package art.com.jdjdpm.part.game.model;

import lombok.Data;

/**
 * One game reward. status: 1 unclaimed, 2 claimed; type 1 is a chest.
 */
@Data
public class GameRecordModel {
    private Long id;
    private String title;
    private String receiveDate;
    private Integer status;
    private Integer type;
}
