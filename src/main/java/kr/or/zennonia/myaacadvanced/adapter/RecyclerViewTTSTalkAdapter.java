/*
 * Shows TTSText entries as rows of Korean text in the talk layout and leaves click handling to the
 * listener passed in. Each holder receives that listener, which can call getTTSTextItem to resolve
 * a position. copyFavorite builds a new Favorite from an existing one, keeping its key, text,
 * type, user key and image while stamping a new time value.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewTTSTalkHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.type.TTSText;
import kr.or.zennonia.myaacadvanced.util.DateUtil;

public class RecyclerViewTTSTalkAdapter extends RecyclerView.Adapter<RecyclerViewTTSTalkHolder> {
    private final String FAVORITE_TABLE = DBManager.TABLE_NAME_ARRAY[10];
    private Context mContext;
    private RecyclerViewTTSTalkHolder.ItemClickListener mItemClickListener;
    private List<TTSText> ttsTextList;

    public RecyclerViewTTSTalkAdapter(Context context, RecyclerViewTTSTalkHolder.ItemClickListener itemClickListener, List<TTSText> list) {
        mContext = context;
        mItemClickListener = itemClickListener;
        ttsTextList = list;
    }

    @Override
    public RecyclerViewTTSTalkHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_ttstalk_item, parent, false);
        return new RecyclerViewTTSTalkHolder(mContext, view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerViewTTSTalkHolder holder, int position) {
        holder.ttsTalkTv.setText(ttsTextList.get(position).gettKo());
    }

    @Override
    public int getItemCount() {
        // The list must be non-null; size() is called on it without a check.
        return ttsTextList.size();
    }

    public TTSText getTTSTextItem(int position) {
        return ttsTextList.get(position);
    }

    private Favorite copyFavorite(Favorite favorite) {
        // The first constructor argument comes from DateUtil.getyyyyMMddHHmmss() at call time, so
        // a copy differs from its source in that field only.
        return new Favorite(DateUtil.getyyyyMMddHHmmss(), favorite.getsKey(), favorite.getTtsKo(), favorite.getType(), favorite.getUserKey(), favorite.getsImage());
    }
}
