/*
 * Shows the user's friend count, total amount earned and rule text, fetched through
 * UserDataPresenter. initData builds the presenter and reads the poster link from the launching
 * intent. initEvent registers this activity as the rebate listener and starts the request, and
 * onRebateLoaded fills the views.
 */
package art.com.jdjdpm.part.personalCenter;

import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;
import art.com.jdjdpm.common.AppHelper;
import art.com.jdjdpm.part.main.callback.RebateCallback;
import art.com.jdjdpm.part.user.UserDataPresenter;
import art.com.jdjdpm.part.user.model.MyRebate;
import art.com.jdjdpm.part.user.model.MyRebateModel;

public class MyContributionActivity extends BaseActivity implements RebateCallback, View.OnClickListener {

    private TextView friendsCountView;
    private TextView totalAmountView;
    private TextView ruleView;
    private String url;
    private UserDataPresenter presenter;
    private String posterLink;


    @Override
    public void initData() {
        setTitleBarIsVISIBLE(true);
        setTitle("我的好友");
        posterLink = getIntent().getStringExtra("poster_link");
        presenter = new UserDataPresenter(this);
    }

    @Override
    public void initEvent() {
        presenter.setMyRebateListener(this);
        presenter.getMyRebate();
        findViewById(R.id.btn1).setOnClickListener(this);
        findViewById(R.id.btn2).setOnClickListener(this);
        findViewById(R.id.btn3).setOnClickListener(this);
    }

    @Override
    public void initView() {
        friendsCountView = (TextView) findViewById(R.id.tv_v1);
        totalAmountView = (TextView) findViewById(R.id.tv_v2);
        TextView scoreView = (TextView) findViewById(R.id.tv_v3);
        ruleView = (TextView) findViewById(R.id.tv_rule);
        TextView submitView = (TextView) findViewById(R.id.tv_submit);
    }

    @Override
    public void onRebateLoaded(MyRebateModel rebateModel) {
        // Any result other than 1 is ignored, leaving the views as the layout defines them.
        if (rebateModel.result == 1) {
            showRebate(rebateModel.data);
        }
    }

    private void showRebate(MyRebate rebate) {
        friendsCountView.setText(String.valueOf(rebate.getFriendsCount()));
        // stripTrailingZeros drops zeros after the decimal point and toPlainString keeps the
        // result out of exponent form: 12.50 becomes "12.5" and 100.00 becomes "100" rather than
        // "1E+2".
        totalAmountView.setText(rebate.getTotalGetAmount().stripTrailingZeros().toPlainString());
        // Prepends a header line to the rule and stores it back on the model before Html.fromHtml
        // renders the markup.
        rebate.setRule("<font>说明</font><br/>" + rebate.getRule());
        ruleView.setText(Html.fromHtml(rebate.getRule()));
        url = rebate.getUrl();
        // The copy and poster buttons get their listener only here, after data has arrived, so url
        // is already set by the time it can be copied.
        findViewById(R.id.copy_url).setOnClickListener(this);
        findViewById(R.id.check_poster).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.copy_url:
                AppHelper.copyToClipboard(this, "链接", url);
                break;
            case R.id.check_poster:
                Intent intent = new Intent(this, MyPosterActivity.class);
                // Passes on the same link this activity was started with; getStringExtra gives
                // null if the extra was absent.
                intent.putExtra("poster_link", posterLink);
                startActivity(intent);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_contribute;
    }
}
