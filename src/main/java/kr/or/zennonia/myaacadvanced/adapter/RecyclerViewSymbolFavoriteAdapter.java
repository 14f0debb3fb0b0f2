/*
 * Binds the current user's favorites to rows that show each favorite's ttsKo text and a symbol
 * picture. The favorite's key is resolved to a symbol through DBManager for the user key given to
 * the constructor, and that symbol's image file is loaded at 50 by 40 dp. Clicks are handled by
 * the listener handed to each holder.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.regex.Pattern;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewSymbolFavoriteHolder;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewSymbolFavoriteHolder.ItemClickListener;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class RecyclerViewSymbolFavoriteAdapter extends RecyclerView.Adapter<RecyclerViewSymbolFavoriteHolder> {

    private final String FAVORITE_TABLE = DBManager.TABLE_NAME_ARRAY[10];
    private Context mContext;
    private List<Favorite> favoriteList;
    private ItemClickListener mItemClickListener;
    private String mCurrentUserKey;

    public RecyclerViewSymbolFavoriteAdapter(Context context, List<Favorite> list,ItemClickListener listener, String currentUserKey){
        mContext = context;
        favoriteList = list;
        mItemClickListener = listener;
        mCurrentUserKey = currentUserKey;
    }

    @NonNull
    @Override
    public RecyclerViewSymbolFavoriteHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_symbol_favorite, parent, false);
        return new RecyclerViewSymbolFavoriteHolder(mContext,view,mItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSymbolFavoriteHolder holder, int position) {

        holder.fSymbolTv.setText(favoriteList.get(position).getTtsKo());
        // A favorite key may hold several keys joined by '|'; the first one names the symbol
        String favKey = "";
        if (favoriteList.get(position).getsKey().contains("|")){
            // String.split takes a regular expression, in which a bare '|' would match the empty
            // string between characters. Pattern.quote makes it split on the literal bar, so
            // "A12|B3" gives "A12".
            favKey = favoriteList.get(position).getsKey().split(Pattern.quote("|"))[0];
        } else {
            favKey = favoriteList.get(position).getsKey();
        }

        // The lookup is scoped to mCurrentUserKey, so the same favorite key resolves against the
        // current user's symbols.
        Item symbolItem = DBManager.getInstance(mContext).getSymbolItem(mCurrentUserKey,favKey);
        // The favorite's sImage only decides whether an image is shown. The file name itself comes
        // from the looked-up symbol; a symbol deleted since is not found and gets the placeholder.
        if (symbolItem != null && !TextUtils.isEmpty(favoriteList.get(position).getsImage())){
            PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, symbolItem.getImageName())),
                    holder.fSymbolIv,DisplayUtil.dp2px(50),DisplayUtil.dp2px(40));
        } else {
            // This is reached when the symbol is not found or the favorite has no image name.
            // Setting the placeholder here also clears a picture left by the row's earlier bind.
            holder.fSymbolIv.setImageResource(R.drawable.icon_list_image);
        }
    }

    @Override
    public int getItemCount() {
        return favoriteList.size();
    }
}
