/*
 * Shows symbol search results grouped into sections by parent name. A section header appears on
 * the first item and wherever an item's parent differs from the one before it. Items sharing a
 * parent must therefore sit next to each other to get one header. add and remove change the
 * backing list and notify a single insertion or removal. getSymbolItem lets the caller read the
 * item at a tapped position.
 */
package kr.or.zennonia.myaacadvanced.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.adapter.holder.RecyclerViewRecommendSymbolSearchResultHolder;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

/**
 * Custom RecyclerView Adapter Class for Symbol Search
 * <P>심볼 검색 결과를 보여주는 커스텀 리사이클러뷰 어댑터 클래스
 * <p>ParentSko 기준 섹션 리스트 형태
 *
 */
public class RecyclerViewRecommendSymbolSearchResultAdapter extends RecyclerView.Adapter<RecyclerViewRecommendSymbolSearchResultHolder> {
	private static final String TAG = RecyclerViewRecommendSymbolSearchResultAdapter.class.getSimpleName();
	private static final int SECTION_TYPE = 0;
	private final Context mContext;
	/**
	 * Starts empty, so a null list passed to the constructor still gives a count of zero. A
	 * non-null list is used by reference.
	 */
	private ArrayList<Item> mItemList = new ArrayList<>();
	private RecyclerViewRecommendSymbolSearchResultHolder.ItemClickListener mItemClickListener;

	public RecyclerViewRecommendSymbolSearchResultAdapter(Context mContext, ArrayList<Item> itemList, RecyclerViewRecommendSymbolSearchResultHolder.ItemClickListener itemClickListener) {
		this.mContext = mContext;
		if(itemList !=null){
			this.mItemList = itemList;
		}
		this.mItemClickListener = itemClickListener;
	}

	@Override
	public RecyclerViewRecommendSymbolSearchResultHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.item_recyclerview_recommend_symbol_seasrch_result, parent, false);
		return new RecyclerViewRecommendSymbolSearchResultHolder(mContext, view, mItemClickListener);
	}


	@Override
	public void onBindViewHolder(RecyclerViewRecommendSymbolSearchResultHolder holder, int position) {
		// 이전 항목과 상위 항목이 같으면 섹션 제목을 숨긴다
		if(position > 0 ) {
			// Compared ignoring case, so parents "Food" then "food" share one header. Every item
			// before the last needs a non-null parent name here.
			if (mItemList.get(position - 1).getParentSko().equalsIgnoreCase(mItemList.get(position).getParentSko())) {
				holder.tv_section_text.setVisibility(View.GONE);
			} else {
				holder.tv_section_text.setVisibility(View.VISIBLE);
			}
		} else {
			holder.tv_section_text.setVisibility(View.VISIBLE);
		}
		// Text is set even when the header is hidden, so a recycled holder whose header turns
		// visible shows the right name.
		holder.tv_section_text.setText(mItemList.get(position).getParentSko());
		String text = mItemList.get(position).getsKo();

		holder.resultKoTv.setText(text);

		Logger.d(TAG, "mItemList.get(position).getImageName() =" + mItemList.get(position).getImageName());
		// The image file name is built from sKey plus ".png", not from getImageName, which is only
		// logged above.
		PicassoLoader.setImage(mContext, Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, mItemList.get(position).getsKey() + ".png")), holder.resultIconIv, DisplayUtil.dp2px(26), DisplayUtil.dp2px(26));
	}


	@Override
	public int getItemCount() {
		return mItemList.size();
	}

	public void add(Item item, int position){
		// Passing -1 appends: with 5 items, the new item goes in at index 5.
		if(position == -1) position = getItemCount();
		mItemList.add(position, item);
		notifyItemInserted(position);
	}

	public void remove(int position) {
		// A position at or past the end is ignored instead of throwing.
		if (position < getItemCount()) {
			mItemList.remove(position);
			notifyItemRemoved(position);
		}
	}

	public Item getSymbolItem(int position){
		// Performs no bounds check, so the position must be a valid index.
		return mItemList.get(position);
	}
}
