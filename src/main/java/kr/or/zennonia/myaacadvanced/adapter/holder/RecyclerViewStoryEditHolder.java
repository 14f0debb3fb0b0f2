/*
 * Binds one story row in edit mode with an icon, a label, an edit icon and a delete icon, and
 * routes taps to one of three listeners. The constructor makes this holder the click handler of
 * both icons and of the whole row. It passes all three views to the hosting
 * BaseAppCompatActivity's addViewList. onClick tells the sources apart by view id, so one method
 * serves edit, delete and plain row taps.
 */
package kr.or.zennonia.myaacadvanced.adapter.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.BaseAppCompatActivity;

public class RecyclerViewStoryEditHolder extends RecyclerView.ViewHolder implements  View.OnClickListener{


    public ImageView storyEditIconIv, storyEditIv, storyDeletIv;
    public TextView storyEditKoTv;
    EditClickListener mEditClickListener;
    DeleteClickListener mDeleteClickListener;
    ItemClickListener mItemClickListener;
    private Context mContext;

    public RecyclerViewStoryEditHolder(Context context, View itemView, EditClickListener mEditClickListener, DeleteClickListener mDeleteClickListener, ItemClickListener mItemClickListener) {
        super(itemView);
        this.mContext = context;
        storyEditIconIv = itemView.findViewById(R.id.story_edit_icon);
        storyEditKoTv = itemView.findViewById(R.id.story_edit_ko);

        storyEditIv = itemView.findViewById(R.id.story_edit_edit);
        storyDeletIv = itemView.findViewById(R.id.story_edit_delete);


        this.mEditClickListener = mEditClickListener;
        this.mDeleteClickListener = mDeleteClickListener;
        this.mItemClickListener = mItemClickListener;


        storyEditIv.setOnClickListener(this);
        storyDeletIv.setOnClickListener(this);

        // The icons have their own click listeners, so a tap on an icon is consumed by that icon
        // and is not also reported as a row tap.
        itemView.setOnClickListener(this);


        // register the views with the hosting activity
        ((BaseAppCompatActivity)mContext).addViewList(storyEditIv);
        ((BaseAppCompatActivity)mContext).addViewList(storyDeletIv);
        ((BaseAppCompatActivity)mContext).addViewList(itemView);

    }


    public interface EditClickListener {
        void onEditClick(View v, int pos);
    }

    public interface DeleteClickListener {
        void onDeleteClick(View v, int pos);
    }

    public interface ItemClickListener {
        void onItemClick(View v, int pos);
    }
    @Override
    public void onClick(View view) {


        // Worked case: a tap on the delete icon arrives with id story_edit_delete and calls only
        // onDeleteClick. A tap elsewhere on the row arrives with itemView's id, matches neither
        // case and falls to the default branch.
        switch (view.getId()) {
            case R.id.story_edit_delete:

                if (this.mDeleteClickListener != null) {
                    this.mDeleteClickListener.onDeleteClick(view, getAdapterPosition());
                }

                break;

            case R.id.story_edit_edit:

                if (this.mEditClickListener != null) {
                    this.mEditClickListener.onEditClick(view, getAdapterPosition());
                }
                break;

            // Any view other than the two icons lands here, including itemView. Each listener is
            // optional, and a null one makes its tap a no-op; every branch may pass NO_POSITION
            // (-1).
            default:

                if (this.mItemClickListener != null) {
                    this.mItemClickListener.onItemClick(view, getAdapterPosition());
                }

        }

    }
}
