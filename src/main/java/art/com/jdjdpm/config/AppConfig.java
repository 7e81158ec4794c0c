/*
 * Static app-wide settings: server and upload base URLs, the download page, the app name, the art
 * detail path and the service phone number.
 */
package art.com.jdjdpm.config;

public class AppConfig {
    /**
     * Base URL of the main API; ends with a slash.
     */
    public static String mainUrl = "https://auction.example/";
    /**
     * Ends with a slash, so relative paths such as those in ApiPath are appended without one.
     */
    public static String baseUrl = "https://pm.artsale.example/pm-ttd-web/";
    public static String appName = "51art";
    public static String uploadUrl ="https://df.artsale.example/upload";
    public static String downloadUrl = "https://pm.artsale.example/app/down.html";
    public static String artDetailPath = "artdetail";
    public static String servicePhone = "13000000000";

    static {
        String pushRuleUrl = uploadUrl+"/app/push_rule.html";
    }
}
