/*
 * Sends the app's HTTP requests through Retrofit, turns JSON replies into objects with Gson, and
 * reports the result through ResultCallback. Each public method picks a service and then hands off
 * to one of three paths. sendRequest sends the parameters as a query string through getWithMobile,
 * and sendRequestWithServerTime sends them as a JSON string through postWithMobile. fetchEncrypted
 * signs the parameters and decodes a signed reply. All three paths pass the stored "usr" and
 * "loginToken" preferences and an installation id. In every path, a non-2xx response returns
 * without calling onSuccess or onError.
 */
package art.com.jdjdpm.net;

import android.util.Log;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.RequestSigner;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.main.MainPresenter;
import art.com.jdjdpm.part.main.model.PublicKeyModel;
import art.com.jdjdpm.utils.http.base.JsonRequestSpec;

import com.google.gson.Gson;
import com.ken.androidkit.util.Installation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Holds two lazily built Retrofit services: mainApi on AppConfig.mainUrl and secondaryApi on
 * AppConfig.baseUrl. Every fetch method initializes its service before using it.
 */
public class ApiClient {
	/**
	 * Stays null until initMainService runs; once set it is never replaced, so a later change to
	 * AppConfig.mainUrl has no effect on it.
	 */
	private static ApiService mainApi;			//主站
	/**
	 * Set once by initSecondaryService from AppConfig.baseUrl and never rebuilt afterwards.
	 */
	private static ApiService secondaryApi;
	
	/**
	 * onError gets null for transport failures in sendRequest, sendRequestWithServerTime and
	 * fetchEncrypted. It gets SIGN_ERROR when a signed reply decodes to null and NET_EXCEPTION
	 * when an upload fails, so implementations must accept a null code.
	 */
	public static interface ResultCallback<T> {
		void onSuccess(T data);
		void onError(ResultCode errorCode);
	}

