/*
 * Static helpers shared by the web screens. They push login and device values into the WebView
 * cookie store for the app's own hosts, turn urls into the JSON "data" extra that WebLoadHtml
 * reads, and route special links. handleCustomUrl classifies a link and passes it to dispatchUrl.
 * dispatchUrl decodes it and, by type, opens a browser, a native screen picked by
 * getActivityClass, or another WebLoadHtml. Query strings are parsed by plain splitting on "&" and
 * "=", with no decoding of individual parameters.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.JsonCallback;
import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.user.ForgetPasswdActivity;
import art.com.jdjdpm.part.user.LLoginActivity;

import com.ken.androidkit.security.CheckUtil;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebUtils
 */
public class WebUtils {
    /**
     * 同步cookie; only the app's own hosts (isAppHost) get them
     *
     * @param url
     */
    public static void syncCookies(String url) {
        Map<String, String> commonParams = getCommonParams();

        CookieManager cookieManager = CookieManager.getInstance();
        // 设置该cookie
        cookieManager.setAcceptCookie(true);

        // getCommonParams always puts at least five keys, so in practice isAppHost alone decides;
        // other hosts get no cookies at all.
        if (commonParams.size() > 0 && isAppHost(url)) {
            for (String key : commonParams.keySet()) {
                String cookieValue = commonParams.get(key);
                // Each entry becomes its own cookie covering the whole site, written as
                // key=value;Path=/.
                cookieManager.setCookie(url, key + "=" + cookieValue + ";Path=/");
            }
            // 同步
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // API 21 and later persist cookies through CookieManager.flush; older versions
                // need the separate CookieSyncManager.
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        }
    }

    /**
     * Hosts of the app's own web pages; with the hosts of AppConfig's addresses, the only ones
     * given the login cookies.
     */
    private static final List<String> appHosts = Arrays.asList("app.example", "pm.app.example",
            "pm.mainsite.example", "pm.example", "pm.auction.example", "rules.auction.example",
            "pm.artmarket.example", "www.artshop.example", "shop.example", "h5.shopsite.example",
            "pm.game-host.example", "portal.example", "web.example");

    static boolean isAppHost(String url) {
        // A null url, or one without a host such as a file: address, is never an app host.
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        // Hosts from the configured addresses match case-insensitively. The fixed list is checked
        // after lowercasing, so its entries must be written in lower case.
        for (String own : new String[]{AppConfig.mainUrl, AppConfig.baseUrl, AppConfig.uploadUrl}) {
            if (host.equalsIgnoreCase(Uri.parse(own).getHost())) {
                return true;
            }
        }
        return appHosts.contains(host.toLowerCase());
    }

    /**
     * 启动webActivity
     *
     * @param from
     * @param url
     */
    public static void startWebActivity(Fragment from, String url) {
        // Uses request code 7, not the 6 that makes WebLoadHtml reload on any result.
        startWebActivityForResult(from, url, 7);
    }


