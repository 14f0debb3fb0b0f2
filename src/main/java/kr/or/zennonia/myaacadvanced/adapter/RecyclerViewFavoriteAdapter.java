/*
 * Binds saved favorites to rows that show their spoken text and a symbol image. For each row it
 * cuts the favorite's symbol key down to its first part and looks that symbol up in the database
 * for the current user. It then loads the symbol's image file through PicassoLoader, or falls back
 * to a placeholder icon. The holder reports clicks back to this adapter.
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
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewFavoriteHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class RecyclerViewFavoriteAdapter extends RecyclerView.Adapter<RecyclerViewFavoriteHolder>
        implements RecyclerViewFavoriteHolder.ItemClickListener {

    private final String FAVORITE_TABLE = DBManager.TABLE_NAME_ARRAY[10];

    private Context mContext;
    private List<Favorite> favoriteList;
    /**
     * Passed to each symbol lookup, so images come from this user's symbols.
     */
    private String mCurrentUserKey;

    public RecyclerViewFavoriteAdapter(Context mContext, List<Favorite> favoriteList, String currentUserKey) {
        this.mContext = mContext;
        this.favoriteList = favoriteList;
        this.mCurrentUserKey = currentUserKey;
    }

    @Override
    public RecyclerViewFavoriteHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_favorite_item, parent, false);

        // The adapter itself is the holder's click listener.
        return new RecyclerViewFavoriteHolder(mContext, view, RecyclerViewFavoriteAdapter.this);
    }

    @Override
    public void onBindViewHolder(RecyclerViewFavoriteHolder holder, int position) {
        holder.fSymbolTv.setText(favoriteList.get(position).getTtsKo());
        
        // Keys may hold several parts joined by '|', and only the first part is used. So 'A|B'
        // looks up 'A', and a key without '|' is used whole. Pattern.quote is needed because split
        // takes a regex, and a bare '|' there matches the empty string between every character.
        String favorite_sKey = (favoriteList.get(position).getsKey().contains("|") ? 
                favoriteList.get(position).getsKey().split(Pattern.quote("|"))[0] : favoriteList.get(position).getsKey());
        
        // The database is queried on every bind, including each time a recycled row is bound
        // again.
        Item symbolItem = DBManager.getInstance(mContext).getSymbolItem(mCurrentUserKey, favorite_sKey);
        
        // getsImage() only decides whether an image is loaded at all. The file name comes from the
        // looked-up symbol item, shown at 50x40 dp; a symbol deleted since gets the placeholder.
        if (symbolItem != null && !TextUtils.isEmpty(favoriteList.get(position).getsImage())) {
            PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, symbolItem.getImageName())), holder.fSymbolIv, DisplayUtil.dp2px(50), DisplayUtil.dp2px(40));
        } else {
            holder.fSymbolIv.setImageResource(R.drawable.icon_list_image);
        }
    }

    @Override
    public int getItemCount() {
        return favoriteList.size();
    }

    /* 현재 시각 키로 Favorite 복사본 생성 */
    private Favorite copyFavorite(Favorite favorite){
        // Every field except the key is copied from the source favorite unchanged.
        return new Favorite(DateUtil.getyyyyMMddHHmmss(), favorite.getsKey(), favorite.getTtsKo(), favorite.getType(), favorite.getUserKey(), favorite.getsImage());
    }

    @Override
    public void onItemClick(View v, int position) {

    }
}
