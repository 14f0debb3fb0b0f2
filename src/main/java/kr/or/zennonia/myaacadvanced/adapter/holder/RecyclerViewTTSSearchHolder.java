/*
 * Binds one text-to-speech search-result row with a single text view. The constructor makes the
 * whole row clickable and passes it to the hosting BaseAppCompatActivity's addViewList. onClick
 * sends the row view and its current adapter position to the ItemClickListener.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewTTSSearchHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    public TextView resultKoTv;
    ItemClickListener mItemClickListener;
    private Context mContext;

    public RecyclerViewTTSSearchHolder(Context context, View itemView, ItemClickListener mItemClickListener) {
        super(itemView);
        this.mContext = context;
        resultKoTv = itemView.findViewById(R.id.tts_search_result_text);
        this.mItemClickListener = mItemClickListener;
        itemView.setOnClickListener(this);
        // register the view with the hosting activity
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }
    public interface ItemClickListener
    {
        void onItemClick(View v, int pos);
    }
    @Override
    public void onClick(View view) {
        // Taps are ignored when no listener was given. The position is looked up at tap time and
        // may be NO_POSITION (-1).
        if (this.mItemClickListener != null) {
            this.mItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }
}
