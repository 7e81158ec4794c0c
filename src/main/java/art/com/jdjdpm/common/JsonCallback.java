/*
 * Callback base whose success and failure hooks do nothing until overridden.
 */
package art.com.jdjdpm.common;

import org.json.JSONObject;

public class JsonCallback {
    public void onSuccess(JSONObject json) { }
    public void onFailure(String reason) { }
}
