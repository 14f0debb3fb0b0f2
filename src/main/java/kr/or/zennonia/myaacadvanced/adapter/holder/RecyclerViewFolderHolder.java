/*
 * Row holder for a folder picker list: it shows the folder name and reports row taps with their
 * adapter position.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewFolderHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;
    ItemClickListener mItemClickListener;

    public TextView folderNameTv;

    public RecyclerViewFolderHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView);

        this.mContext = context ;

        folderNameTv = itemView.findViewById(R.id.recommend_symbol_add_foler_name);

        mItemClickListener = listener;

        // Registers the row both for clicks and with the hosting BaseAppCompatActivity's view
        // list; any other Context fails the cast.
        itemView.setOnClickListener(this);
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }

    @Override
    public void onClick(View v) {
        // Taps are dropped when no listener was given.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
