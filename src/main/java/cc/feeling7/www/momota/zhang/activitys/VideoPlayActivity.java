/*
 * Shows a VideoView with playback controls, starts playing as soon as the screen is built and
 * stops playback when the screen is destroyed.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

/** Plays the certification video whose absolute address comes in the extra "url". */
public class VideoPlayActivity extends BaseActivity {

    private VideoView mVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "视频认证", "");
        setContentView(requestView(R.layout.zhang_activity_video_play));
        mVideo = (VideoView) findViewById(R.id.video_play_view);
        mVideo.setMediaController(new MediaController(this));
        // The address is parsed as given, with no base address prepended, unlike the relative
        // picture paths passed to ZoomImgActivity.
        mVideo.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        mVideo.start();
    }

    @Override
    protected void onDestroy() {
        // Stops playback and frees the player before the view is torn down.
        mVideo.stopPlayback();
        super.onDestroy();
    }

    @Override
    public void requestInit() {

    }
}
