/*
 * Binds one symbol search row with an icon, a label and a section text. The click handler sits on
 * the ll_row_click_zone layout, while the whole row view is passed to the hosting
 * BaseAppCompatActivity's addViewList. onClick hands the tapped zone and the current adapter
 * position to the ItemClickListener.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewSymbolSearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public ImageView  resultIconIv;
    public TextView resultKoTv;

    public TextView tv_section;
    public LinearLayout ll_row_click_zone;


    ItemClickListener mItemClickListener;

    private Context mContext;


    public RecyclerViewSymbolSearchHolder(Context context, View itemView, ItemClickListener mItemClickListener) {
        super(itemView);
        this.mContext = context;
        resultIconIv = itemView.findViewById(R.id.symbol_search_result_icon);
        resultKoTv = itemView.findViewById(R.id.symbol_search_result_ko);
        tv_section = itemView.findViewById(R.id.tv_section);
        ll_row_click_zone = itemView.findViewById(R.id.ll_row_click_zone);

        this.mItemClickListener = mItemClickListener;
        // Taps on tv_section or on any part of itemView outside this zone do not reach onClick.
        ll_row_click_zone.setOnClickListener(this);

        // register the view with the hosting activity
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }

    @Override
    public void onClick(View view) {
        // A null listener drops the tap; the position may be NO_POSITION (-1) while the holder has
        // no known position.
        if (this.mItemClickListener != null) {
            this.mItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }


    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }
}
