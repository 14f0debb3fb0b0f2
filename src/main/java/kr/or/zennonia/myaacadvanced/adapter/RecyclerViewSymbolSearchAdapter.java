/*
 * Shows symbol search results grouped under their parent categories. Each row holds the category
 * header, the symbol's sKo text and an icon loaded from the symbol image file named by its key.
 * The adapter owns the list once given. add and remove change it in place and notify RecyclerView
 * of the single changed position so the other rows animate.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewSymbolSearchHolder;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewSymbolSearchHolder.ItemClickListener;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class RecyclerViewSymbolSearchAdapter extends RecyclerView.Adapter<RecyclerViewSymbolSearchHolder> {

    private static final int SECTION_TYPE = 0;
    private final Context mContext;
    private ArrayList<Item> mItemList;
    private ItemClickListener mItemClickListener;


    public RecyclerViewSymbolSearchAdapter(Context context, ArrayList<Item> itemList, ItemClickListener listener) {
        mContext = context;
        if (itemList != null) {
            mItemList = itemList;
        }
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public RecyclerViewSymbolSearchHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_symbol_seasrch_result, parent, false);
        return new RecyclerViewSymbolSearchHolder(mContext,view,mItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewSymbolSearchHolder holder, int position) {
        // Show the section header only where the parent category changes
        if (position > 0) {
            if (mItemList.get(position - 1).getParentSko().equalsIgnoreCase(mItemList.get(position).getParentSko())) {
                holder.tv_section.setVisibility(View.GONE);
            } else {
                holder.tv_section.setVisibility(View.VISIBLE);
            }
        } else {
            holder.tv_section.setVisibility(View.VISIBLE);
        }
        holder.tv_section.setText(mItemList.get(position).getParentSko());
        holder.resultKoTv.setText(mItemList.get(position).getsKo());
        // The icon file name is the symbol key plus ".png", unlike the favorites list, which takes
        // the name from the looked-up symbol.
        PicassoLoader.setImage(mContext,FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL,mItemList.get(position).getsKey()+".png"),holder.resultIconIv,
                DisplayUtil.dp2px(26),DisplayUtil.dp2px(26),true);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public void add(Item item, int position) {

        // A position of -1 appends, so with three items the new one goes to index 3.
        if (position == -1) {
            position = getItemCount();
        }
        mItemList.add(position, item);
        notifyItemInserted(position);
    }

    public void remove(int position) {
        // A position at or beyond the end is ignored, so nothing is removed or notified.
        if (position < getItemCount()) {
            mItemList.remove(position);
            notifyItemRemoved(position);
        }
    }

    /**
     * Returns the item at an adapter position, which lets a caller map a clicked row back to its
     * symbol.
     */
    public Item getSymbolItem(int position){
        return mItemList.get(position);
    }


}
