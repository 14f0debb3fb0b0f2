/*
 * Binds one row of a selectable recommended-symbol list with an icon, a label and a check box. The
 * constructor makes this holder the check box's change listener. It passes the check box, not the
 * row, to the hosting BaseAppCompatActivity's addViewList. Each checked-state change is sent to
 * SymbolSelectClickListener with the adapter position and the new state.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewRecommendSymbolSelectHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {


    public ImageView selectSymbolIconIv;
    public TextView selectSymbolKoTv;
    public CheckBox selectSymbolDeleteCb;
    SymbolSelectClickListener mSymbolSelectClickListener;
    private Context mContext;

    public RecyclerViewRecommendSymbolSelectHolder(Context context, View itemView, SymbolSelectClickListener mSymbolSelectClickListener) {
        super(itemView);
        this.mContext = context;
        selectSymbolIconIv = itemView.findViewById(R.id.recommend_symbol_select_icon);
        selectSymbolKoTv = itemView.findViewById(R.id.recommend_symbol_select_ko);
        selectSymbolDeleteCb = itemView.findViewById(R.id.recommend_symbol_select_cb);
        this.mSymbolSelectClickListener = mSymbolSelectClickListener;
        // CompoundButton calls this listener whenever the checked state changes, whether by a tap
        // or by setChecked from code. So an adapter that sets a different state while binding a
        // recycled holder will also trigger onSymbolSelect for that position.
        selectSymbolDeleteCb.setOnCheckedChangeListener(this);

        // register the check box with the hosting activity
        ((BaseAppCompatActivity)mContext).addViewList(selectSymbolDeleteCb);
    }

    /**
     * isChecked is the new checked state; the position may be NO_POSITION (-1).
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (this.mSymbolSelectClickListener != null) {
            this.mSymbolSelectClickListener.onSymbolSelect(compoundButton, getAdapterPosition(), isChecked);
        }

    }

    /**
     * The View passed is the check box itself, so callers can read its state directly.
     */
    public interface SymbolSelectClickListener {
        void onSymbolSelect(View v, int pos, boolean isChecked);
    }

}