    /**
     * Flattens the spec's parameters onto its URL with buildQueryUrl and passes that whole URL to
     * getWithMobile. The id comes from Installation.getID, while the other paths use
     * AppHelper.getInstallationId.
     */
    private static <T>void sendRequest(final ApiService service, JsonRequestSpec jsonRequestSpec, final Class<T> clz, final ResultCallback<T> callback) {
    	String url = jsonRequestSpec.getRequestUrl();
    	String queryUrl = buildQueryUrl(url, jsonRequestSpec.createJsonRequestParams()) ;
    	
    	final String usr = AppHelper.getStringPref(ArtApplication.getInstance(), "usr");
    	final String loginToken = AppHelper.getStringPref(ArtApplication.getInstance(), "loginToken");
    	String uuid = Installation.getID(ArtApplication.getInstance());
    	Call<JSONObject> call = service.getWithMobile(usr, loginToken, uuid, queryUrl);
		
		
		Log.i("loginToken", url);
		
		call.enqueue(new Callback<JSONObject>() {

			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				if(!response.isSuccessful()){
					return;
				}
			
				// The converter already delivers a JSONObject; it is turned back into a string
				// here so Gson can map it onto clz.
				String jsonNode = response.body().toString();
				Log.i("loginToken", jsonNode);
				// If the JSON does not fit clz, Gson throws here inside the callback, so onError
				// is not reached.
				T obj = new Gson().fromJson(jsonNode, clz);
				
				callback.onSuccess(obj);
				
			}

			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				Log.i("onFailure",  t.getMessage());
				callback.onError(null);
			}
		});
    }
    
    /**
     * Unlike sendRequest, sends the parameters as a JSON string argument to postWithMobile rather
     * than in the URL.
     */
    private static <T>void sendRequestWithServerTime(final ApiService service, JsonRequestSpec jsonRequestSpec, final Class<T> clz, final ResultCallback<T> callback) {
    	String url = jsonRequestSpec.getRequestUrl();
    	String params = jsonRequestSpec.createJsonRequestParams().toString() ;
    	
    	final String usr = AppHelper.getStringPref(ArtApplication.getInstance(), "usr");
    	final String loginToken = AppHelper.getStringPref(ArtApplication.getInstance(), "loginToken");
    	String uuid = AppHelper.getInstallationId();
    	
    	Call<JSONObject> call = service.postWithMobile(usr, loginToken, uuid, url, params);
		
		
		Log.i("loginToken", url);
		
		call.enqueue(new Callback<JSONObject>() {

			@Override
			public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
				if(!response.isSuccessful()){
					return;
				}
			
				String jsonNode = response.body().toString();

				// the public key response carries the server time taken from the Date header
				if(PublicKeyModel.class.equals(clz)){
					try {
						// The response's Date header, converted to epoch milliseconds and kept as
						// a string.
						String date = response.headers().getDate("Date").getTime()+"";
						// put replaces any existing "time" field, so the header value always wins
						// over a server-sent one.
						jsonNode = new JSONObject(jsonNode).put("time", date ).toString();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				Log.i("loginToken", jsonNode);
				T obj = new Gson().fromJson(jsonNode, clz);
				
				callback.onSuccess(obj);
				
			}

			@Override
			public void onFailure(Call<JSONObject> call, Throwable t) {
				callback.onError(null);
			}
		});
    }

	/**
	 * Builds a new OkHttpClient on every call, so callers keep the result in mainApi or
	 * secondaryApi instead of rebuilding it. Only the connect timeout is set; the other timeouts
	 * keep OkHttp's defaults.
	 */
	public static ApiService createService(String baseUrl) {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		HttpLoggingInterceptor interceptor =new HttpLoggingInterceptor();
		// HEADERS logs request and response lines and headers, but no bodies.
		interceptor.setLevel(HttpLoggingInterceptor.Level.HEADERS);
		//log拦截
		builder.addNetworkInterceptor(interceptor);
		//头拦截
		HeaderInterceptor headerInterceptor=new HeaderInterceptor(defaultHeaders());
		// Runs as an application interceptor, once per call, whereas the logging interceptor above
		// sees each network request.
		builder.addInterceptor(headerInterceptor);
		//超时
		builder.connectTimeout(5L, TimeUnit.SECONDS);
		
		OkHttpClient client=builder.build();

		Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
			.client(client)
			.baseUrl(baseUrl);
		   retrofitBuilder.addConverterFactory(GsonConverterFactory.createDefault());
		
		Retrofit retrofit = retrofitBuilder.build();
		return retrofit.create(ApiService.class);
	}
	
	public static void initMainService(){
		if(mainApi != null){
			return;
		}
		
		mainApi = createService(AppConfig.mainUrl);
	}

	public static void initSecondaryService(){
		if(secondaryApi != null){
			return;
		}
		
		secondaryApi = createService(AppConfig.baseUrl);
	}
	
	/**
	 * Builds a fresh map for each service, so AppConfig.appName is read once, when the service is
	 * created.
	 */
	private static Map<String, String> defaultHeaders() {
		final Map<String, String> headers = new HashMap<String, String>();
		headers.put("Content-Type", "application/json");
		headers.put("User-Agent", AppConfig.appName);
		headers.put("client", "app");

		return headers;
	}
	
	/**
	 * Example: url "a/b" with params {"p":1,"q":"x"} gives "a/b?p=1&q=x&". A null param gives
	 * "a/b?". Keys follow the JSONObject's iteration order, and keys and values are concatenated
	 * as-is.
	 */
	private static String buildQueryUrl(String url, JSONObject param){
		url +="?";

		if(param != null ){
			Iterator<String> it=param.keys();
			String key;
			while (it.hasNext()) {
				key = it.next();
				url += key +"="+param.optString(key)+"&";
			}
		}
		return url;
	}
	
	/**
	 * Uses execute, which blocks and is forbidden on Android's main thread, so it is only called
	 * from fetchEncrypted's worker thread. The reply is discarded, and an IOException is only
	 * printed.
	 */
	private static void requestTranCert(String type, String usr, String loginToken, String uuid){
		Call<JSONObject> call = mainApi.postWithMobile(usr, loginToken, uuid,
				"gateway/auth/api/security/getTranCert/"+type, "{}");
		
		try {
			call.execute();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

    public static <T> void fetchMain(JsonRequestSpec jsonRequestSpec, final Class<T> clz, final ResultCallback<T> callback){
    	initMainService();
		sendRequest(mainApi, jsonRequestSpec, clz, callback);
	}
	
    public static <T> void fetchSecondary(JsonRequestSpec jsonRequestSpec, final Class<T> clz, final ResultCallback<T> callback){
    	
    	initSecondaryService();
		sendRequest(secondaryApi, jsonRequestSpec, clz, callback);
	}
    
    /**
     * Same as fetchMain, but the parameters go as a JSON body, and PublicKeyModel results also get
     * the server "time".
     */
    public static <T> void fetchMainWithServerTime(JsonRequestSpec jsonRequestSpec, final Class<T> clz, final ResultCallback<T> callback){
    	initMainService();
		sendRequestWithServerTime(mainApi, jsonRequestSpec, clz, callback);
	}
    
    public static <T> void fetchEncrypted(JsonRequestSpec jsonRequestSpec, final String apiName, 
    		final Class<T> clz, final String certType, final boolean needTranCert, final ResultCallback<T> callback){
    	
    	initMainService();
    	
    	String url 	= jsonRequestSpec.getRequestUrl();
    
    	JSONObject json = jsonRequestSpec.createJsonRequestParams();
    	try {
			// cert_type is added before signing, so buildRequestParam covers it as well.
			json.put("cert_type", certType);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		
    	final String publicKey = AppHelper.getPublicKey();
    	final String usr = AppHelper.getStringPref(ArtApplication.getInstance(), "usr");
    	final String appParam 	= RequestSigner.buildRequestParam(json, publicKey);
    	// Example: url "x/y" with appParam "abc" gives "x/y?abc". The same appParam is also passed
    	// separately to postSigned.
    	final String signedUrl = url +"?"+appParam;
		final String loginToken = AppHelper.getStringPref(ArtApplication.getInstance(), "loginToken");
		final String uuid = AppHelper.getInstallationId();
		
		
		Log.i("loginToken", signedUrl);
		
		// Runs on a new thread because requestTranCert makes a blocking call. The signed call
		// itself is still enqueued asynchronously.
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Its millisecond value, sent as a string, goes to postSigned.
				Date serverDate = MainPresenter.getServerDate();
				
				// execute blocks, so the certificate request finishes before the signed call
				// starts. Its outcome is not checked.
				if(needTranCert){
					requestTranCert(certType, usr, loginToken, uuid);
				}
			
				Call<JSONObject> call = mainApi.postSigned(apiName, serverDate.getTime()+"", loginToken, uuid,
						signedUrl, appParam);
				
				call.enqueue(new Callback<JSONObject>() {

					@Override
					public void onResponse(Call<JSONObject> call, Response<JSONObject> response) {
						if(!response.isSuccessful()){
							return;
						}
					
						JSONObject result = response.body();
						
						String resContent;
						// A missing "result" defaults to -2, so both an absent field and an
						// explicit -2 are treated as a signed payload whose "data" is decoded with
						// publicKey. Any other value is deserialized unchanged.
						if(result.optInt("result", -2) == -2){
							resContent = RequestSigner.decodeSigned(result.optString("data"), publicKey);
						}
						else{
							resContent = result.toString();
						}
						// A null decode result is reported as SIGN_ERROR instead of being parsed.
						if(resContent == null){
							callback.onError(ResultCode.SIGN_ERROR);
							return;
						}
						
						Log.i("loginToken", resContent);
						T obj = new Gson().fromJson(resContent, clz);
						
						callback.onSuccess(obj);
						
					}

					@Override
					public void onFailure(Call<JSONObject> call, Throwable t) {
						callback.onError(null);
					}
				});
			}
		}).start();
	}
    
    public static <T> void fetchSecondaryWithServerTime(JsonRequestSpec jsonRequestSpec, final Class<T> clz, final ResultCallback<T> callback){
    	
    	initSecondaryService();
		sendRequestWithServerTime(secondaryApi, jsonRequestSpec, clz, callback);
	}
    
    /**
     * The "img"
     * param must be a File, and "original"/"maxSize" must be Integer or absent, or the casts
     * throw. "w", "h" and "type" default to 0.
     */
    public static <T> void uploadFile(JsonRequestSpec jsonRequestSpec,  final Class<T> clz, final ResultCallback<T> callback){
    	// uploadFile only posts to mainApi.
    	initMainService();
    	String url = jsonRequestSpec.getRequestUrl();
    	
    	JSONObject jsonParams = jsonRequestSpec.createJsonRequestParams();
    	int width = jsonParams.optInt("w");
    	int height = jsonParams.optInt("h");
    	// opt returns null for an absent key, so original and maxSize may reach uploadImage as
    	// null.
    	Integer original = (Integer) jsonParams.opt("original");
    	Integer maxSize =  (Integer) jsonParams.opt("maxSize");
    	int type = jsonParams.optInt("type");
    	
    	File imgFile = (File) jsonParams.opt("img");
    	
    	// The media type is always image/jpg, whatever the file's actual extension.
    	RequestBody requestFile =RequestBody.create(MediaType.parse("image/jpg"),imgFile);
    	
    	// Takes the second dot-separated part of the name: "photo.jpg" gives "jpg". A name with no
    	// dot throws ArrayIndexOutOfBoundsException.
    	String extension = imgFile.getName().split("\\.")[1];
    	
    	MultipartBody.Builder builder=new MultipartBody.Builder();
        builder.addFormDataPart("imgFile",imgFile.getName(),requestFile);

        MultipartBody multipartBody = builder.build();
        
        Log.i("loginToken", "upLoadFile*"+url);
		
		// part(0) is the single imgFile part added above; width, height, original, maxSize and
		// type are passed as separate arguments.
		Call<ResponseBody> call = mainApi.uploadImage(url, multipartBody.part(0), width, height, original, maxSize, type);
		
		call.enqueue(new Callback<ResponseBody>() {
			
			@Override
			public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
				if(!response.isSuccessful()){
					return;
				}
				
				try {
					// string() reads the whole body and closes it, so the body can be read only
					// once.
					String jsonNode = response.body().string();
						
					T obj = new Gson().fromJson(jsonNode, clz);
					
					callback.onSuccess(obj);
				} catch (IOException e) {
					// A read failure is only printed, and neither callback runs.
					e.printStackTrace();
				}
			}
			
			@Override
			public void onFailure(Call<ResponseBody> call, Throwable t) {
				callback.onError(ResultCode.NET_EXCEPTION);
			}
		});
	}
}
