/*
 * Runs the main section's requests for fragments. Each load method hands ApiRequester.request a
 * RequestCallback whose subscribeTo starts the matching MainApi fetch and whose onResult passes
 * the model to one listener field. The setters fill those fields, one listener per kind, and each
 * new call replaces the last. The static getServerDate stands apart: it reads the time from an
 * HTTP response header without going through MainApi.
 */
package art.com.jdjdpm.part.main;

import android.app.Activity;

import art.com.jdjdpm.part.main.callback.BannerCallback;
import art.com.jdjdpm.part.main.callback.CallbackMarker;
import art.com.jdjdpm.part.main.callback.IntegralCallback;
import art.com.jdjdpm.part.main.callback.NoticeCallback;
import art.com.jdjdpm.part.main.callback.RuleCallback;
import art.com.jdjdpm.part.main.callback.ShareCallback;
import art.com.jdjdpm.part.main.callback.SubchainCallback;
import art.com.jdjdpm.part.main.model.BannerListModel;
import art.com.jdjdpm.part.main.model.NoticeListModel;
import art.com.jdjdpm.part.main.model.RuleModel;
import art.com.jdjdpm.part.main.model.ShareMessageModel;
import art.com.jdjdpm.part.main.model.SubchainListModel;
import art.com.jdjdpm.part.integralShop.model.SubchainModel;
import art.com.jdjdpm.part.user.model.IntegralListModel;
import art.com.jdjdpm.part.user.view.UserCallback;
import art.com.jdjdpm.utils.http.base.ApiRequester;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.Map;

import rx.Subscriber;

public class MainPresenter extends ApiRequester {

    /**
     * The shared singleton, so every presenter instance sends through the same MainApi.
     */
    private MainApi api = MainApi.getInstance();

    private BannerCallback bannerListener;
    private IntegralCallback integralListener;
    private ShareCallback shareListener;
    private NoticeCallback noticeListener;
    private RuleCallback ruleListener;
    /**
     * Two SubchainCallback types are in play. This one, from the integral shop, receives single
     * subchains from loadSubchain, while subchainListListener receives pages from
     * loadSubchainList.
     */
    private art.com.jdjdpm.part.integralShop.callback.SubchainCallback subchainListener;
    private SubchainCallback subchainListListener;

    public MainPresenter(Activity context) {
        super(context);
    }

    /**
     * Replaces any earlier list listener. IssuerListFragment sets itself here in initData.
     */
    public void setSubchainListListener(SubchainCallback subchainListListener) {
        this.subchainListListener = subchainListListener;
    }

