/*
 * Binds one search-word row holding a single text view. The whole row is clickable and is passed
 * to the hosting BaseAppCompatActivity's addViewList. onClick relays a tap to the
 * ItemClickListener with the row view and its current adapter position.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewSearchWordHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public TextView seachWordTv;
    ItemClickListener mItemClickListener;
    private Context mContext;
    public RecyclerViewSearchWordHolder(Context context, View itemView, ItemClickListener mItemClickListener) {
        super(itemView);
        // The context must be a BaseAppCompatActivity, or the cast at the end of the constructor
        // throws ClassCastException.
        this.mContext = context;

        seachWordTv = itemView.findViewById(R.id.searchword_text);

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
         // A null listener makes the tap a no-op; the position is looked up at tap time and may be
         // NO_POSITION (-1).
         if (this.mItemClickListener != null) {
            this.mItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
