/*
 * Row holder for the backup file list: it exposes the file name view and forwards row taps with
 * their adapter position to an ItemClickListener.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewBackupHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ItemClickListener mItemClickListener;
    private Context mContext;

    public TextView fileNameTv ;

    public RecyclerViewBackupHolder(Context context, View itemView, ItemClickListener listener) {
        super(itemView);

        this.mContext = context;
        this.mItemClickListener = listener;

        fileNameTv = itemView.findViewById(R.id.bacup_filename);

        // The context is cast to BaseAppCompatActivity to register the row with its view list, so
        // any other Context type throws ClassCastException here.
        itemView.setOnClickListener(this);
        ((BaseAppCompatActivity)mContext).addViewList(itemView);
    }

    @Override
    public void onClick(View v) {
        // A null listener silently drops taps.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(v, getAdapterPosition());
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, int position);
    }
}
