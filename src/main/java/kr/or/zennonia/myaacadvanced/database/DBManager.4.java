package kr.or.zennonia.myaacadvanced.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.UUID;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.RecommendData;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.Logger;

/**
 * DB를 관리하는 매니저 클래스
 */
public class DBManager extends SQLiteOpenHelper {

    private static final String TAG;

    /**
     * Methods pick tables by fixed position (4, 5, 6, 9, 11, 12). Reordering this array changes
     * which table each method touches.
     */
    public static final String[] TABLE_NAME_ARRAY;

    /**
     * Main database handle, reassigned by checkAndOpenDB on every call.
     */
    private SQLiteDatabase mSQLiteDatabase;
    /**
     * Handle for the recommendation database. It is opened and closed only through
     * checkAndOpenRecDB and checkAndCloseRecDB.
     */
    private SQLiteDatabase mSQLiteRecommendDatabase;

    /**
     * Story 의 정보를 삭제합니다.
     * @param userKey : 삭제할 Story 의 userKey 값입니다.
     * @param sKey : 삭제할 Story 의 sKey 값입니다.
     * @return : 처리 성공 여부입니다.
     */
    public boolean removeStory(String userKey, String sKey){
        // A fresh id per call goes to both checkAndOpenDB and checkAndCloseDB, so the close in
        // finally pairs with this open.
        String requestId = UUID.randomUUID().toString();

        boolean isSuccess;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "removeStory");

