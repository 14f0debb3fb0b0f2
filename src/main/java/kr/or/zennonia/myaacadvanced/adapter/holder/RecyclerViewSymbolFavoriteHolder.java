/*
 * Binds one favorite-symbol row with an icon and a label. The constructor makes the whole row
 * clickable and passes it to the hosting BaseAppCompatActivity's addViewList. A tap goes through
 * onClick to the ItemClickListener together with the row's current adapter position.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewSymbolFavoriteHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public ImageView fSymbolIv;
    public TextView fSymbolTv;

    ItemClickListener mItemClickListener;
    private Context mContext;


    public RecyclerViewSymbolFavoriteHolder(Context context, View itemView, ItemClickListener mItemClickListener) {
        super(itemView);
        // Any Context other than a BaseAppCompatActivity fails the cast in this constructor with
        // ClassCastException.
        this.mContext = context;
        fSymbolIv = itemView.findViewById(R.id.symbol_favorite_icon);
        fSymbolTv = itemView.findViewById(R.id.symbol_favorite_sko);

        this.mItemClickListener = mItemClickListener;
        itemView.setOnClickListener(this);

        // register the view with the hosting activity
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }


    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }

    @Override
    public void onClick(View view) {
        // A missing listener silently ignores the tap. pos comes from getAdapterPosition when
        // tapped and may be NO_POSITION (-1).
        if (this.mItemClickListener != null) {
            this.mItemClickListener.onItemClick(view, getAdapterPosition());
        }

    }
}
