/*
 * Keeps the app's symbol boards, per-user symbol settings, stories, guides, favorites, search
 * history, TTS texts, usage statistics, users and symbol recommendations in one SQLite file, and
 * reads further recommendations from a second, read-only file. One shared DBManager from
 * getInstance owns a single writable handle. Each data method registers a random key through
 * checkAndOpenDB, does its work, and unregisters in finally through checkAndCloseDB. The first
 * registered key opens the handle and the last one to leave closes it. Tables are created by
 * makeTables when SQLiteOpenHelper first creates the file, and many methods pick their table by
 * its position in TABLE_NAME_ARRAY. Failures are caught and come back as false, -1, null or an
 * empty or partial list, so callers cannot tell a failure from an empty result.
 */
package kr.or.zennonia.myaacadvanced.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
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
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.type.Guide;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.RecommendData;
import kr.or.zennonia.myaacadvanced.type.SearchData;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.type.TTSText;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

/**
 * Helper over the app's SQLite tables, each named by its index in TABLE_NAME_ARRAY. Every write
 * method follows one pattern: a new token, open, begin a transaction, write, mark it successful,
 * then end the transaction and close in finally. Null or empty input returns false before the
 * database is opened.
 *
 * Deletes rows from the app's SQLite tables. Every method follows the same shape: open with a
 * per-call key, delete from a table chosen by index in TABLE_NAME_ARRAY, close in finally, and
 * return true only when the delete count is above zero. Exceptions are logged and never rethrown
 * to the caller.
 *
 * DB를 관리하는 매니저 클래스
 *
 * Read-only queries over the symbolTalk table joined to symbolTalkUser on sKey, always scoped to
 * one userKey. Every method catches any exception, prints it and returns what it has, so an empty
 * list or null also stands for a failed query.
 *
 * SQLiteOpenHelper subclass with lookup methods that each open the database, run one query with
 * bound parameters and close the database again in finally. Every method reports failure through
 * its default return value (null, an empty list, false or -1) instead of throwing.
 *
 * DB Manager Class
 *
 * Database helper for the app's tables. Each public method gets the database from checkAndOpenDB
 * with a fresh random key and hands it back through checkAndCloseDB in a finally block. Read
 * failures are swallowed, so callers get an empty or partial list rather than an exception.
 *
 * @brief DB CRUD를 관리 합니다.
 */
public class DBManager extends SQLiteOpenHelper{

    private static final String TAG = DBManager.class.getSimpleName();

    /**
     * Passed to SQLiteOpenHelper as the database name, so the main data lives in this file in the
     * app's database directory. The recommendation file opened by checkAndOpenRecDB is a separate
     * file under the app's data root, and this name plays no part in it.
     */
    public static final String SQLITE_FILE_NAME = "AACGeneral.sqlite";
    public static final String SQLITE_JOURNAL_FILE_NAME = "AACGeneral.sqlite-journal";

    /**
     * SQLiteOpenHelper compares this number with the one stored in the file. onCreate, and with it
     * makeTables, runs only when the file is first created. Raising the number makes the helper
     * call onUpgrade for files that already exist, so a new table or column added to makeTables
     * reaches existing installs only through that path.
     */
    private static final int DATABASE_VERSION = 1;

    // Table Name Array
    /**
     * The order matters. makeTables and the fixed-table inserts refer to these entries by index.
     *
     * The index is the only link between a method and its table. Reordering or inserting entries
     * in this array silently moves every delete below to another table.
     *
     * Methods pick tables by fixed position (4, 5, 6, 9, 11, 12). Reordering this array changes
     * which table each method touches.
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

    /**
     * The column names below are used by makeTables and by several ContentValues writes, but many
     * later methods spell the same names as string literals in SQL and in getColumnIndex calls.
     * Renaming a constant here therefore changes the schema without changing those queries, and
     * the two would no longer agree.
     */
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

    /**
     * Created lazily by getInstance under the class lock and never replaced afterwards, so the
     * Context of the first caller is the one the shared helper keeps for its whole life.
     */
    private static DBManager mInstance = null;

    /**
     * Maps each key currently holding the main handle to the label its caller passed. The map's
     * size is the open-caller count that checkAndOpenDB and checkAndCloseDB use to decide when to
     * open and when to close. volatile covers only the field reference; the map's contents change
     * only inside those two synchronized methods.
     */
    volatile HashMap<String, String> uuidMap = new HashMap<>();
    /**
     * The same open-caller count as uuidMap, kept separately for the read-only recommendation
     * handle, so opening or closing one database never changes the count of the other.
     */
    volatile HashMap<String, String> recommendUuidMap = new HashMap<>();
    private Context mContext;
    // SQLite Database
    /**
     * Shared by every method and reassigned from checkAndOpenDB at the start of each one. It is
     * used only between that open and the matching checkAndCloseDB.
     *
     * This single field is shared by every method and reassigned from checkAndOpenDB at the start
     * of each call. The finally blocks use whatever handle it holds at that moment.
     *
     * Main database handle, reassigned by checkAndOpenDB on every call.
     *
     * Each query method overwrites this with the handle from checkAndOpenDB, then hands it back to
     * checkAndCloseDB in its finally block.
     *
     * Every call reassigns this field, and each finally block uses whatever the field holds at
     * that moment. Calls on this instance therefore share it.
     */
    private SQLiteDatabase mSQLiteDatabase;
    /**
     * Read-only handle to RecommendData.db under the symbol data folder. It is opened and closed
     * only through checkAndOpenRecDB and checkAndCloseRecDB, and getRecommendDataList is the one
     * method that reads it.
     */
    private SQLiteDatabase mSQLiteRecommendDatabase;

    /**
     * Public alongside getInstance. Each instance has its own uuidMap and handle fields, so the
     * open and close counting only coordinates calls made on the same instance, normally the
     * singleton.
     */
    public DBManager(Context context) {
        // The null argument selects the default cursor factory. The database file is not opened
        // here; SQLiteOpenHelper opens or creates it on the first getWritableDatabase call, which
        // happens inside checkAndOpenDB.
        super(context, SQLITE_FILE_NAME, null, DATABASE_VERSION);
        mContext = context;
    }

    /**
     * synchronized on the class, so two threads calling at once cannot both see null and create
     * two helpers. Once the instance exists, the context argument of later calls is ignored.
     */
    public static synchronized DBManager getInstance(Context context){
        if(mInstance == null){
            mInstance = new DBManager(context);
        }
        return mInstance;
    }

    /**
     * Registers uuid and returns the shared handle. It opens the database only when this key is
     * the sole registered caller and no open handle exists. Example: call X registers, the size is
     * 1, the handle opens; call Y registers while X still runs, the size is 2, and Y gets X's
     * handle without a second open. getWritableDatabase may create the file and run onCreate on
     * this first call. from is kept only as the map value.
     */
    private synchronized SQLiteDatabase checkAndOpenDB(String uuid, String from){
        uuidMap.put(uuid, from);
        // A size of exactly 1 means no other call holds the handle. With more holders the handle
        // opened by the first one is simply reused, so the open check is skipped.
        if(uuidMap.size() == 1) {
            if (mSQLiteDatabase == null || !mSQLiteDatabase.isOpen()) {
                mSQLiteDatabase = this.getWritableDatabase();
            }
        }
        // Every caller receives the same connection, whether or not it was the one that opened it,
        // which is why the callers store the result in the shared field.
        return mSQLiteDatabase;
    }

    /**
     * Unregisters uuid and closes the handle only when no key remains. Continuing the example, Y
     * leaving makes the size 1 and keeps the handle open, and X leaving makes it 0 and closes it.
     * Removing a key that is not present changes nothing, so the count stays right only when every
     * open is matched by exactly one close under the same key, which the finally blocks provide.
     */
    private synchronized void checkAndCloseDB(String uuid, String from){
        uuidMap.remove(uuid);
        // Size 0 means the last holder has left; the isOpen check keeps a second close from
        // running on an already closed handle.
        if(uuidMap.size() == 0) {
            if (mSQLiteDatabase != null && mSQLiteDatabase.isOpen()) {
                mSQLiteDatabase.close();
            }
        }
    }

