/*
 * Shows Favorite entries as rows of their Korean text, using the same row layout as the talk list.
 * Click handling is not done here: the listener given to the constructor goes into each holder.
 * That listener can call getTTSFavorite to turn a clicked position back into its Favorite.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewTTSFavoriteHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Favorite;

public class RecyclerViewTTSFavoriteAdapter extends RecyclerView.Adapter<RecyclerViewTTSFavoriteHolder> {
    private final String FAVORITE_TABLE = DBManager.TABLE_NAME_ARRAY[10];
    private Context mContext;
    private RecyclerViewTTSFavoriteHolder.ItemClickListener mItemClickListener;
    private List<Favorite> ttsFavoriteList;

    public RecyclerViewTTSFavoriteAdapter(Context context, RecyclerViewTTSFavoriteHolder.ItemClickListener itemClickListener, List<Favorite> list) {
        mContext = context;
        mItemClickListener = itemClickListener;
        ttsFavoriteList = list;
    }

    @Override
    public RecyclerViewTTSFavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_ttstalk_item, parent, false);
        return new RecyclerViewTTSFavoriteHolder(mContext, view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerViewTTSFavoriteHolder holder, int position) {
        holder.ttsTalkTv.setText(ttsFavoriteList.get(position).getTtsKo());
    }

    @Override
    public int getItemCount() {
        // The list must not be null, since size() is called on it directly with no check.
        return ttsFavoriteList.size();
    }

    public Favorite getTTSFavorite(int position) {
        // Position must be within 0 to getItemCount() - 1, or List.get throws.
        return ttsFavoriteList.get(position);
    }
}
