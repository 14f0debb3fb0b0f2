/*
 * Binds one favorite text-to-speech phrase row holding a single text view. The whole row is
 * clickable and is passed to the hosting BaseAppCompatActivity's addViewList. onClick forwards the
 * row view and its current adapter position to the ItemClickListener.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewTTSFavoriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView ttsTalkTv;

    ItemClickListener mItemClickListener;
    private Context mContext;

    public RecyclerViewTTSFavoriteHolder(Context context, View itemView, ItemClickListener mItemClickListener) {
        super(itemView);
        this.mContext = context;
        ttsTalkTv = itemView.findViewById(R.id.ttstalk_text);
        this.mItemClickListener = mItemClickListener;
        itemView.setOnClickListener(this);
        // register the view with the hosting activity
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }


    public interface ItemClickListener{
        void onItemClick(View v, int pos);
    }

    @Override
    public void onClick(View view) {
        // A null listener makes the tap a no-op. The position can be NO_POSITION (-1) when the
        // holder's position is unknown.
        if (this.mItemClickListener != null) {
            this.mItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
