package kr.or.zennonia.myaacadvanced.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.type.Category;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

public class DBManager extends SQLiteOpenHelper{

    private static final String TAG = DBManager.class.getSimpleName();

    public static final String SQLITE_FILE_NAME = "AACGeneral.sqlite";
    /**
     * SQLite's rollback journal file, which it keeps beside the database file while a transaction
     * is in progress.
     */
    public static final String SQLITE_JOURNAL_FILE_NAME = "AACGeneral.sqlite-journal";

    /**
     * The version handed to SQLiteOpenHelper. When a database file does not yet exist, onCreate
     * builds the tables for this version.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The order matters. makeTables and the fixed-table inserts refer to these entries by index.
     */
    public static final String[] TABLE_NAME_ARRAY = {
            "Guide",
            "PanTalk",
            "PanTalkUser",
            "RecommendData",
            "Statistics",
            "Story",
            "StoryItem",
            "SymbolTalk",
            "SymbolTalkUser",
            "UserInfo",
            "Favorite",
            "Search",
            "TTSText"
    };

    private static final String COLUMN_NAME_SEQ_NO = "seqNo";
    private static final String COLUMN_NAME_NAME = "name";
    private static final String COLUMN_NAME_FILE = "file";
    private static final String COLUMN_NAME_VIDEO = "video";
    private static final String COLUMN_NAME_S_KEY = "sKey";
    private static final String COLUMN_NAME_S_KO = "sKo";
    private static final String COLUMN_NAME_IS_USER_CREATE = "isUserCreate";
    private static final String COLUMN_NAME_ANIMATION = "animation";
    private static final String COLUMN_NAME_INSERT_DATE = "insertDate";
    private static final String COLUMN_NAME_IS_FOLDER = "isFolder";
    private static final String COLUMN_NAME_ROOT_KEY = "rootKey";
    private static final String COLUMN_NAME_USER_KEY = "userKey";
    private static final String COLUMN_NAME_ENABLE = "enable";
    private static final String COLUMN_NAME_IMAGE_NAME = "imageName";
    private static final String COLUMN_NAME_FILE_NAME = "fileName";
    private static final String COLUMN_NAME_SORT_NUM = "sortNum";
    private static final String COLUMN_NAME_RE_KEY = "reKey";
    private static final String COLUMN_NAME_TYPE = "type";
    private static final String COLUMN_NAME_IS_USER_MAKE = "isUserMake";
    private static final String COLUMN_NAME_ITEM_TPYE = "itemTpye";
    private static final String COLUMN_NAME_S_TITLE = "sTitle";
    private static final String COLUMN_NAME_USER_NAME = "userName";
    private static final String COLUMN_NAME_USER_IMAGE = "userImage";
    private static final String COLUMN_NAME_IS_USE = "isUse";
    private static final String COLUMN_NAME_F_KEY = "fKey";
    private static final String COLUMN_NAME_TTS_KO = "ttsKo";
    private static final String COLUMN_NAME_S_IMAGE = "sImage";
    private static final String COLUMN_NAME_SEARCH_TEXT = "searchText";
    private static final String COLUMN_NAME_T_KO = "tKo";

    private static DBManager mInstance = null;

    /**
     * Maps each caller's UUID to the label of the method that opened it. The map size is the
     * number of callers currently using the shared handle.
     */
    volatile HashMap<String, String> uuidMap = new HashMap<>();
    volatile HashMap<String, String> recommendUuidMap = new HashMap<>();
    private Context mContext;
    private SQLiteDatabase mSQLiteDatabase;
    private SQLiteDatabase mSQLiteRecommendDatabase;

    public DBManager(Context context) {
        super(context, SQLITE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * Lazily created singleton. Only the context passed on the first call is kept; later contexts
     * are ignored.
     */
    public static synchronized DBManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new DBManager(context);
        }
        return mInstance;
    }

