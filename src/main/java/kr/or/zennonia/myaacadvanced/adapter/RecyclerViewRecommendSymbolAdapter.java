/*
 * Shows recommended symbols as cells of text plus image, one per Item in the list given at
 * construction. Clicks aren't handled here: the listener passed to the constructor goes straight
 * to every holder, so taps reach whoever built the adapter. Binding only reads the list, and
 * getItemCount reports its current size.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewRecommendSymbolHolder;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

/**
 * Custom RecyclerView Adapter class
 *<p>추천심볼을 위한 커스텀 리사이클러뷰 어댑터 클래스</p>
 *
 */

public class RecyclerViewRecommendSymbolAdapter extends RecyclerView.Adapter<RecyclerViewRecommendSymbolHolder> {
    private Context mContext;
    /**
     * Kept by reference; the adapter never adds to or removes from it.
     */
    private List<Item> itemArrayList;
    private RecyclerViewRecommendSymbolHolder.ItemClickListener mItemClickListener;

    public RecyclerViewRecommendSymbolAdapter(Context context, List<Item> itemList, RecyclerViewRecommendSymbolHolder.ItemClickListener itemClickListener) {
        this.mContext = context;
        itemArrayList = itemList;
        this.mItemClickListener = itemClickListener;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerViewRecommendSymbolHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_recommend_symbol, parent, false);
        // Every holder gets the same listener instance that was passed to the constructor.
        return new RecyclerViewRecommendSymbolHolder(mContext, view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewRecommendSymbolHolder holder, int position) {
        holder.recSymbolTv.setText(itemArrayList.get(position).getsKo());
        // The image file comes from the item's image name under the symbol file index. It is
        // loaded at 56dp and 46dp, each converted to pixels.
        PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, itemArrayList.get(position).getImageName())), holder.recSymbolIv, DisplayUtil.dp2px(56), DisplayUtil.dp2px(46));
    }

    @Override
    public int getItemCount() {
        return this.itemArrayList.size();
    }

}
