/*
 * Holds one row of a read-only user list with a single tap target, the whole row, which reports
 * the adapter position to an optional ItemClickListener. The constructor also registers the row
 * with the host activity and calls its setSoundEffectsEnabled.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewUserHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView userIv;
    public TextView userNameTv;
    public ImageView selectedIv;
    private Context mContext;
    ItemClickListener mItemClickListener;

    /**
     * The context must be a BaseAppCompatActivity because of the casts below; the listener may be
     * null.
     */
    public RecyclerViewUserHolder(Context context, View view, ItemClickListener listener) {
        super(view);

        mContext = context;

        userIv = (ImageView) view.findViewById(R.id.user_icon);
        userNameTv = (TextView) view.findViewById(R.id.user_name);
        selectedIv = (ImageView) view.findViewById(R.id.user_selected);
        mItemClickListener = listener;

        view.setOnClickListener(this);

        ((BaseAppCompatActivity)mContext).addViewList(view);
        ((BaseAppCompatActivity)mContext).setSoundEffectsEnabled();
    }

    @Override
    public void onClick(View view) {
        // With no listener taps are ignored; the position passed on can be NO_POSITION (-1) during
        // adapter updates.
        if (mItemClickListener != null) {
            mItemClickListener.onItemClick(view, getAdapterPosition());
        }
    }

    public interface ItemClickListener{
        public void onItemClick(View view, int postion);
    }
}
