/*
 * Declares the Retrofit calls. Every endpoint takes its full URL per call through @Url, and the
 * JSON responses are typed as JSONObject, which the custom GsonResponseBodyConverter produces.
 */
package art.com.jdjdpm.net;

import okhttp3.MultipartBody;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface ApiService {

    /**
     * The String body is sent as JSON through GsonRequestBodyConverter, with issuerId, ts, openkey
     * and uuid set as per-call headers.
     */
    @POST()
    Call<JSONObject> postSigned(@Header("issuerId") String issuerId,
                                @Header("ts") String ts,
                                @Header("openkey") String openkey,
                                @Header("uuid") String uuid,
                                @Url String url,
                                @Body String body);

    /**
     * Same as postSigned, but identifies the caller by a mobile header instead of issuerId and ts.
     */
    @POST()
    Call<JSONObject> postWithMobile(@Header("mobile") String mobile,
                                    @Header("openkey") String openkey,
                                    @Header("uuid") String uuid,
                                    @Url String url,
                                    @Body String body);
    /**
     * A GET with the same mobile, openkey and uuid headers and no body.
     */
    @GET()
    Call<JSONObject> getWithMobile(@Header("mobile") String mobile,
                                    @Header("openkey") String openkey,
                                    @Header("uuid") String uuid,
                                    @Url String url);

    // 注意需要使用 @Multipart
    @Multipart
    @POST
    Call<ResponseBody> uploadImage(@Url String url, @Part MultipartBody.Part file,
                                  @Query("w") int width,
                                  @Query("h") int height,
                                  @Query("original") Integer original,
                                  @Query("maxSize") Integer maxSize,
                                  @Query("type") int type
    );
}
