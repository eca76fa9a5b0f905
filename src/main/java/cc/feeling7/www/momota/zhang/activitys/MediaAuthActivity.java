/*
 * Records and submits a voice or a video identity check, chosen by the int extra "type" (1 is
 * voice and the default, 2 is video). In voice mode a long press on the mic view starts a
 * MediaRecorder on a fixed external audio file while runnable5 shows the elapsed seconds. Lifting
 * the finger or reaching the limit calls stop, and the play and delete buttons act on that same
 * file. In video mode the clip comes from RecordActivity and a camera photo is held in bitmap.
 * Submit runs check, shows the progress dialog and starts an UploadVoice or SubmitVideo thread,
 * which posts a multipart request and finishes the screen on success.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;
import cc.feeling7.www.momota.zhang.beans.ImageSize;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhang.utils.ZhangUtils;
import cc.feeling7.www.momota.zhong.activity.Mycertification;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.belvevex.sdk.base.ActionBase;
import org.belvevex.sdk.utils.FormFile;
import org.belvevex.sdk.utils.ResponseParam;
import org.belvevex.sdk.utils.SocketHttpRequester;

public class MediaAuthActivity extends BaseActivity implements View.OnTouchListener,MediaPlayer.OnCompletionListener {
    @InjectView(R.id.iv_voice_mic)
    ImageView mVoice;
    @InjectView(R.id.tv_auth_remark)
    TextView mRemark;
    @InjectView(R.id.rl_voice)
    RelativeLayout mVoiceLayout;
    @InjectView(R.id.rl_video)
    RelativeLayout mVideoLayout;
    @InjectView(R.id.rl_item1)
    RelativeLayout mJumpToRecord;

    @InjectView(R.id.iv_auth_voice_mic)
    ImageView mRecordingStart;
    @InjectView(R.id.iv_play_voice)
    ImageView mPlay;
    @InjectView(R.id.tv_delete_voice)
    ImageView mDeleteVoice;
    @InjectView(R.id.tv_submit_auth)
    TextView mSubmit;

    @InjectView(R.id.iv_video_image)
    ImageView mVideoImg;
    @InjectView(R.id.rl_video_image)
    RelativeLayout mVideoImgLayout;

    @InjectView(R.id.tv_voice_account)
    TextView mVoiceAccount;
    @InjectView(R.id.tv_shuoming)
    TextView mShuoming;
    @InjectView(R.id.tv_video_shuoming)
    TextView mVideoShuoming;
    /**
     * Detects the long press on mRecordingStart that starts recording; onTouch feeds it the view's
     * events.
     */
    private GestureDetector mGestureDetector;
    private long time = 0;
    /**
     * 1 selects voice mode and 2 selects video mode. It is read in initEvent and checked again by
     * submit and onResume. Any other value leaves both layouts as the layout file sets them and
     * makes submit do nothing.
     */
    private int type;
    /**
     * The photo decoded in onActivityResult. check(2) needs it to be non-null, and SubmitVideo
     * re-encodes it for upload.
     */
    private Bitmap bitmap;
    /**
     * Built on the first re-record prompt, then reused and shown again on later clicks.
     */
    private AlertDialog tipDialog;
    private MediaRecorder mMediaRecorder;
    private MediaPlayer mMediaPlayer;
    /**
     * Created once in initEvent and shared by both upload threads. It is shown when a thread
     * starts and dismissed by every outcome of that upload.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Seconds counter driven by runnable5; each long press sets it back to 0.
     */
    private int voiceTime = 0;
    /**
     * Created while the activity is built on the main thread, so runnable5 runs there and can
     * update mVoiceAccount.
     */
    Handler handler5 = new Handler();
    Runnable runnable5 = new Runnable() {

        @Override
        public void run() {
            // Shows the count before adding one. Starting from 0 at the long press, the label
            // reads 0, 1 … 15, once a second. On the run that shows 15 the counter becomes 16, the
            // test fails, and stop ends the recording about 15 seconds in.
            mVoiceAccount.setText("" + voiceTime);
            voiceTime++;
            // 最多录制15秒
            if (voiceTime <= 15){
                handler5.postDelayed(this, 1000);
            }else{
                stop();
                ToastUtils.MyToast(MediaAuthActivity.this, "录制完成");
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar  = new MyToolBar( this, R.drawable.liu_leftarrow, "视频认证", "");
        setContentView(requestView(R.layout.zhang_activity_media_auth, toolBar, 0));
        ButterKnife.inject(this);
        // One player serves the whole lifetime of the activity: playAudio resets and reuses it,
        // and onDestroy releases it.
        mMediaPlayer = new MediaPlayer();
        // Must come after ButterKnife.inject, because it configures the injected views and
        // attaches their listeners.
        initEvent();
    }

    private void initEvent() {
        Intent intent = getIntent();
        if (intent != null){
            // With no extra, type falls back to 1. With no intent at all it keeps its field
            // default of 0, which matches neither mode.
            type = intent.getIntExtra("type", 1);
        }
        if (type == 1){
            mRemark.setText("点亮语音认证图标");
            mVoice.setBackgroundResource(R.drawable.zhang_voice_mic);
            mVoiceLayout.setVisibility(View.VISIBLE);
            mVideoLayout.setVisibility(View.GONE);
            toolBar.setTitle("语音认证");
        }else if (type == 2){
            mRemark.setText("点亮视频认证图标");
            mVoice.setBackgroundResource(R.drawable.zhang_auth_video);
            mVideoLayout.setVisibility(View.VISIBLE);
            mVoiceLayout.setVisibility(View.GONE);
            toolBar.setTitle("视频认证");
        }
        mGestureDetector = new GestureDetector(this, new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                // Starts the seconds counter at once, then the recorder. startRecording ignores
                // the press if a recorder already exists.
                voiceTime = 0;
                handler5.postDelayed(runnable5,0);
                startRecording();
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
        // The activity's onTouch receives this view's events and passes them on to
        // mGestureDetector.
        mRecordingStart.setOnTouchListener(this);
        mPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(getARMFilePath());
                // Playback is allowed only when a recording exists. The button shows the pause
                // image and stays unclickable until onCompletion restores it.
                if (file.exists()){
                    mPlay.setBackgroundResource(R.drawable.zhang_voice_pause);
                    mPlay.setClickable(false);
                    playAudio();
                } else {
                    ToastUtils.MyToast(MediaAuthActivity.this,"您还未录制语音");
                }
            }
        });
        mProgressDialog = ZhangDialog.showProgressDialog(this, "认证提交中，请稍后", false);
        mDeleteVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deletes the voice recording (type 1) and resets the counter label.
                deleteLocalFile(1);
            }
        });
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs first, so the dialog is shown only when an upload thread
                // actually starts.
                if (type == 1){
                    if (check(1)){
                        new Thread(new UploadVoice()).start();
                        mProgressDialog.show();
                    }
                }else if (type == 2){
                    if (check(2)){
                        new Thread(new SubmitVideo()).start();
                        mProgressDialog.show();
                    }
                }
            }
        });
        mJumpToRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File file = new File(getVideoFilePath());
                // If a video file already exists, the user must confirm before RecordActivity
                // opens again; with no file it opens directly.
                if ( file != null && file.exists()){
                    if (tipDialog == null){
                        tipDialog= DialogUtils.SimpleDialog.SimpleDialog22(v,MediaAuthActivity.this,"温馨提示","要重新录制视频吗",new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                startActivity(new Intent(MediaAuthActivity.this, RecordActivity.class));
                                tipDialog.dismiss();
                            }
                        },new View.OnClickListener(){
                            @Override
                            public void onClick(View v) {
                                tipDialog.dismiss();
                            }
                        },"确定","取消",0,0);
                    }else{
                        tipDialog.show();
                    }
                }else{
                    startActivity(new Intent(MediaAuthActivity.this, RecordActivity.class));
                }

            }
        });
        mVideoImgLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent cameraIn = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Without external storage no output file is passed to the camera.
                // onActivityResult also ignores the result in that case, so no photo is loaded.
                if (ZhangUtils.hasSDCard()) {
                    cameraIn.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "videoimg.jpg")));
                }
            // Request code 101 is the one onActivityResult matches.
            startActivityForResult(cameraIn, 101); // 用户点击了从照相机获取
            }
        });
    }
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Events the detector reports as handled stop here; the long press itself arrives through
        // onLongPress.
        if (mGestureDetector.onTouchEvent(event))
            return true;
        // 处理手势结束
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                long time1 = System.currentTimeMillis() - time;
                if (isRecording){
                    ToastUtils.MyToast(MediaAuthActivity.this, "录制完成");
                }
                // Lifting the finger removes the counter callbacks and calls stop, which does
                // nothing unless isRecording is true.
                handler5.removeCallbacks(runnable5);
                stop();
                break;
        }
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Called when playback reaches the end. It restores the play image and the clickability
        // that the play click handler removed, and clears isPlaying so the next click starts
        // playback again.
        if ( mMediaPlayer != null ){
            mMediaPlayer.stop();
        }
        mPlay.setBackgroundResource(R.drawable.zhang_auth_player_selector);
        mPlay.setClickable(true);
        isPlaying = false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture leaves bitmap as it was, so an earlier photo still counts toward
        // submission.
        if (resultCode == RESULT_CANCELED)
            return;
        if (requestCode == 101 && ZhangUtils.hasSDCard()) {
            ContentResolver resolver = getContentResolver();
            // This is the same path the camera intent was told to write to. The capture is read
            // back and decoded with sampling toward mVideoImg's measured size.
            String path = getVideoImgFilePath();
            ImageSize imageSize = ZhangUtils.getImageViewSize(mVideoImg);
            bitmap = ZhangUtils.decodeSampledBitmapFromPath(path, imageSize.width, imageSize.height);
            mVideoImg.setImageBitmap(bitmap);
            mShuoming.setText("已上传");
        }
    }
    /**
     * Shows a toast for the first missing item and returns false. For 1 that is the voice file;
     * otherwise it checks the video file and then the photo. The parameter shadows the field named
     * type.
     */
    private boolean check(int type){
        boolean flag = true;
        if (type == 1 ) {
            File file = new File(getARMFilePath());
            if (!file.exists()) {
                ToastUtils.MyToast(this, "还未录制语音");
                flag = false;
            }
        }else {
            File file = new File(getVideoFilePath());
            if (!file.exists()) {
                ToastUtils.MyToast(this, "还未录制视频");
                flag = false;
            } else if (bitmap == null){
                ToastUtils.MyToast(this, "还未上传认证照片");
                flag = false;
            }
        }
        return flag;
    }
    /**删除本地文件
     * @param type 1:语音，2:视频
     */
    private void deleteLocalFile(int type){
        // Only type 1 is requested in this class; it toasts the result and sets the counter label
        // back to 0. Type 2 deletes the video without any message.
        if (type == 1) {
            File file = new File(getARMFilePath());
            if (file.exists()) {
                file.delete();
                ToastUtils.MyToast(this, "删除成功");
            }else {
                ToastUtils.MyToast(this, "还未录制语音");
            }
            mVoiceAccount.setText("0");
        }else{
            File file = new File(getVideoFilePath());
            if (file.exists()){
                file.delete();
            }
        }
    }
    private void startRecording(){
        // A non-null recorder means a recording is in progress, so a second long press does not
        // open another recorder on the same file.
        if(mMediaRecorder == null){
            mMediaRecorder = new MediaRecorder();
            // MediaRecorder requires source, output format and encoder to be set in this order,
            // all before prepare.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);// 设置音频录入源
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);// 设置录制音频的输出格式
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.DEFAULT);// 设置音频的编码格式
            // The previous recording is deleted before the new one is written to the same path.
            File file = new File(getARMFilePath());
            if (file.exists()){
                file.delete();
            }
            mMediaRecorder.setOutputFile(getARMFilePath());// 存放录音文件地址
            try {
                mMediaRecorder.prepare();
                mMediaRecorder.start();
                isRecording = true;
            } catch (IOException | RuntimeException e) {
                // A recorder that could not start is dropped, so the next long press makes a new one.
                e.printStackTrace();
                mMediaRecorder.release();
                mMediaRecorder = null;
            }
        }
    }

    public void stop() {
        // Both the ACTION_UP handler and runnable5 can call this. The isRecording guard turns the
        // second call into a no-op.
        if(isRecording){
            handler5.removeCallbacks(runnable5);
            if (mMediaRecorder != null) {
                // stop() throws when no sound came in yet (a release right after the start); the
                // recorder is released all the same.
                try {
                    mMediaRecorder.stop();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
                mMediaRecorder.release();
                mMediaRecorder = null;
                isRecording = false;
            }
        }
    }
    private boolean isRecording = false;
    private boolean isPlaying = false;
    private void playAudio() {
        // Reset clears any earlier source so the same path can be loaded again. When isPlaying is
        // false the player prepares and starts; when it is true the player pauses and the flag is
        // cleared. The completion listener is attached again on every call.
        mMediaPlayer.reset();
        try {
            mMediaPlayer.setDataSource(getARMFilePath());
            if(!isPlaying){
                mMediaPlayer.prepare();
                mMediaPlayer.start();
                isPlaying = true;
            }else{
                mMediaPlayer.pause();
                isPlaying = false;
            }
            mMediaPlayer.setOnCompletionListener(this);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**得到录音文件的路径*/
    public String getARMFilePath(){
        // The recorder, the player, delete, check and UploadVoice all use this single fixed path,
        // so each recording overwrites the last one.
        String filePath ="";
        if (ZhangUtils.hasSDCard()){
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/audio.amr";
        }
        return filePath;
    }
    /**得到录制的视频的路径*/
    public String getVideoFilePath(){
        // A fixed path shared by check, deleteLocalFile, the re-record prompt, onResume and
        // SubmitVideo. This class only tests, reads and deletes the file; it never writes it.
        String filePath ="";
        if (ZhangUtils.hasSDCard()){
            filePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoAuth.mp4";
        }
        return filePath;
    }
    /**得到上传的认证图片的路径*/
    public String getVideoImgFilePath(){
        // Must match the EXTRA_OUTPUT file given to the camera intent: the same name under the
        // external storage directory.
        String filePath ="";
        if (ZhangUtils.hasSDCard()){
            filePath = Environment.getExternalStorageDirectory() + "/videoimg.jpg";
        }
        return filePath;
    }
    @Override
    public void requestInit() {

    }
    /**
     * Runs on its own thread, started by the submit click. It reads the whole recording into
     * memory, wraps it as a single form file named audio.amr along with the userId field, and
     * posts it. Every outcome dismisses the progress dialog. Only success sets
     * Mycertification.refresh and finishes, so after a failure the user stays on the screen and
     * can submit again.
     */
    class UploadVoice implements Runnable{

        @Override
        public void run() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
            // 创建一个List集合，保存文件
            List<FormFile> files = new ArrayList<FormFile>();
            File file = new File(getARMFilePath());
            byte[] bt = null;
            FormFile formfile = null;
            try {
                bt= ZhangUtils.getBytesFromFile(file);
                formfile=new FormFile("audio.amr", bt, "Content-Type:", "application/octet-stream;multipart/form-data");
                files.add(formfile);
                SocketHttpRequester.post(ActionBase.BASE_URL + "/authen/uploadVoice", params, files, new SocketHttpRequester.onRequestLister() {
                    @Override
                    public void onActionSuccess(int action, ResponseParam param) {
                        mProgressDialog.dismiss();
                        Mycertification.refresh = true;
                        finish();
                    }

                    @Override
                    public void onActionFailed(int action, int errorCode) {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onActionException(int action, String message) {
                        mProgressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mProgressDialog.dismiss();
            }
        }
    }
    /**
     * Works like UploadVoice but sends two parts, the video bytes and the photo. check(2) has
     * already made sure bitmap is non-null before this thread starts.
     */
    class SubmitVideo implements Runnable{

        @Override
        public void run() {
            Map<String, String> params = new HashMap<String, String>();
            params.put("userId", ToolUtils.SimpleUserInfo.UserId + "");
            // 创建一个List集合，保存文件
            List<FormFile> files = new ArrayList<FormFile>();
            File file = new File(getVideoFilePath());
            byte[] bt = null;
            FormFile formfile = null;
            FormFile formfile2 = null;
            try {
                bt= ZhangUtils.getBytesFromFile(file);
                formfile=new FormFile("videoAuth.mp4", bt, "Content-Type:", "application/octet-stream;multipart/form-data");
                // 创建一个ByteArrayOutputStream
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                // 由bitmap转bt
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                // The photo is re-encoded from the in-memory bitmap as JPEG at quality 100; it is
                // not read from the captured file.
                bt = bos.toByteArray();
                formfile2 = new FormFile("videoimg.jpg", bt, "Content-Type:", "application/octet-stream;multipart/form-data");
                // Order of parts in the request: the video first, then the photo.
                files.add(formfile);
                files.add(formfile2);
                SocketHttpRequester.post(ActionBase.BASE_URL + "/authen/uploadVideo", params, files, new SocketHttpRequester.onRequestLister() {
                    @Override
                    public void onActionSuccess(int action, ResponseParam param) {
                        mProgressDialog.dismiss();
                        Mycertification.refresh = true;
                        finish();
                    }

                    @Override
                    public void onActionFailed(int action, int errorCode) {
                        mProgressDialog.dismiss();
                    }

                    @Override
                    public void onActionException(int action, String message) {
                        mProgressDialog.dismiss();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                mProgressDialog.dismiss();
            }
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the recorder and the player so their native resources go with the activity;
        // both fields are nulled afterwards.
        if(mMediaRecorder != null){
            mMediaRecorder.release();
        }
        if(mMediaPlayer.isPlaying()){
            mMediaPlayer.stop();
            mMediaPlayer.release();
        }
        mMediaPlayer.release();
        mMediaRecorder = null;
        mMediaPlayer = null;
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs when the user returns from RecordActivity as well as at start-up, so the video
        // label shows whether the video file now exists.
        if (type == 2) {
            String fileName = getVideoFilePath();
            File file = new File(fileName);
            if(file.exists()){
                mVideoShuoming.setText("已录制10秒认证视频");
            }else{
                mVideoShuoming.setText("录制10秒认证视频");
            }
        }
    }
}
