package kr.or.zennonia.myaacadvanced.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.UUID;
import kr.or.zennonia.myaacadvanced.type.Favorite;
import kr.or.zennonia.myaacadvanced.type.Item;

/**
 * SQLiteOpenHelper subclass with lookup methods that each open the database, run one query with
 * bound parameters and close the database again in finally. Every method reports failure through
 * its default return value (null, an empty list, false or -1) instead of throwing.
 */
public class DBManager extends SQLiteOpenHelper {
    public static final String[] TABLE_NAME_ARRAY;

    private SQLiteDatabase mSQLiteDatabase;


    /**
     * Returns only sKey and sKo for the user's symbolTalk entry, or null if there is none.
     */
    public Item getSectionItem(String userKey, String sKey) {
        Cursor cursor = null;
        Item item = null;

        // Both A.sKey and B.* carry an sKey column. They hold the same value because of the join
        // condition, so whichever one getColumnIndex picks is correct. sKo is taken from B.*.
        String sql_symbolTalk =
                " select A.sKey,B.* " +
                        " from " +
                        " symbolTalk A, " +
                        " symbolTalkUser B " +
                        " where A.sKey = B.sKey " +
                        " and B.userKey = ? " +
                        " and B.sKey = ? ";

        // A fresh tag per call, passed unchanged to both checkAndOpenDB and checkAndCloseDB, so
        // the open and close of this call carry the same tag.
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
                    // The loop keeps overwriting item, so if several rows match, the last row
                    // wins. The result is null when no row matches or the query throws.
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

    public Item getPanTalkItem(String sKey) {
        Cursor cursor = null;
        Item item = null;

        // No userKey filter here. If several users have a row for this sKey, the last row returned
        // is the one kept.
        String sql_panTalk =
                " select A.*,B.* " +
                        " from " +
                        " panTalk A, " +
                        " panTalkUser B " +
                        " where A.sKey = B.sKey " +
                        " and B.sKey = ? ";

        String transactionTag = UUID.randomUUID().toString();
        try {

            // This overload and the two-argument one both use the label "getItem" for open and
            // close.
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

    public Item getPanTalkItem(String userKey, String sKey) {
        Cursor cursor = null;
        Item item = null;

        // Like the one-argument overload, but limited to the given userKey. The join guarantees A
        // and B agree on sKey.
        String sql_symbolTalk =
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

    public Item getSymbolFolderItem(String userKey, String sKey) {
        Cursor cursor = null;
        Item item = null;

        // enable and isFolder are unqualified, so each must exist in only one of the two tables.
        // Both are compared as the text '1'. A matching sKey that is disabled or is not a folder
        // gives null.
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
     * Returns all favorites of one user and type, in the order SQLite returns them, since no ORDER
     * BY is given.
     */
    public ArrayList<Favorite> getFavoriteList(String userKey, String type) {
        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        ArrayList<Favorite> favoriteList = new ArrayList<>();

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getFavoriteList");
            // The read runs between beginTransaction and endTransaction. setTransactionSuccessful
            // is reached only when no exception was thrown before it.
            mSQLiteDatabase.beginTransaction();

            // Reads the table at index 10 of TABLE_NAME_ARRAY, so that entry must have the columns
            // seqNo, fKey, sKey, ttsKo, type and sImage read below. A null userKey or type matches
            // no rows, giving an empty list rather than null.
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
                        favorite.setsImage(cursor.getString(cursor.getColumnIndex("sImage")));

                        favoriteList.add(favorite);
                    }
                }
            }
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed before endTransaction and checkAndCloseDB, so it is never read
            // after the transaction ends.
            if (cursor != null) {
                cursor.close();
            }
            // endTransaction runs in finally so the transaction begun above is ended even when the
            // query throws.
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionTag, "getFavoriteList");
        }
        return favoriteList;
    }

    public boolean getExistFavorite(String type, String userKey, String ttsKo) {

        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        int cnt = 0;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getFavoriteList");
            mSQLiteDatabase.beginTransaction();

            // count() always yields one row, so cnt is 0 only for no match or a caught exception.
            // Both cases report false.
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
        if (cnt > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True if the user already has a Search row of this type with exactly this text. The
     * comparison is exact, with no trimming or case folding.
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
     * Counts matching PanTalk entries for the user. It returns true when at least one exists.
     */
    public boolean getExistPanTalkItem(String userKey, String sKey) {
        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        int cnt = 0;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getExistSearch");
            mSQLiteDatabase.beginTransaction();
            // The filter uses A.sKey while the join ties it to B.sKey, so either side gives the
            // same match.
            String symbolTalk_sql = " select count(A.sKey) from "
                    + " PanTalk A, PanTalkUser B"
                    + " where A.sKey = B.sKey "
                    + " and B.userKey = ? "
                    + " and A.sKey = ? ";
            cursor = mSQLiteDatabase.rawQuery(symbolTalk_sql, new String[]{userKey, sKey});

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
        int sortNum = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getSymbolTalkLastSortNum");
            mSQLiteDatabase.beginTransaction();
            // max() always returns exactly one row. If no enabled child exists under rootKey, that
            // row holds NULL and getInt reads it instead of keeping -1. So -1 is returned only
            // when the query throws.
            String symbolTalk_sql = " select max(sortNum) from "
                    + " symbolTalk A, symbolTalkUser B"
                    + " where A.sKey = B.sKey "
                    + " and B.userKey = ? "
                    + " and enable ='1' "
                    + " and rootKey = ? ";
            // userKey and rootKey are bound as parameters, so their text is never spliced into the
            // SQL.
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

    public int getPanTalkLastSortNum(String userKey, String rootKey) {

        Cursor cursor = null;
        String transactionTag = UUID.randomUUID().toString();
        int sortNum = -1;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionTag, "getPanTalkLastSortNum");
            mSQLiteDatabase.beginTransaction();
            // Same single-row max() rule as getSymbolTalkLastSortNum. -1 survives only if an
            // exception is caught before the read.
            String symbolTalk_sql = " select max(sortNum) from "
                    + " PanTalk A, PanTalkUser B"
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
            checkAndCloseDB(transactionTag, "getPanTalkLastSortNum");
        }

        return sortNum;
    }

}
