/*
 * Shows folder items by name, and tapping one opens the symbol-adding screen for that folder. The
 * adapter is its own click listener. The caller's list is kept by reference, so positions index
 * straight into it.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.RecommendSymbolAddActivity;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewFolderHolder;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.Define;

public class RecyclerViewFolderAdapter extends RecyclerView.Adapter<RecyclerViewFolderHolder>
        implements RecyclerViewFolderHolder.ItemClickListener {

    private Context mContext;
    /**
     * Each Item is put into an Intent extra, so the Item type must be Parcelable or Serializable.
     */
    private List<Item> itemList;
    private String mCurrentUserKey;
    
    public RecyclerViewFolderAdapter(Context mContext, List<Item> itemList, String currentUserKey) {
        this.mContext = mContext;
        this.itemList = itemList;
        this.mCurrentUserKey = currentUserKey;
    }

    @Override
    public RecyclerViewFolderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_recommend_symbol_add_folder, parent, false);
        
        // Holders call back into onItemClick on this adapter.
        return new RecyclerViewFolderHolder(mContext, view, RecyclerViewFolderAdapter.this);
    }

    @Override
    public void onBindViewHolder(RecyclerViewFolderHolder holder, int position) {
        holder.folderNameTv.setText(itemList.get(position).getsKo());
    }

    @Override
    public int getItemCount() {
        // Read live from the shared list, so the caller must notify the adapter after changing
        // that list.
        return itemList.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        // mContext must be an Activity, because the cast below throws otherwise. The whole Item
        // goes into the extra, and the result comes back to that Activity under INTENT_REQCODE_RECOMMEND_SYMBOL_ADD.
        Intent selectIntent = new Intent(mContext, RecommendSymbolAddActivity.class);
        // The clicked position indexes itemList directly, so it must match the list as it is
        // currently bound.
        selectIntent.putExtra("INTENT_EXTRA_ADDED_SYMBOLS", itemList.get(position));
        ((Activity)mContext).startActivityForResult(selectIntent, Define.INTENT_REQCODE_RECOMMEND_SYMBOL_ADD);
    }
}
