/*
 * Base fragment that inflates getLayoutId and runs initView, initData and initEvent before
 * returning the root view. It also reports pause and resume, and page start and end keyed by the
 * class name, to Umeng analytics.
 */
package art.com.jdjdpm.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.umeng.analytics.MobclickAgent;

public abstract class BaseFragment extends Fragment {
    private int layoutId;
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is stored before the init hooks run, so findViewById works inside them. Called
        // before onCreateView, findViewById would find rootView still null.
        rootView = inflater.inflate(getLayoutId(), null);
        initView();
        initData();
        initEvent();
        return rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initEvent();

    @LayoutRes
    public abstract int getLayoutId();

    public boolean onBackPressed() {
        return false;
    }

    /**
     * Paired with onResume for Umeng session timing. The page start and end in onStart and onStop
     * use the concrete class name.
     */
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(getContext());
    }

    @Override
    public void onStart() {
        super.onStart();
        MobclickAgent.onPageStart(getClass().getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        MobclickAgent.onPageEnd(getClass().getName());
    }
}
