/*
 * Drives the old Camera API and MediaRecorder together to film a clip while the preview shows on a
 * SurfaceView. The camera opens only when both permissions are held, either in onResume or after
 * the permission answer. The preview starts once both the camera and the surface exist, from
 * whichever of the two comes second. Recording unlocks the camera and hands it to the recorder;
 * stopping or failing releases the recorder, relocks the camera and closes the output file.
 * onPause stops any recording and releases the camera, so each return to the screen reopens it.
 */
package cc.feeling7.www.momota.zhang.activitys;

import android.Manifest;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

/**
 * Records the certification video (at most 10 s) with the camera preview on screen, into
 * <external>/videoAuth.mp4, the file MediaAuthActivity.getVideoFilePath() checks and uploads.
 * The first tap starts, the second stops and closes the screen.
 */
public class RecordActivity extends BaseActivity implements SurfaceHolder.Callback {

    /**
     * Both are required: hasPermissions() reports false if either one is missing.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    private SurfaceHolder mHolder;
    /**
     * True between surfaceCreated and surfaceDestroyed; openCamera() and surfaceCreated() each
     * check the other's state before starting the preview.
     */
    private boolean surfaceReady;
    private Button mButton;
    private Camera camera;
    /**
     * Set in openCamera(); it picks the orientation hint written into the recording.
     */
    private boolean frontCamera;
    /**
     * Non-null from the start of setup in startRecording() until releaseRecorder(); the button
     * reads it to choose between start and stop.
     */
    private MediaRecorder mMediaRecorder;
    /**
     * Held open while recording because the recorder writes through its file descriptor; closed in
     * releaseRecorder() only after the recorder is released.
     */
    private RandomAccessFile output;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "录制视频", "");
        setContentView(requestView(R.layout.zhang_activity_record));
        SurfaceView surfaceView = (SurfaceView) findViewById(R.id.record_surface);
        mHolder = surfaceView.getHolder();
        mHolder.addCallback(this);
        mButton = (Button) findViewById(R.id.record_button);
        mButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMediaRecorder == null) {
                    startRecording();
                } else {
                    stopRecording();
                    finish();
                }
            }
        });
        // Without permissions the camera is not opened here; onRequestPermissionsResult() opens it
        // once both are granted.
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, PERMISSIONS, 1);
        }
    }

    private boolean hasPermissions() {
        for (String p : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(this, p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Checks the real permission state rather than grantResults, so a partial grant counts as
        // a refusal and closes the screen.
        if (hasPermissions()) {
            openCamera();
        } else {
            ToastUtils.MyToast(this, "请允许使用相机和录音");
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on return from the background, where onPause released the camera; openCamera()
        // returns early if it is already open.
        if (hasPermissions()) {
            openCamera();
        }
    }

    @Override
    protected void onPause() {
        // The recorder must be stopped and released, which relocks the camera, before the camera
        // itself is released.
        stopRecording();
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        super.onPause();
    }

    /** Opens the front camera when there is one (the user films himself), else the default one. */
    private void openCamera() {
        if (camera != null) {
            return;
        }
        // Stays -1 when no front camera exists; with several front cameras the loop keeps the last
        // one's index.
        int id = -1;
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                id = i;
            }
        }
        frontCamera = id >= 0;
        camera = frontCamera ? Camera.open(id) : Camera.open();
        // Turns only the on-screen preview a quarter turn; the recorded file gets its own rotation
        // through setOrientationHint() in startRecording().
        camera.setDisplayOrientation(90);
        // If the surface does not exist yet, surfaceCreated() starts the preview later.
        if (surfaceReady) {
            startPreview();
        }
    }

    private void startPreview() {
        try {
            camera.setPreviewDisplay(mHolder);
            camera.startPreview();
        } catch (IOException e) {
            // On failure the camera stays open with no preview and no message to the user.
            e.printStackTrace();
        }
    }

    private String getVideoFilePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/videoAuth.mp4";
    }

    private void startRecording() {
        if (camera == null) {
            return;
        }
        File file = new File(getVideoFilePath());
        // Deleting first matters because RandomAccessFile in "rw" mode does not truncate an
        // existing file, so a shorter new clip could keep the old file's tail bytes.
        file.delete();
        try {
            output = new RandomAccessFile(file, "rw");
            // The camera must be unlocked before MediaRecorder.setCamera(); releaseRecorder()
            // locks it again.
            camera.unlock();
            mMediaRecorder = new MediaRecorder();
            mMediaRecorder.setCamera(camera);
            // The setter order follows MediaRecorder's state machine: sources, then output format,
            // then encoders and size, then output file, then prepare(); a call out of order throws
            // IllegalStateException.
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mMediaRecorder.setVideoSize(640, 480);
            // Stored in the MP4 as a rotation for players to apply: 270 for the front camera, 90
            // for any other.
            mMediaRecorder.setOrientationHint(frontCamera ? 270 : 90);
            mMediaRecorder.setMaxDuration(10 * 1000);
            mMediaRecorder.setOutputFile(output.getFD());
            mMediaRecorder.setPreviewDisplay(mHolder.getSurface());
            mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
                @Override
                public void onInfo(MediaRecorder mr, int what, int extra) {
                    // Reaching the cap ends the session the same way as the second tap: stop,
                    // release, close the screen.
                    if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                        stopRecording();
                        finish();
                    }
                }
            });
            mMediaRecorder.prepare();
            mMediaRecorder.start();
            mButton.setText("停止录制");
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtils.MyToast(this, "无法录制视频");
            releaseRecorder();
            file.delete();
        }
    }

    /** Stops a running recording. A recording that got no data is deleted, as stop() asks. */
    private void stopRecording() {
        // Called from the button, the duration cap and onPause; this guard makes any later call a
        // no-op once the recorder is gone.
        if (mMediaRecorder == null) {
            return;
        }
        try {
            mMediaRecorder.stop();
            releaseRecorder();
        } catch (RuntimeException e) {
            // The recorder is released in both branches, so the camera is relocked either way.
            releaseRecorder();
            new File(getVideoFilePath()).delete();
        }
        // The label is reset even when called from onPause, so a resumed screen shows the start
        // state.
        mButton.setText("开始录制");
    }

    private void releaseRecorder() {
        if (mMediaRecorder != null) {
            // reset() then release() frees the recorder; nulling it tells the button and
            // stopRecording() that nothing is recording.
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
            // Relock happens only inside this branch, since a recorder exists only after unlock()
            // in startRecording().
            camera.lock();
        }
        if (output != null) {
            try {
                // Closed after release, when the recorder no longer writes through the descriptor.
                output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            output = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        // The camera is still null while permissions are pending; openCamera() starts the preview
        // in that case.
        if (camera != null) {
            startPreview();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Only clears the flag; the preview stops together with the camera in onPause.
        surfaceReady = false;
    }

    @Override
    public void requestInit() {

    }
}