    /**
     * Same counting scheme as checkAndOpenDB for the recommendation file, with its own map, so
     * holders of the main database do not keep this handle open and the reverse.
     */
    private synchronized SQLiteDatabase checkAndOpenRecDB(String uuid, String from){
        recommendUuidMap.put(uuid, from);
        if(recommendUuidMap.size() == 1) {
            if (mSQLiteRecommendDatabase == null || !mSQLiteRecommendDatabase.isOpen()) {
                // The path is the data root, then the symbol folder name taken from
                // FILE_NAME_ARRAY at FILE_NAME_ARRAY_INDEX_SYMBOL, then a separator and
                // RecommendData.db. OPEN_READONLY means nothing can be written through this
                // handle. If the file cannot be opened, openDatabase throws, and
                // getRecommendDataList catches it and returns an empty list.
                mSQLiteRecommendDatabase = SQLiteDatabase.openDatabase(AacAdvancedApplication.getDataRootDir()
                        + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_SYMBOL] + File.separator + "RecommendData.db",
                        null, SQLiteDatabase.OPEN_READONLY);
            }
        }
        return mSQLiteRecommendDatabase;
    }

    /**
     * Mirror of checkAndCloseDB for the recommendation handle: the key is removed and the file
     * closes when no holder is left.
     */
    private synchronized void checkAndCloseRecDB(String uuid, String from){
        recommendUuidMap.remove(uuid);
        if(recommendUuidMap.size() == 0) {
            if (mSQLiteRecommendDatabase != null && mSQLiteRecommendDatabase.isOpen()) {
                mSQLiteRecommendDatabase.close();
            }
        }
    }

    /**
     * SQLiteOpenHelper calls this once, when getWritableDatabase finds no existing file, and wraps
     * it together with setting the version in its own transaction, so a failing CREATE statement
     * leaves no half-built schema.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        makeTables(sqLiteDatabase);
    }

    /**
     * Builds and runs one CREATE TABLE IF NOT EXISTS statement per entry of TABLE_NAME_ARRAY, each
     * with seqNo as the autoincrement key and the remaining columns chosen by the branch that
     * matches the name. Example for index 12: CREATE TABLE IF NOT EXISTS TTSText (seqNo INTEGER
     * PRIMARY KEY  AUTOINCREMENT  NOT NULL ,tKo TEXT,sortNum INTEGER,userKey VARCHAR);. IF NOT
     * EXISTS makes a repeated call harmless for tables already present, and the handle argument
     * lets it run on any open database.
     */
    public void makeTables(SQLiteDatabase sqLiteDatabase){
        for(String tableName : TABLE_NAME_ARRAY){
            StringBuffer sb = new StringBuffer();
            sb.append("CREATE TABLE IF NOT EXISTS ");
            sb.append(tableName).append(" (");
            // The comma after NOT NULL expects at least one more column, and every branch below
            // adds one. A name that matched no branch would leave the comma before the closing
            // parenthesis, and execSQL would reject the statement.
            sb.append(COLUMN_NAME_SEQ_NO).append(" INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL ,");
            // Each branch compares the loop's name with a fixed array index, so a table's columns
            // follow its position in the array rather than its spelling; a new entry needs a
            // branch of its own here.
            if(tableName.equals(TABLE_NAME_ARRAY[0])){ // Guide
                sb.append(COLUMN_NAME_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_FILE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_VIDEO).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[1])){ // PanTalk
                sb.append(COLUMN_NAME_S_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_S_KO).append(" TEXT,");
                // CHAR and VARCHAR give these columns TEXT affinity in SQLite, so a DEFAULT 0 is
                // stored as the text '0', and flags such as isUserCreate, isFolder and enable are
                // compared against quoted text like '1' in the read queries.
                sb.append(COLUMN_NAME_IS_USER_CREATE).append(" CHAR DEFAULT 0,");
                sb.append(COLUMN_NAME_ANIMATION).append(" INTEGER DEFAULT 0,");
                sb.append(COLUMN_NAME_INSERT_DATE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_IS_FOLDER).append(" CHAR,");
                sb.append(COLUMN_NAME_ROOT_KEY).append(" VARCHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[2])){ // PanTalkUser
                sb.append(COLUMN_NAME_S_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR,");
                // Rows inserted without an enable value get '1', which the enable ='1' filters of
                // the join queries accept, so a new per-user row shows up unless it is written
                // with another value.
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
                // type is a CHAR column, so it holds text; getStatistics and getDistinctStatistics
                // compare it with a bound string.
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
                // seqNo is the table's only key and userKey has no UNIQUE constraint, so inserting
                // the same userKey twice leaves two rows; getUserInfo then returns whichever of
                // them the cursor reads last.
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR,");
                sb.append(COLUMN_NAME_USER_NAME).append(" VARCHAR,");
                sb.append(COLUMN_NAME_USER_IMAGE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_INSERT_DATE).append(" VARCHAR,");
                sb.append(COLUMN_NAME_IS_USE).append(" CHAR");
            }
            else if(tableName.equals(TABLE_NAME_ARRAY[10])) {  // Favorite
                // fKey is the favorite's own key, used by removeFavorite, while removeFavoriteList
                // matches rows by sKey instead.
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
                // sortNum here is what getLastSortNumTTSText takes the maximum of, while
                // getTTSTextList orders by seqNo.
                sb.append(COLUMN_NAME_T_KO).append(" TEXT,");
                sb.append(COLUMN_NAME_SORT_NUM).append(" INTEGER,");
                sb.append(COLUMN_NAME_USER_KEY).append(" VARCHAR");
            }
            // Closes the column list opened after the table name; the statement ends with a
            // semicolon, which execSQL accepts.
            sb.append(");");
            Logger.d(TAG, sb.toString());
            // There is no catch in this method. An SQL error propagates out of makeTables and,
            // when called from onCreate, out of getWritableDatabase, so the helper's surrounding
            // transaction rolls back.
            sqLiteDatabase.execSQL(sb.toString());
        }
    }

    /**
     * Writes each Category as one row shaped like SymbolTalk and PanTalk, with insertDate stamped
     * at write time, inside a single transaction. The return value reflects only the last insert:
     * for three categories whose first two inserts fail and third succeeds, lastId ends at the
     * third row id and the method returns true. tableName must name a table that has all seven
     * columns written here.
     */
    public boolean insertCategorySymbols(String tableName, ArrayList<Category> categoryList){
        // Rejects an empty table name, a null list or an empty list before any key is registered,
        // so no open or close happens for bad input.
        if(TextUtils.isEmpty(tableName) || categoryList == null || categoryList.size() < 1){
            return false;
        }
        // SQLiteDatabase.insert returns the new row id, or -1 when the row could not be written,
        // without throwing. This starting value of -1 therefore also stands for the case where no
        // insert ran at all.
        long lastId = -1;
        // A fresh random key per call lets checkAndOpenDB count this call apart from any other
        // call holding the handle at the same moment; two calls can never share a key.
        String uuid = UUID.randomUUID().toString();
        try{
            mSQLiteDatabase = checkAndOpenDB(uuid, "insertCategory");
            // The loop's inserts commit together at endTransaction, which also spares SQLite a
            // separate commit and disk sync for each row.
            mSQLiteDatabase.beginTransaction();
            for(Category category : categoryList){
                Logger.d(TAG, "insertCategory() category = " + category.toString());
                ContentValues values = new ContentValues();
                values.put(COLUMN_NAME_S_KEY, category.getsKey());
                values.put(COLUMN_NAME_S_KO, category.getsKo());
                values.put(COLUMN_NAME_IS_USER_CREATE, category.getIsUserCreate());
                values.put(COLUMN_NAME_ANIMATION, category.getAnimation());
                // Each row gets the time at which it was written, not any date the category
                // carries, so categories loaded from elsewhere lose their original insertDate
                // here.
                values.put(COLUMN_NAME_INSERT_DATE, DateUtil.getyyyyMMddHHmmss());
                values.put(COLUMN_NAME_IS_FOLDER, category.getIsFolder());
                values.put(COLUMN_NAME_ROOT_KEY, category.getRootKey());
                lastId = mSQLiteDatabase.insert(tableName, null, values);
                Logger.d(TAG, "insertCategory() insert result = " + lastId);
            }
            // Marks the batch for commit. An exception thrown before this line skips it, and
            // endTransaction in finally then rolls back every row of the batch.
            mSQLiteDatabase.setTransactionSuccessful();
        }
        catch(SQLException e){
            // Only android.database.SQLException and its subclasses, which include
            // SQLiteException, are caught. A null element in the list raises NullPointerException
            // at toString; it still passes through finally, which ends the transaction and
            // releases the key, and then reaches the caller.
            Logger.e(TAG, e.getMessage());
        }
        finally{
            // endTransaction comes before checkAndCloseDB because the commit or rollback needs the
            // handle still open, and the close may run as soon as this key is removed.
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "insertCategory");
        }
        return lastId >= 0;
    }

    /**
     * Writes one per-user row for each category, in the SymbolTalkUser or PanTalkUser layout, with
     * userKey taken for every row from the argument rather than from the categories. The batch
     * shares one transaction and the result reflects only the last insert. userKey is not checked,
     * so a null key is stored as a NULL column value.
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
                values.put(COLUMN_NAME_USER_KEY, userKey);
                // enable, imageName, fileName, sKo and sortNum come from the category, so two
                // users can hold the same sKey with different labels, pictures, visibility and
                // positions.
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
            // The label given here differs from the one given at open; checkAndCloseDB finds the
            // entry by key alone, so the label makes no difference to the count.
            checkAndCloseDB(uuid, "insertCategory");
        }
        return lastId >= 0;
    }

    /**
     * Single-row form of insertSymbolTalkUserList for any Category subtype, in its own
     * transaction; it returns true when insert produced a row id, and tableName decides which
     * per-user table receives the row.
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
            values.put(COLUMN_NAME_USER_KEY, userKey);
            values.put(COLUMN_NAME_ENABLE, category.getEnable());
            values.put(COLUMN_NAME_IMAGE_NAME, category.getImageName());
            values.put(COLUMN_NAME_FILE_NAME, category.getFileName());
            values.put(COLUMN_NAME_S_KO, category.getsKo());
            values.put(COLUMN_NAME_SORT_NUM, category.getSortNum());
            // Unlike insertSymbolTalkUser, the table is fixed to PanTalkUser (index 2) and the
            // caller cannot choose it; only a null category is rejected, and userKey is written as
            // given.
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
     * Single-row form of insertCategorySymbols: one category, one transaction, and the result
     * taken from that one insert, with insertDate stamped at write time.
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
            // Fixed to SymbolTalk (index 7), so this is the shared-row counterpart of
            // insertSymbolTalkUser; the columns match insertCategorySymbol, including insertDate
            // stamped now.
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
     * List form of insertItemSymbol for Item objects into tableName. A non-empty list behaves like
     * insertCategorySymbols. An empty list still opens the database and commits an empty
     * transaction, then returns false because lastId is still -1.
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

    /**
     * Inserts a list of categories into the PanTalk table.
     * @param list categories to insert
     * @param <I> category type
     * @return true if the last insert succeeded
     */
    public <I extends Category> boolean insertPanTalkList(ArrayList<I> list) {
        boolean successFlag = false;

        // The key is created before the null check; for rejected input it is simply discarded,
        // since nothing was registered under it.
        String checkLockObject = UUID.randomUUID().toString();

        if (list == null || list.size() < 1)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertPanTalk");

            mSQLiteDatabase.beginTransaction();

            for (Category category : list) {

                Logger.d(TAG, "insertPanTalk() symbol = " + category.toString());

                ContentValues values = new ContentValues();
                // PanTalk rows get no isUserCreate value here, so the column's DEFAULT 0 applies.
                // Unlike insertCategorySymbols, insertDate is copied from the category instead of
                // being stamped with the current time.
                values.put("sKey", category.getsKey());
                values.put("sKo", category.getsKo());
                values.put("insertDate", category.getInsertDate());
                values.put("animation", category.getAnimation());
                values.put("isFolder", category.getIsFolder());
                values.put("rootKey", category.getRootKey());

                // Fixed to PanTalk (index 1). Each returned id overwrites the previous one, so
                // after the loop uniqueID holds the last insert's row id, or -1.
                uniqueID = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[1], null, values);
                Logger.d(TAG, "insertPanTalk() insert result = " + uniqueID);
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertPanTalk");
        }

        // Example: two categories whose inserts return 12 and then -1 give uniqueID -1 and a false
        // result, while row 12 has still been committed because no exception skipped
        // setTransactionSuccessful.
        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a single category into the PanTalk table.
     * @param <C> category type
     * @return true if the insert succeeded
     */
    public <C extends Category> boolean insertPanTalk(C category) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (category == null)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertPanTalk");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertPanTalk() symbol = " + category.toString());

            ContentValues values = new ContentValues();
            // As in insertPanTalkList, isUserCreate is left to its DEFAULT 0 and insertDate comes
            // from the category rather than the clock.
            values.put("sKey", category.getsKey());
            values.put("sKo", category.getsKo());
            values.put("insertDate", category.getInsertDate());
            values.put("animation", category.getAnimation());
            values.put("insertDate", category.getInsertDate());
            values.put("isFolder", category.getIsFolder());
            values.put("rootKey", category.getRootKey());

            uniqueID = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[1], null, values);
            Logger.d(TAG, "insertPanTalk() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertPanTalk");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Deletes every row of the symbol talk table.
     * @return true if at least one row was deleted
     */
    public boolean removeAllCategorysOrItems() {
        int result = 0;

        String checkLockObject = UUID.randomUUID().toString();

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "removeCategorysOrItems");

            // A null where clause deletes every row of SymbolTalk (index 7) and returns how many
            // went. A single DELETE is atomic on its own, so no transaction is opened. Example: 40
            // rows give 40 and true; an already empty table gives 0 and false, although nothing
            // failed.
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[7], null, null);
            Logger.d(TAG, "removeCategorysOrItems() delete result = " + result);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            checkAndCloseDB(checkLockObject, "removeCategorysOrItems");
        }

        if (result > 0) {
            return true;
        }

        return false;
    }


    /**
     * Inserts the given items as PanTalk entries of a user.
     * @param list items to insert
     * @param userKey key of the owning user
     * @return true if the last insert succeeded
     */
    public boolean insertPanTalkUserList(ArrayList<Item> list, String userKey) {
        boolean successFlag = false;

        if (list == null || list.size() < 1)
            return successFlag;

        long uniqueID = -1;

        String checkLockObject = UUID.randomUUID().toString();

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertPanTalkUser");

            mSQLiteDatabase.beginTransaction();

            for (Item item : list) {
                Logger.d(TAG, "insertPanTalkUser() symbol = " + item.toString());

                ContentValues values = new ContentValues();
                values.put("sKey", item.getsKey());
                values.put("userKey", userKey);
                values.put("enable", item.getEnable());
                values.put("imageName", item.getImageName());
                values.put("fileName", item.getFileName());
                values.put("sKo", item.getsKo());
                values.put("sortNum", item.getSortNum());

                // Fixed to PanTalkUser (index 2). No existing row is replaced: the table has no
                // unique key on userKey and sKey, so calling this twice with the same list leaves
                // two rows per symbol, whereas updateOrInsertPanTalkUserList updates first.
                uniqueID = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[2], null, values);
                Logger.d(TAG, "insertPanTalkUser() insert result = " + uniqueID);
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertPanTalkUser");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Deletes every row of the symbol talk user table.
     * @return true if at least one row was deleted
     */
    public boolean removeAllSymbolTalkUser() {
        int result = 0;

        String checkLockObject = UUID.randomUUID().toString();

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "removeAllSymbolTalkUser");

            // The transaction around this single DELETE changes nothing about its outcome; it is
            // committed before endTransaction releases it in finally.
            mSQLiteDatabase.beginTransaction();

            // Clears SymbolTalkUser (index 8) for every user at once;
            // removeAllSymbolTalkUserByUserKey restricts the same delete to one user.
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[8], null, null);
            Logger.d(TAG, "removeAllSymbolTalkUser() delete result = " + result);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "removeAllSymbolTalkUser");
        }

        if (result > 0) {
            return true;
        }

        return false;
    }

    /**
     * Deletes the symbol talk rows with the given key.
     * @param sKey symbol key
     * @return true if at least one row was deleted
     */
    public boolean removeSymbolTalkSymbol(String sKey) {
        int result = 0;

        String checkLockObject = UUID.randomUUID().toString();

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "removeSymbolTalkSymbol");

            mSQLiteDatabase.beginTransaction();

            String selection = "sKey=?";
            String selectionArgs[] = { sKey };

            // Matches by sKey only, so every SymbolTalk row with that key goes whatever its
            // rootKey. Per-user rows in SymbolTalkUser stay, but the join queries stop returning
            // them because their shared A side is gone.
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[7], selection, selectionArgs);
            Logger.d(TAG, "removeSymbolTalkSymbol() delete result = " + result);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "removeSymbolTalkSymbol");
        }

        if (result > 0) {
            return true;
        }

        return false;
    }
    
    /**
     * Inserts a single symbol item into the given table.
     * @param tableName target table
     * @param item item to insert
     * @return true if the insert succeeded
     */
    public boolean insertItemSymbol(String tableName, Item item) {

        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (TextUtils.isEmpty(tableName) || item == null)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertItemSymbol");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertItemSymbols() item = " + item.toString());

            ContentValues values = new ContentValues();
            values.put("sKey", item.getsKey());
            values.put("sKo", item.getsKo());
            values.put("isUserCreate", item.getIsUserCreate());
            values.put("animation", item.getAnimation());
            // insertDate is stamped now, as in insertCategorySymbols, and isUserCreate comes from
            // the item; tableName decides which table with these seven columns receives the row.
            values.put("insertDate", DateUtil.getyyyyMMddHHmmss());
            values.put("isFolder", item.getIsFolder());
            values.put("rootKey", item.getRootKey());

            uniqueID = mSQLiteDatabase.insert(tableName, null, values);
            Logger.d(TAG, "insertItemSymbol() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertItemSymbol");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a list of guides into the given table.
     * @param tableName target table
     * @param list guides to insert
     * @return true if the last insert succeeded
     */
    public boolean insertGuides(String tableName, ArrayList<Guide> list) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (TextUtils.isEmpty(tableName) || list == null || list.size() < 1)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertGuides");

            mSQLiteDatabase.beginTransaction();

            for (Guide guide : list) {

                Logger.d(TAG, "insertGuides() file = " + guide.getFile());

                ContentValues values = new ContentValues();
                // Only video, name and file are written; seqNo is assigned by the table, so the
                // order of the list becomes the seqNo order of the new rows.
                values.put("video", guide.getVideo());
                values.put("name", guide.getName());
                values.put("file", guide.getFile());

                uniqueID = mSQLiteDatabase.insert(tableName, null, values);
                Logger.d(TAG, "insertGuides() insert result = " + uniqueID);
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            // This method prints the stack trace instead of logging through Logger; either way the
            // caller sees only the boolean result.
            e.printStackTrace();
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertGuides");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a list of recommended symbols into the given table.
     * @param tableName target table
     * @param dataList recommendations to insert
     * @return true if the last insert succeeded
     */
    public boolean insertRecommendSymbols(String tableName, ArrayList<RecommendData> dataList) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (TextUtils.isEmpty(tableName) || dataList == null || dataList.size() < 1)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertRecommendSymbols");

            mSQLiteDatabase.beginTransaction();

            for (RecommendData data : dataList) {

                Logger.d(TAG, "insertRecommendSymbols() symbol = " + data.toString());

                ContentValues values = new ContentValues();
                // These rows go into the main database's table, not the read-only recommendation
                // file. getNewRecommendDataList and getAllNewRecommendDataList read them back by
                // sKey or by userKey.
                values.put("sKey", data.getsKey());
                values.put("reKey", data.getReKey());
                values.put("userKey", data.getUserKey());

                uniqueID = mSQLiteDatabase.insert(tableName, null, values);
                Logger.d(TAG, "insertRecommendSymbols() insert result = " + uniqueID);
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertRecommendSymbols");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a list of story categories into the given table.
     * @param tableName target table
     * @param dataList story categories to insert
     * @return true if the last insert succeeded
     */
    public boolean insertStorys(String tableName, ArrayList<StoryCategory> dataList) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (TextUtils.isEmpty(tableName) || dataList == null || dataList.size() < 1)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertStorys");

            mSQLiteDatabase.beginTransaction();

            for (StoryCategory data : dataList) {

                Logger.d(TAG, "insertStorys() symbol = " + data.toString());

                ContentValues values = new ContentValues();
                values.put("sKey", data.getsKey());
                values.put("sKo", data.getsKo());
                values.put("userKey", data.getUserKey());
                // The Story table calls this flag isUserMake, while StoryCategory calls it
                // isUserCreate. getStoryCategoryList maps it back the same way, so a rename must
                // change both sides together.
                values.put("isUserMake", data.getIsUserCreate());
                values.put("enable", data.getEnable());

                uniqueID = mSQLiteDatabase.insert(tableName, null, values);
                Logger.d(TAG, "insertStorys() insert result = " + uniqueID);
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertStorys");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a single story category into the story category table.
     * @param category story category to insert
     * @return true if the insert succeeded
     */
    public boolean insertStoryCategory(StoryCategory category) {
        boolean successFlag = false;

        if (category == null)
            return successFlag;

        String checkLockObject = UUID.randomUUID().toString();

        // Fixed to Story (index 5); the columns written, including the isUserMake mapping, match
        // insertStorys exactly.
        String tableName = TABLE_NAME_ARRAY[5];

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertStoryCategory");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertStoryCategory() symbol = " + category.toString());

            ContentValues values = new ContentValues();
            values.put("sKey", category.getsKey());
            values.put("sKo", category.getsKo());
            values.put("userKey", category.getUserKey());
            values.put("isUserMake", category.getIsUserCreate());
            values.put("enable", category.getEnable());

            uniqueID = mSQLiteDatabase.insert(tableName, null, values);
            Logger.d(TAG, "insertStoryCategory() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertStoryCategory");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }


    /**
     * Inserts a list of story items into the given table.
     * @param tableName target table
     * @param dataList story items to insert
     * @return true if the last insert succeeded
     */
    public boolean insertStoryItems(String tableName, ArrayList<StoryItem> dataList) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (TextUtils.isEmpty(tableName) || dataList == null || dataList.size() < 1)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertStoryItems");

            mSQLiteDatabase.beginTransaction();

            for (StoryItem data : dataList) {

                Logger.d(TAG, "insertStoryItems() symbol = " + data.toString());

                ContentValues values = new ContentValues();
                values.put("sKey", data.getsKey());
                values.put("sKo", data.getsKo());
                values.put("rootKey", data.getRootKey());
                // The same isUserCreate to isUserMake mapping as for Story rows; getStoryItemList
                // and getAllStoryItemList map it back.
                values.put("isUserMake", data.getIsUserCreate());
                values.put("enable", data.getEnable());
                values.put("animation", data.getAnimation());
                // itemTpye is the column's real spelling in makeTables and in the reads, so it
                // must stay written this way in all three places.
                values.put("itemTpye", data.getItemTpye());
                values.put("imageName", data.getImageName());
                values.put("fileName", data.getFileName());
                values.put("sTitle", data.getsTitle());

                uniqueID = mSQLiteDatabase.insert(tableName, null, values);
                Logger.d(TAG, "insertStoryItems() insert result = " + uniqueID);
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertStoryItems");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a single story item into the story item table.
     * @param item story item to insert
     * @return true if the insert succeeded
     */
    public boolean insertStoryItem(StoryItem item) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        // Fixed to StoryItem (index 6); the key is created before the null check and simply
        // dropped when the item is rejected.
        String tableName = TABLE_NAME_ARRAY[6];

        if (item == null)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertStoryItem");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertStoryItem() symbol = " + item.toString());

            ContentValues values = new ContentValues();
            values.put("sKey", item.getsKey());
            values.put("sKo", item.getsKo());
            values.put("rootKey", item.getRootKey());
            values.put("isUserMake", item.getIsUserCreate());
            values.put("enable", item.getEnable());
            values.put("animation", item.getAnimation());
            values.put("itemTpye", item.getItemTpye());
            values.put("imageName", item.getImageName());
            values.put("fileName", item.getFileName());
            values.put("sTitle", item.getsTitle());

            uniqueID = mSQLiteDatabase.insert(tableName, null, values);
            Logger.d(TAG, "insertStoryItem() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertStoryItem");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a user into the given table.
     * @param userInfo : UserInfo
     * @return boolean
     */
    public boolean insertUserInfo(String tableName, UserInfo userInfo) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (TextUtils.isEmpty(tableName) || userInfo == null)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertUserInfo");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertUserInfo() symbol = " + userInfo.toString());

            ContentValues values = new ContentValues();
            values.put("userKey", userInfo.getUserKey());
            values.put("userName", userInfo.getUserName());
            values.put("userImage", userInfo.getUserImage());
            values.put("insertDate", userInfo.getInsertDate());
            // isUse is filled from getIsMainUse. getMainUseUserInfo and getMainUsetUser look for
            // rows whose isUse is '1', and setDefaultUserInfo and setUseUserInfo change it
            // afterwards.
            values.put("isUse", userInfo.getIsMainUse());

            uniqueID = mSQLiteDatabase.insert(tableName, null, values);
            Logger.d(TAG, "insertUserInfo() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertUserInfo");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a favorite into the favorite table.
     * @param favorite Favorite
     * @return boolean
     */
    public boolean insertFavoriteItem(Favorite favorite) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (favorite == null)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertFavoriteItem");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertUserInfo() symbol = " + favorite.toString());

            ContentValues values = new ContentValues();
            values.put("fKey", favorite.getfKey());
            values.put("sKey", favorite.getsKey());
            values.put("ttsKo", favorite.getTtsKo());
            values.put("type", favorite.getType());
            values.put("userKey", favorite.getUserKey());
            values.put("sImage", favorite.getsImage());

            // Fixed to Favorite (index 10). No check for an existing favorite is made here, so the
            // same entry can be stored twice; getExistFavorite is the lookup that can tell whether
            // a matching ttsKo is already present.
            uniqueID = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[10], null, values);
            Logger.d(TAG, "insertFavoriteItem() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertFavoriteItem");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a user-defined TTS text; requires a user key.
     * @param text TTSText
     * @return boolean
     */
    public boolean insertTTSText(TTSText text) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        // A TTSText without a userKey is refused because getTTSTextList,
        // getTTSTextListBySearchword and getLastSortNumTTSText all filter by userKey, so such a
        // row could never be read back.
        if (text == null || TextUtils.isEmpty(text.getUserKey()))
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertTTSText");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertTTSText() symbol = " + text.toString());

            ContentValues values = new ContentValues();
            values.put("tKo", text.gettKo());
            // sortNum is stored as given. getLastSortNumTTSText reports the current maximum for
            // the user, from which a caller can choose the next value.
            values.put("sortNum", text.getSortNum());
            values.put("userKey", text.getUserKey());

            uniqueID = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[12], null, values);
            Logger.d(TAG, "insertTTSText() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertTTSText");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }


    /**
     * Inserts a search history entry.
     * @param searchData SearchData
     * @return boolean
     */
    public boolean insertSearchData(SearchData searchData) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (searchData == null)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertSearchData");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertSearchData() symbol = " + searchData.toString());

            ContentValues values = new ContentValues();
            values.put("searchText", searchData.getSearchText());
            values.put("type", searchData.getType());
            values.put("userKey", searchData.getUserKey());

            // Fixed to Search (index 11). This insert allows duplicates; getExistSearch reports
            // whether an entry with the same type, userKey and searchText is already stored.
            uniqueID = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[11], null, values);
            Logger.d(TAG, "insertTTSText() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertSearchData");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    /**
     * Inserts a usage statistics entry.
     * @param statistics Statistics
     * @return boolean
     */
    public boolean insertStatistics(Statistics statistics) {
        boolean successFlag = false;

        String checkLockObject = UUID.randomUUID().toString();

        if (statistics == null)
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertStatistics");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertStatistics() symbol = " + statistics.toString());

            ContentValues values = new ContentValues();
            values.put("type", statistics.getType());
            values.put("sKo", statistics.getsKo());
            // insertDate comes from the statistics object, not the clock; getStatistics returns it
            // unchanged and getDistinctStatistics lists the stored sKo values once each.
            values.put("insertDate", statistics.getInsertDate());
            values.put("userKey", statistics.getUserKey());

            uniqueID = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[4], null, values);
            Logger.d(TAG, "insertStatistics() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertStatistics");
        }

        if (uniqueID >= 0)
            successFlag = true;

        return successFlag;
    }

    // 스토리 카테고리 리스트 지우기
    public boolean removeAllStorys() {
        // Empties Story (index 5) for all users without a transaction; StoryItem rows are cleared
        // separately by removeAllStoryItems. The labels say StoryCategorys, but the table deleted
        // from is Story.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllStoryCategorys");
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[5], null, null);
            Logger.d(TAG, "removeAllStoryCategorys() delete result = " + result);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            checkAndCloseDB(transactionKey, "removeAllStoryCategorys");
        }

        return result > 0;
    }

    // 스토리 아이템 리스트 지우기
    public boolean removeAllStoryItems() {
        // Empties StoryItem (index 6) under every root key; an already empty table gives 0 and
        // therefore false.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllStoryItems");
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[6], null, null);
            Logger.d(TAG, "removeAllStoryItems() delete result = " + result);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            checkAndCloseDB(transactionKey, "removeAllStoryItems");
        }

        return result > 0;
    }

    // 가이드 리스트 지우기
    public boolean removeAllGuides() {
        // Empties Guide (index 0), the table that insertGuides fills and getAacGuideList reads.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllGuides");
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[0], null, null);
            Logger.d(TAG, "removeAllGuides() delete result = " + result);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            checkAndCloseDB(transactionKey, "removeAllGuides");
        }

        return result > 0;
    }

    // 심볼톡 유저 심볼 지우기
    public boolean removeSymbolTalkUser(String userKey, Item boardItem) {
        // Removes only the given user's SymbolTalkUser rows for the item's sKey; the shared
        // SymbolTalk row stays for other users. A null boardItem throws inside the try, the catch
        // logs it, endTransaction rolls back the empty transaction and the result is false.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeSymbolTalkUser");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[8],
                    "userKey=? AND sKey=?",
                    new String[]{userKey, boardItem.getsKey()});
            Logger.d(TAG, "removeSymbolTalkUser() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeSymbolTalkUser");
        }

        return result > 0;
    }

    // 심볼톡 유저 리스트 지우기
    public boolean removeSymbolTalkUserList(String userKey, ArrayList<Item> boardItemList) {
        // Deletes each listed item's row for userKey in one transaction. result keeps only the
        // last delete's count: for items A and B where A's row exists and B's does not, A's row is
        // removed and committed, and the method returns false.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeSymbolTalkUserList");
            mSQLiteDatabase.beginTransaction();
            for (Item item : boardItemList) {
                result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[8],
                        "userKey=? AND sKey=?",
                        new String[]{userKey, item.getsKey()});
            }
            Logger.d(TAG, "removeSymbolTalkUserList() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeSymbolTalkUserList");
        }

        return result > 0;
    }

    // 심볼톡 리스트 지우기
    public boolean removeSymbolTalkList(ArrayList<Item> tempBoardList) {
        // Deletes the shared SymbolTalk rows of each listed sKey in one transaction, which removes
        // those symbols from every user's joined view; the flag comes from the last item's delete
        // only.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeSymbolTalkList");
            mSQLiteDatabase.beginTransaction();
            for (Item item : tempBoardList) {
                result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[7], "sKey=?", new String[]{item.getsKey()});
            }
            Logger.d(TAG, "removeSymbolTalkList() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeSymbolTalkList");
        }

        return result > 0;
    }

    // 심볼톡 폴더 심볼리스트 지우기
    public boolean removeSymbolTalkFolder(String rootKey) {
        // Matches on rootKey only. Rows whose rootKey equals the given key go; a row whose sKey
        // equals that key is kept unless its own rootKey also matches, and rows under other keys
        // are untouched.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeSymbolTalkFolder");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[7], "rootKey=?", new String[]{rootKey});
            Logger.d(TAG, "removeSymbolTalkFolder() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeSymbolTalkFolder");
        }

        return result > 0;
    }

    // 판톡 심볼 지우기
    public boolean removePanTalkSymbol(String sKey) {
        // Deletes shared PanTalk rows with this sKey; PanTalkUser rows for it remain but no longer
        // appear in the PanTalk joins.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalkSymbol");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[1], "sKey=?", new String[]{sKey});
            Logger.d(TAG, "removePanTalkSymbol() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removePanTalkSymbol");
        }

        return result > 0;
    }

    // 판톡 심볼 리스트 지우기
    public boolean removePanTalkList(ArrayList<Item> tempBoardList) {
        // Per-item PanTalk deletes in one transaction; a null list throws at the loop, the catch
        // logs it and the result is false.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalkList");
            mSQLiteDatabase.beginTransaction();
            for (Item item : tempBoardList) {
                result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[1], "sKey=?", new String[]{item.getsKey()});
            }
            Logger.d(TAG, "removePanTalkList() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removePanTalkList");
        }

        return result > 0;
    }

    // 판톡 심볼 리스트 지우기
    public boolean removePanTalk(ArrayList<Item> tempBoardList) {
        // Runs the same deletes on PanTalk as removePanTalkList under its own label, so both
        // return the same result for the same list.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalk");
            mSQLiteDatabase.beginTransaction();
            for (Item item : tempBoardList) {
                result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[1], "sKey=?", new String[]{item.getsKey()});
            }
            Logger.d(TAG, "removePanTalk() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removePanTalk");
        }

        return result > 0;
    }

    // 판톡 폴더 심볼리스트 지우기
    public boolean removePanTalkFolder(String rootKey) {
        // PanTalk counterpart of removeSymbolTalkFolder: only rows whose rootKey equals the given
        // key are deleted.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalkFolder");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[1], "rootKey=?", new String[]{rootKey});
            Logger.d(TAG, "removePanTalkFolder() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removePanTalkFolder");
        }

        return result > 0;
    }

    // 심볼톡 유저 심볼 지우기
    public boolean removeSymbolTalkUserSymbol(String sKey) {
        // Deletes SymbolTalkUser rows with this sKey for every user, unlike removeSymbolTalkUser,
        // which also requires the userKey to match.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeSymbolTalkUserSymbol");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[8], "sKey=?", new String[]{sKey});
            Logger.d(TAG, "removeSymbolTalkUserSymbol() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeSymbolTalkUserSymbol");
        }

        return result > 0;
    }

    // 판톡 유저 심볼 지우기
    public boolean removePanTalkUserSymbol(String userKey, String sKey) {
        // Removes one user's PanTalkUser row for sKey; other users' rows and the shared PanTalk
        // row are kept.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalkUserSymbol");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[2], "userKey=? AND sKey=?", new String[]{userKey, sKey});
            Logger.d(TAG, "removePanTalkUserSymbol() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removePanTalkUserSymbol");
        }

        return result > 0;
    }

    // 판톡 유저 리스트 지우기
    public boolean removePanTalkUserList(String userKey, ArrayList<Item> boardItemList) {
        // Loop form of removePanTalkUserSymbol over a list of items, in one transaction, with the
        // result taken from the last delete.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalkUserList");
            mSQLiteDatabase.beginTransaction();

            for (Item boardItem : boardItemList) {
                result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[2], "userKey=? AND sKey=?",
                        new String[]{userKey, boardItem.getsKey()});
            }

            Logger.d(TAG, "removePanTalkUserList() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removePanTalkUserList");
        }

        return result > 0;
    }

    // 심볼톡 유저 모두 지우기
    public boolean removeAllSymbolTalkUserByUserKey(String userKey) {
        // Clears one user's rows in SymbolTalkUser; the shared SymbolTalk rows stay, because they
        // are matched by sKey for any user.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllSymbolTalkUserByUserKey");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[8], "userKey=?", new String[]{userKey});
            Logger.d(TAG, "removeAllSymbolTalkUserByUserKey() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeAllSymbolTalkUserByUserKey");
        }

        return result > 0;
    }

    // 판톡 유저 모두 지우기
    public boolean removeAllPanTalkUserByUserKey(String userKey) {
        // Clears all of one user's PanTalkUser rows; the shared PanTalk rows stay.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllPanTalkUserByUserKey");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[2], "userKey=?", new String[]{userKey});
            Logger.d(TAG, "removeAllPanTalkUserByUserKey() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeAllPanTalkUserByUserKey");
        }

        return result > 0;
    }

    // 판톡 유저 지우기
    public boolean removePanTalkUser(String userKey) {
        // Same delete on PanTalkUser by userKey as removeAllPanTalkUserByUserKey, under a
        // different label; both return the same result.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalkUser");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[2], "userKey=?", new String[]{userKey});
            Logger.d(TAG, "removePanTalkUser() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removePanTalkUser");
        }

        return result > 0;
    }

    // 심볼톡 유저 폴더 리스트 지우기
    public boolean removeSymbolTalkUserFolder(String rootKey) {
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeSymbolTalkUserFolder");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[8], "rootKey=?", new String[]{rootKey});
            Logger.d(TAG, "removeSymbolTalkUserFolder() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeSymbolTalkUserFolder");
        }

        return result > 0;
    }

    // 판톡 유저 폴더 리스트 지우기
    public boolean removePanTalkUserFolder(String userKey, String rootKey) {
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalkUserFolder");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[2], "userKey=? AND rootKey=?", new String[]{userKey, rootKey});
            Logger.d(TAG, "removePanTalkUserFolder() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removePanTalkUserFolder");
        }

        return result > 0;
    }

    // 추천단어 모두 지우기
    public boolean removeAllRecommends() {
        // Empties the RecommendData table of the main database. The recommendation file read by
        // getRecommendDataList is opened read-only and is not affected.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllRecommends");
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[3], null, null);
            Logger.d(TAG, "removeAllRecommends() delete result = " + result);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            checkAndCloseDB(transactionKey, "removeAllRecommends");
        }

        return result > 0;
    }

    // 유저의 추천단어 모두 지우기
    public boolean removeAllRecommendsByUserKey(String userKey) {
        // Removes one user's rows from the main RecommendData table, in a single statement without
        // a transaction; the spaces around ? in the condition make no difference to SQLite.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllRecommendsByUserKey");
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[3], "userKey = ? ", new String[]{userKey});
            Logger.d(TAG, "removeAllRecommendsByUserKey() delete result = " + result);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            checkAndCloseDB(transactionKey, "removeAllRecommendsByUserKey");
        }

        return result > 0;
    }

    // 추천단어 지우기
    public boolean removeRecommendSymbol(String sKey, String reKey) {
        // Removes one sKey and reKey pair for every user, because userKey is not part of the
        // condition.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeRecommendSymbol");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[3], "sKey = ? AND reKey = ? "
                    , new String[]{sKey, reKey});
            Logger.d(TAG, "removeRecommendSymbol() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeRecommendSymbol");
        }

        return result > 0;
    }

    // 즐겨찾기 지우기
    public boolean removeFavorite(String userKey, String fKey) {
        // Finds the favorite by userKey and fKey, the key insertFavoriteItem writes, so a single
        // favorite can be removed without touching others on the same symbol.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeFavorite");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[10],
                    "userKey=? AND fKey=?",
                    new String[]{userKey, fKey});
            Logger.d(TAG, "removeFavorite() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeFavorite");
        }

        return result > 0;
    }

    // 유저의 즐겨찾기 모두 지우기
    public boolean removeAllFavoriteByUserKey(String userKey) {
        // Clears every favorite of one user, whatever its type.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllFavoriteByUserKey");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[10],
                    "userKey=?", new String[]{userKey});
            Logger.d(TAG, "removeAllFavoriteByUserKey() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeAllFavoriteByUserKey");
        }

        return result > 0;
    }

    // 즐겨찾기 리스트 지우기
    public boolean removeFavoriteList(String userKey, ArrayList<Item> boardItemList) {
        // Matches by sKey rather than fKey, so every favorite of this user that points at a listed
        // symbol goes, whatever its type; the flag reflects only the last item's delete.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeFavoriteList");
            mSQLiteDatabase.beginTransaction();
            for (Item item : boardItemList) {
                result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[10],
                        "userKey=? AND sKey=?",
                        new String[]{userKey, item.getsKey()});
            }
            Logger.d(TAG, "removeFavoriteList() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeFavoriteList");
        }

        return result > 0;
    }

    // 유저 정보 지우기
    public boolean removeUserInfo(String userKey) {
        // Deletes the UserInfo rows for userKey without a transaction. Rows of the same user in
        // other tables are kept; the separate ...ByUserKey methods remove those.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeUserInfo");
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[9], "userKey=?", new String[]{userKey});
            Logger.d(TAG, "removeUserInfo() delete result = " + result);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            checkAndCloseDB(transactionKey, "removeUserInfo");
        }

        return result > 0;
    }

    /**
     * Story 의 정보를 삭제합니다.
     * @param userKey : 삭제할 Story 의 userKey 값입니다.
     * @param sKey : 삭제할 Story 의 sKey 값입니다.
     * @return : 처리 성공 여부입니다.
     */
    public boolean removeStory(String userKey, String sKey){
        String requestId = UUID.randomUUID().toString();

        // isSuccess is assigned on both the normal and the exception path, so the compiler accepts
        // the uninitialised declaration and the return always has a value.
        boolean isSuccess;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "removeStory");

            // Deletes a Story row only when both userKey and sKey match; StoryItem rows are not
            // touched here and are removed by removeStoryItem.
            int deleteResult = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[5], "userKey=? AND sKey=?", new String[]{userKey, sKey});

            Logger.d(TAG, "removeStory() delete result = " + deleteResult);

            isSuccess = deleteResult > 0;

        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, e.getMessage());

        } finally {
            checkAndCloseDB(requestId, "removeStory");
        }

        return isSuccess;

    }


    /**
     * userKey 에 해당하는 모든 Story 의 데이터를 삭제합니다.
     * @param userKey : userKey 값입니다.
     * @return : 처리 성공 여부입니다.
     */
    public boolean removeAllStoryByUserKey(String userKey){
        String requestId = UUID.randomUUID().toString();

        boolean isSuccess;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "removeAllStoryByUserKey");

            // Clears every Story row of this user; StoryItem rows are not part of this delete.
            int deleteResult = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[5], "userKey=?", new String[]{userKey});

            Logger.d(TAG, "removeAllStoryByUserKey() delete result = " + deleteResult);

            isSuccess = deleteResult > 0;

        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, e.getMessage());

        } finally {
            checkAndCloseDB(requestId, "removeAllStoryByUserKey");
        }

        return isSuccess;

    }


    /**
     * rootKey 에 해당하는 StoryItem 의 정보를 삭제합니다.
     * @param rootKey : 삭제할 StoryItem 의 rootKey 값입니다.
     * @return : 처리 성공 여부입니다.
     */
    public boolean removeStoryItem(String rootKey){
        String requestId = UUID.randomUUID().toString();

        boolean isSuccess;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "removeStoryItem");

            // Removes every StoryItem row that carries this rootKey, enabled or not.
            int deleteResult = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[6], "rootKey=?", new String[]{rootKey});

            Logger.d(TAG, "removeStoryItem() delete result = " + deleteResult);

            isSuccess = deleteResult > 0;

        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, e.getMessage());

        } finally {
            checkAndCloseDB(requestId, "removeStoryItem");
        }

        return isSuccess;

    }


    /**
     * StoryScene 을 삭제합니다.
     * @param storyItem : 삭제할 StoryItem 의 정보입니다.
     * @return : 처리 성공 여부입니다.
     */
    public boolean removeStoryScene(StoryItem storyItem){
        String requestId = UUID.randomUUID().toString();

        boolean isSuccess;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "removeStoryScene");

            // Removes one StoryItem row by rootKey and sKey, the same pair updateStoryScene uses
            // to find it. A null storyItem throws NullPointerException, which the catch turns into
            // false.
            int deleteResult = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[6], "rootKey=? AND sKey=?", new String[]{storyItem.getRootKey(), storyItem.getsKey()});

            Logger.d(TAG, "removeStoryScene() delete result = " + deleteResult);

            isSuccess = deleteResult > 0;

        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, e.getMessage());

        } finally {
            checkAndCloseDB(requestId, "removeStoryScene");
        }

        return isSuccess;

    }




    /**
     * userKey 에 해당하는 모든 Search 정보를 삭제합니다.
     * @param userKey : userKey 값입니다.
     * @return : 처리 성공 여부입니다.
     */
    public boolean removeAllSearchByUserKey(String userKey){
        String requestId = UUID.randomUUID().toString();

        boolean isSuccess;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "removeAllSearchByUserKey");

            // Clears one user's search history of every type.
            int deleteResult = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[11], "userKey=?", new String[]{userKey});

            Logger.d(TAG, "removeAllSearchByUserKey() delete result = " + deleteResult);

            isSuccess = deleteResult > 0;

        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, e.getMessage());

        } finally {
            checkAndCloseDB(requestId, "removeAllSearchByUserKey");
        }

        return isSuccess;

    }

    /**
     * TTSText db 삭제 ( 텍스트 단위로 삭제 )
     * @param tKo : 한글 텍스트 명입니다.
     * @return : 처리 성공 여부입니다.
     */
    public boolean removeTTSText(String tKo){
        String requestId = UUID.randomUUID().toString();

        boolean isSuccess;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "removeTTSText");

            // Matches on tKo alone, so the same text saved by several users is deleted for all of
            // them.
            int deleteResult = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[12], "tKo=?", new String[]{tKo});

            Logger.d(TAG, "removeTTSText() delete result = " + deleteResult);

            isSuccess = deleteResult > 0;

        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, e.getMessage());

        } finally {
            checkAndCloseDB(requestId, "removeTTSText");
        }

        return isSuccess;

    }

    /**
     * userKey 에 해당하는 모든 TTSText 정보를 삭제합니다.
     * @param userKey : userKey 값입니다.
     * @return : 처리 성공 여부입니다.
     */
    public boolean removeAllTTSTextByUserKey(String userKey){
        String requestId = UUID.randomUUID().toString();

        boolean isSuccess;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "removeAllTTSTextByUserKey");

            // Removes all saved texts of one user; false means the user had none or the delete
            // threw.
            int deleteResult = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[12], "userKey=?", new String[]{userKey});

            Logger.d(TAG, "removeAllTTSTextByUserKey() delete result = " + deleteResult);

            isSuccess = deleteResult > 0;

        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, e.getMessage());

        } finally {
            checkAndCloseDB(requestId, "removeAllTTSTextByUserKey");
        }

        return isSuccess;

    }

    /**
     * userKey 에 해당하는 모든 Statistic 데이터를 삭제합니다.
     * @param userKey : userKey 값입니다.
     * @return : 처리 성공 여부입니다.
     */
    public boolean removeAllStatisticByUserKey(String userKey){
        String requestId = UUID.randomUUID().toString();

        boolean isSuccess;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "removeAllStatisticByUserKey");

            // Clears the Statistics rows of one user, whatever their type or sKo.
            int deleteResult = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[4], "userKey=?", new String[]{userKey});

            Logger.d(TAG, "removeAllStatisticByUserKey() delete result = " + deleteResult);

            isSuccess = deleteResult > 0;

        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, e.getMessage());

        } finally {
            checkAndCloseDB(requestId, "removeAllStatisticByUserKey");
        }

        return isSuccess;

    }


    /***************************************************************************************************************
     *
     *
     * 추천 db 의 추천 데이터 목록 확인
     *
     *
     ***************************************************************************************************************/
    public ArrayList<RecommendData> getRecommendDataList(String tableName) {
        // Reads from the read-only recommendation file through checkAndOpenRecDB, not from the
        // main database, and translates its column names into the app's own. If the file cannot be
        // opened, openDatabase throws, the catch prints it and an empty list comes back.
        String requestId = UUID.randomUUID().toString();

        ArrayList<RecommendData> recommendDataArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteRecommendDatabase = checkAndOpenRecDB(requestId, "getRecommendDataList");

            // tableName names the table, and every row of that table is returned.
            cursor = mSQLiteRecommendDatabase.query(tableName, null, null, null, null, null, null);

            // A cursor with no rows skips the loop, and the empty list is returned, the same
            // result as a failed open.
            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        RecommendData recommendData = new RecommendData();
                        // The file's columns are symbolKey and recommendKey; they become sKey and
                        // reKey, matching the RecommendData table of the main database. If the
                        // file lacks one of these columns, getColumnIndex gives -1, getString
                        // throws, and the rows read up to that point are returned.
                        recommendData.setsKey(cursor.getString(cursor.getColumnIndex("symbolKey")));
                        recommendData.setReKey(cursor.getString(cursor.getColumnIndex("recommendKey")));
                        // Rows from this file have no owner, so each gets the fixed userKey "0".
                        recommendData.setUserKey("0");

                        recommendDataArrayList.add(recommendData);

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            // Closes through the recommendation counter; the main database's holders are not
            // affected.
            checkAndCloseRecDB(requestId, "getRecommendDataList");
        }

        return recommendDataArrayList;

    }

    /***************************************************************************************************************
     *
     *
     * sKey 에 해당하는 추천 데이터 목록 확인
     *
     *
     ***************************************************************************************************************/
    public ArrayList<RecommendData> getNewRecommendDataList(String tableName, String symbolKey) {
        String requestId = UUID.randomUUID().toString();

        ArrayList<RecommendData> recommendDataArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getNewRecommendDataList");

            // tableName again names the table, and only rows whose sKey equals symbolKey are
            // returned.
            cursor = mSQLiteDatabase.query(tableName, null, "sKey=?", new String[]{symbolKey}, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        RecommendData recommendData = new RecommendData();
                        // The main table already uses sKey and reKey, unlike the file read by
                        // getRecommendDataList, and each row keeps its own userKey.
                        recommendData.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                        recommendData.setReKey(cursor.getString(cursor.getColumnIndex("reKey")));
                        recommendData.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));

                        recommendDataArrayList.add(recommendData);

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            // The cursor is closed before the key is released, because a cursor cannot be read
            // after its database has been closed.
            checkAndCloseDB(requestId, "getNewRecommendDataList");
        }

        return recommendDataArrayList;

    }

    /***************************************************************************************************************
     *
     *
     * userKey 에 해당하는 전체 추천 데이터 목록 확인
     *
     *
     ***************************************************************************************************************/
    public ArrayList<RecommendData> getAllNewRecommendDataList(String tableName, String userKey) {
        String requestId = UUID.randomUUID().toString();

        ArrayList<RecommendData> recommendDataArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getAllNewRecommendDataList");

            // Filters the given table by userKey only, so all of that user's recommendation pairs
            // come back in table order.
            cursor = mSQLiteDatabase.query(tableName, null, "userKey=?", new String[]{userKey}, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        RecommendData recommendData = new RecommendData();
                        recommendData.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                        recommendData.setReKey(cursor.getString(cursor.getColumnIndex("reKey")));
                        recommendData.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));

                        recommendDataArrayList.add(recommendData);

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            checkAndCloseDB(requestId, "getAllNewRecommendDataList");
        }

        return recommendDataArrayList;

    }



    /**
     * Returns every row of the table named by tableName. The list is empty when there are no rows or
     * an error occurs.
     */
    public ArrayList<UserInfo> getUserDataList(String tableName) {
        String requestId = UUID.randomUUID().toString();

        ArrayList<UserInfo> userDataArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getUserDataList");

            cursor = mSQLiteDatabase.query(tableName, null, null, null, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        UserInfo userData = new UserInfo();
                        // Every column of the row is copied, including seqNo and the isUse flag,
                        // which becomes the object's isMainUse value.
                        userData.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                        userData.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));
                        userData.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                        userData.setUserImage(cursor.getString(cursor.getColumnIndex("userImage")));
                        userData.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                        userData.setIsMainUse(cursor.getString(cursor.getColumnIndex("isUse")));


                        userDataArrayList.add(userData);

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            checkAndCloseDB(requestId, "getUserDataList");
        }

        return userDataArrayList;

    }

    /**
     * This is the same main-user lookup as getMainUseUserInfo, but it runs against the table named
     * by tableName.
     */
    public UserInfo getMainUsetUser(String tableName){
        String requestId = UUID.randomUUID().toString();

        UserInfo userData = null ;

        Cursor cursor = null;

        try {

            // The label repeats getUserDataList; it is stored only as the map value for this key.
            mSQLiteDatabase = checkAndOpenDB(requestId, "getUserDataList");

            // isUse is a CHAR column, so the flag is matched as the text '1'.
            cursor = mSQLiteDatabase.query(tableName, null, "isUse=?", new String[]{"1"}, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    // Each matching row overwrites userData, so with two rows flagged '1' the one
                    // read last is returned; with none, the method returns null.
                    while (cursor.moveToNext()) {

                        userData = new UserInfo();
                        userData.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                        userData.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));
                        userData.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                        userData.setUserImage(cursor.getString(cursor.getColumnIndex("userImage")));
                        userData.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                        userData.setIsMainUse(cursor.getString(cursor.getColumnIndex("isUse")));

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            checkAndCloseDB(requestId, "getUserDataList");
        }

        return userData;

    }

    /**
     * Looks up UserInfo (index 9) by userKey. As userKey is not unique in that table, the last
     * matching row in cursor order wins; null means no row or a failed query.
     */
    public UserInfo getUserInfo(String userKey){
        String requestId = UUID.randomUUID().toString();

        UserInfo userData = null ;

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getUserInfo");

            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[9], null, "userKey=?", new String[]{userKey}, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        userData = new UserInfo();
                        userData.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                        userData.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));
                        userData.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                        userData.setUserImage(cursor.getString(cursor.getColumnIndex("userImage")));
                        userData.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                        userData.setIsMainUse(cursor.getString(cursor.getColumnIndex("isUse")));

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            checkAndCloseDB(requestId, "getUserInfo");
        }

        return userData;

    }

    /**
     * Fixed-table form of getMainUsetUser: it returns the UserInfo row whose isUse is '1', the
     * last one read if several match, or null when none does.
     */
    public UserInfo getMainUseUserInfo(){
        String requestId = UUID.randomUUID().toString();

        UserInfo userData = null ;

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getMainUseUserInfo");

            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[9], null, "isUse=?", new String[]{"1"}, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        userData = new UserInfo();
                        userData.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                        userData.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));
                        userData.setUserName(cursor.getString(cursor.getColumnIndex("userName")));
                        userData.setUserImage(cursor.getString(cursor.getColumnIndex("userImage")));
                        userData.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                        userData.setIsMainUse(cursor.getString(cursor.getColumnIndex("isUse")));

                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            // The close label differs from the open label; checkAndCloseDB removes by key, so this
            // has no effect on the count.
            checkAndCloseDB(requestId, "getUserInfo");
        }

        return userData;

    }


    /***************************************************************************************************************
     *
     *
     *
     *
     * 카테고리 / 아이템 목록 조회
     *
     *
     *
     *
     ***************************************************************************************************************/

    public ArrayList<Item> getCategoryOrItemList(String userKey, String parentKey) {
        // Lists a user's enabled symbols and folders directly under parentKey, pairing each shared
        // SymbolTalk row (A) with the user's SymbolTalkUser row (B) and ordering by the user's
        // sortNum.
        String requestId = UUID.randomUUID().toString();

        ArrayList<Item> itemArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getCategoryOrItemList");

            // enable, rootKey and sortNum are written without a table prefix; each exists in only
            // one of the two tables, so the names are unambiguous. group by A.sKey keeps one
            // output row per symbol even if the user has several B rows for it, and the query does
            // not fix which B row supplies the values.
            String queryStr =
                    "select A.*, B.* from symbolTalk A , symbolTalkUser B where A.sKey = B.sKey and B.userKey = ? and enable ='1' and rootKey = ? group by A.sKey order by sortNum asc";

            // The table names are lower case here while makeTables creates SymbolTalk and
            // SymbolTalkUser; SQLite matches identifiers without regard to case.
            cursor = mSQLiteDatabase.rawQuery(queryStr, new String[]{userKey, parentKey});

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        Item item = new Item();
                        // A.* and B.* both contain seqNo, sKey and sKo, so the cursor has two
                        // columns of each name and getColumnIndex returns one of them. sKey is
                        // equal on both sides because of the join, but seqNo and sKo may differ.
                        item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                        item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                        item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                        item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                        item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                        item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                        item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                        item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                        item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                        item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                        // sortNum, imageName and fileName exist only in B, so these are the user's
                        // own values.
                        item.setSortNum(cursor.getInt(cursor.getColumnIndex("sortNum")));

                        itemArrayList.add(item);
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            checkAndCloseDB(requestId, "getCategoryOrItemList");
        }

        return itemArrayList;

    }

    /**
     * Searches the user's enabled non-folder symbols whose per-user label B.sKo contains sKo;
     * rootKey is not restricted, so matches come from every folder.
     */
    public ArrayList<Item> getCategoryOrItemListByKo(String userKey, String sKo) {
        String requestId = UUID.randomUUID().toString();

        ArrayList<Item> itemArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getCategoryOrItemListByKo");

            String queryStr = " select A.*,B.* from symbolTalk A, symbolTalkUser B where A.sKey = B.sKey and B.userKey = ? and A.isFolder = \'0\'"
                    + "and enable =\'1\' and B.sKo LIKE ?";

            // The term is wrapped as %term%, so sKo "ab" becomes "%ab%" and matches any label
            // containing ab. A % or _ inside the term acts as a LIKE wildcard, and a null sKo
            // becomes the text "%null%" through string concatenation.
            cursor = mSQLiteDatabase.rawQuery(queryStr, new String[]{userKey, "%" + sKo + "%"});

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        Item item = new Item();
                        item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                        item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                        item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                        item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                        item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                        item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                        item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                        item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));

                        itemArrayList.add(item);
                    }

                }

            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

            checkAndCloseDB(requestId, "getCategoryOrItemListByKo");
        }

        return itemArrayList;

    }

    /**
     * Enabled non-folder symbols of one user under rootKey, unordered. Unlike
     * getCategoryOrItemList there is no group by, so several B rows for one sKey give several
     * items.
     */
    public ArrayList<Item> getSymbolItemList(String userKey, String rootKey) {
        String taskId = UUID.randomUUID().toString();
        ArrayList<Item> itemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getSymbolItemList");
            String query = " select A.*,B.* from symbolTalk A, symbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and enable ='1' " +
                    "and rootKey = ? " +
                    "and isFolder = '0'";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, rootKey});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    itemList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getSymbolItemList");
        }
        return itemList;
    }

    /**
     * Like getSymbolItemList, but the keyword must also appear in the shared label A.sKo or in the
     * user's label B.sKo.
     */
    public ArrayList<Item> getSymbolItemListByKo(String userKey, String rootKey, String keyword) {
        String taskId = UUID.randomUUID().toString();
        ArrayList<Item> itemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getSymbolItemListByKo");
            String query = " select A.*, B.* from symbolTalk A, symbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and enable ='1' " +
                    "and rootKey = ? " +
                    "and isFolder = '0' " +
                    "and (A.sKo LIKE ?" +
                    "or B.sKo LIKE ?)";
            // The same %keyword% pattern is bound twice, once for each LIKE, in the order the
            // placeholders appear.
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, rootKey, "%" + keyword + "%", "%" + keyword + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    itemList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getSymbolItemListByKo");
        }
        return itemList;
    }

    /**
     * Searches all of one user's enabled non-folder symbols by B.sKo, across every folder; only
     * the fields shared by both tables are copied.
     */
    public ArrayList<Item> getAllSymbolItemListByKo(String userKey, String keyword) {
        String taskId = UUID.randomUUID().toString();
        ArrayList<Item> itemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getSymbolItemListByKo");
            String query = " select A.*,B.* from symbolTalk A, symbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and enable ='1' " +
                    "and isFolder = '0'" +
                    "and B.sKo LIKE ?";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, "%" + keyword + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    itemList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getSymbolItemListByKo");
        }
        return itemList;
    }

    /**
     * Lists every enabled folder of the user at any depth, since rootKey is not filtered; no order
     * is given.
     */
    public ArrayList<Item> getFolderList(String userKey) {
        String taskId = UUID.randomUUID().toString();
        ArrayList<Item> itemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getFolderList");
            String query = " select A.*,B.* from symbolTalk A, symbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and enable ='1' " +
                    "and isFolder = '1' ";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    itemList.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getFolderList");
        }
        return itemList;
    }

    /**
     * Finds one enabled non-folder symbol of the user by sKey. The loop overwrites item on each
     * row, so duplicates yield the last one read and no match yields null.
     */
    public Item getSymbolItem(String userKey, String sKey) {
        String taskId = UUID.randomUUID().toString();
        Item item = null;
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getSymbolItem");
            String query = " select A.*,B.* from symbolTalk A, symbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and B.sKey = ? " +
                    "and enable ='1' " +
                    "and isFolder = '0' ";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, sKey});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getSymbolItem");
        }
        return item;
    }

    /**
     * Same lookup as getSymbolItem without the isFolder filter, so folders are found too;
     * imageName and fileName are not copied. The label reuses getSymbolItem.
     */
    public Item getSymbolItemContainFolder(String userKey, String sKey) {
        String taskId = UUID.randomUUID().toString();
        Item item = null;
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getSymbolItem");
            String query = " select A.*,B.* from symbolTalk A, symbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and B.sKey = ? " +
                    "and enable ='1' ";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, sKey});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getSymbolItem");
        }
        return item;
    }

    /**
     * Exact match on the user's label B.sKo, not a substring; it returns the last matching enabled
     * non-folder row, or null.
     */
    public Item getSymbolItemBysKo(String userKey, String sKo) {
        String taskId = UUID.randomUUID().toString();
        Item item = null;
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getSymbolItemBysKo");
            String query = " select A.*,B.* from symbolTalk A, symbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and B.sKo = ? " +
                    "and enable ='1' " +
                    "and isFolder = '0' ";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, sKo});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    item.setImageName(cursor.getString(cursor.getColumnIndex("fileName")));
                    item.setSortNum(cursor.getInt(cursor.getColumnIndex("sortNum")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getSymbolItemBysKo");
        }
        return item;
    }

    /**
     * This overload also requires A.rootKey, so the same label in two folders is told apart. The
     * capitalised table names refer to the same tables as the lower-case ones elsewhere.
     */
    public Item getSymbolItemBysKo(String userKey, String rootKey, String sKo) {
        String taskId = UUID.randomUUID().toString();
        Item item = null;
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getSymbolItemBysKo");
            String query = " select A.*,B.* from SymbolTalk A, SymbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and A.rootKey = ? " +
                    "and B.sKo = ? " +
                    "and enable ='1' " +
                    "and isFolder = '0' ";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, rootKey, sKo});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getSymbolItemBysKo");
        }
        return item;
    }

    /**
     * Collects the folders, as rootKeys, that hold at least one matching symbol: an sKey beginning
     * with i, enabled for the user, with a label containing keyword.
     */
    public ArrayList<String> getItemRootKeyList(String userKey, String keyword) {
        String taskId = UUID.randomUUID().toString();
        ArrayList<String> rootkeyList = new ArrayList<>();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getItemRootKeyList");
            String query = " select distinct A.rootKey from symbolTalk A, symbolTalkUser B" +
                    " where A.sKey = B.sKey and A.sKey LIKE 'i%' and B.userKey = ?" +
                    " and enable ='1' and B.sKo LIKE ? ";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, "%" + keyword + "%"});
            Logger.d(TAG, "cursor =====" + cursor);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String rootKey = cursor.getString(cursor.getColumnIndex("rootKey"));
                    Logger.d(TAG, "rootKey ====" + rootKey);
                    rootkeyList.add(rootKey);
                }
            }

            // Because distinct leaves at most one "0", removing it at index i is enough; for
            // example ["0", "f2", "f7"] becomes ["f2", "f7"].
            for (int i = 0; i < rootkeyList.size(); i++) {
                if (rootkeyList.get(i).equalsIgnoreCase("0")) {
                    rootkeyList.remove(i);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getItemRootKeyList");
        }
        return rootkeyList;
    }

    /**
     * Returns only sKey and sKo for the user's row of sKey, with no enable or isFolder filter;
     * null when the pair does not exist.
     */
    public Item getSectionItem(String userKey, String sKey) {
        Cursor cursor = null;
        Item item = null;

        // Only A.sKey is taken from SymbolTalk, so sKo here is the user's B.sKo; the A side only
        // requires that the shared row exists.
        String sql_symbolTalk =
                " select A.sKey,B.* " +
                        " from " +
                        " symbolTalk A, " +
                        " symbolTalkUser B " +
                        " where A.sKey = B.sKey " +
                        " and B.userKey = ? " +
                        " and B.sKey = ? ";

        String transactionTag = UUID.randomUUID().toString();
        try {

            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getSectionItem");

            cursor = mSQLiteDatabase.rawQuery(sql_symbolTalk,
                    new String[]{
                            userKey,
                            sKey
                    });

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        item = new Item();
                        item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));

                        item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(transactionTag, "getSectionItem");
        }
        return item;
    }

    /**
     * PanTalk lookup by sKey with no userKey condition, so any user's row can match; with rows for
     * several users, the last one read is returned.
     */
    public Item getPanTalkItem(String sKey) {
        Cursor cursor = null;
        Item item = null;

        String sql_panTalk =
                " select A.*,B.* " +
                        " from " +
                        " panTalk A, " +
                        " panTalkUser B " +
                        " where A.sKey = B.sKey " +
                        " and B.sKey = ? ";

        String transactionTag = UUID.randomUUID().toString();
        try {

            // The label getItem is shared with the other getPanTalkItem overload; labels only
            // identify entries and need not be unique.
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getItem");

            cursor = mSQLiteDatabase.rawQuery(sql_panTalk,
                    new String[]{
                            sKey
                    });

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        item = new Item();
                        item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));

                        item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                        item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                        item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                        item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                        item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                        item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                        item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));

                        item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                        item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(transactionTag, "getItem");
        }
        return item;
    }

    /**
     * User-scoped form: the user's PanTalkUser row joined to the shared PanTalk row, without an
     * enable filter; the last matching row is returned, or null.
     */
    public Item getPanTalkItem(String userKey, String sKey) {
        Cursor cursor = null;
        Item item = null;

        String sql_panTalk =
                " select A.*,B.* " +
                        " from " +
                        " panTalk A, " +
                        " panTalkUser B " +
                        " where A.sKey = B.sKey " +
                        " and B.userKey = ? " +
                        " and B.sKey = ? ";


        String transactionTag = UUID.randomUUID().toString();
        try {

            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getItem");

            cursor = mSQLiteDatabase.rawQuery(sql_panTalk,
                    new String[]{
                            userKey,
                            sKey
                    });

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        item = new Item();
                        item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));

                        item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                        // 화면에 나타낼 String
                        item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                        // 자기가 만들었는지 여부...
                        item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                        // item 변경 애니메이션 연산
                        item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                        // 심볼톡 최초 인서트 날...
                        item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                        // 심볼톡 폴더 여부
                        item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                        // 심볼톡 부모 키값
                        item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));

                        item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                        item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(transactionTag, "getItem");
        }
        return item;
    }

    /**
     * Finds an enabled folder by sKey for the user; it returns null when the key is not a folder,
     * is disabled, or belongs to another user.
     */
    public Item getSymbolFolderItem(String userKey, String sKey) {
        Cursor cursor = null;
        Item item = null;

        String sql_symbolTalk =
                "select A.*,B.* from " +
                        "symbolTalk A,symbolTalkUser B " +
                        "where A.sKey = B.sKey " +
                        "and B.userKey = ? " +
                        "and B.sKey = ? " +
                        "and enable ='1' and isFolder = '1' ";

        String transactionTag = UUID.randomUUID().toString();
        try {

            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getSymbolFolderItem");

            cursor = mSQLiteDatabase.rawQuery(sql_symbolTalk,
                    new String[]{
                            userKey,
                            sKey
                    });

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        item = new Item();
                        item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                        item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                        // 화면에 나타낼 String
                        item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                        // 자기가 만들었는지 여부...
                        item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                        // item 변경 애니메이션 연산
                        item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                        // 심볼톡 최초 인서트 날...
                        item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                        // 심볼톡 폴더 여부
                        item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                        // 심볼톡 부모 키값
                        item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(transactionTag, "getSymbolFolderItem");
        }
        return item;
    }


    /**
     * Reads one user's favorites of one type; the list is in table order and empty on failure.
     */
    public ArrayList<Favorite> getFavoriteList(String userKey, String type) {
        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        ArrayList<Favorite> favoriteList = new ArrayList<>();

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getFavoriteList");
            // beginTransaction starts an exclusive transaction that lasts until endTransaction in
            // finally; nothing is written, so committing it leaves the data as it was.
            mSQLiteDatabase.beginTransaction();

            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[10], null, "userKey=? AND type=?", new String[]{userKey, type}, null, null, null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        Favorite favorite = new Favorite();
                        favorite.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                        favorite.setfKey(cursor.getString(cursor.getColumnIndex("fKey")));
                        favorite.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                        favorite.setTtsKo(cursor.getString(cursor.getColumnIndex("ttsKo")));
                        favorite.setType(cursor.getString(cursor.getColumnIndex("type")));
                        // userKey is not copied into the Favorite objects; all of them belong to
                        // the userKey passed in.
                        favorite.setsImage(cursor.getString(cursor.getColumnIndex("sImage")));

                        favoriteList.add(favorite);
                    }
                }
            }
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionTag, "getFavoriteList");
        }
        return favoriteList;
    }

    /**
     * Counts favorites of this type and user whose ttsKo equals the given text, and reports
     * whether any exist.
     */
    public boolean getExistFavorite(String type, String userKey, String ttsKo) {

        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        int cnt = 0;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getFavoriteList");
            mSQLiteDatabase.beginTransaction();

            // count() yields exactly one row, so the loop runs once. userkey in lower case still
            // names the userKey column, because SQLite column names ignore case.
            String sql = " select count(fKey) from Favorite where type= ? and userkey = ? and ttsKo = ?";
            cursor = mSQLiteDatabase.rawQuery(sql, new String[]{type, userKey, ttsKo});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cnt = cursor.getInt(0);
                    }
                }
            }
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionTag, "getFavoriteList");
        }
        // cnt stays 0 when the query throws, so a failure reads as not existing.
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Same count check on Search, by type, userKey and exact searchText; true means an identical
     * entry is already stored.
     */
    public boolean getExistSearch(String type, String userKey, String searchText) {

        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        int cnt = 0;


        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getExistSearch");
            mSQLiteDatabase.beginTransaction();

            String sql = " select count(searchText) from Search where type= ? and userkey = ? and searchText = ? ";
            cursor = mSQLiteDatabase.rawQuery(sql, new String[]{type, userKey, searchText});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cnt = cursor.getInt(0);
                    }
                }
            }
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionTag, "getExistSearch");
        }
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Counts joined PanTalk and PanTalkUser rows for userKey and sKey; true when the user holds
     * that symbol, whether enabled or not. The label reuses getExistSearch.
     */
    public boolean getExistPanTalkItem(String userKey, String sKey) {
        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        int cnt = 0;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getExistSearch");
            mSQLiteDatabase.beginTransaction();
            String panTalk_sql = " select count(A.sKey) from "
                    + " PanTalk A, PanTalkUser B"
                    + " where A.sKey = B.sKey "
                    + " and B.userKey = ? "
                    + " and A.sKey = ? ";
            cursor = mSQLiteDatabase.rawQuery(panTalk_sql, new String[]{userKey, sKey});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        cnt = cursor.getInt(0);
                    }
                }
            }
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionTag, "getExistSearch");
        }
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    // 부모 잎의 sKey 가져와서 자식들의 마지막 순서 값 구하기 위해 사용
    public int getSymbolTalkLastSortNum(String userKey, String rootKey) {

        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        // -1 remains only if the query throws before the row is read.
        int sortNum = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getSymbolTalkLastSortNum");
            mSQLiteDatabase.beginTransaction();
            // An aggregate without GROUP BY always yields one row, so the loop runs once. Example:
            // enabled rows under rootKey with sortNum 1, 4 and 2 give 4. When no row matches, max
            // is NULL, and the value stored is whatever Cursor.getInt returns for NULL.
            String symbolTalk_sql = " select max(sortNum) from "
                    + " symbolTalk A, symbolTalkUser B"
                    + " where A.sKey = B.sKey "
                    + " and B.userKey = ? "
                    + " and enable ='1' "
                    + " and rootKey = ? ";
            cursor = mSQLiteDatabase.rawQuery(symbolTalk_sql, new String[]{userKey, rootKey});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        sortNum = cursor.getInt(0);
                    }
                }
            }
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionTag, "getSymbolTalkLastSortNum");
        }

        return sortNum;
    }

    /**
     * PanTalk counterpart of getSymbolTalkLastSortNum: the highest sortNum among the user's
     * enabled rows under rootKey, with -1 only when the query throws.
     */
    public int getPanTalkLastSortNum(String userKey, String rootKey) {

        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        int sortNum = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getPanTalkLastSortNum");
            mSQLiteDatabase.beginTransaction();
            // rootKey lives in PanTalk, and sortNum and enable in PanTalkUser, so the unprefixed
            // names resolve without a clash.
            String panTalk_sql = " select max(sortNum) from "
                    + " PanTalk A, PanTalkUser B"
                    + " where A.sKey = B.sKey "
                    + " and B.userKey = ? "
                    + " and enable ='1' "
                    + " and rootKey = ? ";
            cursor = mSQLiteDatabase.rawQuery(panTalk_sql, new String[]{userKey, rootKey});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        sortNum = cursor.getInt(0);
                    }
                }
            }
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionTag, "getPanTalkLastSortNum");
        }

        return sortNum;
    }

    /**
     * TTSText Last SortNum
     *
     * @param userKey: User Key
     * @return last sortNum, -1 when it could not be read
     */
    public int getLastSortNumTTSText(String userKey) {
        final String requestId = UUID.randomUUID().toString();
        int lastSortNum = -1;
        String query = "";
        Cursor cursor = null;
        try {
            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getLastSortNumTTSText");
            mSQLiteDatabase.beginTransaction();

            // Cursor
            query = " select max(sortNum) as sortNum from TTSText where userKey = ?  ";
            // The alias as sortNum gives the aggregate a name getColumnIndex can find; without it
            // the column would be named max(sortNum). Example: saved texts with sortNum 0, 3 and 5
            // give 5.
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey});

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    lastSortNum = cursor.getInt(cursor.getColumnIndex("sortNum"));
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(requestId, "getLastSortNumTTSText");
        }
        return lastSortNum;
    }

    /**
     * PanTalk folder items under a root key
     *
     * @param userKey User Key
     * @param rootKey Root Key
     * @return PanTalk Data Items
     */
    public ArrayList<Item> getPanTalkItemFolderList(String userKey, String rootKey) {
        // Lists the user's enabled PanTalk folders directly under rootKey, ordered by sortNum.
        final String requestId = UUID.randomUUID().toString();
        ArrayList<Item> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            // The list is created first inside try and ArrayList's constructor does not throw, so
            // callers get an empty list, not null, on failure.
            arrayList = new ArrayList<Item>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getPanTalkRootCategoryList");
            String query = " select A.*,B.* from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.isFolder = '1' and A.rootKey = ? and B.userKey = ? and B.enable ='1' order by sortNum asc";

            // The binding order is rootKey then userKey, matching the placeholders in this query,
            // which is the reverse of the method's parameter order.
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{rootKey, userKey});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item pantalkUser = new Item();

                    pantalkUser.setSeqNo(cursor.getInt(cursor
                            .getColumnIndex("seqNo")));
                    pantalkUser.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    pantalkUser.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    pantalkUser.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    pantalkUser.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    pantalkUser.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    pantalkUser.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    pantalkUser.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    arrayList.add(pantalkUser);
                }
            }
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(requestId, "getPanTalkRootCategoryList");
        }
        return arrayList;
    }

    /**
     * PanTalk Data Items under a root key
     *
     * @param userKey User Key
     * @param rootKey Root Key
     * @return PanTalk Data Items
     */
    public ArrayList<Item> getPanTalkItemList(String userKey, String rootKey) {
        // All enabled PanTalk rows of the user under rootKey, folders and symbols alike, ordered
        // by sortNum; unlike the folder and symbol variants it also copies imageName, fileName and
        // sortNum.
        final String requestId = UUID.randomUUID().toString();
        ArrayList<Item> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            arrayList = new ArrayList<Item>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getPanTalkRootCategoryList");
            String query = " select A.*,B.* from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.rootKey = ? and B.userKey = ? and B.enable ='1' order by sortNum asc";

            cursor = mSQLiteDatabase.rawQuery(query, new String[]{rootKey, userKey});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item pantalkUser = new Item();
                    pantalkUser.setSeqNo(cursor.getInt(cursor
                            .getColumnIndex("seqNo")));
                    pantalkUser.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    pantalkUser.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    pantalkUser.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    pantalkUser.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    pantalkUser.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    pantalkUser.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    pantalkUser.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    pantalkUser.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    pantalkUser.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    pantalkUser.setSortNum(cursor.getInt(cursor.getColumnIndex("sortNum")));
                    arrayList.add(pantalkUser);
                }
            }
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(requestId, "getPanTalkRootCategoryList");
        }
        return arrayList;
    }

    /**
     * All enabled PanTalk data items of a user
     *
     * @param userKey User Key
     * @return PanTalk Data items
     */
    public ArrayList<Item> getPanTalkItemList(String userKey) {
        // Every enabled PanTalk row of the user regardless of rootKey, ordered by sortNum, so
        // items of different folders interleave by their sortNum values.
        final String requestId = UUID.randomUUID().toString();
        ArrayList<Item> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            arrayList = new ArrayList<Item>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getPanTalkRootCategoryList");
            String query = " select A.*,B.* from PanTalk A, PanTalkUser B where A.sKey = B.sKey and B.userKey = ? and B.enable ='1' order by sortNum asc";

            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item pantalkUser = new Item();

                    pantalkUser.setSeqNo(cursor.getInt(cursor
                            .getColumnIndex("seqNo")));
                    pantalkUser.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    pantalkUser.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    pantalkUser.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    pantalkUser.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    pantalkUser.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    pantalkUser.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    pantalkUser.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    arrayList.add(pantalkUser);
                }
            }
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(requestId, "getPanTalkRootCategoryList");
        }
        return arrayList;
    }

    /**
     * PanTalk Symbol Data Items
     *
     * @param userKey User Key
     * @param rootKey RootKey
     * @return PanTalk Data Items
     */
    public ArrayList<Item> getPanTalkSymbolItemList(String userKey, String rootKey) {
        // Only non-folder PanTalk rows of the user under rootKey, enabled only, ordered by
        // sortNum; image and file names are not copied.
        final String requestId = UUID.randomUUID().toString();
        ArrayList<Item> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            arrayList = new ArrayList<Item>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getPanTalkSymbolItemList");
            String query = " select A.*,B.* from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.rootKey = ? and B.userKey = ? and B.enable ='1' and A.isFolder ='0' order by sortNum asc";

            cursor = mSQLiteDatabase.rawQuery(query, new String[]{rootKey, userKey});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item pantalkUser = new Item();

                    pantalkUser.setSeqNo(cursor.getInt(cursor
                            .getColumnIndex("seqNo")));
                    pantalkUser.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    pantalkUser.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    pantalkUser.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    pantalkUser.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    pantalkUser.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    pantalkUser.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    pantalkUser.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    arrayList.add(pantalkUser);
                }
            }

            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(requestId, "getPanTalkSymbolItemList");
        }
        return arrayList;
    }

    /**
     * Story Category List
     *
     * @param userKey User Key
     * @return Story Category List
     */
    public ArrayList<StoryCategory> getStoryCategoryList(String userKey) {
        final String requestId = UUID.randomUUID().toString();
        ArrayList<StoryCategory> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            arrayList = new ArrayList<StoryCategory>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getStoryCategoryList");
            // The read runs inside a transaction committed in finally; it writes nothing.
            mSQLiteDatabase.beginTransaction();
            // Cursor
            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[5], null, "userKey=? AND enable='1'", new String[]{userKey}, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    StoryCategory category = new StoryCategory();
                    category.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    category.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    category.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    category.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));
                    // The Story column isUserMake fills the object's isUserCreate, the reverse of
                    // the mapping in insertStorys and insertStoryCategory.
                    category.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserMake")));
                    category.setEnable(cursor.getString(cursor.getColumnIndex("enable")));

                    arrayList.add(category);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(requestId, "getStoryCategoryList");
        }
        return arrayList;
    }

    /**
     * List of enabled Story Items
     *
     * @param rootKey Root Key
     * @return List of Story Items
     */
    public ArrayList<StoryItem> getStoryItemList(String rootKey) {
        final String requestId = UUID.randomUUID().toString();
        ArrayList<StoryItem> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            arrayList = new ArrayList<StoryItem>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getStoryItemList");
            mSQLiteDatabase.beginTransaction();

            // Cursor
            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[6], null, "enable='1' AND rootKey = ?", new String[]{rootKey}, null, null, null);

            // Filtered by enable='1' and rootKey with no ORDER BY, so scenes come back in whatever
            // order SQLite returns them.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    StoryItem storyItem = new StoryItem();
                    storyItem.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    storyItem.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    storyItem.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    storyItem.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    // Same isUserMake to isUserCreate mapping as for Story rows, reversing
                    // insertStoryItems and insertStoryItem.
                    storyItem.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserMake")));
                    storyItem.setEnable(cursor.getString(cursor.getColumnIndex("enable")));
                    storyItem.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    storyItem.setItemTpye(cursor.getString(cursor.getColumnIndex("itemTpye")));
                    storyItem.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    storyItem.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    storyItem.setsTitle(cursor.getString(cursor.getColumnIndex("sTitle")));
                    arrayList.add(storyItem);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(requestId, "getStoryItemList");
        }
        return arrayList;
    }

    /**
     * List of all Story Items under a root key, enabled or not
     *
     * @param rootKey Root Key
     * @return List of Story Items
     */
    public ArrayList<StoryItem> getAllStoryItemList(String rootKey) {
        final String requestId = UUID.randomUUID().toString();
        ArrayList<StoryItem> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            arrayList = new ArrayList<StoryItem>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getStoryItemList");
            mSQLiteDatabase.beginTransaction();

            // Cursor
            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[6], null, "rootKey = ?", new String[]{rootKey}, null, null, null);

            // Same mapping as getStoryItemList without the enable filter, so disabled scenes come
            // back too; updateStoryItemEnable is what changes that flag.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    StoryItem storyItem = new StoryItem();
                    storyItem.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    storyItem.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    storyItem.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    storyItem.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                    storyItem.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserMake")));
                    storyItem.setEnable(cursor.getString(cursor.getColumnIndex("enable")));
                    storyItem.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    storyItem.setItemTpye(cursor.getString(cursor.getColumnIndex("itemTpye")));
                    storyItem.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    storyItem.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    storyItem.setsTitle(cursor.getString(cursor.getColumnIndex("sTitle")));
                    arrayList.add(storyItem);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(requestId, "getStoryItemList");
        }
        return arrayList;
    }


    /**
     * List of TTSText Item
     *
     * @param userKey User Key
     * @return TTSText
     */
    public ArrayList<TTSText> getTTSTextList(String userKey) {
        final String requestId = UUID.randomUUID().toString();
        ArrayList<TTSText> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            arrayList = new ArrayList<TTSText>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getTTSTextList");
            mSQLiteDatabase.beginTransaction();

            // seqNo desc puts the most recently inserted text first, since seqNo is an
            // autoincrement key; sortNum is read but does not affect the order here.
            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[12], null, "userKey=?", new String[]{userKey}, null, null, "seqNo desc");

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    TTSText tts = new TTSText();
                    tts.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    tts.settKo(cursor.getString(cursor.getColumnIndex("tKo")));
                    tts.setSortNum(cursor.getInt(cursor.getColumnIndex("sortNum")));
                    // userKey is not copied into the TTSText objects; they all belong to the
                    // userKey passed in.
                    arrayList.add(tts);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(requestId, "getTTSTextList");
        }
        return arrayList;
    }

    /**
     * TTSText items of a user whose text contains the search word
     *
     * @param userKey User Key
     * @param searchWord Search Word
     * @return the TTSText items that include the search word
     */
    public ArrayList<TTSText> getTTSTextListBySearchword(String userKey, String searchWord) {
        final String requestId = UUID.randomUUID().toString();
        ArrayList<TTSText> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            arrayList = new ArrayList<TTSText>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getTTSTextListBySearchword");
            mSQLiteDatabase.beginTransaction();

            // Cursor
            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[12], null, "userKey=? AND tKo LIKE ?", new String[]{userKey, "%" + searchWord + "%"}, null, null, null);

            // Substring match on tKo with %word%, limited to one user's texts; unlike
            // getTTSTextList there is no ORDER BY.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    TTSText tts = new TTSText();
                    tts.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    tts.settKo(cursor.getString(cursor.getColumnIndex("tKo")));
                    tts.setSortNum(cursor.getInt(cursor.getColumnIndex("sortNum")));
                    arrayList.add(tts);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(requestId, "getTTSTextListBySearchword");
        }
        return arrayList;
    }

    /**
     * @param userKey User Key
     * @param type Search Type
     * @param searchWord Search Term
     * @return SearchData List
     */
    public ArrayList<SearchData> getSearchDataList(String userKey,String type, String searchWord) {
        final String requestId = UUID.randomUUID().toString();
        ArrayList<SearchData> arrayList = null;
        // Cursor
        Cursor cursor = null;
        try {
            arrayList = new ArrayList<SearchData>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(requestId, "getSearchDataList");
            mSQLiteDatabase.beginTransaction();

            // Cursor
            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[11], null, "userKey=? AND type=? AND searchText LIKE ?", new String[]{userKey, type, "%" + searchWord + "%"}, null, null, "seqNo desc");

            // type must match exactly and searchText contains the word as a %word% substring;
            // newest entries come first by seqNo.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SearchData searchData = new SearchData();
                    searchData.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    searchData.setSearchText(cursor.getString(cursor.getColumnIndex("searchText")));
                    searchData.setType(cursor.getString(cursor.getColumnIndex("type")));
                    searchData.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));

                    arrayList.add(searchData);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(requestId, "getSearchDataList");
        }
        return arrayList;
    }

    /**
     * search data 전용
     *
     */
    public ArrayList<SearchData> getSearchAllDataList(String userKey, String type) {

        String getKey = UUID.randomUUID().toString();
        ArrayList<SearchData> list = new ArrayList<>();

        final String TABLE_NAME = TABLE_NAME_ARRAY[11];
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getSearchAllDataList");
            mSQLiteDatabase.beginTransaction();

            // Same as getSearchDataList without the text filter: every entry of this user and
            // type, newest first.
            cursor = mSQLiteDatabase.query(TABLE_NAME, null, "userKey=? AND type=?", new String[] {
                    userKey, type
            }, null, null, "seqNo desc");

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    SearchData data = new SearchData();
                    data.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    data.setSearchText(cursor.getString(cursor.getColumnIndex("searchText")));
                    data.setType(cursor.getString(cursor.getColumnIndex("type")));
                    data.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));
                    list.add(data);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(getKey, "getSearchAllDataList");
        }

        return list;
    }



    /**
     * ================================================================================
     * AAC 사용법
     * ================================================================================
     */

    public ArrayList<Guide> getAacGuideList() {
        String getKey = UUID.randomUUID().toString();
        ArrayList<Guide> list = new ArrayList<>();
        
        final String TABLE_NAME = TABLE_NAME_ARRAY[0];
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getAacGuideList");
            mSQLiteDatabase.beginTransaction();

            // No selection or ORDER BY, so every guide row comes back in whatever order SQLite
            // returns.
            cursor = mSQLiteDatabase.query(TABLE_NAME, null, null, null, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Guide guide = new Guide();
                    guide.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    guide.setName(cursor.getString(cursor.getColumnIndex("name")));
                    guide.setFile(cursor.getString(cursor.getColumnIndex("file")));
                    guide.setVideo(cursor.getString(cursor.getColumnIndex("video")));
                    list.add(guide);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(getKey, "getAacGuideList");
        }

        return list;
    }



    // sKo 로 찾은 아이템 반환 (여러 행이면 마지막 행 기준)
    public Item getSymbolTalkItemKeyByKo(String txt) {
        String getKey = UUID.randomUUID().toString();
        Cursor cursor = null;
        Item item = null;
        // Matches the shared label A.sKo exactly and has no userKey condition, so any user's
        // joined row can be the one returned.
        final String QUERY = " select A.*,B.* from SymbolTalk A, SymbolTalkUser B where A.sKey = B.sKey and A.sKo = ? ";

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getSymboTalkItemKeyByKo");
            mSQLiteDatabase.beginTransaction();

            cursor = mSQLiteDatabase.rawQuery(QUERY, new String[] {txt});

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(getKey, "getSymboTalkItemKeyByKo");
        }

        return item;
    }

    /**
     * PanTalk counterpart of getSymbolTalkItemKeyByKo, with the same exact A.sKo match and no user
     * filter; the last row read wins, and null means no match.
     */
    public Item getPanTalkItemKeyByKo(String txt) {
        String getKey = UUID.randomUUID().toString();
        Cursor cursor = null;
        Item item = null;
        final String QUERY = " select A.*,B.* from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.sKo = ? ";


        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getPanTalkItemKeyByKo");
            mSQLiteDatabase.beginTransaction();

            cursor = mSQLiteDatabase.rawQuery(QUERY, new String[] {txt});

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setIsUserCreate(cursor.getString(cursor.getColumnIndex("isUserCreate")));
                    item.setAnimation(cursor.getInt(cursor.getColumnIndex("animation")));
                    item.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    item.setIsFolder(cursor.getString(cursor.getColumnIndex("isFolder")));
                    item.setRootKey(cursor.getString(cursor.getColumnIndex("rootKey")));
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(getKey, "getPanTalkItemKeyByKo");
        }

        return item;
    }


    /**
     * ================================================================================
     * 통계 데이터 (Statistics)
     * ================================================================================
     */
    public ArrayList<String> getDistinctStatistics(String type, String userKey) {
        String getKey = UUID.randomUUID().toString();
        ArrayList<String> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getStatistics");
            mSQLiteDatabase.beginTransaction();

            // distinct gives each sKo once for this type and user; there is no ORDER BY, so the
            // order is unspecified.
            cursor = mSQLiteDatabase.rawQuery("select distinct sKo from Statistics where type = ? and userKey = ?", new String[] {
                    type, userKey
            });

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    list.add(cursor.getString(cursor.getColumnIndex("sKo")));
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(getKey, "getStatistics");
        }

        return list;
    }

    public ArrayList<Statistics> getStatistics(String type, String userKey, String sKo) {
        String getKey = UUID.randomUUID().toString();
        ArrayList<Statistics> list = new ArrayList<>();

        final String TABLE_NAME = TABLE_NAME_ARRAY[4];
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getStatistics");
            mSQLiteDatabase.beginTransaction();

            // Returns every row for the exact type, user and sKo, so the list size is the number
            // of rows stored for that sKo.
            cursor = mSQLiteDatabase.query(TABLE_NAME, null, "type=? AND userKey=? AND sKo = ?", new String[] {
                    type, userKey, sKo
            }, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Statistics statistics = new Statistics();
                    statistics.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    statistics.setType(cursor.getString(cursor.getColumnIndex("type")));
                    statistics.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    statistics.setInsertDate(cursor.getString(cursor.getColumnIndex("insertDate")));
                    statistics.setUserKey(cursor.getString(cursor.getColumnIndex("userKey")));
                    list.add(statistics);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }

            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(getKey, "getStatistics");
        }

        return list;
    }



    /**
     * ================================================================================
     * 그림교환 테이블 전용
     * ================================================================================
     */

    // 사용자 아이템 중 sortNumSmall 이상 sortNumHigh 이하인 것 반환
    public ArrayList<Item> getSymbolTalkUserPlusSortNumItem(String userKey, String sortNumSmall, String sortNumHigh) {
        // Range over SymbolTalkUser alone, without the SymbolTalk join or an enable filter, so
        // disabled rows are included.
        String getKey = UUID.randomUUID().toString();
        ArrayList<Item> list = new ArrayList<>();

        final String TABLE_NAME = TABLE_NAME_ARRAY[8];
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getSymbolTalkItem");
            // The bounds arrive as strings. Compared with the INTEGER sortNum column, SQLite
            // converts them to numbers, so "3" and "7" select sortNum 3 to 7 inclusive.
            cursor = mSQLiteDatabase.query(TABLE_NAME, null, "userKey=? AND sortNum >= ? AND sortNum <= ?", new String[] {
                    userKey, sortNumSmall, sortNumHigh
            }, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setEnable(cursor.getString(cursor.getColumnIndex("enable")));
                    item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setSortNum(cursor.getInt(cursor.getColumnIndex("sortNum")));
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(getKey, "getSymbolTalkItem");
        }

        return list;
    }

    // 사용자 아이템 중 sortNumSmall 초과 sortNumHigh 이하인 것 반환
    public ArrayList<Item> getSymbolTalkUserMinusSortNumItem(String userKey, String sortNumSmall, String sortNumHigh) {
        String getKey = UUID.randomUUID().toString();
        ArrayList<Item> list = new ArrayList<>();

        final String TABLE_NAME = TABLE_NAME_ARRAY[8];
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getSymbolTalkItem");
            // Here the lower bound is exclusive: "3" and "7" select sortNum 4 to 7, whereas
            // getSymbolTalkUserPlusSortNumItem includes 3.
            cursor = mSQLiteDatabase.query(TABLE_NAME, null, "userKey=? AND sortNum > ? AND sortNum <= ?", new String[] {
                    userKey, sortNumSmall, sortNumHigh
            }, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setEnable(cursor.getString(cursor.getColumnIndex("enable")));
                    item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setSortNum(cursor.getInt(cursor.getColumnIndex("sortNum")));
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(getKey, "getSymbolTalkItem");
        }

        return list;
    }



    /**
     * PanTalkUser form of getSymbolTalkUserPlusSortNumItem: both bounds inclusive, with string
     * bounds compared as numbers against sortNum.
     */
    public ArrayList<Item> getPanTalkUserPlusSortNumItem(String userKey, String sortNumSmall, String sortNumHigh) {
        String getKey = UUID.randomUUID().toString();
        ArrayList<Item> list = new ArrayList<>();

        final String TABLE_NAME = TABLE_NAME_ARRAY[2];
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getPanTalkPlusSortNumItem");
            cursor = mSQLiteDatabase.query(TABLE_NAME, null, "userKey=? AND sortNum >= ? AND sortNum <= ?", new String[] {
                    userKey, sortNumSmall, sortNumHigh
            }, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setEnable(cursor.getString(cursor.getColumnIndex("enable")));
                    item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setSortNum(cursor.getInt(cursor.getColumnIndex("sortNum")));
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(getKey, "getPanTalkPlusSortNumItem");
        }

        return list;
    }

    /**
     * PanTalkUser form with an exclusive lower bound: "2" and "5" give sortNum 3, 4 and 5.
     */
    public ArrayList<Item> getPanTalkUserMinusSortNumItem(String userKey, String sortNumSmall, String sortNumHigh) {
        String getKey = UUID.randomUUID().toString();
        ArrayList<Item> list = new ArrayList<>();

        final String TABLE_NAME = TABLE_NAME_ARRAY[2];
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getPanTalkMinusSortNumItem");
            cursor = mSQLiteDatabase.query(TABLE_NAME, null, "userKey=? AND sortNum > ? AND sortNum <= ?", new String[] {
                    userKey, sortNumSmall, sortNumHigh
            }, null, null, null);

            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item item = new Item();
                    item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                    item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                    item.setEnable(cursor.getString(cursor.getColumnIndex("enable")));
                    item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                    item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                    item.setSortNum(cursor.getInt(cursor.getColumnIndex("sortNum")));
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            checkAndCloseDB(getKey, "getPanTalkMinusSortNumItem");
        }

        return list;
    }


    /**
     * ================================================================================
     * 사용자 정보
     * ================================================================================
     */
    public boolean setDefaultUserInfo(String tbName) {
        // Sets isUse to '0' on every row of tbName. update returns the number of rows changed, so
        // result is 0 or more whenever the statement ran, and an empty table still gives true;
        // false comes only from an empty name or an SQLException.
        if (TextUtils.isEmpty(tbName)) {
            return false;
        }

        String getKey = UUID.randomUUID().toString();
        long result = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "setUseUserInfo");
            ContentValues contentValues = new ContentValues();

            contentValues.put("isUse", "0");
            result = mSQLiteDatabase.update(tbName, contentValues, null, null);

            Logger.d(TAG, "setUseUserInfo() update result = " + result);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            checkAndCloseDB(getKey, "setUseUserInfo");
        }

        return result >= 0;
    }

    /**
     * Sets isUse on the rows of one userKey. Called with "1" after setDefaultUserInfo, it leaves
     * that user as the only row getMainUseUserInfo can find.
     */
    public boolean setUseUserInfo(String tbName, String userKey, String isUse) {
        if (TextUtils.isEmpty(tbName) || isUse.isEmpty()) {
            return false;
        }

        String getKey = UUID.randomUUID().toString();
        long result = -1;
        String[] args = new String[] {
                userKey
        };

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "setUseUserInfo");
            Logger.d(TAG, "setUseUserInfo() item = " + isUse.toString());

            ContentValues contentValues = new ContentValues();
            contentValues.put("isUse", isUse);
            // A userKey that matches no row still gives result 0 and a true return.
            result = mSQLiteDatabase.update(tbName, contentValues, "userKey=?", args);
            Logger.d(TAG, "setUseUserInfo() update result = " + result);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            checkAndCloseDB(getKey, "setUseUserInfo");
        }

        return result >= 0;
    }

    /**
     * Changes only userName and userImage on the rows with info's userKey; isUse and insertDate
     * stay as they are. It returns true once the update ran, whether or not a row matched.
     */
    public boolean setUserInfo(String tbName, UserInfo info) {
        if (TextUtils.isEmpty(tbName) || info == null) {
            return false;
        }

        String getKey = UUID.randomUUID().toString();
        long result = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "setUserInfo");
            ContentValues contentValues = new ContentValues();

            contentValues.put("userName", info.getUserName());
            contentValues.put("userImage", info.getUserImage());

            String[] args = new String[] {
                    info.getUserKey()
            };

            result = mSQLiteDatabase.update(tbName, contentValues, "userKey=?", args);

            Logger.d(TAG, "setUserInfo() update result = " + info.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            checkAndCloseDB(getKey, "setUserInfo");
        }

        return result >= 0;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Renames by setting sKo on the rows of tableName whose sKey equals folderKey; folderKey
     * itself is not checked. The result is a changed-row count, so a key that matches nothing
     * still returns true.
     */
    public boolean updateFolderName(String tableName, String folderKey, String folderKo) {
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(folderKo)) return false;
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateFolderName");
            ContentValues contentValues = new ContentValues();
            /* Content Put */
            contentValues.put("sKo", folderKo);
            /* Update */
            result = mSQLiteDatabase.update(tableName, contentValues, "sKey = ?;", new String[]{folderKey});
            Logger.d(TAG, "updateFolderName() update result = sKey:" + folderKey + " sKo:" + folderKo);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updateFolderName");
        }
        return result >= 0;
    }

    /**
     * Fixed to PanTalk (index 1); it renames the shared row, not any user's own label.
     */
    public boolean updatePanTalkFolderName(String folderKey, String folderKo) {
        if (TextUtils.isEmpty(folderKo)) return false;

        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updatePanTalkFolderName");
            ContentValues contentValues = new ContentValues();
            /* Content Put */
            contentValues.put("sKo", folderKo);
            /* Update */
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[1], contentValues, "sKey = ?;", new String[]{folderKey});
            Logger.d(TAG, "updatePanTalkFolderName() update result = sKey:" + folderKey + " sKo:" + folderKo);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updatePanTalkFolderName");
        }
        return result >= 0;
    }

    /**
     * Sets sKo on PanTalkUser rows with this sKey for every user, since userKey is not part of the
     * condition.
     */
    public boolean updatePanTalkUserFolderName(String folderKey, String folderKo) {
        if (TextUtils.isEmpty(folderKo)) return false;
        String uuid = UUID.randomUUID().toString();
        long result = -1;
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updatePanTalkUserFolderName");
            ContentValues contentValues = new ContentValues();
            /* Content Put */
            contentValues.put("sKo", folderKo);
            /* Update */
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[2], contentValues, "sKey = ?;", new String[]{folderKey});
            Logger.d(TAG, "updatePanTalkUserFolderName() update result = sKey:" + folderKey + " sKo:" + folderKo);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updatePanTalkUserFolderName");
        }
        return result >= 0;
    }

    /**
     * Renames a Story row found by sKey alone, for whichever user holds it.
     */
    public boolean updateStoryCategory(StoryCategory category) {
        if (category == null) return false;
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateStoryCategory");
            ContentValues contentValues = new ContentValues();
            /* Content Put */
            contentValues.put("sKo", category.getsKo());
            /* Update */
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[5], contentValues, "sKey = ? ", new String[]{category.getsKey()});
            Logger.d(TAG, "updateStoryCategory() update result = sKey:" + category.getsKey() + " sKo:" + category.getsKo());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updateStoryCategory");
        }
        return result >= 0;
    }

    /**
     * Writes each item's enable value to the StoryItem rows matching its sKey, in one transaction,
     * so an exception rolls back the whole batch. result keeps the last update's count, and any
     * count of 0 or more returns true.
     */
    public boolean updateStoryItemEnable(ArrayList<StoryItem> items){
        if (items == null || items.isEmpty()) return false;
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateStoryItemEnable");
            mSQLiteDatabase.beginTransaction();
            for (StoryItem item : items) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("enable", item.getEnable());
                result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[6], contentValues, "sKey = ?;", new String[]{item.getsKey()});
                Logger.d(TAG, "updateStoryItemEnable() update result = sKey:" + item.getsKey() + " enable:" + item.getEnable());
            }
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            mSQLiteDatabase.endTransaction();
            /* DB Close */
            checkAndCloseDB(uuid, "updateStoryItemEnable");
        }
        return result >= 0;
    }

    /**
     * Rewrites the display fields of one scene, found by rootKey and sKey; enable, animation and
     * isUserMake are left unchanged. A null item throws NullPointerException, which the
     * SQLException catch does not take, so it reaches the caller after finally releases the key.
     */
    public boolean updateStoryScene(StoryItem item) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateStoryScene");
            ContentValues contentValues = new ContentValues();
            /* Content Put */
            contentValues.put("sKo", item.getsKo());
            contentValues.put("itemTpye", item.getItemTpye());
            contentValues.put("imageName", item.getImageName());
            contentValues.put("fileName", item.getFileName());
            contentValues.put("sTitle", item.getsTitle());
            /* Update */
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[6], contentValues, "rootKey = ? AND sKey = ?", new String[]{item.getRootKey(), item.getsKey()});
            Logger.d(TAG, "updateStoryScene() update result = " +
                    "sKey:" + item.getsKey() +
                    "sKo :" + item.getsKo() +
                    "itemType :" + item.getItemTpye() +
                    "imageName :" + item.getImageName() +
                    "fileName :" + item.getFileName() +
                    "sTitle :" + item.getsTitle()
            );
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updateStoryScene");
        }
        return result >= 0;
    }

    /**
     * Renames the shared SymbolTalk row of item's sKey; per-user labels in SymbolTalkUser are
     * changed separately by updateSymbolTalkUserBySymboledit.
     */
    public boolean updateSymbolTalkBySymboledit(Item item) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateSymbolTalkBySymboledit");
            ContentValues values = new ContentValues();
            values.put("sKo", item.getsKo());
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[7], values, "sKey = ? ", new String[]{item.getsKey()});
            Logger.d(TAG, "updateSymbolTalkBySymboledit() update result = sKey:" + item.getsKey() + "sKo :" + item.getsKo());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updateSymbolTalkBySymboledit");
        }
        return result >= 0;
    }

    /**
     * Only the row owned by userKey is changed; the same symbol under other users
     * keeps its name and files.
     */
    public boolean updateSymbolTalkUserBySymboledit(String userKey, Item item) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateSymbolTalkUserBySymboledit");
            ContentValues values = new ContentValues();
            values.put("sKo", item.getsKo());
            values.put("imageName", item.getImageName());
            values.put("fileName", item.getFileName());
            // Returns true whenever the update ran, including when no row of this user matched the
            // sKey.
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[8], values, "userKey=? AND sKey = ? ", new String[]{userKey, item.getsKey()});
            Logger.d(TAG, "updateSymbolTalkUserBySymboledit() update result = sKey:" + item.getsKey() + "sKo :" + item.getsKo());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updateSymbolTalkUserBySymboledit");
        }
        return result >= 0;
    }

    /**
     * Writes each item's sortNum to the user's SymbolTalkUser row. With no transaction, each
     * update commits on its own: if the third of five throws, the first two stay changed and the
     * loop stops.
     */
    public boolean updateSymbolTalkUserSortNum(String userKey, ArrayList<Item> items) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateSymbolTalkUserSortNum");
            for (Item item : items) {
                ContentValues values = new ContentValues();
                values.put("sortNum", item.getSortNum());
                result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[8], values, "userKey = ? AND sKey = ? ", new String[]{userKey, item.getsKey()});
                Logger.d(TAG, "updateSymbolTalkUserSortNum() update result = sKey:" + item.getsKey() + "sortNum :" + item.getSortNum());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updateSymbolTalkUserSortNum");
        }
        return result >= 0;
    }

    /**
     * PanTalkUser counterpart of updateSymbolTalkUserSortNum, with the same statement-by-statement
     * commits and a result taken from the last update's count.
     */
    public boolean updatePanTalkUserSortNum(String userKey, ArrayList<Item> items) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updatePanTalkUserSortNum");
            for (Item item : items) {
                ContentValues values = new ContentValues();
                values.put("sortNum", item.getSortNum());
                result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[2], values, "userKey = ? AND sKey = ? ", new String[]{userKey, item.getsKey()});
                Logger.d(TAG, "updatePanTalkUserSortNum() update result = sKey:" + item.getsKey() + "sortNum :" + item.getSortNum());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updatePanTalkUserSortNum");
        }
        return result >= 0;
    }

    /**
     * Renames the shared PanTalk row by sKey; per-user labels are changed by
     * updatePanTalkUserBySymboledit.
     */
    public boolean updatePanTalkBySymboledit(Item item) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updatePanTalkBySymboledit");
            ContentValues values = new ContentValues();
            values.put("sKo", item.getsKo());
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[1], values, "sKey=?", new String[]{item.getsKey()});
            Logger.d(TAG, "updatePanTalkBySymboledit() update result = sKey:" + item.getsKey() + "sKo :" + item.getsKo());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updatePanTalkBySymboledit");
        }
        return result >= 0;
    }

    /**
     * Updates one user's PanTalkUser label and pictures for item's sKey, leaving sortNum and
     * enable as they are.
     */
    public boolean updatePanTalkUserBySymboledit(String userKey, Item item) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updatePanTalkUserBySymboledit");
            ContentValues values = new ContentValues();
            values.put("sKo", item.getsKo());
            values.put("imageName", item.getImageName());
            values.put("fileName", item.getFileName());
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[2], values, "userKey=? AND sKey = ? ", new String[]{userKey, item.getsKey()});
            Logger.d(TAG, "updatePanTalkUserBySymboledit() update result = sKey:" + item.getsKey() + "sKo :" + item.getsKo());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updatePanTalkUserBySymboledit");
        }
        return result >= 0;
    }

    /**
     * 팬톡 사용자 데이터를 Insert/Update 합니다.
     */
    public void updateOrInsertPanTalkUserList(ArrayList<Item> items, String userKey) {
        // Upserts each item into PanTalkUser: an update keyed by userKey and sKey first, then an
        // insert of the same values only when no row changed. Example: a user holding a and b,
        // given a list of b and c, has b updated and c inserted, and a is left untouched. Without
        // a transaction each statement commits alone, and an SQLException stops the loop with
        // earlier items already written.
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateOrInsertPanTalkUserList");
            for (Item item : items) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("sKey", item.getsKey());
                contentValues.put("userKey", userKey);
                contentValues.put("enable", item.getEnable());
                contentValues.put("imageName", item.getImageName());
                contentValues.put("fileName", item.getFileName());
                contentValues.put("sKo", item.getsKo());
                contentValues.put("sortNum", item.getSortNum());
                long ret = mSQLiteDatabase.update(TABLE_NAME_ARRAY[2], contentValues, "userKey=? AND sKey=?", new String[]{userKey, item.getsKey()});
                Logger.d(TAG, "updateOrInsertPanTalkUserList() update result = sKey:" + item.getsKey() + "-" + ret);
                // ret below 1 means no row matched. SQLite counts a matched row even when its
                // values were already equal, so an unchanged row is not inserted a second time.
                if (ret < 1) {
                    long insert = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[2], null, contentValues);
                    Logger.d(TAG, "updateOrInsertPanTalkUserList() insert result = sKey:" + item.getsKey() + "-" + insert);
                }
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updateOrInsertPanTalkUserList");
        }
    }

    /**
     * Counts PanTalkUser rows of this sKey held by any user other than userKey; 0 means no other
     * user has the symbol, and is also the result of a failed query.
     */
    public int getPanTalkUserSymbolExcludeUserKeyCount(String userKey, String sKey) {
        int nCount = 0;

        String uuid = UUID.randomUUID().toString();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(uuid, "getSymbolExcludeUserKeyCount");

            mSQLiteDatabase.beginTransaction();

            /* userKey 이외의 사용자가 사용 중인 같은 심볼의 수를 조회한다. */
            cursor = mSQLiteDatabase.rawQuery(" select count(sKey) from PanTalkUser where userKey != ? and skey = ? "
                    , new String[]{userKey, sKey});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        nCount = cursor.getInt(0);
                    }
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "getSymbolExcludeUserKeyCount");
        }

        return nCount;
    }

    /**
     * SymbolTalkUser counterpart: the number of other users' rows with this sKey, 0 on failure.
     */
    public int getSymbolTalkUserSymbolExcludeUserKeyCount(String userKey, String sKey) {
        int nCount = 0;

        String uuid = UUID.randomUUID().toString();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(uuid, "getSymbolTalkUserSymbolExcludeUserKeyCount");

            mSQLiteDatabase.beginTransaction();

            /* userKey 이외의 사용자가 사용 중인 같은 심볼의 수를 조회한다. */
            cursor = mSQLiteDatabase.rawQuery(" select count(sKey) from SymbolTalkUser where userKey != ? and skey = ? "
                    , new String[]{userKey, sKey});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        nCount = cursor.getInt(0);
                    }
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "getSymbolTalkUserSymbolExcludeUserKeyCount");
        }

        return nCount;
    }

    /**
     * Finds a PanTalkUser row by imageName across all users; several matches give the last one
     * read, none gives null. Only seqNo, sKey, sKo, imageName and fileName are filled in.
     */
    public Item getPanTalkUserImage(String imagename) {
        Item item = null;
        String uuid = UUID.randomUUID().toString();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(uuid, "getPanTalkUserImage");

            mSQLiteDatabase.beginTransaction();

            cursor = mSQLiteDatabase.rawQuery(" select * from PanTalkUser where imageName = ? "
                    , new String[]{imagename});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        item = new Item();
                        item.setSeqNo(cursor.getInt(cursor.getColumnIndex("seqNo")));
                        item.setsKey(cursor.getString(cursor.getColumnIndex("sKey")));
                        item.setsKo(cursor.getString(cursor.getColumnIndex("sKo")));
                        item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                        item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
                    }
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "getPanTalkUserImage");
        }

        return item;
    }

    /**
     * True when at least one shared PanTalk row with this sKey exists, whichever user added it; a
     * failed query reads as false.
     */
    public boolean existPanTalk(String sKey) {

        int count = 0;

        String uuid = UUID.randomUUID().toString();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(uuid, "existPanTalk");

            mSQLiteDatabase.beginTransaction();

            cursor = mSQLiteDatabase.rawQuery(" select count(sKey) from PanTalk where sKey = ? "
                    , new String[]{sKey});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    while (cursor.moveToNext()) {
                        count = cursor.getInt(0);
                    }
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(uuid, "existPanTalk");
        }

        return count > 0;
    }

}
