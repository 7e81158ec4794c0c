/*
 * Bridges a web page in an X5 WebView to native features: the page calls the methods marked
 * @JavascriptInterface, usually passing the name of a JavaScript function to answer. Most methods
 * post their work to mWebView so that it runs on the UI thread. They then reply by building a
 * JSONObject and passing it to loadJavaScript, which evaluates cb('<json>') in the page. Replies
 * that arrive later (login check, location, scan) keep their callback name in the static
 * jsCallbackMap and remove it after one reply. Payment and page launches start activities with
 * fixed request codes (2, 15, 31, 32) that the host activity receives.
 */
package art.com.jdjdpm.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.JavascriptInterface;

import art.com.jdjdpm.base.BaseWebFragment;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.DesCipher;
import art.com.jdjdpm.share.ShareHelper;
import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.part.user.FastLoginActivity;
import art.com.jdjdpm.utils.pay.PayAliActivity;
import art.com.jdjdpm.utils.pay.PayWxActivity;
import art.com.jdjdpm.utils.pay.PaymentManager;
import art.com.jdjdpm.utils.pay.WxPayHelper;

import com.alipay.sdk.app.PayTask;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.google.gson.Gson;
import com.ken.androidkit.security.CheckUtil;
import com.ken.androidkit.util.ApkUtil;
import com.ken.androidkit.util.Installation;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class RunJavaScriptV4Interface {
    public static final String ROUTE_PLAN_NODE = "routePlanNode";
    /**
     * May be null; setPageColor checks it before recoloring the custom header view.
     */
    ActionBar actionBar;
  public   MyLocationListener myListener = null;
    LocationClient mLocClient;
    private WebView mWebView;
    private Activity activity;
    /**
     * Set only by the four-argument constructor and left null by the three-argument one.
     */
    BaseWebFragment baseWebFragment;
    /**
     * Static, so all instances and pages share it: one pending callback name per key
     * ("checkLogin", "callback", "myLocationCallback", "qrcodeScan"), and a second request under
     * the same key overwrites the first before it is answered.
     */
    static Map<String, String> jsCallbackMap = new HashMap<String, String>();

    public RunJavaScriptV4Interface(WebView web, Activity activity,ActionBar actionBar,BaseWebFragment baseWebFragment) {
        this.mWebView = web;
        this.activity = activity;
        this.actionBar = actionBar;
        this.baseWebFragment = baseWebFragment;
    }

    /**
     * Same as the other constructor but without a fragment, so baseWebFragment stays null.
     */
    public RunJavaScriptV4Interface(WebView web, Activity activity,ActionBar actionBar) {
        this.mWebView = web;
        this.activity = activity;
        this.actionBar = actionBar;}


    /**
     * Calls the page function named cb with the JSON text as one single-quoted string argument,
     * and does nothing when cb is null.
     */
    private void loadJavaScript(String cb, JSONObject data) {
        if (cb == null)
            return;
        // Backslashes are doubled before quotes are escaped, because escaping quotes first would
        // add backslashes that the next replace then doubles. For example, it's becomes it\'s, and
        // a\b becomes a\\b, so the page receives the original text.
        String js = "javascript:" + cb + "('"
                + data.toString().replace("\\", "\\\\").replace("'", "\\'") + "')";
        mWebView.loadUrl(js);
    }

    /**
     * Routes by payType: "1" goes to Alipay, "3" goes to the WeChat SDK with orderInfo parsed as
     * JSON, and "2" or "5" opens WebLoadHtml on the payment submit page. Any other value does
     * nothing.
     */
    private void oldPayMethod(final String payType, final String orderInfo) {
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                if ("1".equals(payType)) {
                    aliPay(orderInfo);
                } else if ("3".equals(payType)) {
                    WxPayHelper wxPay = new WxPayHelper();
                    wxPay.registerWxApp(activity);
                    JSONObject obj = AppHelper.parseJson(orderInfo);
                    wxPay.sendPayRequest(obj);
                } else if ("2".equals(payType) || "5".equals(payType)) {
                    JSONObject obj = new JSONObject();
                    // Type "5" is sent to the payment page as type=1, while "2" is passed through
                    // unchanged. For orderInfo "A1", type "5" gives
                    // ...?type=1&paySerialNo=A1&title=在线支付.
                    if ("5".equals(payType))
                        AppHelper.putJsonSafely(obj, "url",
                                "http://web.example/"
                                        + ApiPath.paymentSubmitPath + "?type="
                                        + "1" + "&paySerialNo=" + orderInfo
                                        + "&title=在线支付");
                    else
                        AppHelper.putJsonSafely(obj, "url",
                                "http://web.example/"
                                        + ApiPath.paymentSubmitPath + "?type="
                                        + payType + "&paySerialNo=" + orderInfo
                                        + "&title=在线支付");
                    AppHelper.putJsonSafely(obj, "name", "支付");
                    AppHelper.putJsonSafely(obj, "title", "在线支付");
                    ActivityUtil.toActivity(activity, WebLoadHtml.class,
                            obj.toString(), -1);
                }

            }
        });
    }
    /**
     * Opens cls for a result with an int extra "data" of 0, so the host activity can match the
     * reply by requestCode.
     */
    private void startActForResult(int requestCode, Class<?> cls) {
            Intent intent = new Intent(activity, cls);
            intent.putExtra("data", 0);
           activity.startActivityForResult(intent, requestCode);
    }
    /**
     * @param info 要支付的数据
     */
    private void wxpay(String info) {
        // Request code 32 identifies the WeChat pay screen's result in the host activity.
        final Intent intent = new Intent(activity, PayWxActivity.class);
        intent.putExtra("data", info);
        activity.startActivityForResult(intent, 32);
    }


    /**
     *
     * @param info 要支付的数据
     */
    protected void aliPay(final String info) {
        // PayTask.payV2 blocks while the payment runs, so it runs on a new thread and not on the
        // bridge or UI thread. Its returned result is not read here.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(activity);
                alipay.payV2(info, true);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
    @JavascriptInterface
    public void cashierPay(String platform, String cardMedia, String info) {
        // platform and cardMedia must be non-null, because switching on a null String throws
        // NullPointerException. Unknown platforms or media are ignored without any reply to the
        // page.
        switch (platform) {
            case "P_AllIN":
                switch (cardMedia) {
                    case "ALI":
                        aliPay(info);
                        break;
                    default:
                        break;
                }
                break;
            case "P_UNION":
                // Under P_UNION the media map to PaymentManager modes: ALI uses UmsMode02, YSF
                // uses UnionPay, and WXPAY uses UmsMode01. toPayData maps its numeric codes
                // differently.
                switch (cardMedia) {
                    case "ALI":
                        PaymentManager.getInstance().payViaUmsMode02(activity, info);
                        break;
                    case "YSF":
                        PaymentManager.getInstance().payViaUnionPay(activity,  info);
                        break;
                    case "WXPAY":
                        PaymentManager.getInstance().payViaUmsMode01(activity, info);
                        break;
                    default:
                        break;
                }
                break;
            case "P_ALI":
                aliPay(info);
                break;
            case "P_WXPAY":
                wxpay(info);
                break;
            default:
                break;
        }
    }

    /**
     * 检查登录状态
     *
     * @type type 0（透传），1,未登录时跳转登录页面，2,跳转登录页面
     * @cb cb 回调方法名称
     */
    @JavascriptInterface
    public void checkLogin(final String type, String cb) {
        // The name is stored before posting so that getLoginCallback can find it, whether it is
        // called straight away (type "0", or type "1" when already logged in) or later, after
        // FastLoginActivity returns.
        jsCallbackMap.put("checkLogin", cb);
        mWebView.post(new Runnable() {
                          @Override
                          public void run() {
                              if ("0".equals(type)) {
                                  getLoginCallback(AppHelper.isLogin(activity));
                              } else if ("1".equals(type)) {
                                  if (AppHelper.isLogin(activity)) {
                                      getLoginCallback(true);
                                  } else {
                                      // Request code 2 marks the login screen's result. The
                                      // callback stays in jsCallbackMap until getLoginCallback
                                      // consumes it.
                                      startActForResult(2, FastLoginActivity.class);
                                  }
                              } else if ("2".equals(type)) {
                                  startActForResult(2, FastLoginActivity.class);
                              }

                          }

                      }
        );


    }

    @JavascriptInterface
	public void encryptParams(final String desStr, final String cb) {
		// The name is also stored under "callback", but the reply below uses cb directly.
		jsCallbackMap.put("callback", cb);

		mWebView.post(new Runnable() {

			@Override
			public void run() {

				JSONObject result = new JSONObject();
				JSONObject header = new JSONObject();

				try {
					// result is always "1" and message is empty, whether or not desStr was given.
					// Only a non-null desStr adds the DES-encrypted "desStr" field.
					result.put("result", "1");
					result.put("message", "");
					if (desStr != null) {
						String encrypt = DesCipher.encrypt(desStr);
						result.put("desStr", encrypt);
					}
					header.put("reqId", "H5001");
					header.put("reqVersion", "01");
					// Logged-in users get their stored "usr" preference as "mobile" in the
					// headers. Otherwise the headers carry an empty "username".
					if (AppHelper.isLogin(activity)) {
						String usr = AppHelper.getStringPref(activity, "usr");
						header.put("mobile", usr);
					} else {
						header.put("username", "");
					}
					result.put("headers", header);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				loadJavaScript(cb, result);

			}

		});

	}

    /**
     * 分享
     *
     * @title title 标题
     * @content content 内容
     * @image image 图标
     * @url url 链接
     * @desc desc 描述
     */
    @JavascriptInterface
    public void fenxiangTitleContentImageUrlSiteUrl(final String title,
                                                    final String content, final String image, final String url,
                                                    final String desc) {
        Log.i("share", "share");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Share is initialised on every call and silent mode is turned off, so this
                // overload always shows the share menu. The shareType overload below can turn it
                // on.
                ShareHelper.initShare(activity);
                ShareHelper.setSilent(false);
                ShareHelper.showShareMenu(activity, title, desc, content, image,
                        url);
            }
        });
    }

    /**
     * 它的作用就是关闭当前activity
     */
    @JavascriptInterface
    public void finishActivity() {
        // Runs directly on the calling thread without being posted, unlike most methods here.
        activity.finish();
    }

    /**
     * APP当前平台信息
     *
     * @cb cb 回调方法名称
     * @return osType 操作系统类型
     * @return version 安装版本
     */
    @JavascriptInterface
    public void getAppInfo(final String cb) {
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                AppHelper.putJsonSafely(obj, "result", 1);
                // osType is always 1 for this app. version is the versionName that ApkUtil reads
                // from the installed package.
                int osType = 1;
                AppHelper.putJsonSafely(obj, "osType",
                        osType);
                String version = ApkUtil.getApkInfo(activity).versionName;
                AppHelper.putJsonSafely(obj, "version",
                        version);
                loadJavaScript(cb, obj);
            }
        });
    }

    /**
     * 手机硬件信息
     *
     * @cb cb 回调方法名称
     * @return osName 当前操作系统
     * @return osVersion 操作系统版本
     * @return deviceId 客户端唯一ID
     * @return vendor 设备生产厂商
     * @return screenSize 屏幕尺寸
     * @return model 设备型号
     */
    @JavascriptInterface
    public void getHardwareInfo(final String cb) {

        mWebView.post(new Runnable() {

            @Override
            public void run() {
                JSONObject obj = new JSONObject();

                AppHelper.putJsonSafely(obj, "result", 1);
                AppHelper.putJsonSafely(obj, "osName", "android");
                AppHelper.putJsonSafely(obj, "osVersion", Build.VERSION.RELEASE);
                AppHelper.putJsonSafely(obj, "deviceId",
                        Installation.getID(activity));
                AppHelper.putJsonSafely(obj, "vendor", Build.MANUFACTURER);
                // Screen size is sent as two pixel counts, screenSizeWidth and screenSizeHeight,
                // each read from a fresh DisplayMetrics lookup.
                AppHelper.putJsonSafely(obj, "screenSizeWidth",
                        AppHelper.getDisplayMetrics(activity).widthPixels);
                AppHelper.putJsonSafely(obj, "screenSizeHeight",
                        AppHelper.getDisplayMetrics(activity).heightPixels);
                AppHelper.putJsonSafely(obj, "model", Build.MODEL);

                loadJavaScript(cb, obj);
            }
        });

    }

    /**
     * 返回操作
     */
    @JavascriptInterface
    public void goBack() {
        mWebView.post(new Runnable() {
            public void run() {
                // Posted so that onBackPressed runs on the UI thread, as the activity requires.
                activity.onBackPressed();
            }
        });
    }

    /**
     * 转到页面
     */
    @JavascriptInterface
    public void goBackTo(final String webUrl) {
        mWebView.post(new Runnable() {
            public void run() {
                JSONObject obj = new JSONObject();
                // Starts WebLoadHtml without a result code, passing {url, paraJson}, where
                // paraJson holds webUrl's query parameters as JSON.
                Intent intent = new Intent(activity, WebLoadHtml.class);
                AppHelper.putJsonSafely(obj, "url", webUrl);
                AppHelper.putJsonSafely(obj, "paraJson", WebUtils.getUrlParamsJson(webUrl));
                intent.putExtra("data", obj.toString());
                activity.startActivity(intent);
            }
        });
    }

    /**
     * 获取我的定位信息
     *
     * @param cb 回调函数名
     */
    @JavascriptInterface
    public void myLocation(String cb) {
        // Stored first so that the delayed reply below can look it up and remove it after one use.
        jsCallbackMap.put("myLocationCallback", cb);
        // 定位初始化
        mLocClient = new LocationClient(activity);
        myListener = new MyLocationListener();
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("BD09LL"); // 设置坐标类型
        option.setScanSpan(1000);
        mLocClient.setLocOption(option);
        mLocClient.start();
        mLocClient.requestLocation();
        // The client is captured locally so that the delayed stop ends the client this call
        // started, even if a later call has replaced mLocClient.
        final LocationClient locClient = mLocClient;
        mWebView.post(new Runnable() {

            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                // The Handler is created inside the posted runnable, so it uses the UI thread's
                // looper. The reply is sent 2000 ms later, using whatever lon and lat hold at that
                // moment.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // A null longitude is reported as result "2" with a failure message.
                        // Otherwise the reply has result "1" with longitude and latitude.
                        if (lon == null) {
                            AppHelper.putJsonSafely(obj, "result", "2");
                            AppHelper.putJsonSafely(obj, "message", "获取位置信息失败");
                        } else {
                            AppHelper.putJsonSafely(obj, "result", "1");
                            AppHelper.putJsonSafely(obj, "message", "");
                            AppHelper.putJsonSafely(obj, "longitude", lon);
                            AppHelper.putJsonSafely(obj, "latitude", lat);
                        }
                        loadJavaScript(
                                jsCallbackMap.get("myLocationCallback"), obj);
                        // Removed after the reply so that a stale name cannot be answered twice.
                        jsCallbackMap.remove("myLocationCallback");
                        locClient.stop();
                    }

                }, 2000);
            }
        });

    }

    /**
     * 打开外部链接
     *
     * @param url 链接地址
     */
    @JavascriptInterface
    public void openUrl(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Hands the url to WebUtils.openExternalUrl with true. What that flag selects is
                // decided there.
                WebUtils.openExternalUrl(url, activity, true);
            }
        });

    }

    /**
     * 在APP内部打开链接
     *
     * @param url 链接地址
     */
    @JavascriptInterface
    public void openUrlInApp(final String url) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(activity, WebLoadHtml.class);
                JSONObject obj = new JSONObject();
                AppHelper.putJsonSafely(obj, "url", url);
                AppHelper.putJsonSafely(obj, "paraJson", WebUtils.getUrlParamsJson(url));
                intent.putExtra("data", obj.toString());
                // Request code 15 lets the host activity tell when this in-app page returns. The
                // data is the same {url, paraJson} shape that goBackTo sends.
                activity.startActivityForResult(intent, 15);
            }
        });

    }

    /**
     * 支付
     *
     * @extStr info 支付数据
     * @param payType payType 1:支付宝 2:微信
     */
    @JavascriptInterface
    public void payUtil(final String info, final String payType) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // "1" opens PayAliActivity with {"payInfo": info} under request code 31, and "2"
                // goes through wxpay under code 32. Other values do nothing.
                if ("1".equals(payType)) {
                    Intent intent = new Intent(activity, PayAliActivity.class);
                    JSONObject obj = new JSONObject();
                    AppHelper.putJsonSafely(obj, "payInfo", info);
                    intent.putExtra("data", obj.toString());
                    activity.startActivityForResult(intent, 31);
                } else if ("2".equals(payType)) {
                    wxpay(info);
                }
            }
        });
    }

    /**
     * 通过APP拨打电话
     *
     * @phone phone 电话号码
     * @msg msg 拨打电话前的提示语
     * @type type 为"0"时提示语中不显示电话号码
     */
    @JavascriptInterface
    public void phoneCallByApp(final String msg, String cb,
                               final String phone, final String type) {
        // cb is accepted but not called. The only outcome is the dialog and, on confirm, the call
        // request.
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // Type "0" shows msg alone. Any other type adds the number, so msg "Call" and
                // phone "123" show "Call:123". Either way, confirming calls
                // AppHelper.requestCallPhone.
                if ("0".equals(type)) {
                    AppHelper.buildCancelDialog(activity, msg, "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    AppHelper.requestCallPhone(activity,
                                            phone);
                                }
                            }).show();

                } else {
                    AppHelper.buildCancelDialog(activity,
                            msg + ":" + phone, "确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    AppHelper.requestCallPhone(activity,
                                            phone);
                                }
                            }).show();
                }
            }
        });
    }

    /**
     * 保存base64图片到本地文件夹
     *
     * @param dir         文件夹的名字
     * @param filename    图片保存的名字（包跨图片格式 如.jpg）
     * @param base64Image 图片的base64字符串
     */
    @JavascriptInterface
    public boolean saveBase64Image(String base64Image,String dir,String filename) {
        // Returns false at once if any argument is null or empty, so no directory or file is
        // created.
        if (TextUtils.isEmpty(base64Image) || TextUtils.isEmpty(dir) || TextUtils.isEmpty(filename)) {
            return false;
        }
        String sdCard = Environment.getExternalStorageDirectory().getAbsolutePath();
        String path = sdCard + "/" + dir;
        File file = new File(path);
        try {
            // Both checks compare canonical paths. The folder must resolve inside external
            // storage, and the file must resolve inside the folder. So dir "../x" or a filename
            // like "../a.jpg" makes the method return false before anything is written.
            if (!isInsideDir(new File(sdCard), file)
                    || !isInsideDir(file, new File(file, filename))) {
                return false;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (!file.exists()) {
            // Only the last folder level is created, because mkdir does not make parents and its
            // result is not checked. A failure shows up later as FileNotFoundException.
            file.mkdir();
        }
        String newPath = file.getAbsolutePath() + "/" + filename;
        file = new File(newPath);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Base64.DEFAULT decoding accepts line breaks in the input.
        byte[] bytes = Base64.decode(base64Image, Base64.DEFAULT);
        for (int i = 0; i < bytes.length; i++) {
            if (bytes[i] < 0) {
                bytes[i] += 256;
            }

        }

        OutputStream out;
        try {
            // An existing file at newPath is overwritten, because FileOutputStream truncates it.
            out = new FileOutputStream(newPath);
            out.write(bytes);
            out.flush();
            out.close();

            // 把保存的图片加入相册
            WebUtils.scanMediaFile(newPath);
            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return false;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A separator is appended before the prefix test so that a sibling with a longer name does not
     * match: with base /sdcard, the target /sdcard2/a gives false and /sdcard/a gives true. The
     * base itself also gives false, since its canonical path lacks the trailing separator.
     */
    private static boolean isInsideDir(File base, File target) throws IOException {
        String basePath = base.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        return target.getCanonicalPath().startsWith(basePath);
    }

    /**
     * 保存一张图片到本地文件夹
     *
     * @imageUrl imageUrl 图片url地址
     * @dir dir 文件夹的名字
     * @filename filename 图片保存的名字
     * @callbackMethod callbackMethod 回调方法，参数为"true"或"false"
     */
    @JavascriptInterface
    public void saveImage(String imageUrl, final String dir,
                          final String filename, final String callbackMethod) {
        // The download and save are done by AppHelper. The page receives the string 'true' or
        // 'false' through callbackMethod.
        AppHelper.saveRemoteImage(activity, imageUrl, dir, filename,
                new AppHelper.ResultCallback() {

                    @Override
                    public void onResult(boolean result) {
                        // runOnUiThread makes sure loadUrl runs on the UI thread, whatever thread
                        // onResult is called on.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String js = "javascript:" + callbackMethod
                                        + "('" + result + "')";
                                mWebView.loadUrl(js);
                            }
                        });
                    }
                });

    }

    /**
     * 打开系统短信界面，填好号码和内容，由用户发送
     *
     * @param phone phone 电话号码
     * @param msg   msg 短信内容
     */

    @JavascriptInterface
    public void sendSms(final String msg, final String phone) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                AppHelper.sendSms(activity, phone, msg);
            }
        });
    }

    /**
     * 设置头部背景色
     *
     * @param color color=RGB颜色，样例:'255,0,0'，标识红色
     */
    @JavascriptInterface
    public void setPageColor(final String color) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                if (color != null) {
                    // Expects at least three comma-separated integers in 0 to 255. For example,
                    // "255,0,0" gives Color.rgb(255, 0, 0), which is red.
                    String[] rgb = color.split(",");
                    if (actionBar != null)
                        actionBar.getCustomView().setBackgroundColor(
                                Color.rgb(Integer.parseInt(rgb[0]),
                                        Integer.parseInt(rgb[1]),
                                        Integer.parseInt(rgb[2])));
                }
            }
        });
    }

    /**
     * 顶部标题，目前只做空值检查
     *
     * @param title 顶部标题
     */
    @JavascriptInterface
    public void setPageTitle(final String title) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                CheckUtil.isNull(title);

            }
        });
    }

    /**
     * 提示登陆
     *
     * @msg msg 显示文本
     */
    @JavascriptInterface
    public void showNeedLoginDialog(String msg) {
        // Runs on the calling thread and shows AppHelper's login prompt with msg.
        AppHelper.showLoginPrompt(activity, msg);
    }

    /**
     * 退出登陆
     *
     * @cb cb 回调方法名
     */
    @JavascriptInterface
    public void signout(final String cb) {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                JSONObject obj = new JSONObject();
                // result and signoutStatus are always 1, because the stored login is cleared
                // before the reply without checking for failure.
                int result = 1;
                AppHelper.putJsonSafely(obj, "result", result);
                AppHelper.clearLoginUser(activity);
                AppHelper.putJsonSafely(obj, "signoutStatus", result);
                loadJavaScript(cb, obj);
            }
        });

    }

    /**
     * Called both from checkLogin and, with no JavaScript involved, from other code, so it returns
     * quietly when no callback is pending. The Boolean is unboxed, so a null argument would throw.
     */
    public void getLoginCallback(Boolean isLogin) {
        if (!jsCallbackMap.containsKey("checkLogin"))
            return;
        JSONObject obj = new JSONObject();
        // A logged-in user gets loginStatus 1 plus vip and mobile. Otherwise the reply has
        // loginStatus 2. result is 1 in both cases.
        if (isLogin) {
            AppHelper.putJsonSafely(obj, "result", 1);
            AppHelper.putJsonSafely(obj, "loginStatus", 1);
            int vip = AppHelper
                    .getVipLevel(activity);
            AppHelper.putJsonSafely(obj, "vip", vip);
            String name = AppHelper.getStringPref(activity, "usr");
            AppHelper.putJsonSafely(obj, "mobile", name);
        } else {
            AppHelper.putJsonSafely(obj, "result", 1);
            AppHelper.putJsonSafely(obj, "loginStatus", 2);
        }

        loadJavaScript(jsCallbackMap.get("checkLogin"), obj);
        // Removed after replying, so each checkLogin request is answered at most once.
        jsCallbackMap.remove("checkLogin");
    }

    /**
     * 把扫码结果回传给页面
     *
     * @param scanCode 扫码结果
     */
    public void getScanCode(String scanCode) {
        // Answers only when a callback is stored under "qrcodeScan", and removes it after one
        // reply.
        if (!jsCallbackMap.containsKey("qrcodeScan"))
            return;
        JSONObject obj = new JSONObject();
        AppHelper.putJsonSafely(obj, "result", 1);
        AppHelper.putJsonSafely(obj, "scanCode", scanCode);
        loadJavaScript(jsCallbackMap.get("qrcodeScan"), obj);
        jsCallbackMap.remove("qrcodeScan");
    }

    /**
     * 一键返回登陆页面
     *
     */
    @JavascriptInterface
    public void toLogin() {
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                // The stored login is cleared before dispatching, so the login page starts with no
                // user.
                AppHelper.clearLoginUser(activity);
                WebUtils.dispatchUrl(activity, 1, ApiPath.login);
            }
        });

    }


    /**
     * 直接集成支付
     *
     * @param payType
     *            payType 支付方式 1、2、3
     * @param orderInfo
     *            orderInfo 支付数据
     */
    @JavascriptInterface
    public void toPayData(String payType, String orderInfo) {
        PaymentManager paymentManager = PaymentManager.getInstance();
        // Codes map to PaymentManager as "1" to UmsMode01, "2" to UmsMode02 and "3" to UnionPay. A
        // null payType throws in the switch, and unknown codes are ignored.
        switch (payType) {
            case "1":
                paymentManager.payViaUmsMode01(activity, orderInfo);
                break;
            case "2":
                paymentManager.payViaUmsMode02(activity, orderInfo);
                break;
            case "3":
                paymentManager.payViaUnionPay(activity, orderInfo);
                break;
            default:
                break;
        }
    }

    @JavascriptInterface
    public void jumpToIntegralHall(final String jumpType) {

    }

    public  class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

        }
    }
    /**
     * Read by myLocation after its 2000 ms delay. A null lon makes it report failure.
     */
    private Double lon = null;
    private Double lat = null;




    /**
     * 分享
     *
     * @title title 标题
     * @content content 内容
     * @image image 图标
     * @url url 链接
     * @desc desc 描述
     * @shareType shareType 为1时静默分享
     */
    @JavascriptInterface
    public void fenxiangTitleContentImageUrlSiteUrl(final String title,
                                                    final String content, final String image, final String url,
                                                    final String desc,final int shareType) {
        Log.i("share", "share");
        mWebView.post(new Runnable() {
            @Override
            public void run() {
                ShareHelper.initShare(activity);
                // shareType 1 turns on ShareHelper's silent mode, and any other value turns it
                // off. The menu is shown in both cases.
                if(shareType==1){
                    ShareHelper.setSilent(true);
                }else{
                    ShareHelper.setSilent(false);
                }
                ShareHelper.showShareMenu(activity, title, desc, content, image,
                        url);
            }
        });
    }


    @JavascriptInterface
    public void cashierPay(String data) {
        // Reads the page's JSON object into a map of strings and calls the three-argument
        // cashierPay. The "payType" key supplies cardMedia and "payString" supplies the payment
        // data.
        Gson gson = new Gson();
        HashMap<String, String> payParams = gson.fromJson(data, HashMap.class);
        // A missing "platform" or "payType" key gives null here, and the switch in cashierPay then
        // throws NullPointerException.
        cashierPay(payParams.get("platform"), payParams.get("payType"), payParams.get("payString"));
    }

}
