/*
 * Displays the user's QR poster image, loaded with Picasso from the upload base URL plus the
 * poster link passed in the intent, and opens a share dialog for that link on a long press.
 */
package art.com.jdjdpm.part.personalCenter;

import android.view.View;
import android.widget.ImageView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.config.AppConfig;
import art.com.jdjdpm.view.ShareDialog;

import com.ken.androidkit.util.ViewUtil;
import com.squareup.picasso.Picasso;

public class MyPosterActivity extends BaseActivity implements View.OnLongClickListener {

    private ImageView posterImage;
    private String posterLink;


    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的二维码海报");
        posterLink = getIntent().getStringExtra("poster_link");
        // Caps the image at the screen width and five times that in height; with adjusted bounds
        // it keeps its aspect ratio, so a 1080 px wide screen allows up to 5400 px of height.
        int width = ViewUtil.getWIDTH_PIXELS(this);
        posterImage.setMaxWidth(width);
        posterImage.setMaxHeight(width * 5);
        posterImage.setAdjustViewBounds(true);
        Picasso.with(this).load(AppConfig.uploadUrl + posterLink).into(posterImage);
    }

    @Override
    public void initEvent() {
        posterImage.setOnLongClickListener(this);
        AppHelper.recordEvent("posters");
    }

    @Override
    public void initView() {
        posterImage = (ImageView) findViewById(R.id.iv_poster);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_poster;
    }

    @Override
    public boolean onLongClick(View v) {
        ShareDialog.ShareDialogHelper shareDialogHelper = new ShareDialog.ShareDialogHelper(this);
        shareDialogHelper.setShareUrl(posterLink);
        shareDialogHelper.getDialog().show();
        // Returns false, so the long press is reported as not consumed.
        return false;
    }
}
