/*
 * Wraps the art-section network calls so screens receive results as rx Subscriber events. Each
 * public method builds a request input from its arguments and hands it, with the model class to
 * parse into, to ApiClient. Two methods go through fetchMainWithServerTime and three through
 * fetchEncrypted with a path string. A failure reaches the subscriber as an Exception whose
 * message is the ResultCode's string form. None of the methods calls onCompleted.
 */
package art.com.jdjdpm.part.art;

import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.net.ApiClient;
import art.com.jdjdpm.net.ResultCode;
import art.com.jdjdpm.part.art.model.ArtBuyModel;
import art.com.jdjdpm.part.art.model.ArtDetailModel;
import art.com.jdjdpm.part.art.model.ArtListModel;
import art.com.jdjdpm.part.art.model.HomeTopicListModel;
import art.com.jdjdpm.part.art.model.PreBuyModel;
import art.com.jdjdpm.part.user.UserApi;
import art.com.jdjdpm.utils.http.base.BaseApi;

import java.util.Map;

import rx.Subscriber;

/**
 * Process-wide singleton. Each call hands a successful result to the observer through onNext,
 * and a failure through onError.
 */
public class ArtApi extends BaseApi
{
	/**
	 * Lazily created shared instance, assigned only inside getInstance.
	 */
	private static ArtApi instance;

	/**
	 * The outer null check skips locking once the instance exists. The inner check stops two
	 * threads that both passed the outer one from each building an instance. The lock is UserApi's
	 * class object, so this also waits on any other code holding that monitor.
	 */
	public static ArtApi getInstance()
	{
		if (instance == null)
		{
			synchronized (UserApi.class)
			{
				if (instance == null)
				{
					instance = new ArtApi();
				}
			}
		}
		return instance;
	}

	//首页专题列表
	public void getHomeTopicList(final Subscriber<? super HomeTopicListModel> observer)
	{
		// The input takes no arguments; the response is parsed into HomeTopicListModel.
		ApiClient.fetchMainWithServerTime(HomeTopicListModel.Input.buildInput(), HomeTopicListModel.class, new ApiClient.ResultCallback<HomeTopicListModel>()
		{
			@Override
			public void onSuccess(HomeTopicListModel result)
			{
				observer.onNext(result);
			}

			@Override
			public void onError(ResultCode resultCode)
			{
				// String.valueOf turns a null resultCode into the text "null" instead of throwing.
				observer.onError(new Exception(String.valueOf(resultCode)));
			}
		});
	}

	//作品商品列表
	public void getArtList(Map map, final Subscriber<? super ArtListModel> observer)
	{
		// The map goes straight to buildInput; ArtListActivity fills it with page, topicId, type
		// and an optional keyword.
		ApiClient.fetchMainWithServerTime(ArtListModel.Input.buildInput(map), ArtListModel.class, new ApiClient.ResultCallback<ArtListModel>()
		{
			@Override
			public void onSuccess(ArtListModel result)
			{
				observer.onNext(result);
			}

			@Override
			public void onError(ResultCode resultCode)
			{
				observer.onError(new Exception(String.valueOf(resultCode)));
			}
		});
	}

	//作品商品详情
	public void getArtDetail(Long artId, final Subscriber<? super ArtDetailModel> observer)
	{
		// The path comes from AppConfig, with a null second argument and the flag set to true,
		// unlike the two other encrypted calls.
		ApiClient.fetchEncrypted(ArtDetailModel.Input.buildInput(artId), null, ArtDetailModel.class, AppConfig.artDetailPath, true, new ApiClient.ResultCallback<ArtDetailModel>()
		{
			@Override
			public void onSuccess(ArtDetailModel result)
			{
				observer.onNext(result);
			}

			@Override
			public void onError(ResultCode resultCode)
			{
				observer.onError(new Exception(String.valueOf(resultCode)));
			}
		});
	}


	//获取商品预购信息
	public void getPreBuy(Long artId, int num, final Subscriber<? super PreBuyModel> observer)
	{
		// Sends the item id and quantity to the "prebuy" path with the flag false.
		ApiClient.fetchEncrypted(PreBuyModel.Input.buildInput(artId, num), null, PreBuyModel.class, "prebuy", false, new ApiClient.ResultCallback<PreBuyModel>()
		{
			@Override
			public void onSuccess(PreBuyModel result)
			{
				observer.onNext(result);
			}

			@Override
			public void onError(ResultCode resultCode)
			{
				observer.onError(new Exception(String.valueOf(resultCode)));
			}
		});
	}

	//购买商品
	public void buyArt(Map map, final Subscriber<? super ArtBuyModel> observer)
	{
		// The map from HMOrderConfirmActivity carries id, num and couponId; it uses the same path
		// string and flags as getPreBuy.
		ApiClient.fetchEncrypted(ArtBuyModel.Input.buildInput(map), null, ArtBuyModel.class, "prebuy", false, new ApiClient.ResultCallback<ArtBuyModel>()
		{
			@Override
			public void onSuccess(ArtBuyModel result)
			{
				observer.onNext(result);
			}

			@Override
			public void onError(ResultCode resultCode)
			{
				observer.onError(new Exception(String.valueOf(resultCode)));
			}
		});
	}

}
