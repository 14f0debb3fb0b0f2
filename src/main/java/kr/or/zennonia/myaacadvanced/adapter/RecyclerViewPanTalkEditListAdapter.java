/*
 * Lists PanTalk entries for editing, each with its label, insert date and a small icon. The icon
 * is found through two database lookups on every bind, and the file is loaded from the PanTalk
 * image folder at 26x26 dp. Edit and delete taps go to the listeners passed in, which can map a
 * position back to its Item through getPanTalkEditItem.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewPanTalkEditListHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

public class RecyclerViewPanTalkEditListAdapter extends RecyclerView.Adapter<RecyclerViewPanTalkEditListHolder> {

    private Context mContext;
    private List<Item> mPanTalkItemEditList;
    private String mCurrentUserKey;
    private RecyclerViewPanTalkEditListHolder.EditClickListener mEditClickListener;
    private RecyclerViewPanTalkEditListHolder.DeleteClickListener mDeleteClickListener;

    public RecyclerViewPanTalkEditListAdapter(Context mContext, List<Item> mDataList, String mUserKey, 
                                              RecyclerViewPanTalkEditListHolder.EditClickListener editListener,
                                              RecyclerViewPanTalkEditListHolder.DeleteClickListener deleteListener) {
        this.mContext = mContext;
        this.mPanTalkItemEditList = mDataList;
        this.mCurrentUserKey = mUserKey;
        this.mEditClickListener = editListener;
        this.mDeleteClickListener = deleteListener;
    }

    @Override
    public RecyclerViewPanTalkEditListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_pantalk_editlist, parent, false);

        // Both listeners are handed to each holder unchanged; the adapter handles no taps itself.
        return new RecyclerViewPanTalkEditListHolder(mContext, view, mEditClickListener, mDeleteClickListener);
    }

    @Override
    public void onBindViewHolder(RecyclerViewPanTalkEditListHolder holder, int position) {
        holder.pantalkEditKoTv.setText(mPanTalkItemEditList.get(position).getsKo());
        holder.pantalk_editlist_insert_date.setText(DateUtil.getyyyyMMdd(mPanTalkItemEditList.get(position).getInsertDate()));
        
        // First lookup: the items stored under this entry's key for the current user.
        ArrayList<Item> itemList = DBManager.getInstance(mContext).getPanTalkItemList(mCurrentUserKey, mPanTalkItemEditList.get(position).getsKey());
        
        // When the first lookup finds nothing, no image call is made for this row.
        if(!itemList.isEmpty()){
            // Looks up again using the first result's own key, and that lookup's first image wins
            // if there is one. For example, if entry E yields C first and C's key yields D1 and
            // D2, D1's image is shown; if C's key yields nothing, C's image is shown.
            ArrayList<Item> defaultItemList = DBManager.getInstance(mContext).getPanTalkItemList(mCurrentUserKey, itemList.get(0).getsKey());
            
            String fileName = defaultItemList.isEmpty() ? itemList.get(0).getImageName() : defaultItemList.get(0).getImageName();
            
            PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makePanTalkItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_PANTALK, fileName)), holder.pantalkEditIconIv,
                    DisplayUtil.dp2px(26), DisplayUtil.dp2px(26), R.drawable.icon_list_image);
        }
    }

    @Override
    public int getItemCount() {
        return mPanTalkItemEditList.size();
    }

    public Item getPanTalkEditItem(int position) {
        // Returns the live Item from the list the caller passed in; an out-of-range position
        // throws from List.get.
        return mPanTalkItemEditList.get(position);
    }
}
