package kr.or.zennonia.myaacadvanced.database;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.UUID;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.Logger;

/**
 * Deletes rows from the app's SQLite tables. Every method follows the same shape: open with a
 * per-call key, delete from a table chosen by index in TABLE_NAME_ARRAY, close in finally, and
 * return true only when the delete count is above zero. Exceptions are logged and never rethrown
 * to the caller.
 */
public class DBManager extends SQLiteOpenHelper {
    private static final String TAG;
    /**
     * The index is the only link between a method and its table. Reordering or inserting entries
     * in this array silently moves every delete below to another table.
     */
    public static final String[] TABLE_NAME_ARRAY;

    /**
     * This single field is shared by every method and reassigned from checkAndOpenDB at the start
     * of each call. The finally blocks use whatever handle it holds at that moment.
     */
    private SQLiteDatabase mSQLiteDatabase;

    // 스토리 카테고리 리스트 지우기
    public boolean removeAllStorys() {
        // A fresh random key per call, passed unchanged to both checkAndOpenDB and
        // checkAndCloseDB, so the open and close of one call receive the same value.
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllStoryCategorys");
            // A null where clause and null arguments apply the delete to every row of the table.
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[5], null, null);
            Logger.d(TAG, "removeAllStoryCategorys() delete result = " + result);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            // Runs whether the delete succeeded or threw, so each checkAndOpenDB is always
            // followed by a checkAndCloseDB for the same key.
            checkAndCloseDB(transactionKey, "removeAllStoryCategorys");
        }

        // False covers both a failed delete and a table that had no matching rows; callers cannot
        // tell the two apart.
        return result > 0;
    }

    // 스토리 아이템 리스트 지우기
    public boolean removeAllStoryItems() {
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeSymbolTalkUser");
            // Inside this transaction the delete only commits if setTransactionSuccessful is
            // reached. If the delete throws, the catch skips that call, and endTransaction in the
            // finally block rolls the change back.
            mSQLiteDatabase.beginTransaction();
            // userKey and sKey go in as bind arguments, so their text is never spliced into the
            // SQL. Android rejects a null bind value with IllegalArgumentException, which the
            // catch below logs, and the method returns false.
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[8],
                    "userKey=? AND sKey=?",
                    new String[]{userKey, boardItem.getsKey()});
            Logger.d(TAG, "removeSymbolTalkUser() delete result = " + result);
            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            // Ends the transaction before checkAndCloseDB, so the transaction is finished on the
            // handle before it is passed on for closing.
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(transactionKey, "removeSymbolTalkUser");
        }

        return result > 0;
    }

    // 심볼톡 유저 리스트 지우기
    public boolean removeSymbolTalkUserList(String userKey, ArrayList<Item> boardItemList) {
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeSymbolTalkUserList");
            mSQLiteDatabase.beginTransaction();
            // result is reassigned on each pass, so the return value reflects only the last item's
            // delete. With two items where the first deletes 1 row and the second 0, the method
            // returns false. An empty list runs no delete, commits an empty transaction and
            // returns false.
            for (Item item : boardItemList) {
                result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[8],
                        "userKey=? AND sKey=?",
                        new String[]{userKey, item.getsKey()});
            }
            Logger.d(TAG, "removeSymbolTalkUserList() delete result = " + result);
            // Reached only after every delete in the loop succeeded. One throwing delete rolls
            // back the earlier deletes of this batch too, so the list is removed all-or-nothing.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeSymbolTalkFolder");
            mSQLiteDatabase.beginTransaction();
            // Matches on rootKey alone, so every row under that folder key is removed, whatever
            // its sKey.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalkFolder");
            mSQLiteDatabase.beginTransaction();
            // Same folder-wide delete on the pan talk table. The rows for every sKey with this
            // rootKey go in one statement.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removePanTalkUserSymbol");
            mSQLiteDatabase.beginTransaction();
            // Both keys must match, so the same sKey kept by another userKey stays.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllSymbolTalkUserByUserKey");
            mSQLiteDatabase.beginTransaction();
            // Scoped by userKey only, so all of this user's rows in the table go regardless of
            // sKey or rootKey.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllPanTalkUserByUserKey");
            mSQLiteDatabase.beginTransaction();
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[2], "sKey=?", new String[]{userKey});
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
            // Both conditions must hold. The same rootKey under another userKey stays.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllRecommends");
            // No explicit transaction here; this is a single delete statement.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeAllRecommendsByUserKey");
            // The spaces around the placeholder do not change the match; only rows with this exact
            // userKey are removed.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeRecommendSymbol");
            mSQLiteDatabase.beginTransaction();
            // Only the row pairing this sKey with this reKey is removed; other recommendations for
            // the same sKey stay.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeFavorite");
            mSQLiteDatabase.beginTransaction();
            // Matches on fKey here, while removeFavoriteList below matches the same table on sKey.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;
        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeFavoriteList");
            mSQLiteDatabase.beginTransaction();
            // Each item is deleted by its sKey for this userKey. As in the other loops, only the
            // last delete's count decides the return value.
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
        String transactionKey = UUID.randomUUID().toString();
        int result = 0;

        try {
            mSQLiteDatabase = checkAndOpenDB(transactionKey, "removeUserInfo");
            // Touches only this table. Rows for the same userKey in other tables stay until their
            // own methods, such as removeAllFavoriteByUserKey or removeAllRecommendsByUserKey, are
            // called.
            result = mSQLiteDatabase.delete(TABLE_NAME_ARRAY[9], "userKey=?", new String[]{userKey});
            Logger.d(TAG, "removeUserInfo() delete result = " + result);
        } catch (Exception e) {
            Logger.e(TAG, e.getMessage());
        } finally {
            checkAndCloseDB(transactionKey, "removeUserInfo");
        }

        return result > 0;
    }
}
