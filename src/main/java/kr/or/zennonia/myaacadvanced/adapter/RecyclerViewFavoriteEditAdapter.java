/*
 * Binds favorites to rows with checkboxes so several can be chosen at once. Each row's checked
 * state lives on its Favorite object. The holder reports checkbox changes to onItemCheck, which
 * writes them back, and binding reads them again, so the state survives view recycling.
 * setAllCheckBoxValue sets every favorite and rebinds all rows. Images are found by the first '|'
 * part of the symbol key, for the current user.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.regex.Pattern;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewFavoriteEditHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class RecyclerViewFavoriteEditAdapter extends RecyclerView.Adapter<RecyclerViewFavoriteEditHolder>
        implements RecyclerViewFavoriteEditHolder.ItemCheckListener {

    private final String FAVORITE_TABLE = DBManager.TABLE_NAME_ARRAY[10];

    private Context mContext;
    private List<Favorite> favoriteList;
    private String mCurrentUserKey;
    
    public RecyclerViewFavoriteEditAdapter(Context mContext, List<Favorite> favoriteList,  String currentUserKey) {
        this.mContext = mContext;
        this.favoriteList = favoriteList;
        this.mCurrentUserKey = currentUserKey;
    }

    @Override
    public RecyclerViewFavoriteEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_favorite_edit_item, parent, false);
        
        // The adapter is the check listener, so checkbox events from the holder land in
        // onItemCheck.
        return new RecyclerViewFavoriteEditHolder(mContext, view, RecyclerViewFavoriteEditAdapter.this);
    }

    @Override
    public void onBindViewHolder(RecyclerViewFavoriteEditHolder holder, int position) {
        holder.fEditSymbolTv.setText(favoriteList.get(position).getTtsKo());
        
        // Key 'A|B' becomes 'A'; quoting keeps '|' from being read as regex alternation.
        String favorite_sKey = (favoriteList.get(position).getsKey().contains("|") ?
                favoriteList.get(position).getsKey().split(Pattern.quote("|"))[0] : favoriteList.get(position).getsKey());
        
        // The box is restored from the model on every bind; without this, a recycled row would
        // show the previous row's box state.
        holder.fEditSymbolCb.setChecked(favoriteList.get(position).isCheck());
        
        Item symbolItem = DBManager.getInstance(mContext).getSymbolItem(mCurrentUserKey, favorite_sKey);
        
        // A symbol deleted since the favorite was saved is not found and gets the placeholder.
        if (symbolItem != null && !TextUtils.isEmpty(favoriteList.get(position).getsImage())) {
            PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, symbolItem.getImageName())), holder.fEditSymbolIv, DisplayUtil.dp2px(50), DisplayUtil.dp2px(40));
        } else {
            holder.fEditSymbolIv.setImageResource(R.drawable.icon_list_image);
        }
    }

    @Override
    public int getItemCount() {
        return favoriteList.size();
    }

    @Override
    public void onItemCheck(View view, int position, boolean checked) {
        // Writes to the caller's own list objects, so the caller can see which favorites are
        // checked.
        favoriteList.get(position).setCheck(checked);
    }
    
    public void setAllCheckBoxValue(boolean all){
        for ( Favorite favorite : favoriteList){
            favorite.setCheck(all);
        }
        // Needed because only the models change; the visible checkboxes update only when the rows
        // rebind.
        notifyDataSetChanged();
    }
}
