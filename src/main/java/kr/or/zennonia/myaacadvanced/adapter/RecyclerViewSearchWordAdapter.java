/*
 * Displays search words as one text row per SearchData. Taps are forwarded to the listener given
 * at construction, which every holder receives.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewSearchWordHolder;
import kr.or.zennonia.myaacadvanced.type.SearchData;

/**
 * Custom RecyclerVIew Adapter Class
 * <p>검색어를 위한 커스텀 리사이클러뷰 어댑터 클래스</p>
 *
 */

public class RecyclerViewSearchWordAdapter extends RecyclerView.Adapter<RecyclerViewSearchWordHolder> {
    private Context mContext;
    private RecyclerViewSearchWordHolder.ItemClickListener mItemClickListener;
    /**
     * Held by reference and read live by getItemCount and onBindViewHolder, so the owner must call
     * a notify method after changing it.
     */
    private List<SearchData> searchDataList;

    public RecyclerViewSearchWordAdapter(Context context, RecyclerViewSearchWordHolder.ItemClickListener itemClickListener, List<SearchData> searchDataList) {
        this.mContext = context;
        this.mItemClickListener = itemClickListener;
        this.searchDataList = searchDataList;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerViewSearchWordHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_searchword, parent, false);
        // The parent's context is used only to inflate; mContext and the shared listener go to the
        // holder.
        return new RecyclerViewSearchWordHolder(mContext, view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSearchWordHolder holder, int position) {
        // Only the search text of each SearchData is shown.
        holder.seachWordTv.setText(this.searchDataList.get(position).getSearchText());
    }

    @Override
    public int getItemCount() {
        return this.searchDataList.size();
    }
}
