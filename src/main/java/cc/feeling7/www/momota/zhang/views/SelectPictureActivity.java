/*
 * Shows every image in the device's MediaStore as a grid, newest first, and returns the chosen
 * file paths to the caller. onCreate builds the toolbar and grid, then either loads the list at
 * once or asks for read permission. A grant leads to the same loading in requestInit, and a
 * refusal closes the screen. In single mode a tap adds the path and answer() returns at once. In
 * multi mode taps toggle membership in the selected list, the adapter redraws the checkboxes from
 * that list, and the toolbar's right button returns it.
 */
package cc.feeling7.www.momota.zhang.views;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.views.MyToolBar;
import cc.feeling7.www.momota.mainUI.BaseActivity;

/**
 * Picks pictures from the device's images. Single mode (this class): a tap answers at once with
 * resultCode = the extra "type" (1, 2 or 3). Multi mode (SelectPictureActivity2): taps tick, and
 * 确定 answers RESULT_OK. Both put the file paths in "intent_selected_picture" (ArrayList<String>).
 */
public class SelectPictureActivity extends BaseActivity {

    /** Set by SelectPictureActivity2 before onCreate. */
    protected boolean multi;
    /**
     * From API 33 image reads need READ_MEDIA_IMAGES; older releases use READ_EXTERNAL_STORAGE.
     */
    private String permission = Build.VERSION.SDK_INT >= 33
            ? Manifest.permission.READ_MEDIA_IMAGES : Manifest.permission.READ_EXTERNAL_STORAGE;
    /**
     * File paths in the order the query returned them; grid positions index straight into this
     * list.
     */
    private ArrayList<String> paths = new ArrayList<>();
    /**
     * The chosen paths; answer() sends this list itself as the result extra.
     */
    private ArrayList<String> selected = new ArrayList<>();
    private PictureAdapter adapter = new PictureAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The right-hand toolbar text is empty in single mode, where there is no confirm step.
        toolBar = new MyToolBar(this, R.drawable.liu_leftarrow, "选择图片", multi ? "确定" : "");
        setContentView(requestView(R.layout.zhang_activity_select_picture));
        GridView grid = (GridView) findViewById(R.id.select_picture_grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String path = paths.get(position);
                if (!multi) {
                    selected.add(path);
                    // The result code carries the caller's type extra, defaulting to 1 when it is
                    // absent, so the caller can tell which request this answers.
                    answer(getIntent().getIntExtra("type", 1));
                } else if (selected.contains(path)) {
                    selected.remove(path);
                    adapter.notifyDataSetChanged();
                } else {
                    selected.add(path);
                    adapter.notifyDataSetChanged();
                }
            }
        });
        if (multi) {
            toolBar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selected.size() == 0) {
                        ToastUtils.MyToast(SelectPictureActivity.this, "请选择图片");
                    } else {
                        answer(RESULT_OK);
                    }
                }
            });
        }
        // When access already exists the images load now; otherwise the grid stays empty until the
        // permission result arrives.
        if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED) {
            requestInit();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{permission}, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is checked because only one permission was requested; an empty
        // result array counts as a refusal and closes the screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            requestInit();
        } else {
            ToastUtils.MyToast(this, "请允许读取相册");
            finish();
        }
    }

    /** Lists the images, newest first. */
    @Override
    public void requestInit() {
        paths.clear();
        // Asks only for the DATA column, which is the file path, sorted by DATE_ADDED descending,
        // so column 0 read below is that path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // query can return null; the list then stays empty and the adapter is still notified.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * Puts the selection under intent_selected_picture as a Serializable extra, sets the given
     * result code and closes the screen.
     */
    private void answer(int resultCode) {
        Intent data = new Intent();
        data.putExtra("intent_selected_picture", selected);
        setResult(resultCode, data);
        finish();
    }

    private class PictureAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return paths.size();
        }

        @Override
        public Object getItem(int position) {
            return paths.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused as they are; every field is set again below, so a reused
            // row never keeps the previous path's image or tick.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.zhang_item_select_picture, parent, false);
            }
            ImageView img = (ImageView) convertView.findViewById(R.id.select_picture_img);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.select_picture_check);
            ImageLoader.getInstance().displayImage("file://" + paths.get(position), img);
            check.setVisibility(multi ? View.VISIBLE : View.GONE);
            // The tick is recomputed from selected on each bind, which is why item clicks only
            // call notifyDataSetChanged.
            check.setChecked(selected.contains(paths.get(position)));
            return convertView;
        }
    }
}
