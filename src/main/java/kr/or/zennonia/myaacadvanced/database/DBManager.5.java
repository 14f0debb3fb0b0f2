package kr.or.zennonia.myaacadvanced.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.UUID;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.Logger;

/**
 * Read-only queries over the symbolTalk table joined to symbolTalkUser on sKey, always scoped to
 * one userKey. Every method catches any exception, prints it and returns what it has, so an empty
 * list or null also stands for a failed query.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String TAG;
    /**
     * Each query method overwrites this with the handle from checkAndOpenDB, then hands it back to
     * checkAndCloseDB in its finally block.
     */
    private SQLiteDatabase mSQLiteDatabase;

    public ArrayList<Item> getSymbolItemList(String userKey, String rootKey) {
        // A fresh UUID per call pairs this call's checkAndOpenDB with its own checkAndCloseDB.
        String taskId = UUID.randomUUID().toString();
        ArrayList<Item> itemList = new ArrayList<>();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getSymbolItemList");
            // enable, rootKey and isFolder are not qualified with a table alias, so each must stay
            // a column of only one of the two tables. Otherwise SQLite rejects the statement as
            // ambiguous, the exception is swallowed and the list comes back empty.
            String query = " select A.*,B.* from symbolTalk A, symbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and enable ='1' " +
                    "and rootKey = ? " +
                    "and isFolder = '0'";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, rootKey});
            // With no rows, or a null cursor, the loop is skipped and an empty list is returned,
            // never null.
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    Item item = new Item();
                    // Both tables are selected with *, so shared names such as sKey and sKo appear
                    // twice in the row. getColumnIndex resolves each name to a single column.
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
            // Swallowed, so any rows already added are still returned.
            e.printStackTrace();
        } finally {
            // Closed before checkAndCloseDB, so the cursor is not left over a handle that is being
            // released.
            if (cursor != null) cursor.close();
            checkAndCloseDB(taskId, "getSymbolItemList");
        }
        return itemList;
    }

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
            // The keyword is wrapped for a substring match, e.g. "cat" becomes "%cat%". Any % or _
            // inside the keyword also acts as a wildcard. An empty keyword gives "%%", which
            // matches every non-null sKo.
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, rootKey, "%" + keyword + "%", "%" + keyword + "%"});
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Unlike getSymbolItemList, fileName is not read, so items from this method
                    // leave it unset.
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
     * Searches across all roots, matching the keyword only against symbolTalkUser's sKo. The task
     * name passed to open and close is shared with getSymbolItemListByKo.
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
                    // imageName and fileName are not read here.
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
     * Returns only rows flagged isFolder = '1', from every root. imageName and fileName are left
     * unset.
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

    public Item getSymbolItem(String userKey, String sKey) {
        String taskId = UUID.randomUUID().toString();
        // Stays null when no row matches or the query throws.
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
                // If several rows match, each one replaces the previous item, so the last row read
                // is returned.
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
     * Same lookup as getSymbolItem but without the isFolder filter, so a folder row can also be
     * returned. imageName and fileName are not read.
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
     * Looks up by exact text in symbolTalkUser's sKo rather than by key. If several rows match,
     * the last one read wins. Null means no match or a failed query.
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
                    // The image name is filled from the fileName column, and fileName itself is
                    // not set.
                    item.setImageName(cursor.getString(cursor.getColumnIndex("fileName")));
                    // sortNum is read only by this lookup. The other methods leave it unset.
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
     * Overload that also takes rootKey. It is bound as the second argument, ahead of sKo, so the
     * argument array must follow the order of the placeholders.
     */
    public Item getSymbolItemBysKo(String userKey, String rootKey, String sKo) {
        String taskId = UUID.randomUUID().toString();
        Item item = null;
        Cursor cursor = null;

        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getSymbolItemBysKo");
            String query = " select A.*,B.* from SymbolTalk A, SymbolTalkUser B " +
                    "where A.sKey = B.sKey and B.userKey = ? " +
                    "and A. = ? " +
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
     * Returns each distinct rootKey that holds at least one enabled row for this user whose sKey
     * starts with "i" and whose user-side sKo contains the keyword. The root "0" is excluded.
     */
    public ArrayList<String> getItemRootKeyList(String userKey, String keyword) {
        String taskId = UUID.randomUUID().toString();
        ArrayList<String> rootkeyList = new ArrayList<>();
        Cursor cursor = null;
        try {
            mSQLiteDatabase = checkAndOpenDB(taskId, "getItemRootKeyList");
            // distinct means "0" can occur at most once, which the removal loop below relies on.
            String query = " select distinct A.rootKey from symbolTalk A, symbolTalkUser B" +
                    " where A.sKey = B.sKey and A.sKey LIKE 'i%' and B.userKey = ?" +
                    " and enable ='1' and B.sKo LIKE ? ";
            cursor = mSQLiteDatabase.rawQuery(query, new String[]{userKey, "%" + keyword + "%"});
            Logger.d(TAG, "cursor =====" + cursor);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    // Logged only for tracing. Values are collected in cursor order, and no
                    // ordering is requested in the query.
                    String rootKey = cursor.getString(cursor.getColumnIndex("rootKey"));
                    Logger.d(TAG, "rootKey ====" + rootKey);
                    rootkeyList.add(rootKey);
                }
            }

            // Removing by index shifts the following entries down by one, so the next element is
            // skipped. That is harmless only because distinct allows at most one "0".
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
}
