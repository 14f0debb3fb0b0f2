/*
 * Drives the user-management list, where each row shows the name, a current-user mark, a delete
 * icon, a photo and a main-use switch; the adapter is passed to each holder as all four of its
 * listeners. A row click opens UserInsertUpdateActivity for editing. The delete icon runs guards
 * and a confirmation, removes the image file and database row, then starts a background task for
 * the user's other data. The switch flips the user's main-use flag, asking for confirmation only
 * when turning it on. Flag changes go through setMainUserUpdate, which writes the database,
 * updates the in-memory UserInfo and calls the optional OnRefreshListener.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.activity.UserInsertUpdateActivity;
import kr.or.zennonia.myaacadvanced.activity.UserSettingEditActivity;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewUserEditHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.dilog.OkDialog;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.task.DeleteUserDataSyncTask;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

public class RecyclerViewUserEditAdapter extends RecyclerView.Adapter<RecyclerViewUserEditHolder> implements RecyclerViewUserEditHolder.ItemClickListener, RecyclerViewUserEditHolder.ItemSelectedClickListener, RecyclerViewUserEditHolder.ItemDeletedClickListener, RecyclerViewUserEditHolder.ItemCheckedListener {
    private static final String TAG = "RecyclerViewUserEditAdapter";

    private Context mContext;
    private List<UserInfo> mUserDataList;
    /**
     * Compared with equals in binding and deletion, so it must be non-null.
     */
    private String mCurrentUserKey;
    /**
     * May be null; setMainUserUpdate checks it before calling.
     */
    private OnRefreshListener mOnRefreshListener;

    /**
     * Lets the owner redraw after a main-use flag changes, since setMainUserUpdate does not change
     * any row view itself.
     */
    public interface OnRefreshListener {
        void onRefresh();
    }

    public RecyclerViewUserEditAdapter(Context context, List<UserInfo> list, String currentUser, OnRefreshListener onRefreshListener) {
        mContext = context;
        mUserDataList = list;
        mCurrentUserKey = currentUser;
        mOnRefreshListener = onRefreshListener;
    }

    @Override
    public RecyclerViewUserEditHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_edit_user, parent, false);
        return new RecyclerViewUserEditHolder(mContext, view, this, this, this,this);
    }

    @Override
    public void onBindViewHolder(RecyclerViewUserEditHolder holder, int position) {
        holder.editUserNameTv.setText(mUserDataList.get(position).getUserName());

        if (mCurrentUserKey.equals(mUserDataList.get(position).getUserKey())) {
            holder.editSelectedIv.setVisibility(View.VISIBLE);
        } else {
            // GONE removes the mark's space entirely, unlike the INVISIBLE used in the picker
            // list.
            holder.editSelectedIv.setVisibility(View.GONE);
            // Key "0" gets no delete icon, matching onItemDelete's refusal for that key.
            if(mUserDataList.get(position).getUserKey().equals("0")) {
                holder.editDeletedIv.setVisibility(View.GONE);
            } else {
                holder.editDeletedIv.setVisibility(View.VISIBLE);
            }
        }

        // Key "0" and users with an empty image keep the placeholder, not an earlier user's photo.
        holder.editUserIv.setImageResource(R.drawable.icon_list_image);
        if (!mUserDataList.get(position).getUserKey().equals("0")) {
            if (!TextUtils.isEmpty(mUserDataList.get(position).getUserImage())) {
                if(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP){
                    ShapeDrawable circle = new ShapeDrawable(new OvalShape());
                    holder.editUserIv.setBackground(circle);
                    holder.editUserIv.setClipToOutline(true);
                }
                // The photo is read from the file named after the user key; getUserImage is only
                // checked for being non-empty.
                Uri imageUri = Uri.fromFile(FileUtil.makeUserImageFile(Constant.FILE_NAME_ARRAY_INDEX_USERINFO, mUserDataList.get(position).getUserKey()));

                PicassoLoader.setImage(mContext, imageUri,holder.editUserIv, DisplayUtil.dp2px(30),DisplayUtil.dp2px(30));
            }
        }

        // The flag is a string: only "1" shows the switch on, any other value shows it off, and a
        // null value throws.
        if (mUserDataList.get(position).getIsMainUse().equals("1")) {
            holder.editCheckIv.setImageResource(R.drawable.btn_setting_switch_on);
        } else {
            holder.editCheckIv.setImageResource(R.drawable.btn_setting_switch_off);
        }
    }

    @Override
    public int getItemCount() {
        return mUserDataList.size();
    }

    /**
     * Clicks on key "0" are ignored; for other keys the context must be a UserSettingEditActivity,
     * because it is cast to start the edit screen.
     */
    @Override
    public void onItemClick(View v, int position) {
        if (!mUserDataList.get(position).getUserKey().equals("0")) {
            Intent intent = new Intent(mContext, UserInsertUpdateActivity.class);
            // The result comes back to UserSettingEditActivity under INTENT_REQCODE_USER_UPDATE.
            intent.putExtra("INTENT_EXTRA_USER", mUserDataList.get(position));
            ((UserSettingEditActivity) mContext).startActivityForResult(intent, Define.INTENT_REQCODE_USER_UPDATE);
        }
    }

    @Override
    public void onItemSelect(View v, int position) {
    }

    @Override
    public void onItemDelete(View v, int position) {
        // Key "0" is refused first and the current user second, each with an OkDialog, before any
        // confirmation appears.
        String userKey = mUserDataList.get(position).getUserKey();
        if (userKey.equals("0")) {
            new OkDialog(mContext, R.string.dlg_title_userinfo_edit, R.string.msg_delete_not_default_user).show();
            return;
        } else if (mCurrentUserKey.equals(userKey)) {
            new OkDialog(mContext, R.string.dlg_title_userinfo_edit, R.string.msg_delete_not_current_user).show();
            return;
        }

        new OkCancelDialog(mContext, new OkCancelDialog.OnOkCancelListener() {
            @Override
            public void onOkCancelDlg(boolean isOk, OkCancelDialog dialog) {
                if (isOk) {
                    // After OK the image file goes first, and it is removed whatever the database
                    // removal below returns.
                    File file = FileUtil.makeUserImageFile(Constant.FILE_NAME_ARRAY_INDEX_USERINFO, mUserDataList.get(position).getUserKey());
                    if (file.exists()) {
                        FileUtil.deleteFile(file);
                    }
                    String deleteUserKey = mUserDataList.get(position).getUserKey();
                    // Only a successful row removal starts DeleteUserDataSyncTask; its result
                    // callback reloads the list through the hosting UserSettingEditActivity, so no
                    // rebind happens here.
                    if (DBManager.getInstance(mContext).removeUserInfo(deleteUserKey)) {
                        Logger.d(TAG, "UserInfo deleteUserKey is " + deleteUserKey);
                        // 유저의 데이터도 같이 삭제 해야 한다.
                        new DeleteUserDataSyncTask(mContext, deleteUserKey, new DeleteUserDataSyncTask.DeleteUserDataListener() {
                            @Override
                            public void onTaskResult() {
                                ((UserSettingEditActivity)mContext).refreshUserInfoList();
                                Logger.d(TAG, "UserInfo deleteUserKey datas");
                            }
                        }).execute();
                    }
                }
                // Runs for both OK and Cancel.
                dialog.dismiss();
            }
        }, R.string.dlg_title_userinfo_edit, R.string.msg_userinfo_delete, R.string.delete).show();
    }

    @Override
    public void onItemChecked(View v, int position) {
        // Inverts the stored flag: "1" gives true and then false, so the user is being turned off,
        // while "0" or any other value gives false and then true.
        boolean isChecked = false;
        if (mUserDataList.get(position).getIsMainUse().equals("1")) {
            isChecked = true;
        }
        isChecked = !isChecked;
        // The view with id edit_user_main is looked up under v and must be an ImageView, because
        // the dialog callbacks cast it to reset the switch image.
        onItemMainUser(v.findViewById(R.id.edit_user_main), position, isChecked);
    }

    private void onItemMainUser(View v, int position, boolean isChecked) {

        // Turning on needs confirmation; cancelling or closing the dialog only resets the switch
        // image to off and leaves the model and database untouched.
        if (isChecked) {
            new OkCancelDialog(mContext, new OkCancelDialog.OnOkCancelListener() {
                @Override
                public void onOkCancelDlg(boolean isOk, OkCancelDialog dialog) {
                    if (isOk) {
                        setMainUserUpdate(v, position, isChecked);
                    } else {
                        ((ImageView) v).setImageResource(R.drawable.btn_setting_switch_off);
                    }
                    dialog.dismiss();
                }
            }, new OkCancelDialog.OnOkCancelDlgCloseListener() {
                @Override
                public void onOkCancelDlgClose() {
                    ((ImageView) v).setImageResource(R.drawable.btn_setting_switch_off);
                }
            }, R.string.dlg_title_mainuse_user, R.string.msg_mainuse_user_alert, R.string.ok).show();
        } else {
            // Turning off applies at once, with no dialog.
            setMainUserUpdate(v, position, isChecked);
        }
    }

    private void setMainUserUpdate(View v, int position, boolean isChecked) {
        // setDefaultUserInfo on the same table runs before the chosen user's value is written, in
        // both branches.
        DBManager.getInstance(mContext).setDefaultUserInfo(DBManager.TABLE_NAME_ARRAY[9]);
        if (isChecked) {
            DBManager.getInstance(mContext).setUseUserInfo(DBManager.TABLE_NAME_ARRAY[9], mUserDataList.get(position).getUserKey(), "1");
            // The in-memory UserInfo is updated along with the database so the next onItemChecked
            // reads the new value.
            mUserDataList.get(position).setIsMainUse("1");
        } else {
            DBManager.getInstance(mContext).setUseUserInfo(DBManager.TABLE_NAME_ARRAY[9], mUserDataList.get(position).getUserKey(), "0");
            mUserDataList.get(position).setIsMainUse("0");
        }

        // No row view is changed here; the switch image reflects the change only once the owner
        // redraws after onRefresh, and with a null listener it keeps its old image.
        if (mOnRefreshListener != null) {
            mOnRefreshListener.onRefresh();
        }
    }
}
