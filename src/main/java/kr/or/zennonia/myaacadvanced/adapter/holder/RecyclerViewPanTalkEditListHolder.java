/*
 * Row holder for an editable talk list showing an icon, text and insert date, with separate edit
 * and delete buttons. Only those two image views take clicks, and one onClick routes each by view
 * id to its own listener together with the row's adapter position.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewPanTalkEditListHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private Context mContext;

    public ImageView pantalkEditIconIv;
    public TextView pantalkEditKoTv;
    public TextView pantalk_editlist_insert_date;
    /**
     * The edit and delete images are the row's only click targets; tapping elsewhere in the row
     * does nothing here.
     */
    public ImageView pantalkEditEditIv, pantalkDelIv;

    EditClickListener mEditClickListener;
    DeleteClickListener mDeleteClickListener;

    public RecyclerViewPanTalkEditListHolder(Context context, View itemView, EditClickListener editListener, DeleteClickListener deleteListener) {
        super(itemView);

        this.mContext = context ;

        pantalkEditIconIv = itemView.findViewById(R.id.pantalk_editlist_icon);
        pantalkEditKoTv = itemView.findViewById(R.id.pantalk_editlist_ko);
        pantalk_editlist_insert_date = itemView.findViewById(R.id.pantalk_editlist_insert_date);
        pantalkEditEditIv = itemView.findViewById(R.id.pantalk_editlist_edit);
        pantalkDelIv = itemView.findViewById(R.id.pantalk_editlist_delete);

        mEditClickListener = editListener;
        mDeleteClickListener = deleteListener;

        // Both buttons share this holder as listener and are each added to the activity's view
        // list, which needs a BaseAppCompatActivity context.
        pantalkEditEditIv.setOnClickListener(this);
        pantalkDelIv.setOnClickListener(this);

        ((BaseAppCompatActivity)mContext).addViewList(pantalkEditEditIv);
        ((BaseAppCompatActivity)mContext).addViewList(pantalkDelIv);

    }

    @Override
    public void onClick(View v) {

        // Each listener is null-checked on its own, so a row can offer edit without delete or the
        // other way round.
        switch (v.getId()) {

            case R.id.pantalk_editlist_edit:

                if (mEditClickListener != null) {
                    mEditClickListener.onEditClick(v, getAdapterPosition());
                }
                break;

            case R.id.pantalk_editlist_delete:

                if (mDeleteClickListener != null) {
                    mDeleteClickListener.onDeleteClick(v, getAdapterPosition());
                }
                break;
        }
    }

    public interface EditClickListener {
        void onEditClick(View v, int position);
    }

    public interface DeleteClickListener {
        void onDeleteClick(View v, int position);
    }
}
