/*
 * Row holder for a grid-count choice list, exposing a radio image and a number label; tapping
 * anywhere on the row reports its adapter position.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewGridCountHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    public ImageView gridRadioIv;
    public TextView gridCountNumTv;

    ItemClickListener mItemClickListener;

    public RecyclerViewGridCountHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView);

        this.mContext = context ;

        // The radio image is only exposed here; its checked look is left to whoever binds the row,
        // since this holder keeps no selection state.
        gridRadioIv = itemView.findViewById(R.id.grid_count_radio);
        gridCountNumTv = itemView.findViewById(R.id.grid_count_num);

        mItemClickListener = listener;

        // The row view is the click target and is added to the activity's view list, which
        // requires a BaseAppCompatActivity context.
        itemView.setOnClickListener(this);
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }

    @Override
    public void onClick(View v) {
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
