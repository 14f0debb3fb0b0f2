/*
 * Lets the user tick symbols in a list and collects the ticked ones. Each holder uses the adapter
 * as its SymbolSelectClickListener, so check changes arrive in onSymbolSelect and update
 * mSelectedItemList. The caller reads the result through getSelectedItemList once selection is
 * done.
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

import java.util.ArrayList;
import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewRecommendSymbolSelectHolder;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

/**
 * Custom RecyclerView Adapter class
 * <p>심볼 선택을 위한 커스텀 리사이클러뷰 어댑터 클래스</p>
 *
 */
public class RecyclerViewRecommendSymbolSelectAdapter extends RecyclerView.Adapter<RecyclerViewRecommendSymbolSelectHolder> implements RecyclerViewRecommendSymbolSelectHolder.SymbolSelectClickListener {
    /**
     * Holds the current selection in the order items were ticked. Membership is decided by Item's
     * equals, through contains and remove.
     */
    private ArrayList<Item> mSelectedItemList = new ArrayList<>();
    private Context mContext;
    private List<Item> itemList;
    private String mCurrentUserKey;


    public RecyclerViewRecommendSymbolSelectAdapter(Context context, List<Item> itemList, String mCurrentUserKey) {
        this.mContext = context;
        this.itemList = itemList;
        this.mCurrentUserKey = mCurrentUserKey;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerViewRecommendSymbolSelectHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_recommend_symbol_select, parent, false);
        // Passing this as the listener routes check changes to onSymbolSelect.
        return new RecyclerViewRecommendSymbolSelectHolder(mContext, view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewRecommendSymbolSelectHolder holder, int position) {
        holder.selectSymbolKoTv.setText(itemList.get(position).getsKo());
        PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, itemList.get(position).getImageName())), holder.selectSymbolIconIv, DisplayUtil.dp2px(26), DisplayUtil.dp2px(26));
    }

    @Override
    public int getItemCount() {
        return this.itemList.size();
    }

    @Override
    public void onSymbolSelect(View view, int position, boolean isChecked) {
        if (isChecked) {
            // The contains check keeps duplicates out, so a repeated checked event for the same
            // item adds it only once.
            if (!mSelectedItemList.contains(itemList.get(position))) {
                mSelectedItemList.add(itemList.get(position));
            }
        } else {
            // Unchecking an item that was never added changes nothing.
            if (mSelectedItemList.contains(itemList.get(position))) {
                mSelectedItemList.remove(itemList.get(position));
            }
        }
    }

    /**
     * Get selected Recommend-symbol list
     *
     * <p>사용자가 선택한 추천심볼 리스트 반환</p>
     * @return mSelectedItemList 추천심볼 리스트
     */
    public ArrayList<Item> getSelectedItemList() {
        // Returns the live list, not a copy, so later ticks still change what the caller holds.
        return mSelectedItemList;
    }
}
