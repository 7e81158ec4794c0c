/*
 * Callback that receives one String result through onResult.
 */
package art.com.jdjdpm.common;

public interface StringCallback {
    void onResult(String value);
}
