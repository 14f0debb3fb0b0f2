/*
 * Row holder for the favorites list that exposes the symbol image and label and passes whole-row
 * taps, with the adapter position, to an ItemClickListener.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewFavoriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    public ImageView fSymbolIv;
    public TextView fSymbolTv;

    ItemClickListener mItemClickListener;

    public RecyclerViewFavoriteHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView);

        this.mContext = context ;

        fSymbolIv = itemView.findViewById(R.id.favorite_symbol_icon);
        fSymbolTv = itemView.findViewById(R.id.favorite_symbol);

        mItemClickListener = listener;

        // The entire row is the click target and is also handed to the activity's view list; the
        // cast requires the context to be a BaseAppCompatActivity.
        itemView.setOnClickListener(this);
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            // The position can be RecyclerView.NO_POSITION while the row is being removed.
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
