/*
 * Lists pan-talk rows and hands the chosen row's key back to the activity that opened this screen.
 * Binding a row shows its Korean text and insert date. It then finds a list icon with up to two
 * database lookups, both scoped by the current user key. The adapter is the holder's click
 * listener, so a tap ends in onItemClick. That method returns RESULT_OK with the row's key and
 * finishes the activity.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewPanTalkListHolder;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;

/**
 * Custom RecyclerView Adapter Class
 * <p>판토크 리스트를 위한 커스텀 리사이클러뷰 어댑터 클래스</p>
 *
 */
public class RecyclerViewPanTalkListAdapter extends RecyclerView.Adapter<RecyclerViewPanTalkListHolder> implements RecyclerViewPanTalkListHolder.ItemClickListener {
    /**
     * Used for database access, image loading and holder creation. onItemClick casts it to
     * Activity, so any other Context makes a tap throw ClassCastException.
     */
    private Context mContext;
    /**
     * The caller's list is kept by reference, not copied, so positions index straight into it.
     * Changing it later needs a matching notify call.
     */
    private List<Item> panTalkItemList;
    /**
     * Scopes both getPanTalkItemList lookups in onBindViewHolder to this user.
     */
    private String mCurrentUserKey;

    public RecyclerViewPanTalkListAdapter(Context context, List<Item> itemList, String mCurrentUserKey) {
        this.mContext = context;
        this.panTalkItemList = itemList;
        this.mCurrentUserKey = mCurrentUserKey;
    }

    @SuppressLint("InflateParams")
    @NonNull
    @Override
    public RecyclerViewPanTalkListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recyclerview_pantalk_list, parent, false);
        // Passing this as the listener routes holder taps to onItemClick below.
        return new RecyclerViewPanTalkListHolder(mContext, view, this);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerViewPanTalkListHolder holder, int position) {
        holder.pantalkKoTv.setText(panTalkItemList.get(position).getsKo());
        // The stored insert date is reformatted by DateUtil.getyyyyMMdd before display.
        holder.pantalk_insert_date.setText(DateUtil.getyyyyMMdd(panTalkItemList.get(position).getInsertDate()));

//       유저의 카테고리 키를 이용해 해당 카테고리 안에서의 첫번째 심볼을 가져온다.
        ArrayList<Item> symbolItemList = DBManager.getInstance(mContext).getPanTalkItemList(mCurrentUserKey, panTalkItemList.get(position).getsKey());
       // The icon comes from two lookups. The first finds the row's first child symbol. If that
       // child has children of its own, the first grandchild's image is used; otherwise the
       // child's image is. With no children, the icon is the placeholder icon_list_image.
       if(!symbolItemList.isEmpty()) {
           ArrayList<Item> childSymbolItemList = DBManager.getInstance(mContext).getPanTalkItemList(mCurrentUserKey, symbolItemList.get(0).getsKey());
           String symbolImageName;
           if(childSymbolItemList.isEmpty()){
               symbolImageName = symbolItemList.get(0).getImageName();
           } else {
               symbolImageName = childSymbolItemList.get(0).getImageName();
           }
           // Loads the chosen image at 26dp by 26dp converted to pixels. icon_list_image is also
           // handed to the loader.
           PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makePanTalkItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_PANTALK, symbolImageName)), holder.pantalkIconIv, DisplayUtil.dp2px(26), DisplayUtil.dp2px(26), R.drawable.icon_list_image);
       } else {
           // This explicit reset matters because holders are recycled. Without it, a row with no
           // children would keep the previous row's icon.
           holder.pantalkIconIv.setImageResource(R.drawable.icon_list_image);
       }
    }

    @Override
    public int getItemCount() {
        return this.panTalkItemList.size();
    }

    @Override
    public void onItemClick(View view, int position) {
        Intent data = new Intent();
        // The row's sKey goes back under INTENT_EXTRA_ROOTKEY, together with RESULT_OK, before the
        // activity finishes.
        data.putExtra("INTENT_EXTRA_ROOTKEY", this.panTalkItemList.get(position).getsKey());
        ((Activity) mContext).setResult(Activity.RESULT_OK, data);
        ((Activity) mContext).finish();
    }
}
