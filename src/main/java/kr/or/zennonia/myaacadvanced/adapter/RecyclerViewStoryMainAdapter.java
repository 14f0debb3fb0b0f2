/*
 * Shows story categories as rows with a name and an icon from the category's first story item, and
 * opens a category's scenes when a row is tapped. The adapter is also the holders' click listener:
 * each holder gets it at creation and reports clicks with the row position, which onItemClick
 * turns back into a category. Icons follow the same rule as the story edit list: a video thumbnail
 * for an "mp4" first item, its image file otherwise, and the list image when the category has no
 * items.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.content.Intent;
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
import kr.or.zennonia.myaacadvanced.activity.StorySceneStepActivity;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewStoryMainHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class RecyclerViewStoryMainAdapter extends RecyclerView.Adapter<RecyclerViewStoryMainHolder> implements RecyclerViewStoryMainHolder.ItemClickListener {

    private Context mContext;
    private List<StoryCategory> storyCategoryList;

    public RecyclerViewStoryMainAdapter(Context context, List<StoryCategory> list){
        mContext = context;
        storyCategoryList = list;
    }



    @NonNull
    @Override
    public RecyclerViewStoryMainHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_story_main, parent, false);
        return new RecyclerViewStoryMainHolder(mContext,view,this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewStoryMainHolder holder, int position) {
        // The items are queried from DBManager on each bind by the category's key, so rows show
        // the items as stored at the time they are bound.
        ArrayList<StoryItem> storyItemList = DBManager.getInstance(mContext).getStoryItemList(storyCategoryList.get(position).getsKey());

        holder.storyNameTv.setText(storyCategoryList.get(position).getsKo());

        // The first story item provides the icon: a video thumbnail or the item's image
        if (!storyItemList.isEmpty()){
            if (storyItemList.get(0).getItemTpye().equals("mp4")){
                holder.storyIconIv.setImageBitmap(getThumbnail(FileUtil.getStoryItemVideoFilePath(storyItemList.get(0).getsKey())));
            } else {
                PicassoLoader.setImage(mContext,Uri.fromFile(FileUtil.makeStoryItemImageFile(storyItemList.get(0).getsKey())),
                        holder.storyIconIv,DisplayUtil.dp2px(26),DisplayUtil.dp2px(26));
            }
        } else {
            holder.storyIconIv.setImageResource(R.drawable.icon_list_image);
        }
    }


    @Override
    public int getItemCount() {
        return storyCategoryList.size();
    }

    @Override
    public void onItemClick(View v, int position) {
        // The story screen receives the category's sKey and sKo under these two extra names and
        // must read them back with the same names.
        Intent intent = new Intent(mContext,StorySceneStepActivity.class);
        intent.putExtra("INTENT_EXTRA_STORY_ROOTKEY",storyCategoryList.get(position).getsKey());
        intent.putExtra("INTENT_EXTRA_STORY_ROOTKEY_SKO",storyCategoryList.get(position).getsKo());
        mContext.startActivity(intent);
    }

    /**
     * Scales the video's frame to 26 by 26 dp so the thumbnail matches image icons loaded at the
     * same size.
     */
    private Bitmap getThumbnail(String url) {
        // A video with no readable frame gives a null thumbnail, which cannot be scaled and is
        // returned as is.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(url, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, DisplayUtil.dp2px(26), DisplayUtil.dp2px(26), true);
    }

}
