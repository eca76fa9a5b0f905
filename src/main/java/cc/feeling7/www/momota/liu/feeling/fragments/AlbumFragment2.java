/*
 * Shows a user's photos in two grids: a fixed four-slot top grid whose entries carry a review
 * state, and a paged bottom grid whose first cell adds photos. requestData sends findAlbum page
 * requests through ActionHelper with action id 1 (first page, replacing both lists) or 2 (next
 * page, appended), and onActionSuccess routes every reply by that id, with 1000 for deletes.
 * Uploads and replacements run on background threads through SocketHttpRequester and, on success,
 * reload the first page on the UI thread. The fields isFirst, moreFlag and pagerIndex together
 * gate the paging that scrolling to the bottom triggers. The type argument, read in onCreate,
 * picks the hint text and goes into every list request.
 */
package cc.feeling7.www.momota.liu.feeling.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import cc.feeling7.www.momota.R;
import cc.feeling7.www.momota.liu.feeling.activitys.SelectPictureActivity2;
import cc.feeling7.www.momota.liu.feeling.bean.Wodexiangce;
import cc.feeling7.www.momota.liu.feeling.tools.DialogUtils;
import cc.feeling7.www.momota.liu.feeling.tools.RequestParamsUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToastUtils;
import cc.feeling7.www.momota.liu.feeling.tools.ToolUtils;
import cc.feeling7.www.momota.liu.feeling.views.SpreadGridView;
import cc.feeling7.www.momota.mainUI.BaseFragment;
import cc.feeling7.www.momota.zhang.activitys.ZoomImgActivity;
import cc.feeling7.www.momota.zhang.utils.ZhangDialog;
import cc.feeling7.www.momota.zhang.utils.ZhangUtils;
import cc.feeling7.www.momota.zhang.views.RoundImageViewByXfermode;
import cc.feeling7.www.momota.zhang.views.SelectPictureActivity;

import com.alibaba.fastjson.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.belvevex.sdk.base.ActionBase;
import org.belvevex.sdk.utils.ActionHelper;
import org.belvevex.sdk.utils.FormFile;
import org.belvevex.sdk.utils.OnActionListener;
import org.belvevex.sdk.utils.ResponseParam;
import org.belvevex.sdk.utils.SocketHttpRequester;

public class AlbumFragment2 extends BaseFragment implements OnActionListener {
    /**
     * Album kind read from the "type" argument; 0 picks one hint text and any other value the
     * other, and it is sent as the type of each list request and batch upload.
     */
    private int type;
    @InjectView(R.id.album2GridView)
    SpreadGridView album2GridView;
    @InjectView(R.id.album2loading)
    TextView album2loading;
    @InjectView(R.id.image1)
    RoundImageViewByXfermode image1;
    AlbumAdapter adapter;
    @InjectView(R.id.albumFragmentText)
    TextView mText;
    /**
     * Paging gate: false until the first reply, set true by every success, failure or exception
     * callback, and cleared when a touch reaches the bottom, so only one scroll-triggered page
     * request is outstanding at a time.
     */
    private boolean isFirst;
    /**
     * One-based page number last requested; a first-page request resets it to 1, and a following
     * page that fails steps it back.
     */
    private int pagerIndex;
    /**
     * Page length; a page that returns fewer than 16 bottom items is taken as the last one.
     */
    private int pageSize = 16;
    @InjectView(R.id.album2ScrollView)
    ScrollView album2ScrollView;
    private AlertDialog.Builder builder;
    String[] s = {"拍照", "相册"};
    /**
     * True while more pages may exist; set in init and cleared once a page comes back short.
     */
    private boolean moreFlag;
    @InjectView(R.id.album2GridView1)
    SpreadGridView album2GridView1;
    /**
     * Top entries from the latest first-page reply; the add cell checks the first four of them
     * before allowing a batch upload.
     */
    private List<Wodexiangce.ResultEntity.LstopEntity> topItem;
    private AlbumAdapter2 adapter2;
    /**
     * Album id of the top slot being replaced, set when a slot in state 1 or 2 is tapped and read
     * for result code 3; -1 means no slot, and a successful update sets it back to -1.
     */
    int currentAlbum = -1;
    
