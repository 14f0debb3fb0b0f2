package kr.or.zennonia.myaacadvanced.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;
import java.util.ArrayList;
import java.util.UUID;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.util.Logger;

/**
 * @brief DB CRUD를 관리 합니다.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String TAG;
    public static final String[] TABLE_NAME_ARRAY;
    private SQLiteDatabase mSQLiteDatabase;

    /**
     * Empty body: a version change runs no migration here, so existing tables keep their old
     * columns and rows.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }


    /**
     * Renames the folder row whose sKey equals folderKey in the given table. Returns false without
     * opening the DB when tableName or folderKo is empty; folderKey is not checked.
     */
    public boolean updateFolderName(String tableName, String folderKey, String folderKo) {
        if (TextUtils.isEmpty(tableName) || TextUtils.isEmpty(folderKo)) return false;
        long result = -1;
        // The same uuid and method tag go to checkAndOpenDB and checkAndCloseDB, so each open is
        // paired with its own close.
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateFolderName");
            ContentValues contentValues = new ContentValues();
            /* Content Put */
            contentValues.put("sKo", folderKo);
            /* Update */
            result = mSQLiteDatabase.update(tableName, contentValues, "sKey = ?;", new String[]{folderKey});
            // Logs the inputs, not the number of rows changed.
            Logger.d(TAG, "updateFolderName() update result = sKey:" + folderKey + " sKo:" + folderKo);
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            /* DB Close */
            checkAndCloseDB(uuid, "updateFolderName");
        }
        // update() returns the affected row count, so 0 rows matched still gives true. Only an
        // SQLException, which leaves result at -1, gives false.
        return result >= 0;
    }

    /**
     * Same as updateFolderName, but fixed to TABLE_NAME_ARRAY[1], the table the other PanTalk
     * non-user methods also write.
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
     * Writes TABLE_NAME_ARRAY[2], the table shared by all PanTalkUser methods here.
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
     * A null category returns false before the DB is opened. Only sKo is changed, matched by sKey.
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
     * Returns false for a null or empty list. All rows change together, so either every enable
     * flag is written or none.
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
                // Each call overwrites result, so the return value reflects only the last item's
                // update.
                result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[6], contentValues, "sKey = ?;", new String[]{item.getsKey()});
                Logger.d(TAG, "updateStoryItemEnable() update result = sKey:" + item.getsKey() + " enable:" + item.getEnable());
            }
            // Reached only when every update finished without an SQLException. Otherwise
            // endTransaction in finally rolls the whole batch back.
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            // This must run before checkAndCloseDB so the transaction ends on the same connection
            // it began on.
            mSQLiteDatabase.endTransaction();
            /* DB Close */
            checkAndCloseDB(uuid, "updateStoryItemEnable");
        }
        return result >= 0;
    }

    /**
     * Rows are matched on both rootKey and sKey, so the same sKey under another rootKey is left
     * untouched.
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
            // The column key is spelled "itemTpye", matching the getter. Changing the spelling
            // makes this put target a different column.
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
     * Only the row owned by srcfolderKey (userKey) is changed; the same symbol under other users
     * keeps its name and files.
     */
    public boolean updateSymbolTalkUserBySymboledit(String srcfolderKey, Item item) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateSymbolTalkUserBySymboledit");
            ContentValues values = new ContentValues();
            values.put("sKo", item.getsKo());
            values.put("imageName", item.getImageName());
            values.put("fileName", item.getFileName());
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[8], values, "userKey=? AND sKey = ? ", new String[]{srcfolderKey, item.getsKey()});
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
     * No transaction here, so each item's sortNum is written on its own. An SQLException stops the
     * loop and leaves earlier items changed. An empty list returns false because result stays -1.
     */
    public boolean updateSymbolTalkUserSortNum(String folderKey, ArrayList<Item> items) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateSymbolTalkUserSortNum");
            for (Item item : items) {
                ContentValues values = new ContentValues();
                values.put("sortNum", item.getSortNum());
                result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[8], values, "userKey = ? AND sKey = ? ", new String[]{folderKey, item.getsKey()});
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
     * Same per-item behaviour as updateSymbolTalkUserSortNum, applied to TABLE_NAME_ARRAY[2].
     */
    public boolean updatePanTalkUserSortNum(String folderKey, ArrayList<Item> items) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updatePanTalkUserSortNum");
            for (Item item : items) {
                ContentValues values = new ContentValues();
                values.put("sortNum", item.getSortNum());
                result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[2], values, "userKey = ? AND sKey = ? ", new String[]{folderKey, item.getsKey()});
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

    public boolean updatePanTalkUserBySymboledit(String srcfolderKey, Item item) {
        long result = -1;
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updatePanTalkUserBySymboledit");
            ContentValues values = new ContentValues();
            values.put("sKo", item.getsKo());
            values.put("imageName", item.getImageName());
            values.put("fileName", item.getFileName());
            result = mSQLiteDatabase.update(TABLE_NAME_ARRAY[2], values, "userKey=? AND sKey = ? ", new String[]{srcfolderKey, item.getsKey()});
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
    public void updateOrInsertPanTalkUserList(ArrayList<Item> items, String folderkey) {
        String uuid = UUID.randomUUID().toString();
        try {
            /* DB Open */
            mSQLiteDatabase = checkAndOpenDB(uuid, "updateOrInsertPanTalkUserList");
            for (Item item : items) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("sKey", item.getsKey());
                contentValues.put("userKey", folderkey);
                contentValues.put("enable", item.getEnable());
                contentValues.put("imageName", item.getImageName());
                contentValues.put("fileName", item.getFileName());
                contentValues.put("sKo", item.getsKo());
                contentValues.put("sortNum", item.getSortNum());
                // The update writes sKey and userKey to the same values they are matched on, so
                // the same ContentValues can be reused for the insert.
                long ret = mSQLiteDatabase.update(TABLE_NAME_ARRAY[2], contentValues, "userKey=? AND sKey=?", new String[]{folderkey, item.getsKey()});
                Logger.d(TAG, "updateOrInsertPanTalkUserList() update result = sKey:" + item.getsKey() + "-" + ret);
                // ret is 0 when no row has this userKey and sKey. Only then is a new row inserted,
                // so repeated calls do not duplicate rows.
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
     * Counts rows holding sKey under any userKey other than the given one. For example, if users A
     * and B both hold symbol S, asking with A returns 1. The open/close tag differs from the
     * method name but is the same on both calls.
     */
    public int getPanTalkUserSymbolExcludeUserKeyCount(String userKey, String sKey) {
        int nCount = 0;

        String uuid = UUID.randomUUID().toString();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(uuid, "getSymbolExcludeUserKeyCount");

            // The read runs inside a transaction that endTransaction in finally always ends. The
            // cursor is closed first.
            mSQLiteDatabase.beginTransaction();

            /* userKey 이외의 사용자가 사용 중인 같은 심볼의 수를 조회한다. */
            cursor = mSQLiteDatabase.rawQuery(" select count(sKey) from PanTalkUser where userKey != ? and skey = ? "
                    , new String[]{userKey, sKey});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    // A count query yields one row, so the loop assigns once. The result stays 0
                    // on an empty cursor or any exception.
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
     * Same count as the PanTalkUser version, on the SymbolTalkUser table.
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
     * Returns null when no PanTalkUser row has this imageName or the query fails.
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
                    // When several rows share the imageName, each pass replaces item, so the last
                    // row read is returned. Columns not read here stay at Item's defaults.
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
     * Returns false both when no PanTalk row has this sKey and when the query throws, so false
     * does not tell the two apart.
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
