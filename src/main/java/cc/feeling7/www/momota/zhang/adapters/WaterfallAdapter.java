/*
 * Feeds a RecyclerView from a list of image URLs, one cell per URL. Each bind loads the URL into
 * the cell's image through Universal Image Loader, gives the image a random height, and forwards
 * clicks to the onItemOnClick listener with that URL. The adapter keeps the caller's list object
 * itself, so addData and setData change that list in place before notifying the view.
 */
package cc.feeling7.www.momota.zhang.adapters;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cc.feeling7.www.momota.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class WaterfallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
  private List<String>  mList;
  private int positionStart=0;
  public WaterfallAdapter(List<String> list){
    this.mList = list;
  }

  /**
   * Appends and announces only the new range: with 20 items held and 10 added, positionStart is 20
   * and items 20 to 29 are reported inserted. The start must be read before addAll grows the list.
   */
  public  void addData(List<String> list) {
    positionStart=mList.size();
    mList.addAll(list);
    notifyItemRangeInserted(positionStart, list.size());
  }

    /**
     * Replaces the contents of the same list object and redraws every cell rather than a range.
     */
    public  void setData(List<String> list) {
        mList.clear();
        mList.addAll(list);
        Log.d("Debug:","适配器中集合大小："+mList.size());
        notifyDataSetChanged();
    }
  private onItemOnClick onItemOnClick;
  public  void  setOnItemOnClick(onItemOnClick onItemOnClickListener){
      onItemOnClick=onItemOnClickListener;

  };
  /*
  * 数据变化后调用重绘
  * */
  public void notifyOndataChange(){
    this.notifyDataSetChanged();
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    // Inflating with a null parent drops the layout params of the item's XML root, which is why
    // the image's params are set in code on each bind.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.zhang_home_item, null);
    return new MyHolder(view);
  }


  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      if(holder instanceof  MyHolder){
          MyHolder myHolder = (MyHolder) holder;
          ImageView imageView=myHolder.imageView ;
          // Math.random() lies in [0,1), so after truncation the height is 250 to 499 pixels,
          // drawn anew on every bind, including rebinds of a cell scrolled back into view.
          int ran= (int) (250 + Math.random() * (500 - 250));
          // The params are RelativeLayout's, so the image's parent in the item layout is expected
          // to be a RelativeLayout.
          imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ran));
          final String url = mList.get(position);
          ImageLoader.getInstance().displayImage(url,imageView);
          // The listener field is read at click time, so a listener set after binding still
          // receives clicks.
          imageView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                  if(onItemOnClick!=null){
                      onItemOnClick.onItemClick(url);
                  }

              }
          });
      }
  }

  @Override
  public int getItemCount() {
    return mList.size();
  }
    /*
    *  定义接口监听条目的点击动作
    * */
    public interface onItemOnClick {
        /*
        * 参数是当前点击的图片Url
        * */
        void onItemClick(String url);
    }

    class MyHolder extends RecyclerView.ViewHolder{
  private ImageView imageView;
  public MyHolder(View itemView) {
    super(itemView);
    imageView = (ImageView) itemView.findViewById(R.id.iv_home_item_image);
  }
}
}
