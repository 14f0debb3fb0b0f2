package kr.or.zennonia.myaacadvanced.database;

import android.content.ContentValues;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.UUID;
import kr.or.zennonia.myaacadvanced.type.Category;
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
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String TAG;
    public static final String[] TABLE_NAME_ARRAY;
    /**
     * Shared by every method and reassigned from checkAndOpenDB at the start of each one. It is
     * used only between that open and the matching checkAndCloseDB.
     */
    private SQLiteDatabase mSQLiteDatabase;

    /**
     * Inserts a list of categories into the PanTalk table.
     * @param list categories to insert
     * @param <I> category type
     * @return true if the last insert succeeded
     */
    public <I extends Category> boolean insertPanTalkList(ArrayList<I> list) {
        boolean successFlag = false;

        // A fresh token for each call, passed with the same label to both checkAndOpenDB and
        // checkAndCloseDB so the close can be paired with this call's open. Keep the two calls
        // together when adding a method.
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
                values.put("sKey", category.getsKey());
                values.put("sKo", category.getsKo());
                values.put("insertDate", category.getInsertDate());
                values.put("animation", category.getAnimation());
                values.put("isFolder", category.getIsFolder());
                values.put("rootKey", category.getRootKey());

                // SQLiteDatabase.insert reports a failed row by returning -1 rather than throwing,
                // so the loop carries on. The rows that did insert are still committed by
                // setTransactionSuccessful. uniqueID is overwritten on each pass, so only the last
                // row decides the result. With three rows where only the second fails, the first
                // and third are kept and the method returns true.
                uniqueID = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[1], null, values);
                Logger.d(TAG, "insertPanTalk() insert result = " + uniqueID);
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            // Runs on every path once the try is entered. It commits if setTransactionSuccessful
            // was reached and rolls back otherwise. An exception other than SQLException, such as
            // the one from a null element in the list, skips setTransactionSuccessful. Nothing
            // from this call is then kept, and the exception still propagates after the close.
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertPanTalk");
        }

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
            values.put("sKey", category.getsKey());
            values.put("sKo", category.getsKo());
            values.put("insertDate", category.getInsertDate());
            values.put("animation", category.getAnimation());
            values.put("insertDate", category.getInsertDate());
            values.put("isFolder", category.getIsFolder());
            values.put("rootKey", category.getRootKey());

            // A single failed insert returns -1, so the method returns false, while the
            // transaction, which then holds no change, is still marked successful.
            uniqueID = mSQLiteDatabase.insert(TABLE_NAME_ARRAY[1], null, values);
            Logger.d(TAG, "insertPanTalk() insert result = " + uniqueID);

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(checkLockObject, "insertPanTalk");
        }

        // uniqueID stays -1 when an exception is thrown before the insert, so that case also
        // returns false.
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

            // Unlike the other methods, this runs without a transaction. A table that is already
            // empty gives 0 and so returns false, which means false does not by itself show that
            // the delete failed. Any exception is logged and also ends in false.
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
                // Every row gets the userKey argument, whatever user the item itself may hold.
                // sortNum is copied from each item unchanged, so no order is assigned here.
                values.put("userKey", userKey);
                values.put("enable", item.getEnable());
                values.put("imageName", item.getImageName());
                values.put("fileName", item.getFileName());
                values.put("sKo", item.getsKo());
                values.put("sortNum", item.getSortNum());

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

            mSQLiteDatabase.beginTransaction();

            // Clears table index 8 inside a transaction. An already empty table gives 0 and
            // returns false, just as a caught exception does.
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

            // Same table, index 7, that removeAllCategorysOrItems clears, but only rows whose sKey
            // matches are removed. A null sKey cannot be bound as a selection argument. The
            // resulting exception is caught, the transaction rolls back and the method returns
            // false.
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

        // tableName is checked only for emptiness and is handed to insert as given.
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
            // insertDate is stamped with the current time from DateUtil instead of taken from the
            // item. insertPanTalk, by contrast, stores the date the caller supplies.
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
                values.put("video", guide.getVideo());
                values.put("name", guide.getName());
                values.put("file", guide.getFile());

                uniqueID = mSQLiteDatabase.insert(tableName, null, values);
                Logger.d(TAG, "insertGuides() insert result = " + uniqueID);
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            // Unlike the other methods, this catch prints the stack trace instead of logging
            // through Logger.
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
                // The story tables keep the creation flag in column isUserMake, filled from
                // getIsUserCreate. Keep the pair in step when renaming either side.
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

        // Always writes to table index 5, while insertStorys writes the same columns to whatever
        // table the caller names.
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
                values.put("isUserMake", data.getIsUserCreate());
                values.put("enable", data.getEnable());
                values.put("animation", data.getAnimation());
                // The column is spelled itemTpye, matching the getter; the spelling must stay as
                // it is for the value to land in that column.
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

        // Always writes to table index 6, while insertStoryItems writes the same columns to a
        // caller-named table.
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
            // Column isUse is filled from getIsMainUse.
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

            // Always table index 10. fKey is stored as supplied; no key is generated here.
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

        // Unlike the other inserts, a missing or empty user key is rejected too, so every stored
        // TTS row carries a user key.
        if (text == null || TextUtils.isEmpty(text.getUserKey()))
            return successFlag;

        long uniqueID = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(checkLockObject, "insertTTSText");

            mSQLiteDatabase.beginTransaction();

            Logger.d(TAG, "insertTTSText() symbol = " + text.toString());

            ContentValues values = new ContentValues();
            values.put("tKo", text.gettKo());
            values.put("sortNum", text.getSortNum());
            values.put("userKey", text.getUserKey());

            // Always table index 12. sortNum is stored as supplied by the caller.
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

            // Always table index 11. Each call adds a row, so repeating the same search text adds
            // another row.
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
            values.put("insertDate", statistics.getInsertDate());
            values.put("userKey", statistics.getUserKey());

            // Always table index 4. insertDate comes from the Statistics object, not from the
            // current time.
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

} // end of DBManager
