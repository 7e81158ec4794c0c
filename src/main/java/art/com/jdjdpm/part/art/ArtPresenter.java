/*
 * Issues the artwork API requests (list, home topics, detail, buy and pre-buy) through the request
 * helper inherited from ApiRequester, and hands each parsed model to the view callback registered
 * for that kind of request. Each load method builds a RequestCallback. Its subscribeTo passes the
 * method's arguments unchanged to the ArtApi repository. Its onResult delivers the model only if
 * the matching callback field is set at that moment, and its onStart does nothing. A view must be
 * registered through its setter before the response arrives, or that response is dropped.
 */
package art.com.jdjdpm.part.art;

import android.app.Activity;

import art.com.jdjdpm.part.art.callback.ArtBuyCallback;
import art.com.jdjdpm.part.art.callback.ArtDetailCallback;
import art.com.jdjdpm.part.art.callback.ArtListCallback;
import art.com.jdjdpm.part.art.callback.HomeTopicListCallback;
import art.com.jdjdpm.part.art.callback.MarkerCallback;
import art.com.jdjdpm.part.art.callback.PreBuyCallback;
import art.com.jdjdpm.part.art.model.ArtBuyModel;
import art.com.jdjdpm.part.art.model.ArtDetailModel;
import art.com.jdjdpm.part.art.model.ArtListModel;
import art.com.jdjdpm.part.art.model.HomeTopicListModel;
import art.com.jdjdpm.part.art.model.PreBuyModel;

import art.com.jdjdpm.utils.http.base.ApiRequester;

import java.util.Map;

import rx.Subscriber;

public class ArtPresenter extends ApiRequester {
	/**
	 * Every load method reaches the network only through this object. It is public, so it can be
	 * replaced after construction.
	 */
	public ArtApi repository;
	public ArtListCallback listView;
	/**
	 * There is one view callback per kind of request. Each stays null until its setter runs, and
	 * while it is null the matching results are discarded.
	 */
	private ArtDetailCallback detailView;
	private ArtBuyCallback buyView;
	private HomeTopicListCallback topicView;
	private PreBuyCallback preBuyView;

	public void setDetailView(ArtDetailCallback detailView){
		this.detailView = detailView;
	}

	public void setPreBuyView(PreBuyCallback preBuyView) {
		this.preBuyView = preBuyView;
	}

	public void setBuyView(ArtBuyCallback buyView) {
		this.buyView = buyView;
	}

	public void setListView(ArtListCallback view) {
		this.listView = view;
	}

	public void setTopicView(HomeTopicListCallback topicView) {
		this.topicView = topicView;
	}

	public ArtPresenter(Activity activity) {
		super(activity);
		this.repository = ArtApi.getInstance();
	}

	/**
	 * 加载作品列表
	 */
	public void loadList(final Map params) {
		// request runs subscribeTo and routes the result to onResult. The params map goes to
		// getArtList as given, with no copy or check here.
		request(new RequestCallback<ArtListModel>() {
			@Override
			public void subscribeTo(Subscriber<? super ArtListModel> subscriber) {
				repository.getArtList(params, subscriber);
			}

			@Override
			public void onResult(ArtListModel model) {
				// The null check runs when the response arrives, not when the request starts. A
				// listView set or cleared in between decides whether the list is delivered.
				if (null != listView)
					listView.onArtListLoaded(model);
			}

			@Override
			public void onStart() {

			}
		});

	}

	/**
	 * 加载首页专场列表
	 */
	public void loadTopics() {
		request(new RequestCallback<HomeTopicListModel>() {

			@Override
			public void subscribeTo(Subscriber<? super HomeTopicListModel> subscriber) {
				repository.getHomeTopicList(subscriber);
			}

			@Override
			public void onResult(HomeTopicListModel model) {
				if (null != topicView)
					topicView.onHomeTopicsLoaded(model);
			}

			@Override
			public void onStart() {

			}
		});
	}

	/**
	 *加载详情
	 */
	public void loadDetail(final Long id) {
		request(new RequestCallback<ArtDetailModel>() {
			@Override
			public void onStart() {

			}

			@Override
			public void subscribeTo(Subscriber<? super ArtDetailModel> subscriber) {
				repository.getArtDetail(id, subscriber);
			}

			@Override
			public void onResult(ArtDetailModel model) {
				if (null != detailView)
					detailView.onArtDetailLoaded(model);
			}
		});

	}

	/**
	 *购买
	 */
	public void loadBuy(final Map params) {
		request(new RequestCallback<ArtBuyModel>() {

			@Override
			public void subscribeTo(Subscriber<? super ArtBuyModel> subscriber) {
				repository.buyArt(params, subscriber);
			}

			@Override
			public void onResult(ArtBuyModel model) {
				if (null != buyView)
					buyView.onArtBought(model);
			}

			@Override
			public void onStart() {

			}
		});

	}

	/**
	 * Passes id and time unchanged to getPreBuy; the result goes only to preBuyView.
	 */
	public void loadPreBuy(final Long id, final int time){
		request(new RequestCallback<PreBuyModel>() {
			@Override
			public void subscribeTo(Subscriber<? super PreBuyModel> subscriber) {
				repository.getPreBuy(id, time, subscriber);
			}

			@Override
			public void onResult(PreBuyModel model) {
				if (null!= preBuyView){
					preBuyView.onPreBuyLoaded(model);
				}
			}

			@Override
			public void onStart() {

			}
		});
	}

	public void setUnusedListener(MarkerCallback listener) {

	}
}