    /**
     * List index (grid position minus one) of the photo whose delete request is pending; the 1000
     * reply removes that item and resets this to -1.
     */
    int currentPosition = -1;
    /**
     * Keeps type in the arguments so onCreate can read it back, including when the fragment is
     * recreated from saved state.
     */
    public static AlbumFragment2 getInstance(int type) {
        AlbumFragment2 f = new AlbumFragment2();
        Bundle b = new Bundle();
        b.putInt("type", type);
        f.setArguments(b);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // With no arguments type stays 0, which selects the first hint text.
        Bundle b = getArguments();
        if (b != null) {
            type = b.getInt("type");
        }
        super.onCreate(savedInstanceState);

    }


    @Override
    public void requestInit() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the injected views are null; onActionSuccess tests album2loading to drop
        // replies that arrive afterwards.
        ButterKnife.reset(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = requestView(inflater, R.layout.album_fragment2, 1);
        // Binding must come before init, which writes mText and sets the grids' adapters.
        ButterKnife.inject(this, view);
        init();

        // Shown only when an upload starts; success, failure and exception callbacks for list
        // requests dismiss it, so the reload that follows a successful upload closes it.
        progress = ZhangDialog.showProgressDialog(getActivity(), "图片上传中", false);

        return view;
    }

   
   
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of the batch picker the add cell starts; each picked path is decoded with 500 by
        // 500 requested bounds before uploading.
        if (requestCode == 5) {
            if (data == null) {
                return;
            }
            ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");
            if (photos != null && photos.size() > 0) {
                Bitmap[] bitmaps = new Bitmap[photos.size()];
                for (int i = 0; i < bitmaps.length; i++) {

                    try {
                        ZhangUtils.getImageViewSize(image1);
                        bitmaps[i] = ZhangUtils.decodeSampledBitmapFromPath(photos.get(i), 500, 500);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

                progress.show();
                // Batch uploads are sent only for types 0 and 1, and the fragment's type is passed
                // on as the upload's type field.
                if (type == 0) {

                    new Thread(new UploadAlbumTask(bitmaps, 0)).start();
                } else if (type == 1) {

                    new Thread(new UploadAlbumTask(bitmaps, 1)).start();
                }

            }
        }
        // Result of the single picker a top slot starts; the result code chooses the action: 1 and
        // 2 upload a new top photo with server type 2 or 3, and 3 replaces the photo of
        // currentAlbum.
        if (requestCode == 1) {

            if (data == null) {
                return;
            }
            ArrayList<String> photos = (ArrayList<String>) data.getSerializableExtra("intent_selected_picture");

            if (photos != null && photos.size() > 0) {

                String imgPath = photos.get(0);
                ZhangUtils.getImageViewSize(image1);
                Bitmap bitmap = ZhangUtils.decodeSampledBitmapFromPath(photos.get(0), 500, 500);
                progress.show();
                switch (resultCode) {
                    case 1:

                        new Thread(new UploadOneAlbumTask(bitmap, 2)).start();
                        break;
                    case 2:

                        new Thread(new UploadOneAlbumTask(bitmap, 3)).start();
                        break;
                    case 3:
                        // Without a chosen slot there is no album id to update, so nothing is
                        // sent.
                        if (currentAlbum != -1) {
                            new Thread(new UpdateAlbumTask(bitmap, currentAlbum)).start();
                        }

                        break;


                }

            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void init() {
        if (type == 0) {
            mText.setText("建议淡妆，五官清晰可见（第一照片将展示在首页，照片中至少有一张全身照)否则审核不通过我们就不能一起愉快的玩耍了");
        } else {
            mText.setText("必须素颜，五官清晰可见（必须一张全身照）否则审核不通过我们就不能一起愉快的玩耍了");
        }
        // Enabled before the first request so that, if the first page comes back full, scrolling
        // can load the next one.
        moreFlag = true;
        requestData(true);
        // Starting with null data still gives visible cells: one add cell at the bottom and four
        // add slots at the top.
        adapter = new AlbumAdapter(null);
        album2GridView.setAdapter(adapter);
        adapter2 = new AlbumAdapter2(null);
        album2GridView1.setAdapter(adapter2);
        // Checked on each touch once the last reply is in and more pages may exist: the scroll
        // view's height plus its scroll offset reaching the child's measured height means the end
        // of content is visible, e.g. 800 + 1200 against a child of 2000 triggers the next page.
        album2ScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (isFirst) {
                    if (moreFlag) {
                        View onlyChild
                                = album2ScrollView.getChildAt(0);
                        if (album2ScrollView.getHeight()
                                + album2ScrollView.getScrollY()
                                >= onlyChild
                                .getMeasuredHeight()) {
                            //开始加载下一页  
                            //如果已经加载，就不再重复加载  
                            isFirst = !isFirst;
                            requestData(false);
                        }
                    }
                }
                // Returning false leaves the touch to the ScrollView, so scrolling itself is
                // unaffected.
                return false;

            }
        });


    }


    /**
     * Worker that compresses each picked bitmap to JPEG at quality 80 and posts them all in one
     * multipart request with the user id and album type; on success it reloads the first page on
     * the UI thread.
     */
    class UploadAlbumTask implements Runnable {
        Bitmap[] bitmap;
        int type;

        public UploadAlbumTask(Bitmap[] bitmap, int type) {
            this.bitmap = bitmap;
            this.type = type;
        }

        @Override
        public void run() {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("userId", "" + ToolUtils.SimpleUserInfo.UserId);
            hashMap.put("type", "" + type);
            FormFile formFile;
            // One FormFile per bitmap, in pick order, all sent under the same file name.
            FormFile[] formFiles = new FormFile[bitmap.length];
            try {
                for (int i = 0; i < bitmap.length; i++) {
                    ByteArrayOutputStream boss = new ByteArrayOutputStream();
                    bitmap[i].compress(Bitmap.CompressFormat.JPEG, 80, boss);
                    byte[] buffer = boss.toByteArray();
                    formFile = new FormFile("head.jpg", buffer, "Content-Type:",
                            "application/octet-stream;multipart/form-data");
                    formFiles[i] = formFile;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                SocketHttpRequester.post(ActionBase.BASE_URL + RequestParamsUtils.uploadAlbum,
                        hashMap, formFiles, new SocketHttpRequester.onRequestLister() {
                            @Override
                            public void onActionSuccess(int actionId, ResponseParam ret) {
                                // The reload is posted to the UI thread through the activity; the
                                // other two upload tasks reach the same reload through handler.
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        requestData(true);
                                    }
                                });


                            }

                            @Override
                            public void onActionFailed(int actionId, int httpStatus) {

                            }

                            @Override
                            public void onActionException(int actionId, String exception) {

                            }
                        });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Worker that replaces an existing photo: sends the album id and a single JPEG at quality 80
     * to updateAlbum, and on success asks handler for a reload and clears currentAlbum.
     */
    class UpdateAlbumTask implements Runnable {
        Bitmap bitmap;
        int albumId;

        public UpdateAlbumTask(Bitmap bitmap, int albumId) {
            this.bitmap = bitmap;
            this.albumId = albumId;
        }

        @Override
        public void run() {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("albumId", "" + albumId);
            FormFile formFile;
            FormFile[] formFiles = new FormFile[1];
            try {
                ByteArrayOutputStream boss = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, boss);
                byte[] buffer = boss.toByteArray();
                formFile = new FormFile("head.jpg", buffer, "Content-Type:",
                        "application/octet-stream;multipart/form-data");
                formFiles[0] = formFile;

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                SocketHttpRequester.post(ActionBase.BASE_URL + RequestParamsUtils.updateAlbum,
                        hashMap, formFiles, new SocketHttpRequester.onRequestLister() {
                            @Override
                            public void onActionSuccess(int actionId, ResponseParam ret) {
                                // 0x110 is the message handler turns into a first-page reload on
                                // its own thread, so requestData does not run on this worker.
                                handler.sendEmptyMessage(0x110);
                                // Clears the slot so a later result code 3 without a new tap sends
                                // nothing.
                                currentAlbum=-1;

                            }

                            @Override
                            public void onActionFailed(int actionId, int httpStatus) {

                            }

                            @Override
                            public void onActionException(int actionId, String exception) {

                            }
                        });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same single-image worker as UpdateAlbumTask, but posts to uploadAlbum with the user id and
     * the given type (2 or 3 from onActivityResult), adding a new top photo instead of replacing
     * one.
     */
    class UploadOneAlbumTask implements Runnable {
        Bitmap bitmap;
        int type;

        public UploadOneAlbumTask(Bitmap bitmap, int type) {
            this.bitmap = bitmap;
            this.type = type;
        }

        @Override
        public void run() {
            HashMap<String, String> hashMap = new HashMap<String, String>();
            hashMap.put("userId", "" + ToolUtils.SimpleUserInfo.UserId);
            hashMap.put("type", "" + type);
            FormFile formFile;
            FormFile[] formFiles = new FormFile[1];
            try {
                ByteArrayOutputStream boss = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, boss);
                byte[] buffer = boss.toByteArray();
                formFile = new FormFile("head.jpg", buffer, "Content-Type:",
                        "application/octet-stream;multipart/form-data");
                formFiles[0] = formFile;

            } catch (Exception e) {
                e.printStackTrace();
            }
            try {

                SocketHttpRequester.post(ActionBase.BASE_URL + RequestParamsUtils.uploadAlbum,
                        hashMap, formFiles, new SocketHttpRequester.onRequestLister() {
                            @Override
                            public void onActionSuccess(int actionId, ResponseParam ret) {
                                handler.sendEmptyMessage(0x110);


                            }

                            @Override
                            public void onActionFailed(int actionId, int httpStatus) {

                            }

                            @Override
                            public void onActionException(int actionId, String exception) {

                            }
                        });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Created with the fragment, so it runs on the looper of the thread that built the fragment;
     * message 0x110 from upload workers reloads the first page there, and other messages are only
     * passed to the base class.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0x110) {
                requestData(true);
            }
            super.handleMessage(msg);
        }
    };


    /**
     * The parameter hides the isFirst field, which this method never changes. True resets to page
     * 1 and sends action id 1 so the reply replaces both lists; false increments the page and
     * sends id 2 so the reply is appended. Example: after page 1, two scroll loads ask for pages 2
     * and 3; if page 3 fails, the callbacks step back to 2, so the next scroll asks for 3 again.
     */
    private void requestData(boolean isFirst) {
        HashMap<String, String> pama = new HashMap<>();

        pama.put("userId", "" + ToolUtils.SimpleUserInfo.UserId);
        pama.put("type", "" + type);
        if (isFirst) {
            pagerIndex = 1;
            pama.put("currentPage", "" + pagerIndex);
        } else {
            pagerIndex++;
            pama.put("currentPage", "" + pagerIndex);
        }

        pama.put("pageSize", "" + pageSize);
        if (isFirst) {
            ActionHelper.request(1, 1, RequestParamsUtils.findAlbum, pama, this);
        } else {
            ActionHelper.request(1, 2, RequestParamsUtils.findAlbum, pama, this);
        }


    }

    /**
     * Handles every list or delete reply of this fragment. The progress dialog is dismissed and
     * the paging gate reopened before any check, so a reply for a vanished view or with an error
     * status still re-enables scroll paging.
     */
    @Override
    public void onActionSuccess(int actionId, String response) {
        if (progress != null) {
            progress.dismiss();

        }
        isFirst = true;
        // A reply that arrives after the view is gone (screen left or rebuilt) has nothing to fill.
        if (album2loading == null) {
            return;
        }
        // Replies are JSON with an int status, 1 meaning success; otherwise msg is shown as a
        // toast.
        JSONObject jsonObject = JSONObject.parseObject(response);
        int status = jsonObject.getIntValue("status");
        String msg = jsonObject.getString("msg");

        switch (actionId) {
            case 1:

                if (status == 1) {
                    Wodexiangce.ResultEntity result = jsonObject.getObject("result", Wodexiangce.ResultEntity.class);
                    List<Wodexiangce.ResultEntity.LsbottomEntity> bottomItems = result.getLsbottom();
                    topItem = result.getLstop();
                    // The top grid is refreshed on every first-page reply, and topItem holds the
                    // same list for the add cell's check.
                    adapter2.setmDatas(topItem);
                    // A full page suggests more may follow, so the footer is hidden; a short or
                    // null list marks the end, stops paging and shows the footer. Example: 16
                    // items hide it, 9 show the no-more text.
                    if (bottomItems != null && bottomItems.size() >=pageSize) {
                        album2loading.setVisibility(View.GONE);
                        album2loading.setText("上拉加载");
                    } else {
                        moreFlag = false;
                        album2loading.setText("没有更多照片啦");
                        album2loading.setVisibility(View.VISIBLE);
                    }

                    // A null list leaves only the add cell in the bottom grid.
                    adapter.setmDatas(bottomItems);


                } else {
                    ToastUtils.MyToast(getActivity(), msg);
                }
                break;
            case 2:

                if (status == 1) {
                    Wodexiangce.ResultEntity result = jsonObject.getObject("result", Wodexiangce.ResultEntity.class);
                    List<Wodexiangce.ResultEntity.LsbottomEntity> bottomItems = result.getLsbottom();

                    if (bottomItems != null && bottomItems.size() >= pageSize) {
                        album2loading.setVisibility(View.GONE);
                        album2loading.setText("上拉加载");
                    } else {
                        moreFlag = false;
                        album2loading.setText("没有更多照片啦");
                        album2loading.setVisibility(View.VISIBLE);
                    }


                    // Appends the page; a null page changes nothing, unless the adapter had no
                    // list yet.
                    adapter.addmDatas(bottomItems);


                } else {
                    ToastUtils.MyToast(getActivity(), msg);
                }
                break;
            case 1000:
                if (status == 1) {
                    // Only a delete started from the long-press menu has a position to remove.
                    if(currentPosition!=-1){
                        adapter.removeDatas(currentPosition);
                        currentPosition=-1;
                    }


                } else {
                    ToastUtils.MyToast(getActivity(), msg);
                }
                break;

        }
    }

    @Override
    public void onActionFailed(int actionId, int httpStatus) {
        // Reopens the gate so the user can retry by scrolling again.
        isFirst = true;
        // A following page that did not arrive is asked for again on the next scroll.
        if (actionId == 2) {
            pagerIndex--;
        }
        if (progress != null) {
            progress.dismiss();

        }

    }

    @Override
    public void onActionException(int actionId, String exception) {
        if (progress != null) {
            progress.dismiss();

        }
        isFirst = true;
        if (actionId == 2) {
            pagerIndex--;
        }

    }


    /**
     * Bottom grid: position 0 is always the add cell and position p shows list item p-1, so n
     * photos give n+1 cells and a null or empty list gives one.
     */
    class AlbumAdapter extends BaseAdapter {
        List<Wodexiangce.ResultEntity.LsbottomEntity> mDatas;

        public AlbumAdapter(List<Wodexiangce.ResultEntity.LsbottomEntity> datas) {
            this.mDatas = datas;
        }

        /**
         * Empties the old list in place before swapping in the new one, so any other holder of
         * that old list sees it cleared.
         */
        public void setmDatas(List<Wodexiangce.ResultEntity.LsbottomEntity> mDatas) {
            if (this.mDatas != null) {
                this.mDatas.clear();
            }
            this.mDatas = mDatas;
            notifyDataSetChanged();
        }

        public void addmDatas(List<Wodexiangce.ResultEntity.LsbottomEntity> mDatas) {
            if (this.mDatas == null) {
                this.mDatas = mDatas;
            } else if (mDatas != null) {
                this.mDatas.addAll(mDatas);
            }
            notifyDataSetChanged();
        }

        /**
         * Out-of-range indices are ignored, so removing nothing is the result rather than an
         * exception.
         */
        public void removeDatas(int position) {
            if (this.mDatas != null) {
                if (position>=0&&position<mDatas.size()) {
                    mDatas.remove(position);
                    notifyDataSetChanged();

                }
            }
        }

        @Override
        public int getCount() {
            // Example: 5 photos give 6 cells; null or 0 photos give 1.
            return mDatas == null || mDatas.size() == 0 ? 1 : mDatas.size() + 1;

        }

        @Override
        public Object getItem(int position) {
            // -1 stands for the add cell; other positions map to the item one earlier in the list.
            return position == 0 ? -1 : mDatas.get(position - 1);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new item view is inflated on each call and convertView is ignored, so each cell's
            // listeners hold the position they were made for.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_item, parent, false);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageItem);
            

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Batch upload needs at least four top entries with state 1 in all of the
                    // first four; otherwise a toast is shown. Example: states 1, 1, 0, 1 block the
                    // picker.
                    if (position == 0) {
                        if (topItem != null && topItem.size() >= 4) {
                            if (topItem.get(0).getState() == 1
                                    && topItem.get(1).getState() == 1
                                    && topItem.get(2).getState() == 1
                                    && topItem.get(3).getState() == 1) {
                                startActivityForResult(new Intent(getActivity(), SelectPictureActivity2.class), 5);
                            
                            }else{
                                ToastUtils.MyToast(getActivity(), "审核照片通过后，才可以上传相册哦");
                            }
                        
                        }else{
                            ToastUtils.MyToast(getActivity(), "审核照片通过后，才可以上传相册哦");
                        }

                    } else {
                        // Opens the zoom viewer over every bottom URL, starting at this photo's
                        // list index.
                        ArrayList<String> urls=new ArrayList<>();
                        for (Wodexiangce.ResultEntity.LsbottomEntity item:
                             mDatas) {
                            urls.add(item.getImgUrl());
                        }

                        Intent intent = new Intent(getActivity(), ZoomImgActivity.class);
                        intent.putExtra("pageIndex", position - 1);
                        intent.putExtra("url", urls);
                        startActivity(intent);
                    }

                }
            });
            imageView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only photo cells offer the two-item menu; choosing the first records the
                    // list index and sends a delAlbum request under action id 1000, whose reply
                    // removes the item.
                    if (position!=0) {
                        List<String> items = new ArrayList<String>();
                        items.add("删除");
                        items.add("取消");
                        ArrayList<View.OnClickListener> listeners = new ArrayList<View.OnClickListener>();
                        listeners.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentPosition=position-1;
                                HashMap<String, String> pama = new HashMap<>();
                                pama.put("albumId", "" + mDatas.get(position-1).getAlbumId());
                                ActionHelper.request(1, 1000, RequestParamsUtils.delAlbum, pama, AlbumFragment2.this);

                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        listeners.add(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        dialog = DialogUtils.ListAlertDialog.creatDialog(v, getActivity(), items, listeners, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    // Consumed where the menu shows, so letting go does not also open the viewer.
                    return position != 0;
                }
            });

            // Cell 0 shows the add icon; other cells load their entity's image URL.
            if (position == 0) {
                imageView.setImageResource(R.drawable.icon_album_add);
            } else {
                Wodexiangce.ResultEntity.LsbottomEntity entity = mDatas.get(position - 1);
                ToolUtils.display(getActivity(), imageView, entity.getImgUrl());
            }


            return view;
        }
    }

