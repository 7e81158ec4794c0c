/*
 * Mutable int holder whose value can be read and changed through a public field or through
 * accessors.
 */
package art.com.jdjdpm.common;

public class Counter {
    public int value = 0;

    public Counter(int val) {
        this.value = val;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
