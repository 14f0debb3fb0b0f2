/*
 * Lists story categories for editing, each row showing the category's name and an icon taken from
 * the first story item stored under that category. Every bind queries DBManager for the category's
 * items, so the icon reflects the database at bind time. The edit, delete and item click listeners
 * are handed to each holder when it is created. The adapter only keeps them, and callers turn a
 * position back into a category through getStoryCategory.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewStoryEditHolder;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewStoryEditHolder.DeleteClickListener;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewStoryEditHolder.EditClickListener;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewStoryEditHolder.ItemClickListener;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class RecyclerViewStoryEditAdapter extends RecyclerView.Adapter<RecyclerViewStoryEditHolder> {

    private Context mContext;
    private List<StoryCategory> storyCategoryList;

    private EditClickListener mEditClickListener;
    private DeleteClickListener mDeleteClickListener;
    private ItemClickListener mItemClickListener;


    public RecyclerViewStoryEditAdapter(Context context, List<StoryCategory> items, EditClickListener editListener, DeleteClickListener deleteListener,ItemClickListener itemClickListener){
        mContext = context;
        storyCategoryList = items;
        mEditClickListener = editListener;
        mDeleteClickListener = deleteListener;
        mItemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public RecyclerViewStoryEditHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_story_edit, parent, false);
        return new RecyclerViewStoryEditHolder(mContext, view,
                mEditClickListener, mDeleteClickListener, mItemClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewStoryEditHolder holder, int position) {
        // The item list is read from the database on every bind, including when a row is reused
        // while scrolling.
        ArrayList<StoryItem> list = DBManager.getInstance(mContext).getStoryItemList(storyCategoryList.get(position).getsKey());

        holder.storyEditKoTv.setText(storyCategoryList.get(position).getsKo());

        // The first story item provides the icon: a video thumbnail or the item's image
        if (!list.isEmpty()) {
            // The comparison with "mp4" is exact and case-sensitive. Any other type is treated as
            // an image file named from the item's key and loaded through PicassoLoader at 26 by 26
            // dp.
            if (list.get(0).getItemTpye().equals("mp4")) {
                holder.storyEditIconIv.setImageBitmap(getThumbnail(FileUtil.getStoryItemVideoFilePath(list.get(0).getsKey())));
            } else {
                PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makeStoryItemImageFile(list.get(0).getsKey())),
                        holder.storyEditIconIv, DisplayUtil.dp2px(26), DisplayUtil.dp2px(26));
            }
        } else {
            // A category with no story items shows the generic list image, which also replaces any
            // icon left from the row's previous bind.
            holder.storyEditIconIv.setImageResource(R.drawable.icon_list_image);
        }
    }

    @Override
    public int getItemCount() {
        return storyCategoryList.size();
    }

    /**
     * Positions map directly into the list given to the constructor, so a holder position finds
     * the category a click refers to.
     */
    public StoryCategory getStoryCategory(int position){
        return storyCategoryList.get(position);
    }

    /**
     * Decodes a full-screen-kind frame from the video at the given path and scales it, with
     * filtering, to a 26 by 26 dp square, the size used for image icons.
     */
    private Bitmap getThumbnail(String url) {
        // createVideoThumbnail returns null for a video with no readable frame; createScaledBitmap
        // does not accept null, so the null is returned as is and the icon shows nothing.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, DisplayUtil.dp2px(26), DisplayUtil.dp2px(26), true);
    }


}
