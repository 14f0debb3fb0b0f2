/*
 * Binds one recommended-symbol row. The constructor looks up the icon and label views, makes the
 * whole row clickable and hands the row to the hosting activity's addViewList. A tap runs onClick,
 * which passes the tapped view and the holder's current adapter position to the ItemClickListener
 * given at construction, so the code that created the holder decides what the tap does.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseActivity;
import kr.or.zennonia.myaacadvanced.activity.SymbolTalkActivity;

public class RecyclerViewRecommendSymbolHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public ImageView recSymbolIv;
    public TextView recSymbolTv;
    ItemClickListener mItemClickListener;
    private Context mContext;

    /**
     * The context must be a SymbolTalkActivity or a BaseActivity (RecommendSymbolActivity); any
     * other context fails the cast below with ClassCastException.
     */
    public RecyclerViewRecommendSymbolHolder(Context context, View itemView, ItemClickListener mItemClickListener) {
        super(itemView);
        this.mContext = context;
        recSymbolIv = itemView.findViewById(R.id.recommend_symbol_icon);
        recSymbolTv = itemView.findViewById(R.id.recommend_symbol);

        this.mItemClickListener = mItemClickListener;
        itemView.setOnClickListener(this);
        // register the view with the hosting activity
        if (mContext instanceof BaseActivity) {
            ((BaseActivity)mContext).addViewList(itemView);
        } else {
            ((SymbolTalkActivity)mContext).addViewList(itemView);
        }

    }

    /**
     * Implemented by whoever creates the holder; pos is the adapter position at the moment of the
     * tap.
     */
    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }

    @Override
    public void onClick(View view) {
        if (this.mItemClickListener != null) {
            // The position is read when tapped rather than stored at bind time, so it follows
            // later inserts and removals. It is NO_POSITION (-1) while the holder's position is
            // unknown. A null listener turns the tap into a no-op.
            this.mItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
