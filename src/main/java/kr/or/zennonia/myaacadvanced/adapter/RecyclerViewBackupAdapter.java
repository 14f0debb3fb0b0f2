/*
 * Shows Google Drive files by name in a RecyclerView. The adapter keeps the caller's list by
 * reference, so the size and names are read live at each bind. Every holder receives the same
 * click listener that was given at construction.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.api.services.drive.model.File;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewBackupHolder;

public class RecyclerViewBackupAdapter extends RecyclerView.Adapter<RecyclerViewBackupHolder> {

    private Context mContext;
    private List<File> mGDriveList;
    private RecyclerViewBackupHolder.ItemClickListener mItemClickListener;

    public RecyclerViewBackupAdapter(Context mContext, List<File> mContents, RecyclerViewBackupHolder.ItemClickListener itemClickListener) {
        this.mContext = mContext;
        this.mGDriveList = mContents;
        this.mItemClickListener = itemClickListener;
    }

    @Override
    public RecyclerViewBackupHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_backup, parent, false);

        // The listener is passed through unchanged; the adapter handles no clicks itself.
        return new RecyclerViewBackupHolder(mContext, view, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerViewBackupHolder holder, int position) {
        // Only the file's name is shown, and no other Drive metadata is read here.
        holder.fileNameTv.setText(mGDriveList.get(position).getName());
    }

    @Override
    public int getItemCount() {
        return mGDriveList.size();
    }
}
