/*
 * Binds one symbol search-result row that can also show a section text. The constructor looks up
 * four child views and attaches the click handler to the ll_row_click_zone layout rather than the
 * whole row. It still passes the whole row view to the hosting BaseAppCompatActivity's
 * addViewList. onClick relays the tapped view and the current adapter position to the
 * ItemClickListener.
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

public class RecyclerViewRecommendSymbolSearchResultHolder extends RecyclerView.ViewHolder implements View.OnClickListener {


    public ImageView  resultIconIv;
    public TextView resultKoTv;
    public LinearLayout ll_row_click_zone;
    public TextView tv_section_text;


    ItemClickListener mItemClickListener;
    private Context mContext;

    public RecyclerViewRecommendSymbolSearchResultHolder(Context context, View itemView, ItemClickListener mItemClickListener) {
        super(itemView);
        this.mContext = context;
        resultIconIv = itemView.findViewById(R.id.search_result_icon);
        resultKoTv = itemView.findViewById(R.id.search_result_ko);
        tv_section_text = itemView.findViewById(R.id.tv_section_text);
        ll_row_click_zone = itemView.findViewById(R.id.ll_row_click_zone);
        this.mItemClickListener = mItemClickListener;
        // Only taps inside ll_row_click_zone reach onClick. tv_section_text gets no listener from
        // this holder, and the View handed on is the zone, not itemView.
        ll_row_click_zone.setOnClickListener(this);

        // register the view with the hosting activity
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }



    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }



    @Override
    public void onClick(View view) {
        // With no listener the tap is dropped; pos may be NO_POSITION (-1) if the holder has no
        // known position.
        if (this.mItemClickListener != null) {
            this.mItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
