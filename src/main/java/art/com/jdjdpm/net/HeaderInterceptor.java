/*
 * Adds a fixed set of headers to every outgoing OkHttp request before passing it down the chain.
 */
package art.com.jdjdpm.net;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;

public class HeaderInterceptor implements Interceptor {
    private Map<String,String> headers;
    public HeaderInterceptor(Map<String, String> headers) {
         this.headers=headers;
    }
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // A null or empty map sends the request through unchanged.
        if (headers != null && headers.size() > 0) {
            for (String key : headers.keySet()) {
                // addHeader appends rather than replaces, so a header name already on the request
                // ends up with two values.
                builder.addHeader(key, headers.get(key)).build();
            }
        }
        return chain.proceed(builder.build());
    }
}
