/*
 * Holds one named step and whether it is done; both values can be changed after construction.
 */
package art.com.jdjdpm.part.art.model;

public class OrderProgress {

    private String pName;
    /**
     * A plain boolean, so it is never null.
     */
    private boolean done;

    public OrderProgress(String pName, boolean done) {
        this.pName = pName;
        this.done = done;
    }

    public String getpName() {
        return pName;
    }

    public boolean isDone() {
        return done;
    }

    public void setDone(boolean done) {
        this.done = done;
    }

    public void setpName(String pName) {
        this.pName = pName;
    }
}
