/*
 * String constants naming server endpoints. The first group holds bare action names, the second
 * holds paths relative to a base URL, and memberContributeUrl alone is a full URL. Apart from that
 * last one, the fields are not final and can be reassigned at run time.
 */
package art.com.jdjdpm.config;

public class ApiPath {
    public static String galleryCategory = "GalleryCategory";
    public static String paintingList = "PaintingList";
    public static String artistList = "ArtistList";
    public static String artist = "Artist";
    public static String paintingDetail = "PaintingDetail";
    public static String register = "Regist";
    public static String login = "Login";
    public static String industryNews = "IndustryNews";
    public static String pushNews = "PushNews";
    public static String upgradeVip = "UpgradeVIP";
    public static String hmPass = "HMPass";
    public static String feedback = "Feedback";
    public static String auctOrders = "AuctOrders";

    public static String userPath = "user";
    public static String smsCodePath = "gateway/auth/api/sms/code";
    public static String startPath = "client/start.htm";
    public static String updateCheckPath = "gateway/auth/client/updateCheck.htm";
    public static String appLoginPath = "gateway/auth/api/app/login";
    public static String updatePasswordPath = "gateway/auth/api/app/updatePassword";
    public static String feedbackSearchPath = "feedback/search.htm";
    public static String feedbackSubPath = "feedback/sub.htm";
    public static String subchainListPath = "api/subchain/list";
    public static String paymentSubmitPath = "payment/submit.htm";
    /**
     * Built once, when the class is initialised, from AppConfig.baseUrl. A later change to baseUrl
     * does not reach this value.
     */
    public static final String memberContributeUrl = AppConfig.baseUrl + "member/HMMyContribute.do";
}
