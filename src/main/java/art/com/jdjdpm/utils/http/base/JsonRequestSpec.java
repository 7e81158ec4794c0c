/*
 * Describes a JSON request as a target URL plus a parameters object.
 */
package art.com.jdjdpm.utils.http.base;

import org.json.JSONObject;

public interface JsonRequestSpec {
    String getRequestUrl();

    JSONObject createJsonRequestParams();
}
