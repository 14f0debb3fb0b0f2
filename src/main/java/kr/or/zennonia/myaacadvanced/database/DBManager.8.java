package kr.or.zennonia.myaacadvanced.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.UUID;
import kr.or.zennonia.myaacadvanced.type.Guide;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.SearchData;
import kr.or.zennonia.myaacadvanced.type.Statistics;
import kr.or.zennonia.myaacadvanced.type.UserInfo;
import kr.or.zennonia.myaacadvanced.util.Logger;

/**
 * Database helper for the app's tables. Each public method gets the database from checkAndOpenDB
 * with a fresh random key and hands it back through checkAndCloseDB in a finally block. Read
 * failures are swallowed, so callers get an empty or partial list rather than an exception.
 */
public class DBManager extends SQLiteOpenHelper {

    private static final String TAG;

    public static final String[] TABLE_NAME_ARRAY;

    /**
     * Every call reassigns this field, and each finally block uses whatever the field holds at
     * that moment. Calls on this instance therefore share it.
     */
    private SQLiteDatabase mSQLiteDatabase;


    /**
     * search data 전용
     *
     */
    public ArrayList<SearchData> getSearchAllDataList(String userKey, String type) {

        // The same random key and label go to checkAndOpenDB and to the matching checkAndCloseDB,
        // which pairs each open with its release.
        String getKey = UUID.randomUUID().toString();
        ArrayList<SearchData> list = new ArrayList<>();

        final String TABLE_NAME = TABLE_NAME_ARRAY[11];
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getSearchAllDataList");
            // A read runs inside a transaction. setTransactionSuccessful is reached only when no
            // exception occurred, and endTransaction in the finally block ends it either way.
            mSQLiteDatabase.beginTransaction();

            // Sorted by seqNo descending, so the row with the highest seqNo comes first.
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

            // Order matters: the cursor is closed first, then the transaction is ended, and the
            // database is released last.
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

            // No selection and no ORDER BY: every guide row is returned in the order SQLite yields
            // them.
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
        // Stays null when no row matches txt or the query fails.
        Item item = null;
        // The inner join on sKey keeps only words that have a row in both SymbolTalk and
        // SymbolTalkUser.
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

    public Item getPanTalkItemKeyByKo(String txt) {
        String getKey = UUID.randomUUID().toString();
        Cursor cursor = null;
        Item item = null;
        // Same as the SymbolTalk lookup above, but joins PanTalk with PanTalkUser. Without a match
        // in both tables the result is null.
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

            // DISTINCT gives one entry per sKo value, however many statistics rows share it.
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

            // All rows for one word of one type and user, in no guaranteed order.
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
        String getKey = UUID.randomUUID().toString();
        ArrayList<Item> list = new ArrayList<>();

        final String TABLE_NAME = TABLE_NAME_ARRAY[8];
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "getSymbolTalkItem");
            // Unlike the lookups above, the range reads run without a transaction. The bounds are
            // passed as strings because selectionArgs only takes strings.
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
            // The lower bound is exclusive here. With sortNumSmall "3" and sortNumHigh "5",
            // sortNum 4 and 5 match, while the Plus variant also returns 3.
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
     * Same inclusive range query as the SymbolTalk variant, run against TABLE_NAME_ARRAY[2]
     * instead of [8].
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
     * Exclusive lower bound, inclusive upper bound, as in getSymbolTalkUserMinusSortNumItem.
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
        // An empty or null table name returns false before the database is opened.
        if (TextUtils.isEmpty(tbName)) {
            return false;
        }

        String getKey = UUID.randomUUID().toString();
        long result = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "setUseUserInfo");
            ContentValues contentValues = new ContentValues();

            contentValues.put("isUse", "0");
            // A null whereClause updates every row, so every user in tbName gets isUse "0".
            result = mSQLiteDatabase.update(tbName, contentValues, null, null);

            Logger.d(TAG, "setUseUserInfo() update result = " + result);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            checkAndCloseDB(getKey, "setUseUserInfo");
        }

        // update returns the number of rows changed, so an empty table still gives true. Only a
        // caught failure leaves result at -1 and gives false.
        return result >= 0;
    }

    public boolean setUseUserInfo(String tbName, String userKey, String isUse) {
        // isUse must not be null, because isEmpty is called on it directly.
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
            // Only rows whose userKey matches are changed. An unknown userKey changes 0 rows and
            // the method still returns true.
            result = mSQLiteDatabase.update(tbName, contentValues, "userKey=?", args);
            Logger.d(TAG, "setUseUserInfo() update result = " + result);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            checkAndCloseDB(getKey, "setUseUserInfo");
        }

        return result >= 0;
    }

    public boolean setUserInfo(String tbName, UserInfo info) {
        if (TextUtils.isEmpty(tbName) || info == null) {
            return false;
        }

        String getKey = UUID.randomUUID().toString();
        long result = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(getKey, "setUserInfo");
            ContentValues contentValues = new ContentValues();

            // Only userName and userImage are written; isUse and any other columns keep their
            // values.
            contentValues.put("userName", info.getUserName());
            contentValues.put("userImage", info.getUserImage());

            String[] args = new String[] {
                    info.getUserKey()
            };

            // The row to update is chosen by info.getUserKey(). If no row has that key, nothing
            // changes and the result is still true.
            result = mSQLiteDatabase.update(tbName, contentValues, "userKey=?", args);

            Logger.d(TAG, "setUserInfo() update result = " + info.toString());
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            checkAndCloseDB(getKey, "setUserInfo");
        }

        return result >= 0;
    }
}
