/*
 * Row holder for a read-only talk list showing an icon, text and insert date, forwarding taps on
 * the whole row with their adapter position.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewPanTalkListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    public ImageView pantalkIconIv;
    public TextView pantalkKoTv;
    public TextView pantalk_insert_date;


    ItemClickListener mItemClickListener;


    public RecyclerViewPanTalkListHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView);

        this.mContext = context ;

        pantalkIconIv = itemView.findViewById(R.id.pantalk_icon);
        pantalkKoTv = itemView.findViewById(R.id.pantalk_ko);
        pantalk_insert_date = itemView.findViewById(R.id.pantalk_insert_date);

        mItemClickListener = listener;

        // The row view receives clicks and is registered with the activity's view list; the cast
        // needs a BaseAppCompatActivity context.
        itemView.setOnClickListener(this);
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time, so it reflects inserts or removals since binding, and
        // may be RecyclerView.NO_POSITION during a pending removal.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