    /**
     * Opens the writable database by reference count. Each caller registers under its own random
     * UUID, and only the first registration opens the handle. Later callers get the handle that is
     * already open. Open and close are synchronized on this instance, so the count and the
     * open/close state change together.
     */
    private synchronized SQLiteDatabase checkAndOpenDB(String uuid, String from){
        uuidMap.put(uuid, from);
        if(uuidMap.size() == 1) {
            if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
                mSQLiteDatabase = this.getWritableDatabase();
            }
        }
        return mSQLiteDatabase;
    }

    /**
     * Releases one registration. The handle is closed only when no registered caller is left, so
     * one method finishing never closes the database under another that is still running. A UUID
     * that was never registered leaves the count unchanged.
     */
    private synchronized void checkAndCloseDB(String uuid, String from){
        uuidMap.remove(uuid);
        if(uuidMap.size() == 0) {
            if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
                mSQLiteDatabase.close();
            }
        }
    }

    /**
     * Same reference counting as checkAndOpenDB, but with its own map, for a separate database
     * file opened read-only. The writable and recommend handles open and close independently.
     */
    private synchronized SQLiteDatabase checkAndOpenRecDB(String uuid, String from){
        recommendUuidMap.put(uuid, from);
        if(recommendUuidMap.size() == 1) {
            if (mSQLiteRecommendDatabase == null || !mSQLiteRecommendDatabase.isOpen()) {
                mSQLiteRecommendDatabase = SQLiteDatabase.openDatabase(AacAdvancedApplication.getDataRootDir()
                        + AacAdvancedApplication.FILE_NAME_ARRAY[0] + File.separator + "RecommendData.db",
                        null, SQLiteDatabase.OPEN_READONLY);
            }
        }
        return mSQLiteRecommendDatabase;
    }

    /**
     * Closes the read-only recommend database only when its last registered caller has released
     * it.
     */
    private synchronized void checkAndCloseRecDB(String uuid, String from){
        recommendUuidMap.remove(uuid);
        if(recommendUuidMap.size() == 0) {
            if (mSQLiteRecommendDatabase != null && mSQLiteRecommendDatabase.isOpen()) {
                mSQLiteRecommendDatabase.close();
            }
        }
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        makeTables(sqLiteDatabase);
    }

    /**
     * Creates every table in TABLE_NAME_ARRAY. Each branch is picked by array index, so reordering
     * or inserting names in the array changes which schema each table gets. Every name in the
     * array needs a branch here. Without one, the statement ends in "NOT NULL ,);", which is not
     * valid SQL.
     */
    public void makeTables(SQLiteDatabase sqLiteDatabase){
        for(String tableName : TABLE_NAME_ARRAY){
            StringBuffer sb = new StringBuffer();
            // IF NOT EXISTS makes a repeat call skip tables that are already present. Their
            // columns are not altered.
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(tableName).append(" (");
            // Every table gets this auto-increment key first. Its trailing comma assumes a branch
            // below adds at least one more column.
            sb.append(COLUMN_NAME_SEQ_NO).append(" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,");
            if(tableName.equals(TABLE_NAME_ARRAY[0])){ // Guide
                sb.append(COLUMN_NAME_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_FILE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_VIDEO).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[1])){ // PanTalk
                sb.append(COLUMN_NAME_S_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_IS_USER_CREATE).append(" CHAR DEFAULT 0,");
                sb.append(COLUMN_NAME_ANIMATION).append(" INTEGER DEFAULT 0,");
                sb.append(COLUMN_NAME_INSERT_DATE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_IS_FOLDER).append(" CHAR,");
                sb.append(COLUMN_NAME_ROOT_KEY).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[2])){ // PanTalkUser
                sb.append(COLUMN_NAME_S_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_ENABLE).append(" CHAR DEFAULT 1,");
                sb.append(COLUMN_NAME_IMAGE_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_FILE_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_SORT_NUM).append(" INTEGER");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[3])){ // RecommendData
                sb.append(COLUMN_NAME_S_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_RE_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[4])){ // Statistics
                sb.append(COLUMN_NAME_TYPE).append(" CHAR,");
                sb.append(COLUMN_NAME_S_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_INSERT_DATE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[5])){ // Story
                sb.append(COLUMN_NAME_S_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_IS_USER_MAKE).append(" CHAR DEFAULT 0,");
                sb.append(COLUMN_NAME_ENABLE).append(" CHAR DEFAULT 1");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[6])){ // StoryItem
                sb.append(COLUMN_NAME_S_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_ROOT_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_IS_USER_MAKE).append(" CHAR DEFAULT 0,");
                sb.append(COLUMN_NAME_ENABLE).append(" CHAR DEFAULT 1,");
                sb.append(COLUMN_NAME_ANIMATION).append(" INTEGER DEFAULT 0,");
                sb.append(COLUMN_NAME_ITEM_TPYE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_IMAGE_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_FILE_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_TITLE).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[7])){ // SymbolTalk
                sb.append(COLUMN_NAME_S_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_IS_USER_CREATE).append(" CHAR DEFAULT 0,");
                sb.append(COLUMN_NAME_ANIMATION).append(" INTEGER DEFAULT 0,");
                sb.append(COLUMN_NAME_INSERT_DATE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_IS_FOLDER).append(" CHAR,");
                sb.append(COLUMN_NAME_ROOT_KEY).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[8])){ // SymbolTalkUser
                sb.append(COLUMN_NAME_S_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_ENABLE).append(" CHAR DEFAULT 1,");
                sb.append(COLUMN_NAME_IMAGE_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_FILE_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_SORT_NUM).append(" INTEGER");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[9])) {  // UserInfo
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_USER_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_USER_IMAGE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_INSERT_DATE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_IS_USE).append(" CHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[10])) {  // Favorite
                sb.append(COLUMN_NAME_F_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_KEY).append(" TEXT,");
                sb.append(COLUMN_NAME_TTS_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_TYPE).append(" CHAR,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_IMAGE).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[11])) {  // Search
                sb.append(COLUMN_NAME_SEARCH_TEXT).append(" TEXT,");
                sb.append(COLUMN_NAME_TYPE).append(" CAHR,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[12])) {  // TTSText
                sb.append(COLUMN_NAME_T_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_SORT_NUM).append(" INTEGER,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR");
            }
            // Each branch's final column has no trailing comma, because the closing parenthesis is
            // appended here.
            sb.append(");");
            Logger.d(TAG, sb.toString());
            sqLiteDatabase.execSQL(sb.toString());
        }
    }

    /**
     * Inserts all categories in one transaction. Returns false without touching the database when
     * the table name is empty or the list is null or empty.
     */
    public boolean insertCategorySymbols(String tableName, ArrayList<Category> categoryList){
        if(TextUtils.isEmpty(tableName) || categoryList == null || categoryList.size() < 1){
            return false;
        }
        long lastId = -1;
        String uuid = UUID.randomUUID().toString();
        try{
            // A fresh UUID per call keeps concurrent calls from collapsing into one registration,
            // which would let one of them close the shared handle early.
            mSQLiteDatabase = checkAndOpenDB(uuid, "insertCategory");
            mSQLiteDatabase.beginTransaction();
            for(Category category : categoryList){
                Logger.d(TAG, "insertCategory() category = " + category.toString());
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_S_KEY, category.getsKey());
                values.put(COLUMN_NAME_S_KO, category.getsKo());
                values.put(COLUMN_NAME_IS_USER_CREATE, category.getIsUserCreate());
                values.put(COLUMN_NAME_ANIMATION, category.getAnimation());
                // The insert date is the current time at insert, formatted by DateUtil. It is not
                // taken from the category.
                values.put(COLUMN_NAME_INSERT_DATE, DateUtil.getyyyyMMddHHmmss());
                values.put(COLUMN_NAME_IS_FOLDER, category.getIsFolder());
                values.put(COLUMN_NAME_ROOT_KEY, category.getRootKey());
                // SQLiteDatabase.insert returns -1 on failure instead of throwing. Only the id
                // from the final row is kept for the result.
                lastId = mSQLiteDatabase.insert(tableName, null, values);
                Logger.d(TAG, "insertCategory() insert result = " + lastId);
            }
            mSQLiteDatabase.setTransactionSuccessful();
        }
        catch(SQLException e){
            Logger.e(TAG, e.getMessage());
        }
        finally{
            // Runs even after an exception. Without setTransactionSuccessful having been reached,
            // this rolls back every row inserted in this call.
            mSQLiteDatabase.endTransaction();
            // Released after endTransaction, so the handle is not closed while this call's
            // transaction is still open.
            checkAndCloseDB(uuid, "insertCategory");
        }
        // Success is judged only by the row id of the last insert. For example, ids 5, -1, 7 for
        // three rows give true.
        return lastId >= 0;
    }

    /**
     * Writes user rows for the given userKey in one transaction. The target table comes from the
     * caller rather than being fixed.
     */
    public boolean insertSymbolTalkUserList(String tableName, String userKey,
                                            ArrayList<? extends Category> categoryList){
        if(TextUtils.isEmpty(tableName) || categoryList == null || categoryList.size() < 1){
            return false;
        }
        long lastId = -1;
        String uuid = UUID.randomUUID().toString();
        try{
            mSQLiteDatabase = checkAndOpenDB(uuid, "insertSymbolTalkUserList");
            mSQLiteDatabase.beginTransaction();
            for(Category category : categoryList){
                Logger.d(TAG, "insertSymbolTalkUserList() category = " + category.toString());
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_S_KEY, category.getsKey());
                // The same userKey is written on every row, whatever key each category carries.
                values.put(COLUMN_NAME_USER_KEY, userKey);
                values.put(COLUMN_NAME_ENABLE, category.getEnable());
                values.put(COLUMN_NAME_IMAGE_NAME, category.getImageName());
                values.put(COLUMN_NAME_FILE_NAME, category.getFileName());
                values.put(COLUMN_NAME_S_KO, category.getsKo());
                values.put(COLUMN_NAME_SORT_NUM, category.getSortNum());
                values.put(COLUMN_NAME_IMAGE_NAME, category.getImageName());
                lastId = mSQLiteDatabase.insert(tableName, null, values);
                Logger.d(TAG, "insertSymbolTalkUserList() insert result = " + lastId);
            }
            mSQLiteDatabase.setTransactionSuccessful();
        }
        catch(SQLException e){
            Logger.e(TAG, e.getMessage());
        }
        finally{
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "insertCategory");
        }
        return lastId >= 0;
    }

    /**
     * Single-row form of insertSymbolTalkUserList, still wrapped in a transaction so it uses the
     * same open/close pattern.
     */
    public <C extends Category> boolean insertSymbolTalkUser(String tableName, String userKey, C category){
        if(TextUtils.isEmpty(tableName) || category == null){
            return false;
        }
        long lastId = -1;
        String uuid = UUID.randomUUID().toString();
        try{
            mSQLiteDatabase = checkAndOpenDB(uuid, "insertSymbolTalkUser");
            mSQLiteDatabase.beginTransaction();
            Logger.d(TAG, "insertSymbolTalkUserList() category = " + category.toString());
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_S_KEY, category.getsKey());
            values.put(COLUMN_NAME_USER_KEY, userKey);
            values.put(COLUMN_NAME_ENABLE, category.getEnable());
            values.put(COLUMN_NAME_IMAGE_NAME, category.getImageName());
            values.put(COLUMN_NAME_FILE_NAME, category.getFileName());
            values.put(COLUMN_NAME_S_KO, category.getsKo());
            values.put(COLUMN_NAME_SORT_NUM, category.getSortNum());
            lastId = mSQLiteDatabase.insert(tableName, null, values);
            Logger.d(TAG, "insertSymbolTalkUser() insert result = " + lastId);
            mSQLiteDatabase.setTransactionSuccessful();
        }
        catch(SQLException e){
            Logger.e(TAG, e.getMessage());
        }
        finally{
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "insertSymbolTalkUser");
        }
        return lastId >= 0;
    }

    /**
     * Always writes to PanTalkUser (index 2 of TABLE_NAME_ARRAY). No table name is taken from the
     * caller.
     */
    public <C extends Category> boolean insertPanTalkUser(String userKey, C category){
        if(category == null){
            return false;
        }
        long lastId = -1;
        String uuid = UUID.randomUUID().toString();
        try{
            mSQLiteDatabase = checkAndOpenDB(uuid, "insertPanTalkUser");
            mSQLiteDatabase.beginTransaction();
            Logger.d(TAG, "insertSymbolTalkUserList() category = " + category.toString());
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_S_KEY, category.getsKey());
            // A null userKey is stored as SQL NULL.
            values.put(COLUMN_NAME_USER_KEY, userKey);
            values.put(COLUMN_NAME_ENABLE, category.getEnable());
            values.put(COLUMN_NAME_IMAGE_NAME, category.getImageName());
            values.put(COLUMN_NAME_FILE_NAME, category.getFileName());
            values.put(COLUMN_NAME_S_KO, category.getsKo());
            values.put(COLUMN_NAME_SORT_NUM, category.getSortNum());
            lastId = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[2], null, values);
            Logger.d(TAG, "insertPanTalkUser() insert result = " + lastId);
            mSQLiteDatabase.setTransactionSuccessful();
        }
        catch(SQLException e){
            Logger.e(TAG, e.getMessage());
        }
        finally{
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "insertPanTalkUser");
        }
        return lastId >= 0;
    }

    /**
     * Single-row form of insertCategorySymbols. It writes the same columns and stamps the insert
     * date the same way.
     */
    public boolean insertCategorySymbol(String tableName, Category category){
        if(TextUtils.isEmpty(tableName) || category == null){
            return false;
        }
        long lastId = -1;
        String uuid = UUID.randomUUID().toString();
        try{
            mSQLiteDatabase = checkAndOpenDB(uuid, "insertCategory");
            mSQLiteDatabase.beginTransaction();
            Logger.d(TAG, "insertCategory() category = " + category.toString());
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_S_KEY, category.getsKey());
            values.put(COLUMN_NAME_S_KO, category.getsKo());
            values.put(COLUMN_NAME_IS_USER_CREATE, category.getIsUserCreate());
            values.put(COLUMN_NAME_ANIMATION, category.getAnimation());
            values.put(COLUMN_NAME_INSERT_DATE, DateUtil.getyyyyMMddHHmmss());
            values.put(COLUMN_NAME_IS_FOLDER, category.getIsFolder());
            values.put(COLUMN_NAME_ROOT_KEY, category.getRootKey());
            lastId = mSQLiteDatabase.insert(tableName, null, values);
            Logger.d(TAG, "insertCategory() insert result = " + lastId);
            mSQLiteDatabase.setTransactionSuccessful();
        }
        catch(SQLException e){
            Logger.e(TAG, e.getMessage());
        }
        finally{
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "insertCategory");
        }
        return lastId >= 0;
    }

    /**
     * Always writes to SymbolTalk (index 7 of TABLE_NAME_ARRAY), using the same columns as the
     * category inserts.
     */
    public boolean insertSymbolTalk (Item insertItem){
        if(insertItem == null){
            return false;
        }
        long lastId = -1;
        String uuid = UUID.randomUUID().toString();
        try{
            mSQLiteDatabase = checkAndOpenDB(uuid, "insertSymbolTalk");
            mSQLiteDatabase.beginTransaction();
            Logger.d(TAG, "insertSymbolTalk() insertItem = " + insertItem.toString());
            ContentValues values = new ContentValues();
            values.put(COLUMN_NAME_S_KEY, insertItem.getsKey());
            values.put(COLUMN_NAME_S_KO, insertItem.getsKo());
            values.put(COLUMN_NAME_IS_USER_CREATE, insertItem.getIsUserCreate());
            values.put(COLUMN_NAME_ANIMATION, insertItem.getAnimation());
            values.put(COLUMN_NAME_INSERT_DATE, DateUtil.getyyyyMMddHHmmss());
            values.put(COLUMN_NAME_IS_FOLDER, insertItem.getIsFolder());
            values.put(COLUMN_NAME_ROOT_KEY, insertItem.getRootKey());
            lastId = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[7], null, values);
            Logger.d(TAG, "insertSymbolTalk() insert result = " + lastId);
            mSQLiteDatabase.setTransactionSuccessful();
        }
        catch(SQLException e){
            Logger.e(TAG, e.getMessage());
        }
        finally{
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "insertSymbolTalk");
        }
        return lastId >= 0;
    }

    /**
     * Inserts items with the same column mapping as insertCategorySymbols. An empty list writes
     * nothing and returns false, because lastId stays -1.
     */
    public boolean insertItemSymbols(String tableName, ArrayList<Item> itemList){
        if(TextUtils.isEmpty(tableName) || itemList == null || itemList.size() < 0){
            return false;
        }
        long lastId = -1;
        String uuid = UUID.randomUUID().toString();
        try{
            mSQLiteDatabase = checkAndOpenDB(uuid, "insertItemSymbols");
            mSQLiteDatabase.beginTransaction();
            // All rows share one transaction, so a thrown SQLException rolls back every row from
            // this call.
            for(Item item : itemList){
                Logger.d(TAG, "insertItemSymbols() item = " + item.toString());
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_S_KEY, item.getsKey());
                values.put(COLUMN_NAME_S_KO, item.getsKo());
                values.put(COLUMN_NAME_IS_USER_CREATE, item.getIsUserCreate());
                values.put(COLUMN_NAME_ANIMATION, item.getAnimation());
                values.put(COLUMN_NAME_INSERT_DATE, DateUtil.getyyyyMMddHHmmss());
                values.put(COLUMN_NAME_IS_FOLDER, item.getIsFolder());
                values.put(COLUMN_NAME_ROOT_KEY, item.getRootKey());
                lastId = mSQLiteDatabase.insert(tableName, null, values);
                Logger.d(TAG, "insertItemSymbols() insert result = " + lastId);
            }
            mSQLiteDatabase.setTransactionSuccessful();
        }
        catch(SQLException e){
            Logger.e(TAG, e.getMessage());
        }
        finally{
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "insertItemSymbols");
        }
        return lastId >= 0;
    }

}
