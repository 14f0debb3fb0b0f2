/*
 * Row holder for the favorites edit list, exposing icon, label and checkbox views and reporting
 * each checkbox state change with the row's adapter position.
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

public class RecyclerViewFavoriteEditHolder extends RecyclerView.ViewHolder implements CompoundButton.OnCheckedChangeListener {

    private Context mContext;

    public ImageView fEditSymbolIv;
    public TextView fEditSymbolTv;
    public CheckBox fEditSymbolCb;

    ItemCheckListener mItemCheckListener;

    public RecyclerViewFavoriteEditHolder(Context context, View itemView, ItemCheckListener listener) {
        super(itemView);

        this.mContext = context ;

        fEditSymbolIv = itemView.findViewById(R.id.favorite_edit_icon);
        fEditSymbolTv = itemView.findViewById(R.id.favorite_edit_symbol);
        fEditSymbolCb = itemView.findViewById(R.id.favorite_edit_check);

        // The listener fires on any checked-state change, including setChecked calls made while
        // binding, so the ItemCheckListener also sees those with this holder's position.
        fEditSymbolCb.setOnCheckedChangeListener(this);
        // Only the checkbox, not the whole row, is registered with the activity's view list, and
        // the context must be a BaseAppCompatActivity for that cast.
        mItemCheckListener = listener;
        ((BaseAppCompatActivity)mContext).addViewList(fEditSymbolCb);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (mItemCheckListener != null) {
            mItemCheckListener.onItemCheck(compoundButton, getAdapterPosition(), isChecked);
        }
    }

    public interface ItemCheckListener {
        void onItemCheck(View v, int position, boolean isChecked);
    }
}
