/*
 * Lists Favorite entries as rows of Korean text with a checkbox, storing each row's check state in
 * its Favorite object. Each holder gets this adapter as its check listener, so toggling a box
 * updates the Favorite at that position in the caller's list. setAllCheckBoxValue marks every
 * entry and redraws all rows, and the caller then picks the checked entries out of the same list.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.regex.Pattern;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewTTSFavoriteEditHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Favorite;

public class RecyclerViewTTSFavoriteEditAdapter extends RecyclerView.Adapter<RecyclerViewTTSFavoriteEditHolder> implements RecyclerViewTTSFavoriteEditHolder.ItemCheckListener {

    private final String FAVORITE_TABLE = DBManager.TABLE_NAME_ARRAY[10];
    private Context mContext;
    private List<Favorite> favoriteList;

    public RecyclerViewTTSFavoriteEditAdapter(Context context, List<Favorite> favorites) {
        mContext = context;
        favoriteList = favorites;
    }

    @Override
    public RecyclerViewTTSFavoriteEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_ttsfavorite_edit_item, parent, false);
        return new RecyclerViewTTSFavoriteEditHolder(mContext, view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerViewTTSFavoriteEditHolder holder, int position) {
        holder.fEditSymbolTv.setText(favoriteList.get(position).getTtsKo());
        if (favoriteList.get(position).getsKey().contains("|")) {
            String sKey = favoriteList.get(position).getsKey().split(Pattern.quote("|"))[0];
        } else {
            favoriteList.get(position).getsKey();
        }
        // Restoring the box from the model on each bind keeps a recycled row from carrying over
        // another entry's check.
        holder.fEditSymbolCb.setChecked(favoriteList.get(position).isCheck());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return favoriteList == null ? 0 : favoriteList.size();
    }

    @Override
    public void onItemCheck(View view, int position, boolean isCheck) {
        favoriteList.get(position).setCheck(isCheck);
    }

    public void setAllCheckBoxValue(boolean isChecked) {
        for (Favorite favorite : favoriteList) {
            favorite.setCheck(isChecked);
        }
        // notifyDataSetChanged rebinds every visible row, which is what makes the new state appear
        // in the boxes.
        this.notifyDataSetChanged();
    }
}
