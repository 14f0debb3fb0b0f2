/*
 * Shows the items of one communication-board level as tiles in a GridLayout and edits them: adding
 * folders and symbols, renaming, deleting, reordering by drag and drop, changing the grid size,
 * and saving the board to Google Drive. Menus and editors run as separate activities. Their
 * results come back through onActivityResult, which sends each one to a process method. After any
 * database change, refreshPanTalkEditList reloads the level named by
 * PanTalkFragment.getParentKeyNotRemove() and rebuilds every tile. A tap sets the shared selection
 * (mClickItem, mPreSelectedView) that delete and edit read. A long press starts a drag whose start
 * index, end index and item processSortNum turns into new sort numbers and then resets. Cloud save
 * zips the board files under a name kept in mZipFileName; upload_to_drive reads it after Google
 * sign-in completes.
 */
package kr.or.zennonia.myaacadvanced.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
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
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.dilog.FolderAddEditDialog;
import kr.or.zennonia.myaacadvanced.dilog.OkCancelDialog;
import kr.or.zennonia.myaacadvanced.dilog.OkDialog;
import kr.or.zennonia.myaacadvanced.dilog.OkEditDialog;
import kr.or.zennonia.myaacadvanced.fragment.PanTalkFragment;
import kr.or.zennonia.myaacadvanced.module.PicassoLoader;
import kr.or.zennonia.myaacadvanced.module.SoundPlayer;
import kr.or.zennonia.myaacadvanced.task.FileDeleteAynctask;
import kr.or.zennonia.myaacadvanced.task.PanTalkGoogleDriveBackupTask;
import kr.or.zennonia.myaacadvanced.task.PanTalkXmlMakeTask;
import kr.or.zennonia.myaacadvanced.type.Category;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Define;
import kr.or.zennonia.myaacadvanced.util.DisplayUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.NetworkUtil;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;
import kr.or.zennonia.myaacadvanced.util.ResUtil;
import kr.or.zennonia.myaacadvanced.view.AacAdvancedTopHeader;

import net.lingala.zip4j.core.ZipFile;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.util.Zip4jConstants;

public class PanTalkNameEditActivity extends BaseAppCompatActivity implements AacAdvancedTopHeader.OnHeaderViewLeftMenuBtnClickListener, AacAdvancedTopHeader.OnHeaderViewRightMenuBtnClickListener, View.OnClickListener {
    private static final String TAG = "PanTalkNameEdit";
    /**
     * Items drawn as tiles. It starts as the intent extra and is replaced by the database list on
     * each refresh. showEditPanTalkSymbols pads it with blank Items to at least one full first
     * row.
     */
    private ArrayList<Item> mCategoryOrItemList;
    private ScrollView mScrollView;
    private GridLayout mSymbolGridLayout;
    /**
     * Item of the highlighted tile. onClick sets it; the no-selection menu and refreshes clear it.
     * Delete and edit read it and do nothing while it is null.
     */
    private Item mClickItem;
    private AtomicBoolean mIsScrolling = new AtomicBoolean(false); //그리드 레이아웃이 스크롤 되는지 여부
    /**
     * Non-null only while a scroll animation runs. startScrolling will not start a second
     * animation while it is set, and the end listener clears it.
     */
    private ValueAnimator mAnimator; //그리드 레이아웃 스크롤의 애니메이터
    private Item mDragStartgItem = null; //그리드 레이아웃에서 드래그를 시작할 때 그 대상의 아이템을 나타냄
    private int mFirstDragIndex = -1; //첫번째 드래그 인덱스(그리드 레이아웃에서 드래그를 처음 시작한 인덱스)
    private int mLastDragIndex = -1; //최종 드래그 인덱스(그리드 레이아웃에서 드래그를 끝마친 인덱스)
    /**
     * Inner layout of the highlighted tile. onClick compares it by reference, so tapping the same
     * tile again keeps its highlight.
     */
    private LinearLayout mPreSelectedView;
    /**
     * Sent back as INTENT_EXTRA_SCROLL_UP when the screen closes. It becomes true once the grid
     * count changes and the grid jumps to the top.
     */
    private boolean mIsReturnScrollUp; //바로 되돌아갈 때 스크롤이 UP 상태이어야 하는지 여부
    private String mReceivedRootItemKey;  //부모에서 전달받은 현재 위치의 폴더기의 루트키
    /**
     * Zip name ("name.zip") chosen in the cloud save dialog. upload_to_drive reads it later, so it
     * must be set before sign-in completes.
     */
    private String mZipFileName;

