/*
 * Image view that loads its picture from a src URL through Picasso and opens its url when tapped.
 * WebUtils.handleCustomUrl gets the first chance at the link. If it returns false,
 * WebUtils.dispatchUrl handles it.
 */
package art.com.jdjdpm.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import art.com.jdjdpm.ArtApplication;
import art.com.jdjdpm.R;
import art.com.jdjdpm.web.WebUtils;

import com.squareup.picasso.Picasso;

/**
 * 加载图片，点击时打开链接
 */
public class URLImageView extends AppCompatImageView implements View.OnClickListener {

	public Context context;
	public String src = "";
	public String url = "";


	public URLImageView(Context context) {
		super(context);
		init(context, null);
	}

	public URLImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public URLImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}

	public void init(Context context, AttributeSet attrs) {
		this.context = context;
		// Set before the attribute check, so views created in code also respond to taps.
		setOnClickListener(this);

		if (attrs == null) return;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.URLImageView);
		// May be null when the attribute is absent; onClick treats null and empty alike.
		url = ta.getString(R.styleable.URLImageView_url);
		setSrc(ta.getString(R.styleable.URLImageView_src));
	}

	public String getSrc() {
		return src;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public void onClick(View view) {
		if (!TextUtils.isEmpty(url)) {
			if (!WebUtils.handleCustomUrl(context, url))
				WebUtils.dispatchUrl(context, 3, url);
		}
	}

	public void setSrc(String src) {
		// Null or empty input leaves the current image and src unchanged. Loading uses the
		// application instance as Picasso's context.
		if (src == null || TextUtils.isEmpty(src)) return;
		Picasso.with(ArtApplication.getInstance()).load(src).into(this);
		this.src = src;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
