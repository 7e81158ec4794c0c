/*
 * Static helpers shared across the app's screens. Most of them read or write one key-value store
 * opened on ApiPath.userPath: saveLoginUser, saveUserExtras and putUserValue write session and
 * profile fields, the getters read them back, and clearLoginUser removes them. Sign-in and
 * sign-out also set and clear the MobclickAgent profile and the MobPush alias, keyed by the mobile
 * number. The rest covers dialogs built through buildDialog, image saving on background threads
 * that reports back on the UI thread, asset JSON for region and bank lists, phone, SMS and share
 * intents, and small formatting and JSON utilities.
 */
package art.com.jdjdpm.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.MainActivity;
import art.com.jdjdpm.share.ShareHelper;
import art.com.jdjdpm.config.ApiPath;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.user.model.LoginUserModel;
import art.com.jdjdpm.part.user.model.User;
import art.com.jdjdpm.utils.bank.Bank;
import art.com.jdjdpm.utils.citys.Area;
import art.com.jdjdpm.utils.citys.City;
import art.com.jdjdpm.utils.citys.Province;
import art.com.jdjdpm.web.WebUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ken.androidkit.androidkit.db.KV;
import com.ken.androidkit.io.FileUtils;
import com.ken.androidkit.util.Installation;
import com.ken.androidkit.util.ui.ActivityUtil;
import com.mob.pushsdk.MobPush;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AppHelper {

    /**
     * Fills a fresh DisplayMetrics from the activity's default display, so the values reflect that
     * display at call time.
     */
    public static DisplayMetrics getDisplayMetrics(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics;
    }

    /**
     * Uses the application context, so callers need no Context of their own.
     */
    public static String getInstallationId() {
        return Installation.getID(ArtApplication.getAppContext());
    }

    /**
     * Receives the outcome of saveViewAsImage and saveRemoteImage. Both call it on the UI thread,
     * with true only when the bitmap was written.
     */
    public interface ResultCallback {
        void onResult(boolean result);
    }

    /**
     * Passes an empty default for missing keys, so callers test with isEmpty.
     */
    public static String getStringPref(Context context, String name) {
        KV kv = getPrefs(context);
        return kv.getString(name, "");
    }

    public static String getUserId() {
        KV prefs = getPrefs(ArtApplication.getAppContext());
        return prefs.getString("userId", "");
    }

    public static String getUsername() {
        return getPrefs(ArtApplication.getAppContext()).getString("usr", "");
    }

    /**
     * Reads the package info through the application context. Returns -1 when the lookup throws
     * NameNotFoundException.
     */
    public static int getVersionCode(Activity activity) {
        PackageManager pm = ArtApplication.getAppContext().getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(ArtApplication.getAppContext().getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Returns 0 when nothing is stored under "vip".
     */
    public static Integer getVipLevel(Context context) {
        KV kv = getPrefs(context);
        return kv.getInt("vip", 0);
    }
    
    /**
     * Checks each permission against the app's own package and stops at the first one not granted.
     * An empty array passes the loop and returns true.
     */
    public static boolean checkPermissions(String[] permissions) {
        PackageManager pm = ArtApplication.getAppContext().getPackageManager();
        for (String permission : permissions) {
            int check = pm.checkPermission(permission, ArtApplication.getAppContext().getPackageName());
            if (check != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Hides the soft keyboard using the field's window token, then clears focus so the field no
     * longer holds the cursor.
     */
    public static void hideKeyboard(EditText editText) {
        Context context = editText.getContext();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        editText.clearFocus();
    }

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uriForFile = null;
        String path = AppHelper.getFilePathFromUri(ArtApplication.getAppContext(), uri);
        File file = new File(path);
        if (Build.VERSION.SDK_INT > 23) {
            uriForFile = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName +
                    ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setDataAndType(uriForFile, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        context.startActivity(intent);
    }

    /**
     * Returns true only when the installed versionCode is strictly below version_code. For
     * example, installed 12 against 13 gives true, and 13 against 13 gives false. A failed lookup
     * also gives false, so no update is forced.
     */
    public static boolean isUpdateRequired(Activity activity, int version_code) {
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(
                    activity.getPackageName(), 0);
            if (info != null) {
                int currentVersionCode = info.versionCode;
                if (currentVersionCode < version_code) {
                    return true;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("NameNotFoundException", e.getMessage());
        }
        return false;
    }

    /**
     * Reads the flag that saveLoginUser writes and clearLoginUser removes. An absent flag means
     * logged out.
     */
    public static boolean isLogin(Context context) {
        return getPrefs(context).getBoolean("isLogin", false);
    }

    /**
     * Writes the whole session through one editor and one commit, so the stored fields change
     * together. The password is written only when non-null, so an earlier stored value survives
     * otherwise. The analytics sign-in and the push alias use the mobile number and run only after
     * the commit.
     */
    public static void saveLoginUser(Context context, LoginUserModel loginUserModel) {
        User user = loginUserModel.getUser();
        KV kv = new KV(context, ApiPath.userPath);
        SharedPreferences.Editor editor = kv.edit();
        editor.putBoolean("isLogin", true);
        editor.putString("usr", user.mobile);
        editor.putString("userId", user.getId() + "");
        if (user.getPassword() != null) {
            editor.putString("passwd", user.getPassword());
        }
        editor.putString("loginToken", user.token);
        editor.putString("nameWeChat", loginUserModel.nameWechat);
        editor.putString("invitationCode", loginUserModel.invitationCode);
        editor.putString("photoWeChat", loginUserModel.photoWechat);
        editor.putString("_aeb", loginUserModel._aeb);
        editor.putString("_kC", loginUserModel._kC);
        editor.putString("_vern", loginUserModel._vern);
        // Strips the PEM header and footer so that getPublicKey returns only the key body; any
        // line breaks inside the body are kept. A null myk_pb throws here, before commit, so
        // nothing from this call is saved.
        loginUserModel.myk_pb = loginUserModel.myk_pb.replace("-----BEGIN PUBLIC KEY-----", "");
        loginUserModel.myk_pb = loginUserModel.myk_pb.replace("-----END PUBLIC KEY-----", "");
        editor.putString("myk_pb", loginUserModel.myk_pb);
        editor.commit();
        MobclickAgent.onProfileSignIn(user.mobile);
        MobPush.setAlias(user.mobile);
    }

    /**
     * Same as authorizeWithTarget with no target class, so a success map carries no "cla" entry.
     */
    public static void authorize(Platform platform, final Handler handler) {
        authorizeWithTarget(platform, handler, null);
    }

    /**
     * Starts a Platform login and reports the outcome to handler as one Message, obtained up front
     * and filled by whichever callback fires. what 1 means success: obj is the platform's map plus
     * "nickName", "headImg" and, if given, the target class under "cla". what 2 means error, with
     * the Throwable in obj. what 3 means cancel. The handler delivers the message on its own
     * looper thread, whatever thread the platform calls back on.
     */
    public static void authorizeWithTarget(Platform platform, final Handler handler, final Class targetClass) {
        final Message msg = handler.obtainMessage();
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action,
                                   final HashMap<String, Object> hashMap) {
                String userName = platform.getDb().getUserName();
                String userIcon = platform.getDb().getUserIcon();
                Log.i("WechatInfo---", "userName:" + userName + "   head:" + userIcon);
                hashMap.put("nickName", userName);
                hashMap.put("headImg", userIcon);
                if (targetClass != null) {
                    hashMap.put("cla", targetClass);
                }
                msg.obj = hashMap;
                msg.what = 1;
                handler.sendMessage(msg);
                // Removes the platform's stored account only after the name and icon have been
                // read from its Db and the message has been queued.
                platform.removeAccount(true);
            }

            @Override
            public void onCancel(Platform platform, int action) {
                msg.what = 3;
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Platform platform, int action, Throwable throwable) {
                msg.obj = throwable;
                msg.what = 2;
                handler.sendMessage(msg);
            }
        });
        // The listener is installed above, before showUser(null) starts the request, so every
        // outcome reaches it.
        platform.SSOSetting(true);
        platform.showUser(null);
    }

    /**
     * Removes the session keys in one commit, then drops the push alias and the analytics profile.
     * Both spellings of the WeChat name and photo keys are removed, which covers the nameWeChat
     * and photoWeChat keys that saveLoginUser and saveUserExtras write. Keys not listed here, such
     * as realName and inviter, survive sign-out.
     */
    public static void clearLoginUser(Context context) {
        KV kv = new KV(context, ApiPath.userPath);
        SharedPreferences.Editor editor = kv.edit();
        editor.remove("isLogin");
        editor.remove("passwd");
        editor.remove("loginToken");
        editor.remove("usr");
        editor.remove("userId");
        editor.remove("_aeb");
        editor.remove("_kC");
        editor.remove("_vern");
        editor.remove("myk_pb");

        editor.remove("nameWechat");
        editor.remove("nameWeChat");
        editor.remove("invitationCode");
        editor.remove("photoWechat");
        editor.remove("photoWeChat");

        editor.commit();
        MobPush.deleteAlias();
        MobclickAgent.onProfileSignOff();
    }

    /**
     * Ignores null so callers can pass e.getMessage(), which may be null, as parseJson and
     * getJsonString do.
     */
    public static void logDebug(String msg) {
        if (msg == null) {
            return;
        }
        String tag = "leader";
        Log.v(tag, msg);
    }

    /**
     * Uses the application context, so events can be recorded without an Activity.
     * recordEventWithParams attaches the map's entries to the event.
     */
    public static void recordEvent(String eventKey) {
        MobclickAgent.onEvent(ArtApplication.getAppContext(), eventKey);
    }

    public static void recordEventWithParams(String eventKey, Map map) {
        MobclickAgent.onEvent(ArtApplication.getAppContext(), eventKey, map);
    }

    public static void openImagePicker(Activity activity, int requestCode) {
        try {
            if (Build.VERSION.SDK_INT <= 19) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                activity.startActivityForResult(intent, requestCode);
            } else {
                Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                activity.startActivityForResult(intent, requestCode);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Parses cities.json from assets and fills three caller-owned lists that stay index-aligned:
     * cities.get(i) holds the cities of provinces.get(i), and areas.get(i).get(j) holds the areas
     * of city j in that province. A null children list becomes an empty list, so positions never
     * shift. The lists are appended to, not cleared, so calling twice duplicates every entry. Any
     * null argument makes it return before reading the file.
     */
    public static void loadCities(Context context, List<Province> provinces, List<List<City>> cities, List<List<List<Area>>> areas) {
        if (provinces == null || cities == null || areas == null)
            return;
        String json = FileUtils.getAssetJson(context, "cities.json");
        Gson gson = new Gson();
        List<Province> parsedProvinces = gson.fromJson(json, new TypeToken<List<Province>>() {
        }.getType());
        for (Province p : parsedProvinces) {
            List<City> provinceCities = p.getChildren();
            if (provinceCities == null) {
                provinceCities = new ArrayList<>();
            }
            cities.add(provinceCities);
            List<List<Area>> provinceAreas = new ArrayList<>();
            for (City c : provinceCities) {
                List<Area> area = c.getChildren();
                if (area == null) {
                    area = new ArrayList<>();
                }
                provinceAreas.add(area);
            }
            areas.add(provinceAreas);
        }
        // Provinces are added only after the loop, so all three lists end with the same number of
        // entries. Clearing the parsed list afterwards leaves the added Province objects in
        // provinces.
        provinces.addAll(parsedProvinces);
        parsedProvinces.clear();
    }

    /**
     * Returns the height that keeps the sourceHeight:sourceWidth ratio at targetWidth. The ratio
     * is taken to 10 decimals rounded up, then the product is truncated by intValue. For example,
     * 300 high, 400 wide, target 1080 gives 0.75 x 1080 = 810. And 1 high, 3 wide, target 300
     * gives 0.3333333334 x 300 = 100.00000002, truncated to 100. A zero sourceWidth makes divide
     * throw ArithmeticException.
     */
    public static int scaleByRatio(int targetWidth, int sourceHeight, int sourceWidth) {
        BigDecimal heightBg = new BigDecimal(String.valueOf(sourceHeight));
        BigDecimal widthBg = new BigDecimal(String.valueOf(sourceWidth));
        BigDecimal division = heightBg.divide(widthBg, 10, RoundingMode.CEILING);
        BigDecimal targetWidthBg = new BigDecimal(String.valueOf(targetWidth));
        return division.multiply(targetWidthBg).intValue();
    }

    /**
     * Only value is wrapped in the red font tag and text is used as given, so text may carry its
     * own markup. Html.fromHtml styles the whole string.
     */
    public static Spanned formatRedHtml(String text, String value) {
        return Html.fromHtml(text + String.format("<font color='#ff3000'>%s</font>", value));
    }

    /**
     * Captures the view's drawing cache on a new thread and writes it through saveBitmap, then
     * reports on the UI thread. The drawing cache is enabled only around the capture. Any
     * exception from capture or writing yields false.
     */
    public static void saveViewAsImage(final Activity activity, final ImageView view, final String directoryName, final String fileName, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    view.setDrawingCacheEnabled(true);
                    Bitmap bitmap = Bitmap.createBitmap(view.getDrawingCache());
                    view.setDrawingCacheEnabled(false);
                    saveBitmap(ArtApplication.getAppContext(), bitmap, directoryName, fileName);
                    result = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                final boolean finalResult = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalResult);
                    }
                });
            }
        }).start();
    }

    /**
     * Picasso's get() downloads synchronously, so the load and save run on a new thread. The
     * callback then runs on the UI thread, with true only when both finished; an IOException from
     * either yields false.
     */
    public static void saveRemoteImage(final Activity activity, final String url, final String directoryName, final String fileName, final ResultCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                boolean result = false;
                try {
                    Bitmap bitmap = Picasso.with(ArtApplication.getAppContext()).load(url).get();
                    AppHelper.saveBitmap(ArtApplication.getAppContext(), bitmap, directoryName, fileName);
                    result = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
                final boolean finalResult = result;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(finalResult);
                    }
                });
            }
        }).start();

    }

    /**
     * Writes bitmap as a JPEG at quality 100 to directoryName/fileName.jpg under the external
     * storage root; for example, "pics" and "a1" give pics/a1.jpg. mkdir creates only the last
     * level, so directoryName must be one level below the root or its parent must already exist.
     * An existing file of that name is overwritten. Errors are logged and rethrown, so the callers
     * above report false. WebUtils.scanMediaFile runs only after a successful write.
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String directoryName, String fileName) throws IOException {
        File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath(), directoryName);
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileNameTemp = fileName + ".jpg";
        File file = new File(appDir, fileNameTemp);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            throw e;
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        WebUtils.scanMediaFile(file.getAbsolutePath());
    }

    /**
     * Builds a one-button dialog whose only button is btn, placed in the cancel slot. btnName is
     * null, so buildDialog sets the "cancel" button mode.
     */
    public static void showAlert(Activity activity, String message, String btn) {
        ConfirmDialog dialog = buildDialog(activity, message, null, btn, true, null, null);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Opens a messaging app addressed to phone, with message prefilled under the sms_body extra.
     * Nothing is sent until the user sends it there.
     */
    public static void sendSms(Activity activity, String phone, String message) {
        Uri uri = Uri.parse("smsto:" + phone);
        Intent i = new Intent(Intent.ACTION_SENDTO, uri);
        i.putExtra("sms_body", message);
        activity.startActivity(i);
    }

    /**
     * Places the call at once when CALL_PHONE is already granted. Otherwise it asks for the
     * permission with request code 100, which reaches the activity's permission-result callback.
     */
    public static void requestCallPhone(Activity activity, String phone) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.CALL_PHONE") != PackageManager.PERMISSION_GRANTED) {
            // remembered so the call can be placed once the permission is granted
            ArtApplication.pendingPhoneNumber = phone;
            String[] permissions = new String[]{"android.permission.CALL_PHONE"};
            ActivityCompat.requestPermissions(activity, permissions, 100);
        } else {
            dialPhone(activity, phone);
        }
    }

    /**
     * Stored in the same userPath store as the session, but clearLoginUser does not remove it, so
     * the inviter survives logout.
     */
    public static void saveInviter(String inviter) {
        KV prefs = getNamedPrefs(ArtApplication.getAppContext(), ApiPath.userPath);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("inviter", inviter);
        editor.commit();
    }

    /**
     * ACTION_CALL dials without showing the dialer first and needs CALL_PHONE. Without the grant,
     * startActivity throws SecurityException, which is why requestCallPhone checks first.
     */
    public static void dialPhone(Activity activity, String phone) {
        Uri uri = Uri.parse("tel:" + phone);
        Intent intent = new Intent(Intent.ACTION_CALL, uri);
        activity.startActivity(intent);
    }

    /**
     * The found view is cast to TextView, so id must name a TextView inside parent. An id that is
     * not found fails with NullPointerException.
     */
    public static void setTextById(View parent, int id, CharSequence text) {
        TextView target = (TextView) parent.findViewById(id);
        target.setText(text);
    }

    /**
     * Puts text on the clipboard as plain text and confirms with a toast.
     */
    public static void copyToClipboard(Context context, String label, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        String value = getInvitationCode();
        ClipData clip = ClipData.newPlainText("name", text);
        clipboard.setPrimaryClip(clip);
        ActivityUtil.toast(context, "已复制到剪切板");
    }

    /**
     * @param bgAlpha 窗口透明度
     * @方法说明 常见的窗口透明度
     * @方法名称 setWindowAlpha
     */
    public static void setWindowAlpha(Activity activity, float bgAlpha) {
        if (activity == null) {
            return;
        }
        // alpha applies to the whole window, from 0.0 (fully transparent) to 1.0 (opaque). The
        // attributes must be set back on the window for the change to take effect.
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Goes through String.valueOf so the BigDecimal holds the double's short decimal form, not its
     * binary expansion. For example, 12.50 gives "12.5", and 100.0 gives "100", because
     * toPlainString avoids the 1E+2 form. A zero that keeps its scale would print as "0.0", so
     * that string is mapped to "0".
     */
    public static String trimZeros(double value) {
        BigDecimal price = new BigDecimal(String.valueOf(value));
        String plainPrice = price.stripTrailingZeros().toPlainString();
        return plainPrice.equals("0.0") ? "0" : plainPrice;
    }

    /**
     * The model's imageUrl is prefixed with AppConfig.uploadUrl before the share menu opens.
     */
    public static void shareMessage(Activity activity, ShareMessageModel.OBJ.DATA messageModel) {
        ShareHelper.showShareMenu(activity, messageModel.title, messageModel.title_circle, messageModel.content, AppConfig.uploadUrl + messageModel.imageUrl, messageModel.url);
    }

    /**
     * Shows the update log with a single confirm button; the cancel name is null, so buildDialog
     * sets "ok" mode. On click, API levels above 8 hand url to callback and show a toast. Older
     * levels open url externally and finish the activity.
     */
    public static void showUpdateDialog(final Activity activity, final String url, String versionUpdateLog, final StringCallback callback) {
        ConfirmDialog dialog = buildDialog(activity, versionUpdateLog, "马上更新", null, false, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT > 8) {
                    callback.onResult(url);
                    ActivityUtil.toast(activity, "下载中...", 200, Gravity.CENTER);
                } else {
                    WebUtils.openExternalUrl(url, activity, true);
                    activity.finish();
                }
            }
        }, null);
        dialog.setMessageGravity(Gravity.CENTER);
        dialog.show();
    }

    /**
     * Shares only the image: title, circle title, text and link are all empty strings.
     */
    public static void shareImageUrl(Activity activity, String imageUrl) {
        ShareHelper.showShareMenu(activity, "", "", "", AppConfig.uploadUrl + imageUrl, "");
    }

    /**
     * Returns the same object so calls can be chained. A null data comes back as null with nothing
     * written. A JSONException from put, such as for a NaN double, is swallowed, and the key is
     * simply absent.
     */
    public static JSONObject putJsonSafely(JSONObject data, String key, Object value) {
        if (data != null) {
            try {
                data.put(key, value);
            } catch (Exception ex) {
            }
        }
        return data;
    }

    /**
     * Acts only while a session is stored. clearLoginUser runs before the dialog is shown and
     * removes isLogin, so a run of expired-session responses produces one prompt, not one per
     * response. The button opens ApiPath.login through WebUtils.dispatchUrl.
     */
    public static void showLoginPrompt(final Context context, String loginExpiredNote) {
        if (!isLogin(context)) {
            return;
        }
        clearLoginUser(context);
        ConfirmDialog dialog = buildDialog(context, loginExpiredNote, "立即登录", null, true, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                WebUtils.dispatchUrl(context, 1, ApiPath.login);
            }
        }, null);
        dialog.show();
    }

    /**
     * A null value skips the put but still commits, so the existing entry is left as it was rather
     * than removed.
     */
    public static void putKvValue(Context context, String name, String key, Object value) {
        KV kv = new KV(context, name);
        kv.edit();
        if (value != null)
            kv.put(key, value);
        kv.commit();
    }

    /**
     * Passes the tab under the "index" extra for MainActivity.
     */
    public static void openMainTab(Activity activity, int tab) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.putExtra("index", tab);
        activity.startActivity(intent);
    }

    /**
     * Writes into the same userPath store that the session getters read.
     */
    public static void putUserValue(Context context, String key, Object value) {
        putKvValue(context, ApiPath.userPath, key, value);
    }

    /**
     * Only non-empty fields overwrite, so a partial profile update keeps earlier values. The keys
     * match those saveLoginUser writes, including the nameWeChat and photoWeChat spelling.
     */
    public static void saveUserExtras(Context context, LoginUserModel loginUserModel) {
        KV kv = getPrefs(ArtApplication.getAppContext());
        SharedPreferences.Editor editor = kv.edit();
        if (!TextUtils.isEmpty(loginUserModel.realName))
            editor.putString("realName", loginUserModel.realName);
        if (!TextUtils.isEmpty(loginUserModel.nameWechat)) {
            editor.putString("nameWeChat", loginUserModel.nameWechat);
        }

        if (!TextUtils.isEmpty(loginUserModel.photoWechat)) {
            editor.putString("photoWeChat", loginUserModel.photoWechat);
        }
        if (!TextUtils.isEmpty(loginUserModel.invitationCode)) {
            editor.putString("invitationCode", loginUserModel.invitationCode);
        }
        editor.commit();
    }

    /**
     * Masks only 11-character strings: "13812345678" becomes "138****5678". Null, empty and other
     * lengths come back unchanged.
     */
    public static String maskPhone(String value) {
        /*用*号代替中间4位*/
        if (!TextUtils.isEmpty(value) && value.length() == 11) {
            value = value.substring(0, 3) + "****" + value.substring(7, 11);
        }
        return value;
    }

    /**
     * Drops the ".0" only when the value survives a round trip through int: 3.0 gives "3", and 3.5
     * gives "3.5". Values beyond the int range saturate in the cast, fail the equality, and print
     * in double form, such as 1.0E10.
     */
    public static String formatNumber(double value) {
        int intValue = (int) value;
        if (intValue == value) {
            return "" + intValue;
        } else {
            return "" + value;
        }
    }

    /**
     * Splits a millisecond count into days, hours, minutes and seconds, dropping leftover
     * milliseconds. Hours, minutes and seconds are padded to two digits, and the day field appears
     * only when non-zero. For example, 3723000 gives "01:02:03", and 90061000 gives "1:01:01:01".
     * The largest constant, 86400000, fits in int before widening to long.
     */
    public static String formatDuration(long diff) {
        long days = diff / (1000 * 60 * 60 * 24);
        long hours = (diff - days * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
        long minutes = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60)) / (1000 * 60);
        long seconds = (diff - days * (1000 * 60 * 60 * 24) - hours * (1000 * 60 * 60) - minutes * (1000 * 60)) / (1000);
        String strDay = days + "";
        String strHour = hours + "";
        String strMinute = minutes + "";
        String strSecond = seconds + "";
        char padding = '0';
        if (hours < 10) {
            strHour = padding + strHour;
        }
        if (minutes < 10) {
            strMinute = padding + strMinute;
        }
        if (seconds < 10) {
            strSecond = padding + strSecond;
        }
        String split = ":";
        return (days == 0 ? "" : strDay + split) + strHour + split + strMinute + split + strSecond;
    }

    /**
     * Null input and malformed JSON both return null; malformed input is logged first. Callers
     * must therefore null-check the result.
     */
    public static JSONObject parseJson(String json) {
        if (json == null) return null;
        JSONObject ret = null;
        try {
            ret = new JSONObject(json);
        } catch (JSONException e) {
            AppHelper.logDebug(e.getMessage());
        }
        return ret;
    }

    /**
     * After the dialog is created, a null cancel label sets button mode "ok" and a null confirm
     * label sets "cancel". The checks run in that order, so with both null the mode ends as
     * "cancel".
     */
    public static ConfirmDialog buildDialog(Context context, String message, String btnName, String btnCancelName, boolean showOneBtn, DialogInterface.OnClickListener onClickListener, DialogInterface.OnClickListener onCancelClickListener) {
        ConfirmDialog dialog = ConfirmDialog.create(context, message, btnName, btnCancelName, onClickListener, onCancelClickListener, showOneBtn);
        if (btnCancelName == null) {
            dialog.setButtonMode("ok");
        }
        if (btnName == null) {
            dialog.setButtonMode("cancel");
        }
        return dialog;
    }

    /**
     * Parses banks.json from assets into a new list on every call; nothing is cached.
     */
    public static List<Bank> loadBanks(Context context) {
        String json = FileUtils.getAssetJson(context, "banks.json");
        Gson gson = new Gson();
        List<Bank> banks = gson.fromJson(json, new TypeToken<List<Bank>>() {
        }.getType());
        return banks;
    }

    /**
     * Two-button variant with a fixed cancel label. The cancel button gets no listener, so only
     * the confirm button runs click.
     */
    public static ConfirmDialog buildCancelDialog(Activity activity, String message, String btnName, DialogInterface.OnClickListener click) {
        return buildDialog(activity, message, btnName, "取消", false, click, null);
    }

    public static String getInvitationCode() {
        return getPrefs(ArtApplication.getAppContext()).getString("invitationCode", "");
    }

    public static String getInviter() {
        KV prefs = getNamedPrefs(ArtApplication.getAppContext(), ApiPath.userPath);
        return prefs.getString("inviter", "");
    }

    /**
     * A missing key throws inside and yields "". The text "null" is also treated as absent,
     * because org.json's getString turns a JSON null into that string.
     */
    public static String getJsonString(JSONObject data, String key) {
        String ret = "";
        if (data == null) return ret;
        try {
            String value = data.getString(key);
            if (value != null && !value.equals("") && !value.equals("null")) {
                ret = value;
            }
        } catch (JSONException e) {
            AppHelper.logDebug(e.getMessage());
        }
        return ret;
    }

    /**
     * Opens a new KV on ApiPath.userPath on each call. The session getters and setters here all
     * share this one store, which getNamedPrefs(context, ApiPath.userPath) also reaches.
     */
    public static KV getPrefs(Context context) {
        return new KV(context, ApiPath.userPath);
    }

    public static KV getNamedPrefs(Context context, String name) {
        return new KV(context, name);
    }

    public static String getLoginToken() {
        return getStringPref(ArtApplication.getAppContext(), "loginToken");
    }

    public static String getNameWechat() {
        return getPrefs(ArtApplication.getAppContext()).getString("nameWeChat", "");
    }

    public static String getPref(String key) {
        KV sp = getPrefs(ArtApplication.getAppContext());
        return sp.getString(key, "");
    }

    /**
     * Returns the key body without PEM markers, as stripped in saveLoginUser. It is empty after
     * clearLoginUser removes myk_pb.
     */
    public static String getPublicKey() {
        return getPrefs(ArtApplication.getAppContext()).getString("myk_pb", "");
    }

    /**
     * Queries the MediaStore DATA column of uri. When the resolver returns no cursor, as for a URI
     * with no content provider, it falls back to the URI's own path. Only the first row is read,
     * and the cursor is closed before returning.
     */
    public static String getFilePathFromUri(Context context, Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor == null) {
            path = uri.getPath();
        } else {
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            path = cursor.getString(idx);
            cursor.close();
        }
        return path;
    }

}
