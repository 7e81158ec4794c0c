/*
 * Shows a bottom share popup and sends shares through ShareSDK. Each share method builds
 * Platform.ShareParams, attaches a fresh listener from createListener, and calls share. The
 * listener forwards ShareSDK's error, success and cancel callbacks as messages 0, 1 and 2 to a
 * MessageHandler, which shows a toast naming the platform. The menu contents in shareItems,
 * shareType and isSilent are static and shared by every caller.
 */
package art.com.jdjdpm.share;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.common.MessageHandler;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ken.androidkit.util.ui.ActivityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShareHelper {

	/**
	 * Only the two WeChat entries are added, so the grid shows only those two. The Weibo, QZone,
	 * SMS and QQ branches in showShareMenu are reached only if more items are added here.
	 */
	static List<ShareItem> shareItems = new ArrayList<ShareItem>();
	static{
		shareItems.add(new ShareItem(Wechat.NAME,  R.mipmap.logo_wechat));//微信好友
		shareItems.add(new ShareItem(WechatMoments.NAME, R.mipmap.logo_wechatmoments));//朋友圈
	}
	
	/**
	 * Set each time showShareMenu opens: 4 when friendsMessage is non-empty, otherwise 2. The
	 * Weibo and both WeChat share calls read it, so direct calls get the value from the last
	 * opened menu.
	 */
	private static int shareType = 4;
	private static boolean isSilent;
	
	/**
	 * Builds a new handler and listener for each share call. Every message carries the Platform in
	 * obj, which the handler casts back to name the platform in the toast.
	 */
	static PlatformActionListener createListener(final Context context){
		MessageHandler handler = new MessageHandler(new MessageHandler.MessageListener() {
			
			@Override
			public void onMessage(Message msg) {
				Platform p = (Platform) msg.obj;
				switch (msg.what) {
				case 1://success
					ActivityUtil.toast(context, "成功分享到 "+getPlatformLabel(p.getName()));
					if(!isSilent) {
						return;
					}
					break;
				case 0://error
					ActivityUtil.toast(context, getPlatformLabel(p.getName())+"分享失败");
					break;
				case 2://cancel
					ActivityUtil.toast(context, getPlatformLabel(p.getName())+"分享被取消");
					break;  
				}
			}
		});
		
		
		return new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Message msg = handler.obtainMessage(0);
				msg.obj = platform;
				msg.sendToTarget();
				// Only the error path logs the throwable's message.
				AppHelper.logDebug("分享失败："+t.getMessage());
			}
			
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> map) {
				
				Message msg = handler.obtainMessage(1);
				msg.obj = platform;
				msg.sendToTarget();
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				Message msg = handler.obtainMessage(2);
				msg.obj = platform;
				msg.sendToTarget();  
			}
		};
	}
	
	
	/**
	 * Any unknown name gives "", so a toast for it shows no platform name.
	 */
	private static String getPlatformLabel(String platform){
		if(WechatMoments.NAME.equals(platform)){
			return "朋友圈";
		}
		else if(Wechat.NAME.equals(platform)){
			return "微信好友";
		}
		else if(SinaWeibo.NAME.equals(platform)){
			return "微博";
		}
		else if(QQ.NAME.equals(platform)){
			return "QQ好友";
		}
		else if(QZone.NAME.equals(platform)){
			return "QQ空间";
		}
		else if(ShortMessage.NAME.equals(platform)){
			return "短信";
		}
		return "";
		
	}
	
	/**
	 * WeChat friends, QQ and SMS use friendsMessage as the title; Moments, Weibo and QZone use
	 * timelineMessage. The popup fills the screen, and tapping the background or cancel dismisses
	 * it.
	 */
	public static void showShareMenu(final Activity activity, final String friendsMessage, final String timelineMessage, final String content, final String imgUrl, final String targetUrl ){
		
		View view = ActivityUtil.getInflater(activity,R.layout.share_grid);
		
		GridView gridView = (GridView) view.findViewById(R.id.gridView);
		// The adapter receives the shared static list itself, so any later change to shareItems
		// also changes this grid.
		gridView.setAdapter(new ShareIconAdapter(shareItems, activity)); 
		
		TextView cancle = (TextView) view.findViewById(R.id.cancle);
		View bgView = view.findViewById(R.id.view_bg);
		
		// The fourth argument makes the window focusable from the start.
		final PopupWindow popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
		
		popupWindow.setAnimationStyle(R.style.Animation_in_bottom);
        popupWindow.setFocusable(true);
        popupWindow.setTouchable(true);

        // Anchored to the decor view; because the popup is full-screen, the bgView area covers the
        // rest of the screen.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(),  Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        
        // shareType is set before any item can be clicked, so the share calls below read this
        // menu's value.
        if(TextUtils.isEmpty(friendsMessage)){
        	shareType = 2;
        } else {
        	shareType = 4;
        }
        		
        View.OnClickListener closeClick = new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				popupWindow.dismiss();
			}
		};
		bgView.setOnClickListener(closeClick);
		cancle.setOnClickListener(closeClick);
	
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				ShareItem item=(ShareItem)adapterView.getAdapter().getItem(position);
				
				if(WechatMoments.NAME.equals(item.getName())){
					ShareHelper.shareByWechatMoments(activity, timelineMessage, content, imgUrl, targetUrl);
				}
				else if(Wechat.NAME.equals(item.getName())){
					ShareHelper.shareByWechat(activity, friendsMessage, content, imgUrl, targetUrl);
				}
				else if(SinaWeibo.NAME.equals(item.getName())){
					ShareHelper.shareBySinaWeibo(activity, timelineMessage, imgUrl, targetUrl);
				}
				else if(QZone.NAME.equals(item.getName())){
					ShareHelper.shareByQZone(activity, timelineMessage, content, imgUrl, targetUrl);
				}
				else if(ShortMessage.NAME.equals(item.getName())){
					ShareHelper.shareBySms(activity, friendsMessage, content, targetUrl);
				}
				else if(QQ.NAME.equals(item.getName())){
					ShareHelper.shareByQQ(activity, friendsMessage, content, imgUrl, targetUrl);
				}
				
				// Dismisses the popup and shows the toast after every item click, even when the
				// name matches none of the branches.
				popupWindow.dismiss();
				
				ActivityUtil.toast(activity," 分享中,请稍后...");
			}
		});
	}
	
	/**
	 * Stores the flag that the success branch in createListener reads.
	 */
	public static void setSilent(boolean isSilent){
		ShareHelper.isSilent = isSilent;
	}
	
	public static void shareBySms(Context context, String title, String description, String url) {
		Platform.ShareParams sharingParameters = new Platform.ShareParams();
		
		// The URL is appended directly to the description with no separator: "Look " plus "u"
		// gives "Look u".
		sharingParameters.setText(description+url);
		sharingParameters.setTitle(title);

		Platform platform = ShareSDK.getPlatform(ShortMessage.NAME);
		platform.setPlatformActionListener(createListener(context));
		platform.share(sharingParameters);
	}
	
	public static void shareByQQ(Activity activity, String title, String description, String imageUrl, String url) {
		Platform.ShareParams sharingParameters = new Platform.ShareParams();
		
		sharingParameters.setTitle(title);
		sharingParameters.setText(description);
		sharingParameters.setImageUrl(imageUrl);
		// QQ uses titleUrl as the link.
		sharingParameters.setTitleUrl(url);

		Platform platform = ShareSDK.getPlatform(QQ.NAME);
		platform.setPlatformActionListener(createListener(activity));
		platform.share(sharingParameters);
	}
	
	public static void shareByQZone(Context context, String title, String description, String imageUrl, String url) {
		Platform.ShareParams sharingParameters = new Platform.ShareParams();
		
		sharingParameters.setTitle(title);
		sharingParameters.setTitleUrl(url);
		sharingParameters.setText(description);
		sharingParameters.setImageUrl(imageUrl);
		// QZone gets the same url as both the title link and the site link.
		sharingParameters.setSiteUrl(url);

		Platform platform = ShareSDK.getPlatform(QZone.NAME);
		platform.setPlatformActionListener(createListener(context));
		platform.share(sharingParameters);
	}
	
	public static void shareBySinaWeibo(Context context, String description, String imageUrl, String url) {
		Platform.ShareParams sharingParameters = new Platform.ShareParams();
		
		// Weibo has no title; the link only reaches the user as text appended to the description.
		sharingParameters.setShareType(shareType);
		sharingParameters.setText(description+url);
		sharingParameters.setImageUrl(imageUrl);

		Platform platform = ShareSDK.getPlatform(SinaWeibo.NAME);
		platform.setPlatformActionListener(createListener(context));
		platform.share(sharingParameters);
	}
	
	public static void initShare(Context context) {
	}

	public static void shareByWechatMoments(Context context, String title, String description, String imageUrl, String url) {
		Platform.ShareParams sharingParameters = new Platform.ShareParams();
		
		// The type comes from the last menu opened, or 4 if no menu has been shown yet.
		sharingParameters.setShareType(shareType);
		sharingParameters.setText(description);
		sharingParameters.setTitle(title);
		sharingParameters.setImageUrl(imageUrl);
		sharingParameters.setUrl(url);

		Platform platform = ShareSDK.getPlatform(WechatMoments.NAME);
		platform.setPlatformActionListener(createListener(context));
		platform.share(sharingParameters);
	}

	public static void shareByWechat(Context context, String title, String description, String imageUrl, String url) {
		Platform.ShareParams sharingParameters = new Platform.ShareParams();
		
		sharingParameters.setShareType(shareType);
		sharingParameters.setTitle(title);
		sharingParameters.setText(description);
		sharingParameters.setImageUrl(imageUrl);
		sharingParameters.setUrl(url);

		Platform platform = ShareSDK.getPlatform(Wechat.NAME);
		platform.setPlatformActionListener(createListener(context));
		platform.share(sharingParameters);
	}
	
	
	/**
	 * name holds the platform name (returned by getName) and iconRes holds the drawable id
	 * (returned by getIconRes).
	 */
	public static class ShareItem{
		private String name;
		private int iconRes;
		
		/**
		 * Leaves name null; getLabel then returns "", because every equals check in
		 * getPlatformLabel fails.
		 */
		public ShareItem() {
		}
		
		public int getIconRes() {
			return iconRes;
		}
		
		public String getName(){
			return name;
		}
		
		/**
		 * Maps the stored name through getPlatformLabel, for example Wechat.NAME gives "微信好友".
		 */
		public String getLabel(){
			return getPlatformLabel(name);
		}
		
		public ShareItem(String name, int iconRes) {
			this.name = name;
			this.iconRes = iconRes;
		}
	}

}
