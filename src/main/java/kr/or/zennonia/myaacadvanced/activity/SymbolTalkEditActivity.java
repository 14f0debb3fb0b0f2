/*
 * Shows the current folder's symbols and folders as a grid of tiles for editing. The grid is first
 * built from the list passed in the launching Intent, and rebuilt from the database after each
 * change. Tapping a tile selects it and opens a bottom menu activity, whose choice returns through
 * onActivityResult and leads to folder dialogs, the insert/update screen, a delete confirmation or
 * the grid size screen. Long-pressing a tile starts a drag that reorders the grid's children live,
 * and when the drag ends the new order is saved as sort numbers. mClickItem and mPreSelectedView
 * hold the selection shared by the menu handlers and dialog callbacks, and the stored grid size
 * sets the column count as that value plus two.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.FolderAddEditDialog;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.fragment.SymbolFragment;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.task.FileDeleteAynctask;
import kr.or.zennonia.myaacadvanced.type.Category;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

public class SymbolTalkEditActivity extends BaseAppCompatActivity
implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener,
		View.OnClickListener, FolderAddEditDialog.OnFolderAddEditListener,
		OkCancelDialog.OnOkCancelListener,
		AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener{

	private final static String TAG = "SymbolTalkEditActivity";
	/**
	 * Table names are picked by position from DBManager's array; folder inserts and renames write
	 * to both tables, and deletions and sort updates go through per-user DBManager calls.
	 */
	private final String SYMBOLTALK_TABLE = DBManager.TABLE_NAME_ARRAY[7];
	private final String SYMBOLTALKUSER_TABLE = DBManager.TABLE_NAME_ARRAY[8];

	
	/**
	 * Tiles in grid order. showEditSymbols pads it with empty Items up to one full row, and
	 * refreshEditList replaces it with a fresh list from the database for the current parent key.
	 */
	private ArrayList<Item> mCategoryOrItemList;

	private ScrollView 		mScrollView;
	private GridLayout    	mSymbolGridLayout;
	/**
	 * Inner layout of the highlighted tile, so the next tap or the options button can reset its
	 * background and padding.
	 */
	private LinearLayout       mPreSelectedView;
	/**
	 * Item of the tapped tile, read by the menu result handlers and the delete confirmation;
	 * refreshEditList and the options button set it back to null.
	 */
	private Item               mClickItem;

	/**
	 * Set once the grid size is changed, and handed back on close so the calling screen can scroll
	 * up as well.
	 */
	private boolean        	mIsReturnScrollUp;
	
	/**
	 * True from the start of an auto-scroll animation until its end listener runs.
	 */
	private AtomicBoolean mIsScrolling = new AtomicBoolean(false);
	private Item mDragStartgItem = null;
	/**
	 * Both drag indexes are -1 while no move has been seen; ACTION_DRAG_LOCATION fills them and
	 * processSortNum reads and resets them.
	 */
	private int mFirstDragIndex = -1;
	private int mLastDragIndex = -1;

    /**
     * The tapped item plus everything beneath it in nested folders, rebuilt for each confirmed
     * deletion.
     */
    private ArrayList<Item> mDeleteSymbolTalkList = new ArrayList<>();

    /**
     * Non-null only while an auto-scroll runs, so at most one animation runs at a time; its end
     * listener sets it back to null.
     */
    private ValueAnimator mAnimator;

    
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_talk_symbol_edit);
		
		if (getIntent() != null) {
            if (getIntent().hasExtra("INTENT_EXTRA_SYMBOLS")) {
                mCategoryOrItemList = (ArrayList<Item>)getIntent().getSerializableExtra("INTENT_EXTRA_SYMBOLS");
            }
        }
		// The header and views must be bound before showEditSymbols inflates tiles into
		// mSymbolGridLayout.
		setAacAdvancedTopHeader();
		initView();
		
		showEditSymbols();
	}
	
	@Override
	protected void setAacAdvancedTopHeader() {
		mAacAdvancedTopHeader = (AacAdvancedTopHeader) findViewById(R.id.talk_symbol_edit_aacadvancedtopheader);
		// The left button closes this screen, and the right one opens the menu used when no tile
		// is selected.
		mAacAdvancedTopHeader.setLeftListener(this);
		mAacAdvancedTopHeader.setRightListener(this);
		mAacAdvancedTopHeader.setVisibleRightMenu(View.VISIBLE);

		mAacAdvancedTopHeader.setTitle(R.string.actionbar_symbol_talk_edit_title);
		mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_option);
	}
	
	@Override
	protected void initView() {
		mScrollView = (ScrollView) findViewById(R.id.talk_symbol_edit_scroll_view);
		mSymbolGridLayout = (GridLayout) findViewById(R.id.talk_symbol_edit_gridlayout);

		mScrollView.setSmoothScrollingEnabled(true);
		mSymbolGridLayout.setOnDragListener(new DragListener());
	}

	@Override
	public void onClickTopLeftMenuBtn() {
		// RESULT_OK carries whether the grid size changed during this session.
		Intent returnIntent = new Intent();
		returnIntent.putExtra("INTENT_EXTRA_SCROLL_UP", mIsReturnScrollUp);
		setResult(RESULT_OK, returnIntent);
		finish();
	}

    @Override
    public void onClickTopRightMenuBtn() {
	    // Any tile selection is cleared when the options menu opens, so its results act with no
	    // selected item; processAddFolder builds its dialog only when mClickItem is null.
	    startActivityForResult(new Intent(this, SymbolEditNoSelBottomMenuActivity.class), Define.INTENT_REQCODE_SYMBOL_NO_SEL_EDIT_MENU);
        if (mPreSelectedView != null) {
            mPreSelectedView.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
            mPreSelectedView.setPadding(0, 0, 0, 0);
            mClickItem = null;
            mPreSelectedView = null;
        }
    }

	@Override
	public void onClick(View view) {
		SoundPlayer.startButtonEffect(this, view);
		
		// The Item comes from the tag showEditSymbols set on the tile.
		mClickItem = (Item)view.getTag();
		
		final LinearLayout item_layout = (LinearLayout)view.findViewById(R.id.symbol_item_layout);
		// The chosen tile gets a bluish background and 4dp padding, and the previous one goes back
		// to white with no padding. Tapping the same tile again leaves the highlight as it is but
		// still opens the menu.
		final int padding = DisplayUtil.dp2px(4);
		if (mPreSelectedView == null) {
			mPreSelectedView = item_layout;
			item_layout.setBackgroundColor(ResUtil.getColor(this, R.color.colorBluish));
			item_layout.setPadding(padding, padding, padding, padding);
		}
		else if (mPreSelectedView != item_layout) {
			mPreSelectedView.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
			mPreSelectedView.setPadding(0, 0, 0, 0);
			
			mPreSelectedView = item_layout;
			item_layout.setBackgroundColor(ResUtil.getColor(this, R.color.colorBluish));
			item_layout.setPadding(padding, padding, padding, padding);
		}
        // A tile counts as a folder when its key is found as a folder for this user; the flag
        // tells the menu screen which options to offer.
        Item folderItem = DBManager.getInstance(this).getSymbolFolderItem(getCurrentUserKey(),mClickItem.getsKey());
        Intent intent = new Intent(this, SymbolEditSelBottomMenuActivity.class);
        intent.putExtra("IS_FOLDER_ITEM",folderItem != null ? true : false );
		startActivityForResult(intent,Define.INTENT_REQCODE_SYMBOL_SEL_EDIT_MENU);
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results other than RESULT_OK, such as backing out of a menu, change nothing and keep the
        // current selection.
        if (resultCode == RESULT_OK) {

            switch (requestCode){
                case Define.INTENT_REQCODE_SYMBOL_NO_SEL_EDIT_MENU : {
                    if (data != null && data.hasExtra("INTENT_EXTRA_SYMBOLEDIT_MENU")) {
                        int selectedMenu = data.getIntExtra("INTENT_EXTRA_SYMBOLEDIT_MENU", -1);
                        if (selectedMenu == SymbolEditNoSelBottomMenuActivity.MENU_ADD_FOLDER) { //폴더추가
                            processAddFolder();
                        } else if (selectedMenu == SymbolEditNoSelBottomMenuActivity.MENU_ADD_SYMBOL) { //심볼추가
                            processAddSymbol();
                        } else if (selectedMenu == SymbolEditNoSelBottomMenuActivity.MENU_GRID_COUNT) { //가로 X 세로
                            startActivityForResult(new Intent(this, GridCountActivity.class), Define.INTENT_REQCODE_GRID_COUNT);
                        }
                    }
                }
                break;

                case Define.INTENT_REQCODE_SYMBOL_SEL_EDIT_MENU : {
                    if (data != null && data.hasExtra("INTENT_EXTRA_SYMBOLEDIT_MENU")) {
                        int selectedMenu = data.getIntExtra("INTENT_EXTRA_SYMBOLEDIT_MENU", -1);
                        if (selectedMenu == SymbolEditSelBottomMenuActivity.MENU_DELETE) { //삭제
                            processDeleteSymbol();
                        } else if (selectedMenu == SymbolEditSelBottomMenuActivity.MENU_EDIT) { //편집
                            processEditSymbol();
                        } else if (selectedMenu == SymbolEditSelBottomMenuActivity.MENU_RECOMMEND_EDIT) {
                            // Recommendation editing opens only for plain symbols, whose folder
                            // flag is "0".
                            if(mClickItem.getIsFolder().equals("0")) {
                                Intent intent = new Intent(this, RecommendSymbolEditActivity.class);
                                intent.putExtra("INTENT_EXTRA_ITEM", mClickItem);
                                startActivityForResult(intent, Define.INTENT_REQCODE_RECOMMEND_EDIT);
                            }
                        }
                    }
                }
                break;

                case Define.INTENT_REQCODE_GRID_COUNT : {
                    if (data != null && data.hasExtra("INTENT_EXTRA_GRID_COUNT")) {
                        // The stored value is the grid size index. Columns are that value plus
                        // two: 0 gives 2 columns, 1 gives 3 and 2 gives 4, which match the 2by2,
                        // 3by3 and 4by4 tile layouts. The grid is emptied first because
                        // showEditSymbols only adds views.
                        int grid = data.getIntExtra("INTENT_EXTRA_GRID_COUNT", 0);
                        PreferencesUtil.putInt(this, "P_KEY_GRID_COUNT", grid);
                        mSymbolGridLayout.removeAllViews();
                        mSymbolGridLayout.requestLayout();
                        mSymbolGridLayout.setColumnCount(grid + 2);
                        showEditSymbols();
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                        mIsReturnScrollUp = true;
                    }
                }
                break;
                case Define.INTENT_REQCODE_SYMBOL_INSERT : {
                    // The insert and update screens have already written to the database, so the
                    // list is reloaded from there.
                    refreshEditList();
                }
                break;
                case Define.INTENT_REQCODE_SYMBOL_UPDATE : {
                    refreshEditList();
                }
                break;
            }
        }
    }



	@Override
	public void onFolderRefreshEditList(String sKey, String folder, String parentKey) {
        /** 값이 없다 폴더 신규 추가 */
		if (TextUtils.isEmpty(sKey)) {
			// The new folder's key is the current time formatted down to the second.
			String newKey = DateUtil.getyyyyMMddHHmmss();
            // The new folder gets the last sort number under this parent plus one, so it lands at
            // the end of the grid. This is why the view scrolls to the bottom afterwards.
            int sortNum = DBManager.getInstance(getApplicationContext()).getSymbolTalkLastSortNum(getCurrentUserKey(),parentKey) +1 ;
			Category category = new Category(newKey, folder, "1", 0, DateUtil.getyyyyMMddHHmmss(), "1", parentKey, "1", sortNum);

			// The folder row is written to both tables, and then the user is offered to add a
			// symbol into it right away.
			DBManager.getInstance(getApplicationContext()).insertCategorySymbol(SYMBOLTALK_TABLE, category);
			DBManager.getInstance(getApplicationContext()).insertSymbolTalkUser(SYMBOLTALKUSER_TABLE, getCurrentUserKey(), category);
			showAddSymbolPopup(newKey);
		}
        /** 값이 있다 폴더 업데이트 */
		else {
			// The rename is applied by key to both tables so they keep the same name.
			DBManager.getInstance(getApplicationContext()).updateFolderName(SYMBOLTALK_TABLE, sKey, folder);
			DBManager.getInstance(getApplicationContext()).updateFolderName(SYMBOLTALKUSER_TABLE, sKey, folder);
		}
		refreshEditList();
		mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
	}	
	
	public void refreshEditList() {
		mClickItem = null;
		// The selection is dropped because every tile is rebuilt. The parent key is read from
		// SymbolFragment without being removed, so the same folder is reloaded. The column count
		// is set again from the stored grid size before the tiles are inflated.
		int grid = PreferencesUtil.getInt(this, "P_KEY_GRID_COUNT", 0);
		String parentKey = SymbolFragment.getParentKeyNotRemove();
		mCategoryOrItemList.clear();
		mCategoryOrItemList = DBManager.getInstance(getApplicationContext()).getCategoryOrItemList(getCurrentUserKey(), parentKey);
		mSymbolGridLayout.removeAllViews();
		mSymbolGridLayout.requestLayout();
		mSymbolGridLayout.setColumnCount(grid+2);
		showEditSymbols();
    }

	@Override
	public void onOkCancelDlg(boolean isOK, OkCancelDialog dialog) {
        // Only a confirmed dialog with a selected tile deletes anything; the list is cleared first
        // so items from an earlier deletion are not deleted again.
        if (isOK && (mClickItem != null)) {
            if(!mDeleteSymbolTalkList.isEmpty()){
                mDeleteSymbolTalkList.clear();
            }
            // The tapped item seeds the walk, and getDeleteSymbolTalkList appends every descendant
            // to mDeleteSymbolTalkList.
            ArrayList<Item> items = new ArrayList<>();
            items.add(mClickItem);
            mDeleteSymbolTalkList.add(mClickItem);

            // 하위폴더 아이템까지 모두 삭제
            getDeleteSymbolTalkList(items);
            Logger.d(TAG,"deleteItems = "+mDeleteSymbolTalkList);
            for(Item item : mDeleteSymbolTalkList){
                Logger.d(TAG,"deleteItem = "+item);
            }
			// The same list is used to remove the user rows, the image files (in a background
			// task) and the favorites, and then the grid is reloaded. The dialog is dismissed
			// whether or not it was confirmed.
			DBManager.getInstance(getApplicationContext()).removeSymbolTalkUserList(getCurrentUserKey(), mDeleteSymbolTalkList);
			new FileDeleteAynctask(this,getCurrentUserKey(),Constant.FILE_NAME_ARRAY_INDEX_SYMBOL,mDeleteSymbolTalkList).execute();
            DBManager.getInstance(getApplicationContext()).removeFavoriteList(getCurrentUserKey(), mDeleteSymbolTalkList);
			refreshEditList();
		}
		dialog.dismiss();
	}

	public void showEditSymbols() {
		// The list is padded to one full row. For example, with grid size 1 there are 3 columns,
		// so a single item gets two empty Items added after it, and they render as invisible
		// cells.
		int gridCount = PreferencesUtil.getInt(this, "P_KEY_GRID_COUNT", 0);
		mSymbolGridLayout.setColumnCount(gridCount+2);
		// 한 줄이 안 되면 빈 칸으로 채운다
		if(mCategoryOrItemList.size() < gridCount+2) {
			int size = (gridCount + 2) - mCategoryOrItemList.size();
			for (int i = 0; i < size; i++) {
				Item item = new Item();
				mCategoryOrItemList.add(item);
			}
		}

		if (mCategoryOrItemList != null) {
			LayoutInflater inflater = LayoutInflater.from(this);
			for (Item item : mCategoryOrItemList) {
				// The 2by2 layout is inflated as the default, and grid sizes other than 0, 1 or 2
				// keep it.
				View grid_view = inflater.inflate(R.layout.item_grid_symbol_2by2, mSymbolGridLayout, false); //기본
				switch (gridCount) {
				case 0:
					grid_view = inflater.inflate(R.layout.item_grid_symbol_2by2, mSymbolGridLayout, false);
					break;
				case 1:
					grid_view = inflater.inflate(R.layout.item_grid_symbol_3by3, mSymbolGridLayout, false);
					break;
				case 2:
					grid_view = inflater.inflate(R.layout.item_grid_symbol_4by4, mSymbolGridLayout, false);
					break;
				}
				LinearLayout item_layout = (LinearLayout)grid_view.findViewById(R.id.symbol_item_layout);
				ImageView symbol_img = (ImageView)grid_view.findViewById(R.id.symbol_img);
				RelativeLayout category_layout = (RelativeLayout)grid_view.findViewById(R.id.category_layout);
				LinearLayout item_layout2 = (LinearLayout)grid_view.findViewById(R.id.item_layout);
				// An empty Item becomes an invisible cell with no tag or listeners.
				// calculateNewIndex steps back over these null tags, so a tile can never be
				// dropped into a filler cell.
				if (TextUtils.isEmpty(item.getsKey())) {
					grid_view.setVisibility(View.INVISIBLE);
				} else {
					// A folder tile shows its name over a bluish background, using its first
					// child's image as a thumbnail; an empty folder shows no image.
					if (item.getIsFolder().equals("1")) {
						item_layout = (LinearLayout)grid_view.findViewById(R.id.symbol_item_layout);
						item_layout.setBackgroundColor(ResUtil.getColor(this, R.color.colorBluish));
						TextView category_name = (TextView)grid_view.findViewById(R.id.category_name);
						category_name.setText(item.getsKo());

						category_layout.setVisibility(View.VISIBLE);
						item_layout2.setVisibility(View.GONE);

						ArrayList<Item> categoryList = DBManager.getInstance(getApplicationContext()).getCategoryOrItemList(getCurrentUserKey(), item.getsKey());
						if (!categoryList.isEmpty()) {
							PicassoLoader.setImage(getApplicationContext(), Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, categoryList.get(0).getImageName())), symbol_img,
									DisplayUtil.dp2px(165), DisplayUtil.dp2px(148));
						}
					}
					else {
						// A symbol tile shows its name and its own image file from the symbol
						// folder.
						item_layout = (LinearLayout)grid_view.findViewById(R.id.symbol_item_layout);
						item_layout.setBackgroundColor(ResUtil.getColor(this, R.color.accWhite2));
						TextView item_name = (TextView)grid_view.findViewById(R.id.item_name);
						item_name.setText(item.getsKo());

						category_layout.setVisibility(View.GONE);
						item_layout2.setVisibility(View.VISIBLE);

						PicassoLoader.setImage(this, Uri.fromFile(FileUtil.makeItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_SYMBOL, item.getImageName())), symbol_img,
								DisplayUtil.dp2px(165), DisplayUtil.dp2px(148));
					}
					// The tag must be set on every real tile: onClick, the drag listener and
					// calculateNewIndex all read the Item from it.
					grid_view.setOnClickListener(this);
					addViewList(grid_view);
					grid_view.setTag(item);
					// Every tile is added even when it is hidden, so child indexes in the grid
					// match positions in the list.
					grid_view.setOnLongClickListener(new LongPressListener());
				}
				mSymbolGridLayout.addView(grid_view);
			}
		}
	}
	
	private void processAddFolder() {
		FolderAddEditDialog dlg = null;

		// A new folder is created under the parent key currently shown by SymbolFragment.
		if (mClickItem == null) {
			String parentKey = SymbolFragment.getParentKeyNotRemove();
			dlg = new FolderAddEditDialog(this, parentKey, this);
		}
		dlg.show();
	}
	
	private void processAddSymbol() {
		// The insert screen gets the current parent key as its root, and its result leads to a
		// reload.
		Intent intent = new Intent(this, SymbolInsertUpdateActiviy.class);
		intent.putExtra("INTENT_EXTRA_ROOTKEY", SymbolFragment.getParentKeyNotRemove());
		startActivityForResult(intent, Define.INTENT_REQCODE_SYMBOL_INSERT);
	}
	
	private void processDeleteSymbol() {
		OkCancelDialog dlg = null;

		// The dialog's title and message differ for folders and symbols. Its answer comes back to
		// onOkCancelDlg because this activity is passed as the listener.
		if (mClickItem != null) {
			if (mClickItem.getIsFolder().equals("1")) {	
				dlg = new OkCancelDialog(this, this, R.string.dlg_title_folder_delete, R.string.msg_folder_delete_alert, R.string.delete);
			} else {
				dlg = new OkCancelDialog(this, this, R.string.dlg_title_symbol_delete, R.string.msg_symbol_delete_alert, R.string.delete);
			}
			dlg.show();
		}

	}
	
	private void processEditSymbol() {
		if (mClickItem != null) {
			// Passing the folder Item to the dialog makes it return a non-empty key, which takes
			// the rename branch of onFolderRefreshEditList.
			if (mClickItem.getIsFolder().equals("1")) {
				FolderAddEditDialog dlg = new FolderAddEditDialog(this, mClickItem, this);
				dlg.show();
			} else {
				Intent intent = new Intent(SymbolTalkEditActivity.this, SymbolInsertUpdateActiviy.class);
				// A symbol is edited under its own root key rather than the one SymbolFragment
				// currently holds.
				intent.putExtra("INTENT_EXTRA_ROOTKEY", mClickItem.getRootKey());
				intent.putExtra("INTENT_EXTRA_ITEM", mClickItem);
				startActivityForResult(intent, Define.INTENT_REQCODE_SYMBOL_UPDATE);
			}
		}
	}
	
	/**
	 * Registered on the grid, so it receives every event of a tile drag; the local state is the
	 * dragged tile view handed over by LongPressListener.
	 */
	class DragListener implements View.OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            final View view = (View) event.getLocalState();
            switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
            	break;
            case DragEvent.ACTION_DRAG_ENDED:
                // If no view accepted the drop, the hidden tile is shown again. The sort order is
                // saved at the end of every drag, and processSortNum skips the save when nothing
                // moved.
                if (!event.getResult()) {
                	view.setVisibility(View.VISIBLE);
                }
                processSortNum();
                break;

            case DragEvent.ACTION_DROP:
            	view.setVisibility(View.VISIBLE);
            	break;
            case DragEvent.ACTION_DRAG_ENTERED:
            	break;
            case DragEvent.ACTION_DRAG_EXITED:
            	break;
           case DragEvent.ACTION_DRAG_LOCATION:
            	if (view == v) {
            		return true;
            	}
            	
            	// The first location event records the index where the drag began, and later
            	// events only move the last index.
            	final int index = calculateNewIndex(event.getX(), event.getY());
            	if (mFirstDragIndex == -1) {
            		mFirstDragIndex = index;
            	}
            	
            	final Rect scrollBounds = new Rect();
            	mScrollView.getHitRect(scrollBounds);
            	final int scrollY = mScrollView.getScrollY();
            	// Subtracting the scroll offset turns the grid y into a y inside the scroll view.
            	// Within 250px of the bottom edge the view scrolls toward the end of the grid,
            	// within 250px of the top edge it scrolls to 0, and elsewhere any running scroll
            	// is cancelled.
            	if (event.getY() - scrollY > mScrollView.getBottom() -250) {
            		startScrolling(scrollY, mSymbolGridLayout.getHeight());
                } else if (event.getY() - scrollY < mScrollView.getTop() + 250) {
                	startScrolling(scrollY, 0);
                } else {
                	stopScrolling();
                }
                
            	// The tile is moved to the index under the pointer on every event, so the other
            	// tiles shift live while it is dragged.
            	mSymbolGridLayout.removeView(view);
                mSymbolGridLayout.addView(view, index);
                mDragStartgItem = (Item) view.getTag();
                mLastDragIndex = index;
                break;
           default:
                break;
            } 
            return true;
        }
    }
	
	static class LongPressListener implements View.OnLongClickListener {
		@Override
		public boolean onLongClick(View view) {
			// The clip data is empty because the drag is only used within this grid. The view
			// itself is passed as local state for the drag listener, and it is hidden so only its
			// shadow is seen.
			ClipData dragData = ClipData.newPlainText("", "");
			View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(view);
			view.startDrag(dragData, shadowBuilder, view, 0);
			view.setVisibility(View.INVISIBLE);
			return true;
		}
	}
	
	private void startScrolling(int start, final int end) {
		// Nothing starts when the current scroll already equals the target.
		if (start == end) {
			return;
		}
		
		// While an animation runs, new requests are ignored, even ones toward the other edge. The
		// duration in milliseconds equals the distance in pixels, so scrolling 1200px takes
		// 1200ms, and the overshoot interpolator passes the target before settling on it.
		if (mAnimator == null) {
			mIsScrolling.set(true);
			mAnimator = new ValueAnimator();
			mAnimator.setInterpolator(new OvershootInterpolator());
			mAnimator.setDuration(Math.abs(end - start));
			mAnimator.setIntValues(start, end);
			mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator animation) {
					// Each animated value is a scroll y passed to the ScrollView.
					mScrollView.smoothScrollTo(0, (Integer)animation.getAnimatedValue());
				}
			});
			mAnimator.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					mIsScrolling.set(false);
					mAnimator = null;
				}
			});
			mAnimator.start();
		}
	}
	
	private void stopScrolling() {
		// Cancelling a ValueAnimator also calls onAnimationEnd, which clears the flag and the
		// field so a later scroll can start.
		if (mAnimator != null) {
			mAnimator.cancel();
		}
	}
	
	private int calculateNewIndex(float x, float y) {
		// Maps a touch point to a child index by cell: with a 900px grid and 3 columns, x=650
		// gives column 650/300 = 2, and on row 1 that is index 1*3+2 = 5. Cell sizes use integer
		// division, and an index past the last child is clamped to the last child. A blank filler
		// cell (no item tag) counts as past the end too: the index goes back to the last tile.
		int dragXOnGrid = (int)(x / (mSymbolGridLayout.getWidth() / mSymbolGridLayout.getColumnCount()));
		int dragYOnGrid = (int)Math.floor((y / (mSymbolGridLayout.getHeight() / mSymbolGridLayout.getRowCount())));
		int newIndex = (dragYOnGrid * mSymbolGridLayout.getColumnCount()) + dragXOnGrid;
		if (newIndex >= mSymbolGridLayout.getChildCount()) {
			newIndex = mSymbolGridLayout.getChildCount() - 1;
		}
		while (mSymbolGridLayout.getChildAt(newIndex).getTag() == null) {
			newIndex--;
		}
		return newIndex;
	}
	
	/**
	 * Saves the order after a drag. Moving forward, the dragged item now sits at mLastDragIndex
	 * and the item before it marks the end of the range. With sort numbers 1..5 and item 2 dropped
	 * after item 4, the rows the database returns between them move down by one and the dragged
	 * item takes 4. Moving backward, the rows move up by one and the dragged item takes the sort
	 * number of the item now after it. A drop back in its own cell moves nothing.
	 */
	private void processSortNum() {
		if (mFirstDragIndex != -1 && mLastDragIndex != -1 && mFirstDragIndex != mLastDragIndex) {
			if (mFirstDragIndex < mLastDragIndex) {
				Item item1 = (Item) mSymbolGridLayout.getChildAt(mLastDragIndex).getTag();
				Item item2 = (Item) mSymbolGridLayout.getChildAt(mLastDragIndex-1).getTag();
				String min = String.valueOf(item1.getSortNum());
				String max = String.valueOf(item2.getSortNum());
				ArrayList<Item> getList = DBManager.getInstance(getApplicationContext()).getSymbolTalkUserMinusSortNumItem(getCurrentUserKey(), min, max);
				for (Item item : getList) {
					item.setSortNum(item.getSortNum() - 1);
				}
				mDragStartgItem.setSortNum(item2.getSortNum());
				getList.add(mDragStartgItem);
				DBManager.getInstance(getApplicationContext()).updateSymbolTalkUserSortNum(getCurrentUserKey(), getList);
			} else {
				Item item1 = (Item) mSymbolGridLayout.getChildAt(mLastDragIndex+1).getTag();
				Item item2 = (Item) mSymbolGridLayout.getChildAt(mFirstDragIndex).getTag();
				String min = String.valueOf(item1.getSortNum());
				String max = String.valueOf(item2.getSortNum());
				ArrayList<Item> getList = DBManager.getInstance(getApplicationContext()).getSymbolTalkUserPlusSortNumItem(getCurrentUserKey(), min, max);
				for (Item item : getList) {
					item.setSortNum(item.getSortNum() + 1);
				}
				mDragStartgItem.setSortNum(item1.getSortNum());
				getList.add(mDragStartgItem);
				DBManager.getInstance(getApplicationContext()).updateSymbolTalkUserSortNum(getCurrentUserKey(), getList);
			}
			// The tiles' Items still hold the old sort numbers, which the next drag would read.
			refreshEditList();
		}
		// The drag state is reset even when nothing moved, so the next drag records a fresh
		// starting index.
		mFirstDragIndex = -1;
		mLastDragIndex = -1;
		mDragStartgItem = null;
	}

	/**
	 * Walks the tree depth first: each item's children are appended, then the walk recurses into
	 * them. For example, folder A holding symbol s and folder B, with B holding symbol t, gives
	 * the list [A, s, B, t].
	 */
	public void getDeleteSymbolTalkList(ArrayList<Item> items) {
        for(Item item : items ){
            ArrayList<Item> subItems = DBManager.getInstance(getApplicationContext()).getCategoryOrItemList(getCurrentUserKey(), item.getsKey());
            mDeleteSymbolTalkList.addAll(subItems);
            if(!subItems.isEmpty()){
                getDeleteSymbolTalkList(subItems);
            }
        }
    }

	public void showAddSymbolPopup(String folderKey){
		// On OK, the new folder's key is handed to SymbolFragment before processAddSymbol reads
		// its parent key for the insert screen. On Cancel, the view scrolls down to show the new
		// folder at the end of the grid.
		OkCancelDialog okCancelDlg = new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
			@Override
			public void onOkCancelDlg(boolean isOK, OkCancelDialog dialog) {
				if (isOK) {
					SymbolFragment.addParentKey(folderKey);
					processAddSymbol();
				} else {
					mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
				}
			}
		}, R.string.dlg_title_symbol_add, R.string.msg_newfolder_add_symbol, R.string.ok);
		okCancelDlg.show();
	}
}