    /**
     * Top grid of four slots: slot i shows list item i with a badge chosen by its state, while
     * slots past the list's end, or all slots when the list is null, show the add icon without a
     * badge.
     */
    class AlbumAdapter2 extends BaseAdapter {
        List<Wodexiangce.ResultEntity.LstopEntity> mDatas;

        public AlbumAdapter2(List<Wodexiangce.ResultEntity.LstopEntity> datas) {
            this.mDatas = datas;
        }

        public void setmDatas(List<Wodexiangce.ResultEntity.LstopEntity> mDatas) {
            if (this.mDatas != null) {
                this.mDatas.clear();
            }
            this.mDatas = mDatas;
            notifyDataSetChanged();
        }

        public void addmDatas(List<Wodexiangce.ResultEntity.LstopEntity> mDatas) {
            if (this.mDatas == null) {
                this.mDatas = mDatas;
            } else {
                this.mDatas.addAll(mDatas);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Fixed at four whatever the data holds; entries past the fourth never appear.
            return 4;

        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.image_item, parent, false);
            RoundImageViewByXfermode imageView = (RoundImageViewByXfermode) view.findViewById(R.id.imageItem);
            ImageView imageView2 = (ImageView) view.findViewById(R.id.imageItem2);

            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A filled slot in state 0 only toasts, and states 1 and 2 open the picker
                    // with type 3 after remembering the slot's album id. An empty slot opens it
                    // with type 1 for album type 0 and type 2 otherwise, leaving currentAlbum
                    // unchanged.
                    if (mDatas != null) {
                        if (position >= 0 && position < mDatas.size()) {
                            Wodexiangce.ResultEntity.LstopEntity entity = mDatas.get(position);

                            switch (entity.getState()) {
                                case 0:
                                    ToastUtils.MyToast(getActivity(), "图片审核中,请耐心等待");

                                    break;
                                case 1:
                                    Intent intent = new Intent(getActivity(), SelectPictureActivity.class);
                                    intent.putExtra("type", 3);
                                    currentAlbum = entity.getAlbumId();
                                    startActivityForResult(intent, 1);

                                    break;
                                case 2:
                                    Intent intent2 = new Intent(getActivity(), SelectPictureActivity.class);
                                    intent2.putExtra("type", 3);
                                    currentAlbum = entity.getAlbumId();
                                    startActivityForResult(intent2, 1);
                                    break;

                            }
                        } else {
                            Intent intent1 = new Intent(getActivity(), SelectPictureActivity.class);
                            if (type == 0) {
                                intent1.putExtra("type", 1);
                            
                            } else {
                                intent1.putExtra("type", 2);
                            }
                            startActivityForResult(intent1, 1);

                        }

                    } else {
                        Intent intent2 = new Intent(getActivity(), SelectPictureActivity.class);
                        if (type == 0) {
                            intent2.putExtra("type", 1);
                        } else {
                            intent2.putExtra("type", 2);
                        }
                        startActivityForResult(intent2, 1);
                    }

                }
            });


            if (mDatas == null) {
                imageView2.setVisibility(View.GONE);
                imageView.setImageResource(R.drawable.icon_album_add);

            } else {
                if (position >= 0 && position < mDatas.size()) {
                    Wodexiangce.ResultEntity.LstopEntity entity = mDatas.get(position);

                    // A state outside 0 to 2 sets no badge image, but the badge view is still made
                    // visible below.
                    switch (entity.getState()) {
                        case 0:
                            imageView2.setImageResource(R.drawable.album_shz);

                            break;
                        case 1:
                            imageView2.setImageResource(R.drawable.album_ysh);
                            break;
                        case 2:
                            imageView2.setImageResource(R.drawable.album_wtg);
                            break;

                    }
                    imageView2.setVisibility(View.VISIBLE);
                    ToolUtils.display(getActivity(), imageView, entity.getImgUrl());
                } else {
                    imageView2.setVisibility(View.GONE);
                    imageView.setImageResource(R.drawable.icon_album_add);
                }

            }


            return view;
        }
    }

}
