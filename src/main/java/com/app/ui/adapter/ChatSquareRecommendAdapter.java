/*
 * Shows a fixed set of six remote images as rounded tiles, each with its own height. The
 * constructor fills the URL list and draws one random height per URL, and both lists are kept for
 * the adapter's lifetime. onBindViewHolder pairs the two lists by position, so a tile keeps the
 * same height across rebinds and scrolling.
 */
package com.app.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.app.R;
import com.app.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class ChatSquareRecommendAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private Context context;
  List<String> list=new ArrayList<>();
  List<Integer> heights= new ArrayList<>();


  public ChatSquareRecommendAdapter(Context context) {
    this.context = context;
    list.add("https://c-ssl.duitang.com/uploads/item/201912/08/20191208161814_lqbtk.thumb.1000_0.jpeg");
    list.add("https://tx2.a.yximgs.com/ufile/atlas/MTU4OTE4NjE5Ml8yNDc0MDMzNTQwN18xNTgzODE0MTUzMjcw_8.jpg");
    list.add("https://js2.a.yximgs.com/ufile/atlas/MTY0NzQzNjM0Nl8yMzkyODc5NDg4N18xNTgyNDMyOTk5MjMx_2.jpg");
    list.add("https://tx2.a.yximgs.com/ufile/atlas/MTY0NzQzNjM0Nl8yMzkyODc5NDg4N18xNTgyNDMyOTk5MjMx_18.jpg");
    list.add("https://tx2.a.yximgs.com/ufile/atlas/MTY0NzQzNjM0Nl8yMzkyODc5NDg4N18xNTgyNDMyOTk5MjMx_6.jpg");
    list.add("https://js2.a.yximgs.com/ufile/atlas/MTY0NzQzNjM0Nl8yMzkyODc5NDg4N18xNTgyNDMyOTk5MjMx_7.jpg");

    // One height per URL keeps the two lists the same length, so heights.get(i) matches
    // list.get(i). nextInt(200)+200 gives 200 to 399 inclusive, written straight into
    // LayoutParams.height.
    for (int i = 0; i < list.size(); i++) {
      int height = new Random().nextInt(200)+200;
      heights.add(height);
    }

  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int postion) {
    View v = LayoutInflater.from(context).inflate(R.layout.item_chat_recommend, viewGroup, false);
    return new MyHolder(v);
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
    MyHolder myholder = (MyHolder) holder;
    ViewGroup.LayoutParams layoutParams = myholder.imageView.getLayoutParams();
    // The height is set on every bind because holders are recycled; without it a reused view would
    // keep the previous tile's height.
    layoutParams.height=heights.get(i);
    myholder.imageView.setLayoutParams(layoutParams);
    // The final 5 is passed through to the loader as its rounding argument.
    ImageLoader.getInstance().loadRoundedImage(context,myholder.imageView,list.get(i),5);

  }

  @Override
  public int getItemCount() {
    // Fixed at six, matching the URLs added in the constructor, so positions 0 to 5 index both
    // lists.
    return 6;
  }

  class MyHolder extends RecyclerView.ViewHolder {
    private final View constraintLayout;
    private final ImageView imageView;


    public MyHolder(View v) {
      super(v);
      imageView=v.findViewById(R.id.recommend_image_item);
      constraintLayout = v.findViewById(R.id.recommend_cl);
    }

  }
}