    /**
     * 取网络时间
     */
    public static Date getServerDate() {
        // Blocks the calling thread until the reply or a timeout, allowing up to 5000 ms to
        // connect and 5000 ms to read.
        HttpURLConnection connection = null;
        Date ret = null;
        try {
            URL url = new URL("http://pm.auction.example/api/tradingHall/sellList/");
            connection = (HttpURLConnection) url.openConnection();
            connection.setReadTimeout(5000);
            connection.setConnectTimeout(5000);
            connection.setUseCaches(false);
            // HEAD asks for headers only, since only the Date header is read.
            connection.setRequestMethod("HEAD");
            connection.connect();
            // HttpURLConnection.getDate returns 0 when the reply has no Date header, which becomes
            // a Date at the epoch rather than null.
            long timeStamp = connection.getDate();// 读取网站日期时间
            ret = new Date(timeStamp);// 转换为标准时间对象
        } catch (Exception e) {
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        // Any failure, such as a failed connection or a timeout, is swallowed and leaves ret null,
        // so callers must handle a null Date.
        return ret;
    }

    public void loadBanners() {
        // Listeners are read when the result arrives, not when the request starts. A listener set
        // after calling this still receives the result, and with none set the result is dropped.
        // MainApi passes failures to the subscriber's onError, which does not reach the listener.
        request(new RequestCallback<BannerListModel>() {
            @Override
            public void subscribeTo(Subscriber<? super BannerListModel> subscriber) {
                api.fetchBanners(subscriber);
            }

            @Override
            public void onResult(BannerListModel results) {
                if (null != bannerListener) bannerListener.onBannersLoaded(results);
            }

            // Nothing happens when a request starts; the other load methods also leave onStart
            // empty.
            @Override
            public void onStart() {

            }
        });
    }

    /**
     * Results go to integralListener only if one was set with setIntegralListener. The params map
     * is handed to MainApi as given.
     */
    public void loadIntegrals(final Map<String, Object> params) {
        request(new RequestCallback<IntegralListModel>() {
            @Override
            public void subscribeTo(Subscriber<? super IntegralListModel> subscriber) {
                api.fetchIntegralList(params, subscriber);
            }

            @Override
            public void onResult(IntegralListModel results) {
                if (null != integralListener) integralListener.onIntegralListLoaded(results);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * Both MainFragment and NoticeFregment call this. Each fragment has its own MainPresenter, so
     * each receives only its own results.
     */
    public void loadNotices(final Map<String, Object> params) {
        request(new RequestCallback<NoticeListModel>() {
            @Override
            public void subscribeTo(Subscriber<? super NoticeListModel> subscriber) {
                api.fetchNotices(params, subscriber);
            }

            @Override
            public void onResult(NoticeListModel results) {
                if (null != noticeListener) noticeListener.onNoticeListLoaded(results);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * page and size are final so that the anonymous callback can use them when request calls
     * subscribeTo.
     */
    public void loadRules(final int page, final int size) {
        request(new RequestCallback<RuleModel>() {
            @Override
            public void subscribeTo(Subscriber<? super RuleModel> subscriber) {
                api.fetchRules(page, size, subscriber);
            }

            @Override
            public void onResult(RuleModel results) {
                if (null != ruleListener) ruleListener.onRuleLoaded(results);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * MainFragment sets shareListener just before it calls this from share.
     */
    public void loadShareMessage(final Map<String, Object> params) {
        request(new RequestCallback<ShareMessageModel>() {
            @Override
            public void subscribeTo(Subscriber<? super ShareMessageModel> subscriber) {
                api.fetchShareMessage(subscriber, params);
            }

            @Override
            public void onResult(ShareMessageModel results) {
                if (null != shareListener) shareListener.onShareMessageLoaded(results);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * The result reaches only a listener set through setSubchainListener.
     */
    public void loadSubchain(final String subchainId) {
        request(new RequestCallback<SubchainModel>() {
            @Override
            public void subscribeTo(Subscriber<? super SubchainModel> subscriber) {
                api.fetchSubchain(subchainId, subscriber);
            }

            @Override
            public void onResult(SubchainModel results) {
                if (null != subchainListener) subchainListener.onSubchainLoaded(results);
            }

            @Override
            public void onStart() {
            }
        });
    }

    /**
     * IssuerListFragment passes the page from its counter, which starts at 1.
     */
    public void loadSubchainList(final int page) {
        request(new RequestCallback<SubchainListModel>() {
            @Override
            public void subscribeTo(Subscriber<? super SubchainListModel> subscriber) {
                api.fetchSubchainList(page, subscriber);
            }

            @Override
            public void onResult(SubchainListModel results) {
                if (null != subchainListListener) subchainListListener.onSubchainListLoaded(results);
            }

            @Override
            public void onStart() {
            }
        });
    }

    public void setBannerListener(BannerCallback bannerListener) {
        this.bannerListener = bannerListener;
    }

    public void setIntegralListener(IntegralCallback integralListener) {
        this.integralListener = integralListener;
    }

    public void setShareListener(ShareCallback shareListener) {
        this.shareListener = shareListener;
    }

    /**
     * Keeps no reference to the listener, so nothing in this class calls it back.
     */
    public void bindUserListener(UserCallback listener) {

    }

    /**
     * Like bindUserListener, this stores nothing.
     */
    public void bindHomeListener(CallbackMarker listener) {

    }

    public void setNoticeListener(NoticeCallback noticeListener) {
        this.noticeListener = noticeListener;
    }

    public void setRuleListener(RuleCallback ruleListener) {
        this.ruleListener = ruleListener;
    }

    public void setSubchainListener(art.com.jdjdpm.part.integralShop.callback.SubchainCallback subchainListener) {
        this.subchainListener = subchainListener;
    }
}