            // A null userKey or sKey makes argument binding throw, and the catch turns that into
            // false.
            int deleteResult = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[5], "userKey=? AND sKey=?", new String[]{userKey, sKey});

            Logger.d(TAG, "removeStory() delete result = " + deleteResult);

            // Zero rows deleted gives false, the same result as an exception. Callers cannot tell
            // "nothing matched" apart from a failure.
            isSuccess = deleteResult > 0;

        } catch (Exception e) {
            isSuccess = false;
            Logger.e(TAG, e.getMessage());

        } finally {
            // This runs on both success and exception, so every open in this method is followed by
            // a close.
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

            // Deletes every scene row under rootKey. removeStoryScene narrows the same table down
            // to a single sKey.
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

            // A null storyItem throws here and is reported as false.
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

            // Matches on tKo alone with no userKey filter, so the same text is removed for every
            // user.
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

            // Unlike removeTTSText, this removes only the given user's rows.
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
    public ArrayList<RecommendData> getRecommendDataList(String keyword) {
        String requestId = UUID.randomUUID().toString();

        ArrayList<RecommendData> recommendDataArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            // Recommendation data lives in a separate database with its own open/close pair. The
            // checkAndCloseRecDB call in finally must match this one.
            mSQLiteRecommendDatabase = checkAndOpenRecDB(requestId, "getRecommendDataList");

            // keyword is used as the table name, and every row of that table is returned.
            cursor = mSQLiteRecommendDatabase.query(keyword, null, null, null, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        RecommendData recommendData = new RecommendData();
                        // This database names its columns symbolKey and recommendKey, while the
                        // per-user tables use sKey and reKey.
                        recommendData.setsKey(cursor.getString(cursor.getColumnIndex("symbolKey")));
                        recommendData.setReKey(cursor.getString(cursor.getColumnIndex("recommendKey")));
                        // Rows from the recommend database are all tagged with userKey "0". The
                        // per-user lists below read userKey from each row instead.
                        recommendData.setUserKey("0");

                        recommendDataArrayList.add(recommendData);

                    }

                }

            }

        } catch (Exception e) {
            // Any failure ends the loop early. This includes a missing column, where
            // getColumnIndex gives -1 and the read fails. Rows already added are still returned,
            // so the list is never null but may be partial.
            e.printStackTrace();
        } finally {
            if (null != cursor) {
                cursor.close();
            }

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
    public ArrayList<RecommendData> getNewRecommendDataList(String keyword, String symbolKey) {
        String requestId = UUID.randomUUID().toString();

        ArrayList<RecommendData> recommendDataArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getNewRecommendDataList");

            // keyword again names the table, and only rows whose sKey equals symbolKey are
            // returned.
            cursor = mSQLiteDatabase.query(keyword, null, "sKey=?", new String[]{symbolKey}, null, null, null);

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
    public ArrayList<RecommendData> getAllNewRecommendDataList(String keyword, String userKey) {
        String requestId = UUID.randomUUID().toString();

        ArrayList<RecommendData> recommendDataArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getAllNewRecommendDataList");

            // Returns every recommendation row stored for this user, across all symbols.
            cursor = mSQLiteDatabase.query(keyword, null, "userKey=?", new String[]{userKey}, null, null, null);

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
     * Returns every row of the table named by keyword. The list is empty when there are no rows or
     * an error occurs.
     */
    public ArrayList<UserInfo> getUserDataList(String keyword) {
        String requestId = UUID.randomUUID().toString();

        ArrayList<UserInfo> userDataArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getUserDataList");

            cursor = mSQLiteDatabase.query(keyword, null, null, null, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    while (cursor.moveToNext()) {

                        UserInfo userData = new UserInfo();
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
     * by keyword.
     */
    public UserInfo getMainUsetUser(String keyword){
        String requestId = UUID.randomUUID().toString();

        UserInfo userData = null ;

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getUserDataList");

            cursor = mSQLiteDatabase.query(keyword, null, "isUse=?", new String[]{"1"}, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    // Each row with isUse '1' overwrites userData, so if more than one user is
                    // marked, the last row the cursor returns wins. The result is null when no
                    // user is marked or the query fails.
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

    public UserInfo getUserInfo(String userKey){
        String requestId = UUID.randomUUID().toString();

        UserInfo userData = null ;

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getUserInfo");

            cursor = mSQLiteDatabase.query(TABLE_NAME_ARRAY[9], null, "userKey=?", new String[]{userKey}, null, null, null);

            if (null != cursor) {

                if (cursor.getCount() > 0) {

                    // If userKey matches more than one row, the last one wins. With no match, or
                    // on any exception, the method returns null.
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
     * Reads the same user table (TABLE_NAME_ARRAY[9]) as getUserInfo.
     */
    public UserInfo getMainUseUserInfo(){
        String requestId = UUID.randomUUID().toString();

        UserInfo userData = null ;

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getMainUseUserInfo");

            // isUse is compared to the string "1", which flags the main user.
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
        String requestId = UUID.randomUUID().toString();

        ArrayList<Item> itemArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getCategoryOrItemList");

            // The join keeps only symbols that have a symbolTalkUser row for this user, with
            // enable '1' and rootKey equal to parentKey, so the result is the enabled children of
            // one folder. Grouping by A.sKey folds several user rows for the same symbol into one
            // item, and sortNum fixes the display order.
            String queryStr =
                    "select A.*, B.* from symbolTalk A , symbolTalkUser B where A.sKey = B.sKey and B.userKey = ? and enable ='1' and rootKey = ? group by A.sKey order by sortNum asc";

            cursor = mSQLiteDatabase.rawQuery(queryStr, new String[]{userKey, parentKey});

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
                        item.setImageName(cursor.getString(cursor.getColumnIndex("imageName")));
                        item.setFileName(cursor.getString(cursor.getColumnIndex("fileName")));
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

    public ArrayList<Item> getCategoryOrItemListByKo(String userKey, String sKo) {
        String requestId = UUID.randomUUID().toString();

        ArrayList<Item> itemArrayList = new ArrayList<>();

        Cursor cursor = null;

        try {

            mSQLiteDatabase = checkAndOpenDB(requestId, "getCategoryOrItemListByKo");

            // Folders are left out by isFolder '0'. There is no group by or order by here, so a
            // symbol with several matching user rows appears once per row, in whatever order
            // SQLite returns them.
            String queryStr = " select A.*,B.* from symbolTalk A, symbolTalkUser B where A.sKey = B.sKey and B.userKey = ? and A.isFolder = \'0\'"
                    + "and enable =\'1\' and B.sKo LIKE ?";

            // The term is wrapped in % on both sides for a substring match, so "apple" finds
            // "apple", "green apple" and "apples". Any % or _ inside sKo also acts as a wildcard.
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

                        // imageName, fileName and sortNum are not read in this query, so those
                        // Item fields keep their initial values.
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

}
