/*
 * Binds a list of story scenes to ViewPager pages, inflating one page per position with a still, a
 * caption and, for video scenes, a play overlay. instantiateItem builds and attaches the page and
 * returns the page view itself as the key, which isViewFromObject matches by identity and
 * destroyItem removes. Each page root carries its position as a tag, and onClick reads it back to
 * report taps to the OnScenceClickListener. Video pages show a scaled thumbnail until the play
 * icon is tapped, then play the file in an inline VideoView that hides again on completion.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class ViewPagerApater extends PagerAdapter implements View.OnClickListener {

    private static final String TAG = "ViewPagerApater";

    private Context mContext;
    private ArrayList<StoryItem> mItemList;
    /**
     * May be null; onClick then ignores taps on the page.
     */
    private OnScenceClickListener mOnScenceClickListener;

    public interface OnScenceClickListener {
        void onSceneClick(int position);
    }

    public ViewPagerApater(Context context, ArrayList<StoryItem> list, OnScenceClickListener listener) {

        this.mContext = context;
        this.mItemList = list;
        this.mOnScenceClickListener = listener;
    }

    @Override
    public boolean isViewFromObject(View v, Object object) {
        return v == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {

        final Item story = mItemList.get(position);
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_viewpager, container, false);

        ImageView storySceneIv = view.findViewById(R.id.story_scene_view);
        LinearLayout storySceneVideoViewLayout = view.findViewById(R.id.story_scene_videoview_layout);
        final VideoView storySceneVideoView = view.findViewById(R.id.story_scene_videoview);
        ImageView helpPlayIv = view.findViewById(R.id.story_scene_help_play_video);
        TextView storySceneKoTv = view.findViewById(R.id.story_scene_step_ko);

        view.setOnClickListener(this);
        // The tag lets the single shared onClick recover which page was tapped without one
        // listener per page.
        view.setTag(position);

        // Items typed "mp4" get a thumbnail from their video file and a visible play icon; every
        // other type is loaded as an image from its image file into a 284x432 dp box, with the
        // video area and play icon hidden.
        if (mItemList.get(position).getItemTpye().equals("mp4")) {
            storySceneIv.setImageBitmap(getThumbnail(FileUtil.getStoryItemVideoFilePath(mItemList.get(position).getsKey())));
            helpPlayIv.setVisibility(View.VISIBLE);
        } else {
            storySceneVideoViewLayout.setVisibility(View.GONE);
            helpPlayIv.setVisibility(View.GONE);
            PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makeStoryItemImageFile(mItemList.get(position).getsKey())), storySceneIv, DisplayUtil.dp2px(284), DisplayUtil.dp2px(432));
        }

        storySceneKoTv.setText(mItemList.get(position).getsKo());

        // Final copy captured by the play and completion listeners below.
        final LinearLayout finalStorySceneVideoViewLayout = storySceneVideoViewLayout;

        helpPlayIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                finalStorySceneVideoViewLayout.setVisibility(View.VISIBLE);

                // The video path is rebuilt from the item's key at tap time rather than stored,
                // using the position captured when the page was built.
                Uri uri = Uri.parse("file:///" + FileUtil.getStoryItemVideoFilePath(mItemList.get(position).getsKey()));
                storySceneVideoView.setVideoURI(uri);
                storySceneVideoView.requestFocus();
                storySceneVideoView.start();
            }
        });

        storySceneVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Hiding the layout on completion uncovers the thumbnail again, so the page
                // returns to its pre-play state.
                finalStorySceneVideoViewLayout.setVisibility(View.GONE);
            }
        });

        container.addView(view);

        // The returned view is the key ViewPager later passes to isViewFromObject and destroyItem.
        return view;
    }


    @Override
    public int getCount() {
        return mItemList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            // Only a view whose id is viewpager_layout triggers the callback, and its tag must be
            // the Integer set in instantiateItem, since the cast unboxes it.
            case R.id.viewpager_layout:

                if (mOnScenceClickListener != null) {
                    int position = (int) v.getTag();
                    mOnScenceClickListener.onSceneClick(position);
                }

                break;
        }
    }

    /**
     * Scales the frame to 284x432 dp, the same box the image branch loads into. A video with no
     * readable frame gives null, so the page shows no still.
     */
    private Bitmap getThumbnail(String videofilePath) {
        // FULL_SCREEN_KIND asks for the larger thumbnail size before scaling to the fixed box.
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videofilePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
        return bitmap == null ? null : Bitmap.createScaledBitmap(bitmap, DisplayUtil.dp2px(284), DisplayUtil.dp2px(432), true);
    }

}
