/*
 * Extracts a URL from a push-notification intent and opens it through WebUtils.dispatchUrl with
 * code 3. Three sources are tried in order: the extras map of a serialized push message, a plain
 * "url" extra, and a JSON "pluginExtra" string. The first non-empty URL wins and the later sources
 * are skipped.
 */
package art.com.jdjdpm.common;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.mob.pushsdk.MobPushNotifyMessage;
import com.mob.tools.utils.Hashon;

import java.util.HashMap;
import java.util.Set;

import art.com.jdjdpm.web.WebUtils;

public class PushNotificationRouter {
    public static void route(Intent intent, Context context) {
        Bundle bundle = intent.getExtras();
        if (bundle == null)
            return;

        Set<String> keys = bundle.keySet();
        if (keys == null || keys.isEmpty())
            return;

        if (bundle.containsKey("msg")) {
            MobPushNotifyMessage messageObj =
                    (MobPushNotifyMessage) bundle.getSerializable("msg");

            if (messageObj != null) {
                HashMap extrasMap = messageObj.getExtrasMap();
                // The "url" entry must be a String, or this cast fails.
                String url = (String) extrasMap.get("url");

                if (!TextUtils.isEmpty(url)) {
                    WebUtils.dispatchUrl(context, 3, url);
                    return;
                }
            }
        }

        if (bundle.containsKey("url")) {
            String url = bundle.getString("url");

            if (!TextUtils.isEmpty(url)) {
                WebUtils.dispatchUrl(context, 3, url);
                return;
            }
        }
        // Runs only when neither earlier source gave a URL. Hashon parses the JSON into a map, and
        // its "url" entry is read the same way.
        if (bundle.containsKey("pluginExtra")) {
            String pluginExtra = bundle.getString("pluginExtra");
            if (!TextUtils.isEmpty(pluginExtra)) {
                Hashon hashon = new Hashon();
                HashMap<String, Object> pExtraMap = hashon.fromJson(pluginExtra);

                String url = (String)pExtraMap.get("url");
                if (!TextUtils.isEmpty(url)) {
                    WebUtils.dispatchUrl(context, 3, url);
                }
            }
        }
    }
}
