/*
 * A mutable bean that holds a plate's id, name, image and status together with a list of topic
 * beans, and gives it value equality over all five fields. equals and hashCode read the same five
 * fields through their getters, so two objects that are equal always hash alike. The setters, and
 * the public topicList field, let any of these values change after construction. An object that is
 * changed while it sits in a hash-based set or map will then have a different hash.
 */
package art.com.jdjdpm.part.art.model;

import java.util.List;

public class TopicClassify {

    private Long id;
    private String plateName;
    private String plateImg;
    private int status;
    public List<TopicBean> topicList;

    /**
     * Subclasses can override this to accept only their own type, which keeps equals symmetric
     * across the hierarchy.
     */
    protected boolean canEqual(Object o) {
        return o instanceof TopicClassify;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof TopicClassify)) {
            return false;
        }
        TopicClassify other = (TopicClassify) o;
        // Asks the other object, not this one, so a subclass whose canEqual rejects the base type
        // returns false from either side of the comparison.
        if (!other.canEqual(this)) {
            return false;
        }
        if (getStatus() != other.getStatus()) {
            return false;
        }
        Long thisId = getId();
        Long otherId = other.getId();
        // Null-safe: two null ids count as equal, and a null id never equals a non-null one.
        if (thisId == null ? otherId != null : !thisId.equals(otherId)) {
            return false;
        }
        List<TopicBean> thisTopicList = getTopicList();
        List<TopicBean> otherTopicList = other.getTopicList();
        // List.equals compares elements pairwise in order, so the same topics in a different order
        // make the objects unequal.
        if (thisTopicList == null ? otherTopicList != null : !thisTopicList.equals(otherTopicList)) {
            return false;
        }
        String thisPlateName = getPlateName();
        String otherPlateName = other.getPlateName();
        if (thisPlateName == null ? otherPlateName != null : !thisPlateName.equals(otherPlateName)) {
            return false;
        }
        String thisPlateImg = getPlateImg();
        String otherPlateImg = other.getPlateImg();
        if (thisPlateImg == null ? otherPlateImg != null : !thisPlateImg.equals(otherPlateImg)) {
            return false;
        }
        return true;
    }

    public Long getId() {
        return id;
    }

    public String getPlateImg() {
        return plateImg;
    }

    public String getPlateName() {
        return plateName;
    }

    public int getStatus() {
        return status;
    }

    public List<TopicBean> getTopicList() {
        return topicList;
    }

    @Override
    public int hashCode() {
        // Starts at status + 59, then for each field multiplies by 59 and adds that field's hash,
        // or 43 when it is null; status 1 with a null id gives 60 * 59 + 43 = 3583 after the
        // second step.
        int result = getStatus() + 59;
        Long thisId = getId();
        result = result * 59 + (thisId == null ? 43 : thisId.hashCode());
        List<TopicBean> thisTopicList = getTopicList();
        result = result * 59 + (thisTopicList == null ? 43 : thisTopicList.hashCode());
        String thisPlateName = getPlateName();
        result = result * 59 + (thisPlateName == null ? 43 : thisPlateName.hashCode());
        String thisPlateImg = getPlateImg();
        return result * 59 + (thisPlateImg != null ? thisPlateImg.hashCode() : 43);
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlateImg(String plateImg) {
        this.plateImg = plateImg;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTopicList(List<TopicBean> topicList) {
        this.topicList = topicList;
    }

    @Override
    public String toString() {
        // Builds the text from each getter, so a null field prints as "null" and the topic list
        // prints through its own toString.
        return "TopicClassify(topicList=" + getTopicList() + ", id=" + getId() + ", plateName=" + getPlateName()
                + ", plateImg=" + getPlateImg() + ", status=" + getStatus() + ")";
    }
}
