/*
 * Plays one fixed remote video in a VideoView with a MediaController, starting as soon as initData
 * runs. initView must run first so that videoView is set.
 */
package art.com.jdjdpm.part.main;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import art.com.jdjdpm.R;
import art.com.jdjdpm.base.BaseActivity;

/**
 * 类描述:视频展示界面
 *
 */
public class VideoShowActivity extends BaseActivity {
    VideoView videoView;

    @Override
    public void initData() {
        Uri uri = Uri.parse("https://df.auction.example/upload/video/intro.mp4?title=新手引导");
        // The controller is attached before start so the playback controls are available from the
        // beginning.
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(uri);
        videoView.start();
        videoView.requestFocus();
    }

    @Override
    public void initView() {
        videoView = (VideoView) findViewById(R.id.vv);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_show_video;
    }

    @Override
    public void initEvent() {

    }



}
