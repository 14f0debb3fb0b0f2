/*
 * Lists users for picking the active one: each row shows the name, a mark on the user whose key
 * matches mCurrentUserKey, and a photo. The adapter is its own row click listener. A click plays
 * the button sound, records the user key both in the field and in preferences, redraws the marks
 * and then asks the hosting UserSettingActivity to move on.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.UserSettingActivity;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewUserHolder;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

public class RecyclerViewUserAdapter extends RecyclerView.Adapter<RecyclerViewUserHolder> implements RecyclerViewUserHolder.ItemClickListener {
    private Context mContext;
    private List<UserInfo> userDataList;
    /**
     * Key of the user marked as selected; it starts as the constructor value and is replaced on
     * each row click.
     */
    private String mCurrentUserKey;

    public RecyclerViewUserAdapter(Context context, List<UserInfo> list, String userkey) {
        mContext = context;
        userDataList = list;
        mCurrentUserKey = userkey;
    }

    @Override
    public RecyclerViewUserHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_user, parent, false);
        return new RecyclerViewUserHolder(mContext, view, this);
    }

    @Override
    public void onBindViewHolder(RecyclerViewUserHolder holder, int position) {
        holder.userNameTv.setText(userDataList.get(position).getUserName());
        // INVISIBLE rather than GONE keeps the mark's layout space in the row.
        if (userDataList.get(position).getUserKey().equals(mCurrentUserKey)) {
            holder.selectedIv.setVisibility(View.VISIBLE);
        } else {
            holder.selectedIv.setVisibility(View.INVISIBLE);
        }

        // Key "0" and users with an empty image skip the photo load entirely and keep the
        // placeholder set here, not the photo of the row's earlier user.
        holder.userIv.setImageResource(R.drawable.icon_list_image);
        if (!userDataList.get(position).getUserKey().equals("0")) {
            if (!TextUtils.isEmpty(userDataList.get(position).getUserImage())) {
                // The circular outline clip is applied only above API level 21 (Lollipop); on 21
                // and below the photo is drawn unclipped.
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                    ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                    holder.userIv.setBackground(circle);
                    holder.userIv.setClipToOutline(true);
                }

                // Only the non-emptiness of getUserImage is checked; the file actually loaded is
                // derived from the user key through FileUtil.makeUserImageFile.
                Uri imageUri = Uri.fromFile(FileUtil.makeUserImageFile(Constant.FILE_NAME_ARRAY_INDEX_USERINFO, userDataList.get(position).getUserKey()));

                // The image is requested at 30 dp in both dimensions, converted to pixels.
                PicassoLoader.setImage(mContext, imageUri,holder.userIv, DisplayUtil.dp2px(30),DisplayUtil.dp2px(30));
            }
        }
    }

    @Override
    public int getItemCount() {
        return userDataList.size();
    }

    @Override
    public void onItemClick(View v, int position) {
        SoundPlayer.startButtonEffect(mContext,v);
        mCurrentUserKey = userDataList.get(position).getUserKey();
        // The choice is stored under P_KEY_CURRENT_USERINFO_KEY so it outlasts this screen, and
        // the field is updated too so the rebind below moves the mark at once.
        PreferencesUtil.putString(mContext, "P_KEY_CURRENT_USERINFO_KEY", userDataList.get(position).getUserKey());
        // The context must be a UserSettingActivity, since it is cast for the moveToActivity call
        // that follows.
        this.notifyDataSetChanged();
        ((UserSettingActivity) mContext).moveToActivity();
    }
}