    private static final int REQUEST_CODE_RESOLUTION = 3;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Extras are read before the header is built because setAacAdvancedTopHeader looks up the
        // board by mReceivedRootItemKey. Without INTENT_EXTRA_SYMBOLS the list stays null and no
        // tiles are drawn.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pantalk_name_edit);
        if (getIntent() != null) {
            if (getIntent().hasExtra("INTENT_EXTRA_SYMBOLS")) {
                mCategoryOrItemList = (ArrayList<Item>) getIntent().getSerializableExtra("INTENT_EXTRA_SYMBOLS");
            }
            if (getIntent().hasExtra("INTENT_EXTRA_SKEY")) {

            }
            if (getIntent().hasExtra("INTENT_EXTRA_ROOTKEY")) {
                mReceivedRootItemKey = getIntent().getStringExtra("INTENT_EXTRA_ROOTKEY");
            }
        }
        setAacAdvancedTopHeader();
        initView();
        showEditPanTalkSymbols();
    }

    @Override
    protected void setAacAdvancedTopHeader() {
        // Looks up the board for the current user and the received root key. A null result gives a
        // generic title and a toast, but the screen still opens.
        Item panTalkItem = DBManager.getInstance(getApplicationContext()).getPanTalkItem(getCurrentUserKey(), mReceivedRootItemKey);
        mAacAdvancedTopHeader = findViewById(R.id.pantalk_name_edit_aacadvancedtopheader);
        mAacAdvancedTopHeader.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
        mAacAdvancedTopHeader.setVisibleLeftMenu(View.VISIBLE);
        mAacAdvancedTopHeader.setVisibleRightMenu(View.VISIBLE);
        mAacAdvancedTopHeader.setVisibleLeftToogleMenu(View.GONE);
        mAacAdvancedTopHeader.setLeftListener(this);
        mAacAdvancedTopHeader.setRightListener(this);
        if (panTalkItem != null) {
            // The title is the board's Korean name followed by " 편집", for example "학교 편집" for a
            // board named "학교".
            mAacAdvancedTopHeader.setTitle(panTalkItem.getsKo() + " 편집");
        }
        else {
            mAacAdvancedTopHeader.setTitle("의사소통판 편집");
            Toast.makeText(this, "편집할 의사소통판이 없습니다.", Toast.LENGTH_SHORT).show();
        }
        mAacAdvancedTopHeader.setLeftMenuBackground(R.drawable.btn_navigation_bar_close);
        mAacAdvancedTopHeader.setRightMenuBackground(R.drawable.btn_navigation_bar_option);
        mAacAdvancedTopHeader.setVisibleHeaderBottomEdge(View.VISIBLE);
    }

    @Override
    protected void initView() {
        mScrollView = findViewById(R.id.pantalk_name_edit_scroll_view);
        mSymbolGridLayout = findViewById(R.id.pantalk_name_edit_gridlayout);
        mScrollView.setSmoothScrollingEnabled(true);
        // The drag listener is set on the grid, not on each tile, so drag coordinates are relative
        // to the grid. calculateNewIndex and the edge scroll test rely on this.
        mSymbolGridLayout.setOnDragListener(new PanTalkDragListener());
    }

    @Override
    public void onClickTopLeftMenuBtn() {
        // Closing always reports RESULT_OK and carries the scroll flag, so the caller can tell
        // whether the grid was reset to the top.
        Intent intent = new Intent();
        intent.putExtra("INTENT_EXTRA_SCROLL_UP", mIsReturnScrollUp);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClickTopRightMenuBtn() {
        // Opens the menu for when no tile is chosen. The highlight below is cleared so the menu
        // action that follows sees mClickItem as null.
        Intent intent = new Intent(this, PanTalkNoSelBottomMenuActivity.class); //i: 코너 하단 메뉴
        startActivityForResult(intent, Define.INTENT_REQCODE_PANTALK_NO_SEL_MENU);

        if (mPreSelectedView != null) {
            //이전에 선택된 아이템의 선택을 회수함
            mPreSelectedView.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
            mPreSelectedView.setPadding(0, 0, 0, 0);
            mClickItem = null;
            mPreSelectedView = null;
        }
    }

    @Override
    public void onClick(View view) {
        // The view's tag is the Item set in showEditPanTalkSymbols. Only tiles with a key get this
        // listener, so the tag is never a blank placeholder.
        SoundPlayer.startButtonEffect(this, view);
        mClickItem = (Item) view.getTag();
        LinearLayout itemLayout = view.findViewById(R.id.pantalk_symbol_item_layout);
        // The 4dp padding shows the bluish background as a frame around the tile.
        int padding = DisplayUtil.dp2px(4); //기본 4dp

        // First selection only highlights the tile. Choosing a different tile first resets the old
        // one to white with no padding, then highlights the new one.
        if (mPreSelectedView == null) {
            mPreSelectedView = itemLayout; //i: 새로 클릭된 아이템
            mPreSelectedView.setBackgroundColor(ResUtil.getColor(this, R.color.colorBluish));
            mPreSelectedView.setPadding(padding, padding, padding, padding);
        } else if (mPreSelectedView != itemLayout) {
            mPreSelectedView.setBackgroundColor(ResUtil.getColor(this, android.R.color.white));
            mPreSelectedView.setPadding(0, 0, 0, 0);
            //새로운 아이템을 클릭한 경우
            mPreSelectedView = itemLayout;
            mPreSelectedView.setBackgroundColor(ResUtil.getColor(this, R.color.colorBluish));
            mPreSelectedView.setPadding(padding, padding, padding, padding);
        }

        // The menu opens on every tap, including a repeat tap on the same tile. Its result leads
        // to processPanTalkDelete or processPanTalkEdit, which act on mClickItem.
        Intent intent = new Intent(this, PanTalkSelBottomMenuActivity.class); // i: 코너 메뉴 Activity
        startActivityForResult(intent, Define.INTENT_REQCODE_PANTALK_SEL_MENU);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        // Results other than RESULT_OK are ignored. The requests are the two bottom menus,
        // symbol add and edit, and the grid count.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 아무것도 선택하지 않았을 때 메뉴
                case Define.INTENT_REQCODE_PANTALK_NO_SEL_MENU:
                    if (data != null && data.hasExtra("INTENT_EXTRA_PANTALK_MENU")) {
                        // hasExtra is checked first, so the -1 default is used only if the extra
                        // holds no int.
                        int panTalkMenu = data.getIntExtra("INTENT_EXTRA_PANTALK_MENU", -1);
                        if (panTalkMenu == PanTalkNoSelBottomMenuActivity.PANTALK_MENU_ADD_FOLDER) {
                            processPanTalkAddFolder(); //i: 폴더 추가
                        } else if (panTalkMenu == PanTalkNoSelBottomMenuActivity.PANTALK_MENU_ADD_SYMBOL) {
                            processPanTalkAddSymbol(); //i: 심볼 추가
                        } else if (panTalkMenu == PanTalkNoSelBottomMenuActivity.PANTALK_MENU_GRID_COUNT) {
                            // Grid size is chosen in GridCountActivity, and its result comes back
                            // below under INTENT_REQCODE_GRID_COUNT.
                            Intent intent = new Intent(this, GridCountActivity.class);
                            intent.putExtra("INTENT_EXTRA_IS_PANTALK", true); //의사소통판에서 표시 갯수를 설정하는 경우 True
                            startActivityForResult(intent, Define.INTENT_REQCODE_GRID_COUNT);
                        } else if (panTalkMenu == PanTalkNoSelBottomMenuActivity.PANTALK_MENU_CLOUD_SAVE) {
                            // The network is checked before the board lookup. Without a connection
                            // only the alert is shown and nothing is zipped.
                            if (NetworkUtil.isInternetConnect(getApplicationContext())) {
                                Item panTalkItem = DBManager.getInstance(getApplicationContext()).getPanTalkItem(getCurrentUserKey(), mReceivedRootItemKey);
                                if (panTalkItem != null) {
                                    // The board's Korean name fills the save dialog's description
                                    // text.
                                    processPanTalkCloudSave(panTalkItem.getsKo()); //i: 해당하는 의사소통판의 구글 클라우드 업로드
                                } else {
                                    Toast.makeText(this, "저장할 의사소통판이 없습니다.", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("네트워크 확인");
                                builder.setMessage("구글 드라이브에 접속할 수 없습니다. 네트워크 연결을 확인하여 주십시오.");
                                builder.setPositiveButton("확인", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            }
                        }
                    }
                    break;
                // 아이템이 선택 되었을 때 메뉴
                case Define.INTENT_REQCODE_PANTALK_SEL_MENU:
                    if (data != null && data.hasExtra("INTENT_EXTRA_PANTALK_MENU")) {
                        int panTalkMenu = data.getIntExtra("INTENT_EXTRA_PANTALK_MENU", -1);
                        if (panTalkMenu == PanTalkSelBottomMenuActivity.PANTALK_MENU_DELETE) {
                            // Both actions read mClickItem, which the preceding tap set.
                            processPanTalkDelete(); //i: 삭제하기
                        } else if (panTalkMenu == PanTalkSelBottomMenuActivity.PANTALK_MENU_EDIT) {
                            processPanTalkEdit(); //i: 편집하기
                        }
                    }
                    break;
                case Define.INTENT_REQCODE_PANTALK_SYMBOL_INSERT:  //심볼 추가
                    // Insert and update both reload the current level from the database, so the
                    // new or changed symbol appears at its stored sort position.
                    refreshPanTalkEditList(PanTalkFragment.getParentKeyNotRemove());
                    break;
                case Define.INTENT_REQCODE_PANTALK_SYMBOL_UPDATE:  //심볼 수정
                    refreshPanTalkEditList(PanTalkFragment.getParentKeyNotRemove());
                    break;
                case Define.INTENT_REQCODE_GRID_COUNT: //i: 의사소통판 그리드 이미지 갯수에 대한 변경
                    if (data != null && data.hasExtra("INTENT_EXTRA_GRID_COUNT")) {
                        // The stored count is an index, not a column count: the grid gets
                        // gridCount + 2 columns. For example, a stored 1 gives 3 columns, the 3 x
                        // 3 layout.
                        int gridCount = data.getIntExtra("INTENT_EXTRA_GRID_COUNT", 0);
                        PreferencesUtil.putInt(this, "P_KEY_PANTALK_GRID_COUNT", gridCount);

                        // Tiles are removed but mCategoryOrItemList is kept. The same items are
                        // redrawn with the new column count and padded again if they now fill less
                        // than a row.
                        mSymbolGridLayout.removeAllViews();
                        mSymbolGridLayout.requestLayout(); //그리고 리퀘스트레이아웃 작업을 수행할 수 있도록 한다.

                        mSymbolGridLayout.setColumnCount(gridCount + 2);
                        showEditPanTalkSymbols();

                        // The scroll position is reset because row heights change with the column
                        // count. mIsReturnScrollUp reports this to the caller when the screen
                        // closes.
                        mScrollView.fullScroll(ScrollView.FOCUS_UP);
                        mIsReturnScrollUp = true;
                    }
                    break;
            }
        }
    }

    @Override
    protected void onCompletedGoogleSignIn() { //로그인 성공 후 수행
        super.onCompletedGoogleSignIn();
        upload_to_drive();
    }

    //////////////////////////////////////////////////////////////////////////////////
    // Private Method
    //////////////////////////////////////////////////////////////////////////////////

    private void showEditPanTalkSymbols() {
        // Builds one tile per list entry. If the list is shorter than a row (gridCount + 2), blank
        // Items are appended first. For example, gridCount 1 gives 3 columns, and a list of one
        // item gets two blanks.
        if (mCategoryOrItemList == null) {
            return;
        }
        int gridCount = PreferencesUtil.getInt(this, "P_KEY_PANTALK_GRID_COUNT", Define.BASIC_PAN_TALK_GRID_COUNT);
        mSymbolGridLayout.setColumnCount(gridCount + 2);
        if (mCategoryOrItemList.size() < gridCount + 2) {
            int prevSize = mCategoryOrItemList.size();
            for (int i = 0; i < (gridCount + 2) - prevSize; i++) {
                Item item = new Item();
                mCategoryOrItemList.add(item);
            }
        }
        if (mCategoryOrItemList != null) {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            for (Item item : mCategoryOrItemList) {
                // Default layout. It is kept for any gridCount the switch does not list, such as
                // 3.
                View itemView = layoutInflater.inflate(R.layout.item_grid_pantalk_2by2, mSymbolGridLayout, false);
                // gridCount 0, 1, 2 and 4 select the 2x2, 3x3, 4x4 and 6x6 item layouts.
                switch (gridCount) {
                    case 0: // 2 x 2
                        itemView = layoutInflater.inflate(R.layout.item_grid_pantalk_2by2, mSymbolGridLayout, false);
                        break;
                    case 1: // 3 x 3
                        itemView = layoutInflater.inflate(R.layout.item_grid_pantalk_3by3, mSymbolGridLayout, false);
                        break;
                    case 2: // 4 x 4
                        itemView = layoutInflater.inflate(R.layout.item_grid_pantalk_4by4, mSymbolGridLayout, false);
                        break;
                    case 4: // 6 x 6
                        itemView = layoutInflater.inflate(R.layout.item_grid_pantalk_6by6, mSymbolGridLayout, false);
                        break;
                }
                LinearLayout pantalkSymbolItemLayout = itemView.findViewById(R.id.pantalk_symbol_item_layout);
                ImageView pantalkSymbolImage = itemView.findViewById(R.id.pantalk_symbol_img);
                RelativeLayout pantalkCategoryLayout = itemView.findViewById(R.id.pantalk_category_layout);
                LinearLayout pantalkItemLayout = itemView.findViewById(R.id.pantalk_item_layout);
                // A blank Item still takes a grid cell but is invisible and gets no tag or
                // listeners. calculateNewIndex uses the missing tag to skip such cells.
                if (TextUtils.isEmpty(item.getsKey())) {
                    itemView.setVisibility(View.INVISIBLE);
                } else {
                    // A folder ("1") shows its name on a bluish tile. Its picture is the image of
                    // the first item stored under the folder's key, and an empty folder shows no
                    // picture.
                    if (item.getIsFolder().equals("1")) {
                        LinearLayout pantalkLayout = itemView.findViewById(R.id.pantalk_symbol_item_layout);
                        pantalkLayout.setBackgroundColor(ResUtil.getColor(this, R.color.colorBluish));
                        TextView categoryTextView = itemView.findViewById(R.id.pantalk_category_name);
                        categoryTextView.setText(item.getsKo());
                        pantalkCategoryLayout.setVisibility(View.VISIBLE);
                        pantalkItemLayout.setVisibility(View.GONE);
                        ArrayList<Item> panTalkItemList = DBManager.getInstance(getApplicationContext()).getPanTalkItemList(getCurrentUserKey(), item.getsKey());
                        if (!panTalkItemList.isEmpty()) {
                            //폴더의 첫번째 아이템 이미지를 표시
                            PicassoLoader.setImage(getApplicationContext(), Uri.fromFile(FileUtil.makePanTalkItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_PANTALK, panTalkItemList.get(0).getImageName())), pantalkSymbolImage, DisplayUtil.dp2px(165), DisplayUtil.dp2px(148));
                        }
                    } else {
                        // A symbol shows its own name and image on a light tile.
                        LinearLayout pantalkSymbolLayout = (LinearLayout) itemView.findViewById(R.id.pantalk_symbol_item_layout);
                        pantalkSymbolLayout.setBackgroundColor(ResUtil.getColor(this, R.color.accWhite2));
                        TextView categoryTextView = itemView.findViewById(R.id.pantalk_item_name);
                        categoryTextView.setText(item.getsKo());
                        pantalkCategoryLayout.setVisibility(View.GONE);
                        pantalkItemLayout.setVisibility(View.VISIBLE);
                        PicassoLoader.setImage(this, Uri.fromFile(FileUtil.makePanTalkItemImageFile2(Constant.FILE_NAME_ARRAY_INDEX_PANTALK, item.getImageName())), pantalkSymbolImage, DisplayUtil.dp2px(165), DisplayUtil.dp2px(148));
                    }
                    // Click, tag and long press are set only for real items, so only they can be
                    // selected or dragged.
                    itemView.setOnClickListener(this);
                    addViewList(itemView);
                    itemView.setTag(item);
                    //롱스크린 클릭 시 이벤트를 넘겨 받는다.
                    itemView.setOnLongClickListener(new PanTalkLongPressListener());
                }
                // Tiles are added in list order, so a child index equals a list index. The drag
                // code reads sort numbers by child index.
                mSymbolGridLayout.addView(itemView);
            }
        }
    }

    /**
     * Reloads the items under ParentKey and rebuilds every tile. The selected item is cleared
     * because the tiles it came from are discarded.
     */
    private void refreshPanTalkEditList(String ParentKey) {
        mClickItem = null;
        int gridCount = PreferencesUtil.getInt(this, "P_KEY_PANTALK_GRID_COUNT", Define.BASIC_PAN_TALK_GRID_COUNT);
        // The list is null when the screen was opened without boards.
        if (mCategoryOrItemList != null) {
            mCategoryOrItemList.clear();
        }

        // The database list replaces the old one. An empty level gets only the blank padding from
        // showEditPanTalkSymbols.
        mCategoryOrItemList = DBManager.getInstance(getApplicationContext()).getPanTalkItemList(getCurrentUserKey(), ParentKey);
        mSymbolGridLayout.removeAllViews();

        mSymbolGridLayout.requestLayout(); //그리고 리퀘스트레이아웃 작업을 수행할 수 있도록 한다.
        mSymbolGridLayout.setColumnCount(gridCount + 2);
        showEditPanTalkSymbols();
    }

    public void processPanTalkAddFolder() {
        FolderAddEditDialog folderAddEditDialog = null;
        // The parent root key for the new folder is the key of the level on screen (an empty
        // level's first entry is a blank placeholder without a root key).
        if (mClickItem == null) {
            String prepareRootKey = PanTalkFragment.getParentKeyNotRemove(); //부모의 RootKey를 넘겨주기 위함(생성에 들어가는 루트 키)
            folderAddEditDialog = new FolderAddEditDialog(this, prepareRootKey, new FolderAddEditDialog.OnFolderAddEditListener() {
                @Override
                public void onFolderRefreshEditList(String folderkey, String foldername, String parentkey) {
                    String folderKey;
                    if (TextUtils.isEmpty(folderkey)) {
                        //폴더 추가인 경우
                        folderKey = DateUtil.getyyyyMMddHHmmss();
                        // The new key is the current time as yyyyMMddHHmmss. The sort number is
                        // one past the level's last, so the folder goes at the end. For example, a
                        // last sort number of 7 gives 8.
                        Category category = new Category(folderKey, foldername, "1", 0, DateUtil.getyyyyMMddHHmmss(), "1", parentkey, "1", DBManager.getInstance(getApplicationContext()).getPanTalkLastSortNum(getCurrentUserKey(), parentkey) + 1);
                        //폴더추가(PanTalk 테이블)
                        DBManager.getInstance(getApplicationContext()).insertPanTalk(category);
                        //폴더 추가(PanTalkUser 테이블)
                        DBManager.getInstance(getApplicationContext()).insertPanTalkUser(getCurrentUserKey(), category);
                        //폴더추가시에만 추가 팝업 다이얼로그를 띄운다.
                        showAddSymbolPopup(folderKey);
                    }
                    //리스트 재생성
                    refreshPanTalkEditList(PanTalkFragment.getParentKeyNotRemove());
                    // Scrolls to the bottom, where the new folder sorts.
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            });

        }
        folderAddEditDialog.show();
    }

    public void processPanTalkAddSymbol() {
        //심볼 추가
        Intent intent = new Intent(this, SymbolInsertUpdateActiviy.class);
        // The root key of the level on screen becomes the parent of the new symbol. After
        // showAddSymbolPopup pushes a new folder's key, this is that folder.
        intent.putExtra("INTENT_EXTRA_ROOTKEY", PanTalkFragment.getParentKeyNotRemove());
        intent.putExtra("INTENT_EXTRA_IS_PANTALK", true);
        startActivityForResult(intent, Define.INTENT_REQCODE_PANTALK_SYMBOL_INSERT);
    }

    /**
     * Asks for a backup name, then runs PanTalkXmlMakeTask for this board. Its callback zips the
     * board files and DefaultDB.xml and starts the upload path. Any exception while zipping is
     * only logged, and no upload follows.
     */
    public void processPanTalkCloudSave(String panTaskName) {
        String des = String.format(getResources().getString(R.string.dlg_des_pantalk_cloud_save), panTaskName);
        OkEditDialog okDialog = new OkEditDialog(this, new OkEditDialog.OnOkDlgListener() {
            @Override
            public void onOkDlg(OkEditDialog dlg, String name) {
                // For example, the name "board" gives "board.zip". It is kept in the field because
                // upload_to_drive runs later, from the sign-in callback.
                mZipFileName = name + ".zip";
                new PanTalkXmlMakeTask(PanTalkNameEditActivity.this, new PanTalkXmlMakeTask.PanTalkXmlMakeCompleteListener() {
                    @Override
                    public void onPanTalkXmlMakeComplete(ArrayList<Item> backupItemList) {
                        Logger.d(TAG, "의사소통판 XML 파일 생성완료");
                        try {
                            // Source folder: the data root plus the board file folder name.
                            String panTalkSourceLocation = AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK]; // 압축할 디렉토리(위치)
                            File dataSourceDirectory = new File(panTalkSourceLocation);

                            String zipDataFile = AacAdvancedApplication.getDataRootDir() + mZipFileName;
                            ZipFile zipFile = new ZipFile(zipDataFile);

                            ZipParameters parameters = new ZipParameters();
                            parameters.setCompressionMethod(Zip4jConstants.COMP_DEFLATE);
                            parameters.setCompressionLevel(Zip4jConstants.DEFLATE_LEVEL_NORMAL);

                            // 백업 대상에 포함되는 파일과 폴더를 압축 파일에 쓰는 과정
                            File[] filesList = dataSourceDirectory.listFiles();
                            for (File targetFile : filesList) {
                                if (targetFile.isDirectory()) {
                                    if (isContainBackupCategoryList(backupItemList, targetFile.getName())) {
                                        zipFile.addFolder(targetFile, parameters);
                                    }
                                } else {
                                    if (isContainBackupCategoryList(backupItemList, targetFile.getName())) {
                                        zipFile.addFile(targetFile, parameters);
                                    }
                                }
                            }
                            //xml 데이터 추가
                            StringBuffer xmlBuffer = new StringBuffer(AacAdvancedApplication.getDataRootDir());
                            xmlBuffer.append(AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK]).append(File.separator).append("DefaultDB.xml");
                            // DefaultDB.xml in the board folder is always added last, whether or
                            // not a backup key matches it.
                            zipFile.addFile(new File(xmlBuffer.toString()), parameters);

                            // The zip exists locally now. The Drive upload itself runs in
                            // upload_to_drive from onCompletedGoogleSignIn.
                            getResultsFromApi();
                        } catch (Exception ex) {
                            Logger.e(TAG, ex.getMessage());
                        }
                    }
                },mReceivedRootItemKey).execute();
            }
        }, R.string.dlg_title_pantalk_cloud_save, des, R.string.dlg_hint_pantalk_cloud_save, R.string.cloud_save);
        okDialog.show();
    }

    /**
     * Only the part before the last dot is compared, so "abc.png" matches sKey "abc". A name
     * without a dot, such as a folder's, is compared whole.
     */
    private boolean isContainBackupCategoryList(ArrayList<Item> backupCategoryItemList, String dirName) {
        // Linear scan that returns at the first key match. An empty backup list always gives
        // false.
        String zipName = dirName.lastIndexOf(".") < 0 ? dirName : dirName.substring(0, dirName.lastIndexOf("."));
        for (Item backupCategory : backupCategoryItemList) {
            if (backupCategory.getsKey().equals(zipName)) {
                return true;
            }
        }
        return false;
    }

    public void processPanTalkDelete() {
        // Does nothing when no tile is selected. The dialog wording depends on whether the
        // selection is a folder or a symbol.
        if (mClickItem != null) {
            int titleRes;
            int messageRes;
            if (mClickItem.getIsFolder().equals("1")) {
                titleRes = R.string.dlg_title_folder_delete;
                messageRes = R.string.msg_folder_delete_alert;
            } else {
                titleRes = R.string.dlg_title_symbol_delete; //아이템 삭제인 경우
                messageRes = R.string.msg_symbol_delete_alert;
            }
            new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
                @Override
                public void onOkCancelDlg(boolean isOk, OkCancelDialog dialog) {
                    if (isOk) {
                        // mClickItem is read again when OK is pressed, and only then do the
                        // deletes run.
                        if (mClickItem != null) {
                            ArrayList<Item> removeItems = new ArrayList<>();
                            if (mClickItem.getIsFolder().equals("1")) {
                                //폴더일 때 해당 폴더 안 내부의 요소를 전부 삭제
                                DBManager.getInstance(getApplicationContext()).removePanTalkUserSymbol(getCurrentUserKey(), mClickItem.getsKey());
                                removeItems.addAll(getAllItemListInFolder(mClickItem.getsKey()));
                            } else {
                                //아이템일 때
                                removeItems.add(mClickItem);
                                DBManager.getInstance(getApplicationContext()).removeFavoriteList(getCurrentUserKey(), removeItems);
                            }
                            //PanTalkUser 테이블에서 구성 데이터 삭제
                            DBManager.getInstance(getApplicationContext()).removePanTalkUserList(getCurrentUserKey(), removeItems);

                            // Image files are deleted in the background. The grid refreshes at
                            // once without waiting for the task.
                            FileDeleteAynctask fileDeleteAynctask = new FileDeleteAynctask(PanTalkNameEditActivity.this, getCurrentUserKey(), Constant.FILE_NAME_ARRAY_INDEX_PANTALK, removeItems);
                            fileDeleteAynctask.execute();
                            dialog.dismiss();
                            refreshPanTalkEditList(PanTalkFragment.getParentKeyNotRemove());
                        }
                    } else {
                        dialog.dismiss();
                    }
                }
            }, titleRes, messageRes, R.string.delete).show();
        }
    }

    public void processPanTalkEdit() {
        if (mClickItem != null) {
            // Renaming a folder updates its name in both the PanTalk and PanTalkUser tables. A
            // symbol is edited in SymbolInsertUpdateActiviy, and the grid is refreshed on result
            // INTENT_REQCODE_PANTALK_SYMBOL_UPDATE.
            if (mClickItem.getIsFolder().equals("1")) {
                FolderAddEditDialog folderAddEditDialog = new FolderAddEditDialog(this, mClickItem, new FolderAddEditDialog.OnFolderAddEditListener() {
                    @Override
                    public void onFolderRefreshEditList(String folderkey, String foldername, String parentkey) {
                        //폴더 수정의 경우
                        DBManager.getInstance(getApplicationContext()).updatePanTalkFolderName(folderkey, foldername);
                        DBManager.getInstance(getApplicationContext()).updatePanTalkUserFolderName(folderkey, foldername);
                        refreshPanTalkEditList(PanTalkFragment.getParentKeyNotRemove());
                    }
                });
                folderAddEditDialog.show();
            } else {
                //아이템 수정인 경우
                Intent intent = new Intent(this, SymbolInsertUpdateActiviy.class);
                // The symbol keeps its own root key, so the editor saves it back into the same
                // level.
                intent.putExtra("INTENT_EXTRA_ROOTKEY", mClickItem.getRootKey());
                intent.putExtra("INTENT_EXTRA_ITEM", mClickItem);
                intent.putExtra("INTENT_EXTRA_IS_PANTALK", true);
                startActivityForResult(intent, Define.INTENT_REQCODE_PANTALK_SYMBOL_UPDATE);
            }
        }
    }

    /**
     * Animates the scroll from startValue to endValue with one millisecond per pixel. For example,
     * 600 to 0 takes 600 ms, overshooting a little before settling. Equal values, or an animation
     * already running, leave things as they are, so repeated drag events do not restart it.
     */
    private void startScrolling(int startValue, int endValue) {
        if (startValue == endValue) {
            return;
        }
        if (mAnimator != null) {
            return;
        }

        mIsScrolling.set(true);
        mAnimator = new ValueAnimator();
        mAnimator.setInterpolator(new OvershootInterpolator());
        mAnimator.setDuration(Math.abs(endValue - startValue));
        mAnimator.setIntValues(startValue, endValue);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                mScrollView.smoothScrollTo(0, (int) valueAnimator.getAnimatedValue());
            }
        });

        // Android calls onAnimationEnd after cancel too, so stopScrolling also clears mAnimator
        // and the flag through this listener.
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mIsScrolling.set(false);
                mAnimator = null;
            }
        });

        mAnimator.start();
    }

    private void stopScrolling() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
    }

    private int calculateNewIndex(float x, float y) {
        // Cells are sized by integer division. For example, width 900 and 3 columns give 300 px
        // cells, so x = 650 is column 2. Height 1200 with 4 rows and y = 320 is row 1, which gives
        // index 1 * 3 + 2 = 5.
        int newColumn = (int) (x / (mSymbolGridLayout.getWidth() / mSymbolGridLayout.getColumnCount()));
        int newRow = (int) Math.floor(y / (mSymbolGridLayout.getHeight() / mSymbolGridLayout.getRowCount()));
        int newIndex = newRow * mSymbolGridLayout.getColumnCount() + newColumn;

        // A point past the last child, such as the blank area below a short last row, is clamped
        // to the last index so addView never gets an index beyond the child count. A blank
        // padding cell (no item tag) counts as past the end too: the index goes back to the last
        // item.
        if (newIndex >= mSymbolGridLayout.getChildCount()) {
            newIndex = mSymbolGridLayout.getChildCount() - 1;
        }
        while (mSymbolGridLayout.getChildAt(newIndex).getTag() == null) {
            newIndex--;
        }
        return newIndex;
    }

    /**
     * The local state is the long-pressed tile passed to startDrag. On each move it is taken out
     * and put back at the index under the finger, so the other tiles shift live. The first move
     * records mFirstDragIndex and each move updates mLastDragIndex. When the drag ends, the tile
     * is shown again and processSortNum saves the order.
     */
    class PanTalkDragListener implements View.OnDragListener { //GridLayout
        @Override
        public boolean onDrag(View v, DragEvent event) {
            View draggedView = (View) event.getLocalState();
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    //아무 것도 수행하지 않는다.
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    break;
                case DragEvent.ACTION_DROP:
                    draggedView.setVisibility(View.VISIBLE);
                    break;
                case DragEvent.ACTION_DRAG_ENDED: //접촉 중단
                    // A drop already made the tile visible. This covers drags released outside the
                    // grid.
                    if (!event.getResult()) {
                        draggedView.setVisibility(View.VISIBLE);
                    }
                    // Runs on every drag end. processSortNum itself skips the database work when
                    // the position did not change, and it resets the drag state.
                    processSortNum(); //DND 가 수행되어 졌음으로
                    break;
                case DragEvent.ACTION_DRAG_LOCATION:
                    if (draggedView == v) {
                        return true;
                    }
                    //이 부분에서 화면에 대한 처리가 이루어져야 한다.
                    int newIndex = calculateNewIndex(event.getX(), event.getY());
                    // Only the first move sets the start index, which is where the drag began.
                    if (mFirstDragIndex == -1) {
                        mFirstDragIndex = newIndex;
                    }
                    //상하 스크롤 처리
                    Rect r = new Rect();
                    mScrollView.getHitRect(r);
                    int scrollY = mScrollView.getScrollY();
                    // Subtracting scrollY turns the grid y into a position within the visible
                    // area. For example, with the scroll view from 0 to 1500, scrollY 400 and y
                    // 1700, the position is 1300, which is past 1250, so the view scrolls toward
                    // the grid's end.
                    if (event.getY() - scrollY > mScrollView.getBottom() - 250) {
                        startScrolling(scrollY, mSymbolGridLayout.getHeight());
                    } else if (event.getY() - scrollY < mScrollView.getTop() + 250) {
                        startScrolling(scrollY, 0);
                    } else {
                        stopScrolling();
                    }
                    // Moves the tile to its new cell. The item being dragged and the latest index
                    // are kept for processSortNum.
                    mSymbolGridLayout.removeView(draggedView);
                    mSymbolGridLayout.addView(draggedView, newIndex);
                    mDragStartgItem = (Item) draggedView.getTag(); //현재 Drag가 시작되는 대상 아이템의 태그값을 받음
                    mLastDragIndex = newIndex;
                    break;
            }
            return true;
        }
    }

    /**
     * Hides the tile after starting the drag, so only its shadow moves. The ClipData is empty; the
     * drag listener uses the local state, which is the tile view.
     */
    static class PanTalkLongPressListener implements View.OnLongClickListener {
        @Override
        public boolean onLongClick(View view) {
            //롱스크린클릭시 DND 이벤트 발생
            ClipData clipData = ClipData.newPlainText("", "");
            view.startDrag(clipData, new View.DragShadowBuilder(view), view, 0);
            view.setVisibility(View.INVISIBLE);
            return true;
        }
    }

    private void processSortNum() {

        //정렬을 변화시킨 액션이 있을 때만 처리
        if (mFirstDragIndex != -1 && mLastDragIndex != -1 && mFirstDragIndex != mLastDragIndex) {

            if (mFirstDragIndex < mLastDragIndex) {

                // After a forward move the dragged tile sits at mLastDragIndex. maxItem is the
                // dragged item with its old number, and maxPrevious is the item now just before
                // it.
                Item maxItem = (Item) mSymbolGridLayout.getChildAt(mLastDragIndex).getTag();
                Item maxPrevious = (Item) mSymbolGridLayout.getChildAt(mLastDragIndex - 1).getTag(); //얻어진 대상이 변경되어서는 안됨
                String maxItemSortNum = String.valueOf(maxItem.getSortNum());
                String maxPreviousSortNum = String.valueOf(maxPrevious.getSortNum());

                ArrayList<Item> updateItemList = DBManager.getInstance(getApplicationContext()).getPanTalkUserMinusSortNumItem(getCurrentUserKey(), maxItemSortNum, maxPreviousSortNum);
                for (Item updateItem : updateItemList) {
                    // For example, with sort numbers 1 to 5, dragging number 2 to index 3 gives
                    // the order 1,3,4,2,5. If the query returns the items numbered 3 and 4, they
                    // become 2 and 3, and the dragged item takes 4.
                    updateItem.setSortNum(updateItem.getSortNum() - 1); //결과로서 나온 아이템에 대해서만 -1을 해준다.
                }
                mDragStartgItem.setSortNum(maxPrevious.getSortNum()); //새롭게 정렬된 StartItem 의 순서를 결정해 준다.
                updateItemList.add(mDragStartgItem);
                //업데이트된 순서에 대한 데이터를 유저의 테이블에서 최신화 해 준다.
                DBManager.getInstance(getApplicationContext()).updatePanTalkUserSortNum(getCurrentUserKey(), updateItemList);
            } else {
                //i:전체 SortNumber Update
                Item maxItem = (Item) mSymbolGridLayout.getChildAt(mLastDragIndex + 1).getTag();
                Item maxPrevious = (Item) mSymbolGridLayout.getChildAt(mFirstDragIndex).getTag(); //얻어진 대상이 변경되어서는 안됨
                String maxItemSortNum = String.valueOf(maxItem.getSortNum());
                String maxPreviousSortNum = String.valueOf(maxPrevious.getSortNum());

                ArrayList<Item> updateItemList = DBManager.getInstance(getApplicationContext()).getPanTalkUserPlusSortNumItem(getCurrentUserKey(), maxItemSortNum, maxPreviousSortNum);
                for (Item updateItem : updateItemList) {
                    updateItem.setSortNum(updateItem.getSortNum() + 1); //결과로서 나온 아이템에 대해서만 +1을 해준다.
                }
                // For example, with sort numbers 1 to 5, dragging number 4 to index 1 gives the
                // order 1,4,2,3,5. If the query returns 2 and 3, they become 3 and 4, and the
                // dragged item takes 2.
                mDragStartgItem.setSortNum(maxItem.getSortNum()); //새롭게 정렬된 StartItem 의 순서를 결정해 준다.
                updateItemList.add(mDragStartgItem);
                //업데이트된 순서에 대한 데이터를 유저의 테이블에서 최신화 해 준다.
                DBManager.getInstance(getApplicationContext()).updatePanTalkUserSortNum(getCurrentUserKey(), updateItemList);
            }
            // The tiles' Items still hold the old sort numbers, which the next drag would read.
            refreshPanTalkEditList(PanTalkFragment.getParentKeyNotRemove());
        }
        // Reset after every drag, moved or not, so the next drag records a fresh start index.
        mFirstDragIndex = -1;
        mLastDragIndex = -1;
        mDragStartgItem = null;
    }

    private void upload_to_drive() {
        // Uploads the zip from the data root under mZipFileName with the base class credential.
        String mFilePath = AacAdvancedApplication.getDataRootDir() + mZipFileName;
        new PanTalkGoogleDriveBackupTask(this, mCredential, mZipFileName, mFilePath, new PanTalkGoogleDriveBackupTask.CompletedPanTalkUploadListener() {
            @Override
            public void onTaskResult() {
                // The local zip is deleted only in the task's result callback. The dialog is
                // posted to the UI thread, so it shows whatever thread the callback runs on.
                FileUtil.deleteFile(new File(AacAdvancedApplication.getDataRootDir() + File.separator + mZipFileName));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        OkDialog okDialog = new OkDialog(PanTalkNameEditActivity.this, R.string.dlg_title_pantalk_cloud_save, R.string.msg_cloud_pantalk_save_success);
                        okDialog.show();
                    }
                });
            }
        }).execute();
    }

    public void showAddSymbolPopup(String folderKey) {
        new OkCancelDialog(this, new OkCancelDialog.OnOkCancelListener() {
            @Override
            public void onOkCancelDlg(boolean isOk, OkCancelDialog dialog) {
                // OK pushes the new folder's key as the current parent, so the symbol editor adds
                // into that folder. Cancel only scrolls down to show the new folder.
                if (isOk) {
                    PanTalkFragment.addParentKey(folderKey);
                    processPanTalkAddSymbol();
                } else {
                    mScrollView.fullScroll(View.FOCUS_DOWN);
                }
            }
        }, R.string.dlg_title_symbol_add, R.string.msg_newfolder_add_symbol, R.string.ok).show();
    }

    /**
     * 폴더 내부에 있는 모든 아이템을 찾아 리스트로 반환
     */
    public ArrayList<Item> getAllItemListInFolder(String sKey) {
        // Collects depth first: each level's items come before their contents. For example, folder
        // F holding symbol a and folder G with b gives [a, G, b]. The folder for sKey itself is
        // not included.
        ArrayList<Item> unifiedList = new ArrayList<>();
        ArrayList<Item> sameFolderItems = new ArrayList<>();

        sameFolderItems = DBManager.getInstance(this.getApplicationContext()).getPanTalkItemList(getCurrentUserKey(), sKey);
        if (!sameFolderItems.isEmpty()) {
            unifiedList.addAll(sameFolderItems);
            for (Item tempFolderItem : sameFolderItems) {
                //재귀 호출
                unifiedList.addAll(getAllItemListInFolder(tempFolderItem.getsKey()));
            }
        }

        return unifiedList;
    }
}
