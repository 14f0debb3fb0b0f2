/*
 * Holds one row of an editable user list: it looks up the row's views once and routes taps on four
 * regions to four separate callbacks, each given the tapped view and the row's adapter position.
 * The constructor makes itself the click listener for the whole row, the selection icon and the
 * delete and main wrappers, and hands those four views to the host activity's addViewList. onClick
 * picks the callback by view id, and the row itself falls through to the generic item callback. A
 * null listener turns its tap into a no-op.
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

/**
 * The image and text fields are public so the adapter's bind code can fill them directly;
 * editDeletedIv and editCheckIv are only looked up here and get no click listener of their own.
 */
public class RecyclerViewUserEditHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView editUserIv;
    public TextView editUserNameTv;
    public ImageView editSelectedIv;
    public ImageView editDeletedIv;
    public ImageView editCheckIv;
    private Context mContext;
    private LinearLayout edit_user_deleted_wrapper;
    private LinearLayout edit_user_main_wrapper;
    ItemClickListener mItemClickListener;
    ItemSelectedClickListener mItemSelectedClickListener;
    ItemDeletedClickListener mItemDeleteClickListener;
    ItemCheckedListener mItemCheckedListener;

    /**
     * The context is cast to BaseAppCompatActivity, so any other Context type fails with
     * ClassCastException while the holder is being built.
     */
    public RecyclerViewUserEditHolder(Context context, View view, ItemClickListener listener,
                                      ItemSelectedClickListener selectedListener,
                                      ItemDeletedClickListener deletedClickListener,
                                      ItemCheckedListener itemCheckedListener) {
        super(view);

        mContext = context;

        editUserIv = (ImageView) view.findViewById(R.id.edit_user_icon);
        editUserNameTv = (TextView) view.findViewById(R.id.edit_user_name);
        editSelectedIv = (ImageView) view.findViewById(R.id.edit_user_selected);
        editDeletedIv = (ImageView) view.findViewById(R.id.edit_user_deleted);
        edit_user_deleted_wrapper = (LinearLayout)view.findViewById(R.id.edit_user_deleted_wrapper);
        edit_user_main_wrapper = (LinearLayout)view.findViewById(R.id.edit_user_main_wrapper);
        editCheckIv = (ImageView)view.findViewById(R.id.edit_user_main);

        mItemClickListener = listener;
        mItemSelectedClickListener = selectedListener;
        mItemDeleteClickListener = deletedClickListener;
        mItemCheckedListener = itemCheckedListener;

        // The same four views get this listener and are passed to addViewList just below, so a new
        // click target needs both steps.
        view.setOnClickListener(this);
        editSelectedIv.setOnClickListener(this);
        edit_user_deleted_wrapper.setOnClickListener(this);
        edit_user_main_wrapper.setOnClickListener(this);

        ((BaseAppCompatActivity)mContext).addViewList(view);
        ((BaseAppCompatActivity)mContext).addViewList(editSelectedIv);
        ((BaseAppCompatActivity)mContext).addViewList(edit_user_deleted_wrapper);
        ((BaseAppCompatActivity)mContext).addViewList(edit_user_main_wrapper);
    }

    @Override
    public void onClick(View view) {
        // getAdapterPosition() can return RecyclerView.NO_POSITION (-1) if the row is tapped while
        // the adapter is changing, and that value reaches the callbacks unchanged.
        switch (view.getId()){
            case R.id.edit_user_selected :
                if (mItemSelectedClickListener != null) {
                    mItemSelectedClickListener.onItemSelect(view, getAdapterPosition());
                }
                break;
            case R.id.edit_user_deleted_wrapper :
                if (mItemDeleteClickListener != null) {
                    mItemDeleteClickListener.onItemDelete(view, getAdapterPosition());
                }
                break;
            case R.id.edit_user_main_wrapper :
                if (mItemCheckedListener != null) {
                    mItemCheckedListener.onItemChecked(view, getAdapterPosition());
                }
                break;
            // Only the row view itself lands here, because its id matches none of the three cases
            // above.
            default:
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(view, getAdapterPosition());
                }
        }
    }

    /**
     * The four interfaces share the same (view, position) shape, so one object can implement
     * several and tell them apart by method.
     */
    public interface ItemClickListener{
        public void onItemClick(View view, int postion);
    }

    public interface ItemSelectedClickListener{
        public void onItemSelect(View view, int postion);
    }

    public interface ItemDeletedClickListener{
        public void onItemDelete(View view, int postion);
    }

    public interface ItemCheckedListener{
        public void onItemChecked(View view, int postion);
    }
}