    /**
     * @param from
     * @param url
     * @param requestCode
     */
    public static void startWebActivityForResult(Fragment from, String url, int requestCode) {
        JSONObject paraJson = new JSONObject();
        Intent intent = new Intent(from.getContext(), WebLoadHtml.class);
        try {
            // The url is decoded once before it is stored and parsed. If decoding or a JSON put
            // fails, the extra is sent with whatever keys were already added.
            url = URLDecoder.decode(url, "utf-8");
            paraJson.put("url", url);
            JSONObject urlParamsJson = getUrlParamsJson(url);
            if (urlParamsJson != null) {
                paraJson.put("paraJson", urlParamsJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Same "data" layout as dispatchUrl type 3, {"url": ..., "paraJson": {...}}, which
        // WebLoadHtml.initData reads back.
        intent.putExtra("data", paraJson.toString());
        from.startActivityForResult(intent, requestCode);
    }

    public static Class getActivityClass(String url) {
        // Only the path before "?" is compared with the ApiPath constants; url must not be null.
        if (url.indexOf("?") != -1) {
            url = url.substring(0, url.indexOf("?"));
        }
        if (url.equalsIgnoreCase(ApiPath.artist)) {
        } else if (url.equalsIgnoreCase(ApiPath.artistList)) {

        } else if (url.equalsIgnoreCase(ApiPath.paintingDetail)) {

        } else if (url.equalsIgnoreCase(ApiPath.galleryCategory)) {

        } else if (url.equalsIgnoreCase(ApiPath.paintingList)) {

        } else if (url.equalsIgnoreCase(ApiPath.login)) {
            return LLoginActivity.class;
        } else if (url.equalsIgnoreCase(ApiPath.register)) {
            return LLoginActivity.class;
        } else if (url.equalsIgnoreCase(ApiPath.industryNews) || url.equalsIgnoreCase(ApiPath.pushNews)) {
        } else if (url.equalsIgnoreCase(ApiPath.upgradeVip)) {
        } else if (url.equalsIgnoreCase(ApiPath.hmPass)) {
            return ForgetPasswdActivity.class;
        } else if (url.equalsIgnoreCase(ApiPath.feedback)) {
        } else if (url.equalsIgnoreCase(ApiPath.auctOrders)) {
        }
        // Login and register both map to LLoginActivity, and hmPass maps to ForgetPasswdActivity.
        // Every other listed path, like any unknown one, falls through to null.
        return null;
    }

    /**
     * 通用的参数
     *
     * @return
     */
    public static Map<String, String> getCommonParams() {
        Map<String, String> maps = new HashMap<String, String>();

        // The login token is stored under both "openKey" and "token", and only when present. The
        // device id and four stored preferences are always added.
        String openKey = AppHelper.getLoginToken();
        if (openKey != null) {
            maps.put("openKey", openKey);
            maps.put("token", openKey);
        }
        maps.put("uuid", AppHelper.getInstallationId());
        maps.put("_aeb", AppHelper.getPref("_aeb"));
        maps.put("_kC", AppHelper.getPref("_kC"));
        maps.put("_vern", AppHelper.getPref("_vern"));
        maps.put("myk_pb", AppHelper.getPref("myk_pb"));
        return maps;
    }

    /**
     * 获取指定url的参数的value
     *
     * @param name
     * @param strUrl
     * @return
     */
    public static String getUrlParam(String name, String strUrl) {
        String paramValue = "";
        // Requires a non-blank url that contains name after index 0 and has a "?" after index 0.
        // Otherwise the result is the empty string, never null.
        if (strUrl != null && !"".equals(strUrl.trim()) && name != null && !"".equals(name) &&
                strUrl.indexOf(name) > 0 && strUrl.indexOf("?") > 0 &&
                strUrl.length() > strUrl.indexOf("?")) {
            String seg = strUrl.substring(strUrl.indexOf("?") + 1);
            String[] seg_ptr = seg.split("&");
            for (int i = 0; i < seg_ptr.length; i++) {
                if (seg_ptr[i] != null  && !"".equals(seg_ptr[i]) &&seg_ptr[i].indexOf("=")>0) {
                    String[] keyValueTemp = seg_ptr[i].split("=");
                    if (keyValueTemp != null && keyValueTemp.length == 2) {
                        if (name.equals(keyValueTemp[0])) {
                            paramValue = keyValueTemp[1];
                            break;
                        }
                    }
                }
            }
        }
        return paramValue;
    }

    /**
     * 根据url获取json
     *
     * @param strUrl
     * @return
     */
    public static JSONObject getUrlParamsJson(String strUrl) {
        // Returns null when there is no query. A url ending in "?" yields an empty object, and a
        // repeated key keeps its last value.
        JSONObject paramsJson = null;
        try {
            if (strUrl != null && !"".equals(strUrl.trim())) {
                if (!(strUrl.indexOf("?") > 0 && strUrl.length() > strUrl.indexOf("?")))
                    return null;
                String seg = strUrl.substring(strUrl.indexOf("?") + 1);
                String[] seg_ptr = seg.split("&");
                if (seg_ptr != null && seg_ptr.length > 0) {
                    paramsJson = new JSONObject();
                    for (int i = 0; i < seg_ptr.length; i++) {
                        if (seg_ptr[i] != null && !"".equals(seg_ptr[i]) && seg_ptr[i].indexOf("=") > 0) {
                            String[] keyValueTemp = seg_ptr[i].split("=");
                            if (keyValueTemp != null && keyValueTemp.length == 2) {
                                paramsJson.put(keyValueTemp[0], keyValueTemp[1]);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paramsJson;
    }


    /**
     * Handles the app's own URL schemes and special links
     *
     * @param context
     * @param url
     * @return true if the url was handled here
     */
    public static boolean handleCustomUrl(Context context, String url) {
        if (url == null) {
            return false;
        }
        if (url.contains("pmapp://HMMain")) {
            // Positions 0, 3 and 4 select main tabs through finishWithResult, which closes the
            // current web screen with result 2.
            finishWithResult(context, 0);
            return true;
        }
        if (url.contains("pmapp://TTDShare")) {//分享
            dispatchUrl(context, 3, ApiPath.memberContributeUrl);
            return true;

        }
        if (url.contains("pmapp://HMNews")) {
            finishWithResult(context, 3);
            return true;
        }
        if (url.contains("pmapp://HMUserCenter")) {//用户中心
            finishWithResult(context, 4);
            return true;
        }
        if (url.contains("#pay#")) {//支付
            // The marker is removed and the rest is encoded; dispatchUrl decodes it again before
            // opening it in WebLoadHtml.
            String payUrl = url.replace("#pay#", "");
            try {
                dispatchUrl(context, 3, URLEncoder.encode(payUrl, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            return true;
        }
        if (url.startsWith("pmapp://")) {
            dispatchUrl(context, 1, url.substring(8));
            return true;
        }

        if (url.startsWith("tel:")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
            return true;
        }
        if (url.startsWith("pmapp-remote://")) {
            // Keeps the path and query, replaces the scheme with the portal's http address, and
            // opens the result in WebLoadHtml.
            String webUrl = url.replace("pmapp-remote://", "http://portal.example/");
            dispatchUrl(context, 3, webUrl);
            return true;
        }

        if (url.contains("integral/HMArtDetail")) {
            dispatchUrl(context, 3, url);
            return true;
        }

        // false tells WebClientHandler to go on with its own handling of the url.
        return false;
    }

    private static void finishWithResult(Context context, int position) {
        // Does nothing for a context that is not an Activity, yet the link is still reported as
        // handled.
        if (context instanceof Activity) {
            Activity activity = ((Activity) context);
            AppHelper.openMainTab(activity, position);
            activity.setResult(2);
            activity.finish();
        }
    }

    /**
     * 分发请求URL
     *
     * @param context
     * @param type
     * @param url
     */
    public static void dispatchUrl(Context context, int type, String url) {
        // Null or empty urls are ignored. Every other url is decoded once before the type picks
        // the route.
        if (!CheckUtil.isNull(url)) {
            try {
                url = URLDecoder.decode(url, "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            if (2 == type) {
                // 外部URL
                openExternalUrl(url, context, false);
            } else if (1 == type) {
                // app URL
                try {
                    // parseUrl returns non-null for any url with a query, and then no screen is
                    // started here; only plain paths reach getActivityClass.
                    JsonCallback jsonCallback = parseUrl(url);
                    if (jsonCallback == null) {
                        Intent intent = new Intent(context, getActivityClass(url));
                        // Login, register and hmPass start for result with request code 6, so
                        // context must be an Activity; register also gets a "type" extra of 2.
                        boolean webIntentResult = (url.equalsIgnoreCase(ApiPath.login) || url.equalsIgnoreCase(ApiPath.register) ||
                                url.equalsIgnoreCase(ApiPath.hmPass));
                        if (webIntentResult) {
                            Activity activity = (Activity) context;
                            if (url.equalsIgnoreCase(ApiPath.register)) {
                                intent.putExtra("type", 2);
                            }
                            activity.startActivityForResult(intent, 6);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppHelper.logDebug("WebUtils" + e.toString());
                }
            } else if (3 == type || type == 6) {
                JSONObject paraJson = new JSONObject();
                Intent intent = new Intent(context, WebLoadHtml.class);
                try {
                    paraJson.put("url", url);
                    JSONObject urlParamsJson = getUrlParamsJson(url);
                    if (urlParamsJson != null) {
                        paraJson.put("paraJson", urlParamsJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                intent.putExtra("data", paraJson.toString());
                // Type 6 and these payment, recharge and game pages start for result with code 6,
                // which makes WebLoadHtml sync cookies and reload on return. The context must then
                // be an Activity.
                if (type == 6 || url.contains("game/HMGameHome.do") || url.contains("member/HMAppRechatge") ||
                        url.contains("member/HMOrder_payment") || url.contains("http://portal.example/member/HMMySets.do")
                        || url.contains("http://portal.example/member/HMRecharge.do")
                        || url.contains("http://portal.example/member/HMWithdrawDeposit.do")) {
                    Activity activity = (Activity) context;
                    activity.startActivityForResult(intent, 6);
                } else {
                    // NEW_TASK lets this start from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        }
    }


    public static void openLogin(Context context) {
        WebUtils.dispatchUrl(context, 1, ApiPath.login);
    }

    /**
     * Routes the register path, which dispatchUrl starts for result with request code 6 and a
     * "type" extra of 2.
     */
    public static void openLoginWithResult(Context context) {
        WebUtils.dispatchUrl(context, 1, ApiPath.register);
    }

    public static void openExternalUrl(String url, Context context, boolean isAlert) {
        boolean urlFlag = CheckUtil.isHttpUrl(url);//判断是否是url
        // Urls that CheckUtil.isHttpUrl rejects are dropped, with a toast only when isAlert is
        // set; dispatchUrl passes false, so the drop is silent there.
        if (!urlFlag) {
            if (isAlert)
                Toast.makeText(context, "url错误!", Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }

    public static void scanMediaFile(String filePath) {
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // Sent through the application context, so any caller can use it; the broadcast asks the
        // media scanner to index this one file.
        scanIntent.setData(Uri.fromFile(new File(filePath)));
        ArtApplication.getInstance().sendBroadcast(scanIntent);
    }


    public static void putUrlPair(String urlpair, JSONObject json) {
        String[] paramPair = urlpair.split("=");
        // Only exact key=value pairs are stored; "a=b=c" or "a=" are ignored, and JSON errors are
        // only logged.
        if (paramPair != null && paramPair.length == 2) {
            try {
                json.put(paramPair[0], paramPair[1]);
            } catch (JSONException e) {
                AppHelper.logDebug("WebUtils" + e.toString());
            }
        }
    }

    public static JsonCallback parseUrl(String url) {
        if (url == null) {
            return null;
        }
        JsonCallback jsonCallback = null;
        // Returns null when there is no "?" after index 0, which is how dispatchUrl tells a plain
        // path from one with parameters.
        if (url.indexOf("?") > 0) { //包含path
            jsonCallback = new JsonCallback();
            JSONObject json = new JSONObject();
            // JsonCallback receives the path through onFailure and the parsed parameters through
            // onSuccess, in that order.
            jsonCallback.onFailure(url.substring(0, url.indexOf("?")));//path
            String params = url.substring(url.indexOf("?") + 1);
            if (params.indexOf("&") > 0) {
                String[] paramPairs = params.split("&");
                if (paramPairs != null && paramPairs.length > 0) {
                    for (String pair : paramPairs) {
                        if (pair.indexOf("=") > 0)
                            putUrlPair(pair, json);
                    }
                }
            } else if (params.indexOf("=") > 0) {
                // Example: "a=1" stores {"a":"1"}, while "a=1&b=2" goes through the loop above and
                // stores both pairs.
                putUrlPair(params, json);
            }
            jsonCallback.onSuccess(json);
        }
        return jsonCallback;
    }
}
