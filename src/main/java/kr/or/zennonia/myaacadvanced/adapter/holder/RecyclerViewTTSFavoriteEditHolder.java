/*
 * Binds one row of the favorite text-to-speech edit list: a symbol text and a check box. The
 * constructor makes this holder the check box's change listener and passes the check box to the
 * hosting BaseAppCompatActivity's addViewList. Each checked-state change reaches ItemCheckListener
 * with the adapter position and the new state.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewTTSFavoriteEditHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {
    public TextView fEditSymbolTv;
    public CheckBox fEditSymbolCb;
    ItemCheckListener mItemCheckListener;
    private Context mContext;

    public RecyclerViewTTSFavoriteEditHolder(Context context, View itemView, ItemCheckListener mItemCheckListener) {
        super(itemView);
        this.mContext = context;

        fEditSymbolTv = itemView.findViewById(R.id.tts_favorite_edit_symbol);
        fEditSymbolCb = itemView.findViewById(R.id.tts_favorite_edit_check);
        // This listener runs for programmatic setChecked calls as well as taps whenever the state
        // actually changes. Binding code that flips the box on a recycled holder therefore also
        // produces an onItemCheck call.
        fEditSymbolCb.setOnCheckedChangeListener(this);

        this.mItemCheckListener = mItemCheckListener;
        // register the check box with the hosting activity
        ((BaseAppCompatActivity)mContext).addViewList(fEditSymbolCb);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Without a listener the change goes unreported; the position is read now and may be
        // NO_POSITION (-1).
        if (mItemCheckListener != null) {
            mItemCheckListener.onItemCheck(compoundButton, getAdapterPosition(), isChecked);
        }
    }

    public interface ItemCheckListener {
        void onItemCheck(View v, int pos, boolean isChecked);
    }

}
