package kr.or.zennonia.myaacadvanced.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import java.util.ArrayList;
import java.util.UUID;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.type.SearchData;
import kr.or.zennonia.myaacadvanced.type.StoryCategory;
import kr.or.zennonia.myaacadvanced.type.StoryItem;
import kr.or.zennonia.myaacadvanced.type.TTSText;

/**
 * DB Manager Class
 */
public class DBManager extends SQLiteOpenHelper {
    // Table Name Array
    public static final String[] TABLE_NAME_ARRAY;

    // SQLite Database
    private SQLiteDatabase mSQLiteDatabase;

    /**
     * TTSText Last SortNum
     *
     * @param userKey: User Key
     * @return last sortNum, -1 when it could not be read
     */
    public int getLastSortNumTTSText(String userKey) {
        // A fresh id is made for each call. The same value goes to both checkAndOpenDB and
        // checkAndCloseDB, so the open and the close of one call carry the same id.
        final String THREAD_ID = java.util.UUID.randomUUID().toString();
        // Stays -1 when opening the database or running the query throws. The exception is printed
        // and swallowed, so the caller gets -1 instead of an error.
        int lastSortNum = -1;
        String query = "";
        Cursor c = null;
        try {
            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getLastSortNumTTSText");
            // The read runs inside a transaction that ends only in the finally block. The
            // transaction is marked successful below only if the whole read completed without
            // throwing.
            mSQLiteDatabase.beginTransaction();

            // Cursor
            query = " select max(sortNum) as sortNum from TTSText where userKey = ?  ";
            c = mSQLiteDatabase.rawQuery(query, new String[]{userKey});

            // max() is an aggregate, so this query always returns exactly one row, even when the
            // user has no TTSText rows. The -1 set above survives only when something throws
            // before this read.
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    // For a user with no rows this column holds SQL NULL, and what getInt returns
                    // for NULL is up to the cursor implementation, not this method.
                    lastSortNum = c.getInt(c.getColumnIndex("sortNum"));
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
            // Order matters here: the cursor is closed first, then the transaction is ended, then
            // the database goes back to checkAndCloseDB. endTransaction runs even when the try
            // block threw.
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(THREAD_ID, "getLastSortNumTTSText");
        }
        // The result is either -1 or the value read from the single aggregate row, never a value
        // from a partial read.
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
        final String THREAD_ID = UUID.randomUUID().toString();
        ArrayList<Item> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            // The list is created before the database is touched, so this method never returns
            // null. On an exception it returns the rows read up to that point, so a failure looks
            // the same to the caller as an empty or short result.
            arrayList = new ArrayList<Item>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getPanTalkRootCategoryList");
            // Flags are stored as text and compared with the quoted literal '1'. An item is
            // returned only if it has a PanTalkUser row for this user with enable = '1'. Only
            // folders are returned.
            String query = " select A.*,B.* from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.isFolder = '1' and A.rootKey = ? and B.userKey = ? and B.enable ='1' order by sortNum asc";

            // Arguments bind to the placeholders in order, so rootKey must come before userKey to
            // match the query text.
            c = mSQLiteDatabase.rawQuery(query, new String[]{rootKey, userKey});
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    Item pantalkUser = new Item();

                    // Only the folder fields are filled here. imageName, fileName and sortNum are
                    // not read and stay unset.
                    pantalkUser.setSeqNo(c.getInt(c
                            .getColumnIndex("seqNo")));
                    pantalkUser.setsKey(c.getString(c.getColumnIndex("sKey")));
                    pantalkUser.setsKo(c.getString(c.getColumnIndex("sKo")));
                    pantalkUser.setIsUserCreate(c.getString(c.getColumnIndex("isUserCreate")));
                    pantalkUser.setAnimation(c.getInt(c.getColumnIndex("animation")));
                    pantalkUser.setInsertDate(c.getString(c.getColumnIndex("insertDate")));
                    pantalkUser.setIsFolder(c.getString(c.getColumnIndex("isFolder")));
                    pantalkUser.setRootKey(c.getString(c.getColumnIndex("rootKey")));
                    arrayList.add(pantalkUser);
                }
            }
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (c != null) {
                c.close();
            }
            // The label matches the one passed to checkAndOpenDB above, not this method's name.
            checkAndCloseDB(THREAD_ID, "getPanTalkRootCategoryList");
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
        final String THREAD_ID = UUID.randomUUID().toString();
        ArrayList<Item> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            arrayList = new ArrayList<Item>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getPanTalkRootCategoryList");
            // This is the same join as the folder list but without the isFolder filter, so folders
            // and symbols under the root key come back together.
            String query = " select A.*,B.* from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.rootKey = ? and B.userKey = ? and B.enable ='1' order by sortNum asc";

            c = mSQLiteDatabase.rawQuery(query, new String[]{rootKey, userKey});
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    Item pantalkUser = new Item();
                    pantalkUser.setSeqNo(c.getInt(c
                            .getColumnIndex("seqNo")));
                    pantalkUser.setsKey(c.getString(c.getColumnIndex("sKey")));
                    pantalkUser.setsKo(c.getString(c.getColumnIndex("sKo")));
                    pantalkUser.setIsUserCreate(c.getString(c.getColumnIndex("isUserCreate")));
                    pantalkUser.setAnimation(c.getInt(c.getColumnIndex("animation")));
                    pantalkUser.setInsertDate(c.getString(c.getColumnIndex("insertDate")));
                    pantalkUser.setIsFolder(c.getString(c.getColumnIndex("isFolder")));
                    pantalkUser.setRootKey(c.getString(c.getColumnIndex("rootKey")));
                    // This overload also reads imageName, fileName and sortNum, which the other
                    // PanTalk lists leave unset.
                    pantalkUser.setImageName(c.getString(c.getColumnIndex("imageName")));
                    pantalkUser.setFileName(c.getString(c.getColumnIndex("fileName")));
                    pantalkUser.setSortNum(c.getInt(c.getColumnIndex("sortNum")));
                    arrayList.add(pantalkUser);
                }
            }
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (c != null) {
                c.close();
            }
            checkAndCloseDB(THREAD_ID, "getPanTalkRootCategoryList");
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
        final String THREAD_ID = UUID.randomUUID().toString();
        ArrayList<Item> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            arrayList = new ArrayList<Item>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getPanTalkRootCategoryList");
            // There is no rootKey filter here. The query returns every enabled item of the user
            // across all roots, folders included.
            String query = " select A.*,B.* from PanTalk A, PanTalkUser B where A.sKey = B.sKey and B.userKey = ? and B.enable ='1' order by sortNum asc";

            c = mSQLiteDatabase.rawQuery(query, new String[]{userKey});
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    Item pantalkUser = new Item();

                    pantalkUser.setSeqNo(c.getInt(c
                            .getColumnIndex("seqNo")));
                    pantalkUser.setsKey(c.getString(c.getColumnIndex("sKey")));
                    pantalkUser.setsKo(c.getString(c.getColumnIndex("sKo")));
                    pantalkUser.setIsUserCreate(c.getString(c.getColumnIndex("isUserCreate")));
                    pantalkUser.setAnimation(c.getInt(c.getColumnIndex("animation")));
                    pantalkUser.setInsertDate(c.getString(c.getColumnIndex("insertDate")));
                    pantalkUser.setIsFolder(c.getString(c.getColumnIndex("isFolder")));
                    pantalkUser.setRootKey(c.getString(c.getColumnIndex("rootKey")));
                    arrayList.add(pantalkUser);
                }
            }
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (c != null) {
                c.close();
            }
            checkAndCloseDB(THREAD_ID, "getPanTalkRootCategoryList");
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
        final String THREAD_ID = UUID.randomUUID().toString();
        ArrayList<Item> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            arrayList = new ArrayList<Item>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getPanTalkSymbolItemList");
            // isFolder = '0' leaves folders out, the opposite of the folder list query.
            String query = " select A.*,B.* from PanTalk A, PanTalkUser B where A.sKey = B.sKey and A.rootKey = ? and B.userKey = ? and B.enable ='1' and A.isFolder ='0' order by sortNum asc";

            // rootKey binds first and userKey second, following the placeholder order in the
            // query.
            c = mSQLiteDatabase.rawQuery(query, new String[]{rootKey, userKey});
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    Item pantalkUser = new Item();

                    pantalkUser.setSeqNo(c.getInt(c
                            .getColumnIndex("seqNo")));
                    pantalkUser.setsKey(c.getString(c.getColumnIndex("sKey")));
                    pantalkUser.setsKo(c.getString(c.getColumnIndex("sKo")));
                    pantalkUser.setIsUserCreate(c.getString(c.getColumnIndex("isUserCreate")));
                    pantalkUser.setAnimation(c.getInt(c.getColumnIndex("animation")));
                    pantalkUser.setInsertDate(c.getString(c.getColumnIndex("insertDate")));
                    pantalkUser.setIsFolder(c.getString(c.getColumnIndex("isFolder")));
                    pantalkUser.setRootKey(c.getString(c.getColumnIndex("rootKey")));
                    arrayList.add(pantalkUser);
                }
            }

            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (c != null) {
                c.close();
            }
            checkAndCloseDB(THREAD_ID, "getPanTalkSymbolItemList");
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
        final String THREAD_ID = java.util.UUID.randomUUID().toString();
        ArrayList<StoryCategory> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            arrayList = new ArrayList<StoryCategory>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getStoryCategoryList");
            // No orderBy is given, so categories come back in whatever order SQLite returns them.
            mSQLiteDatabase.beginTransaction();
            // Cursor
            c = mSQLiteDatabase.query(TABLE_NAME_ARRAY[5], null, "userKey=? AND enable='1'", new String[]{userKey}, null, null, null);

            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    StoryCategory category = new StoryCategory();
                    category.setSeqNo(c.getInt(c.getColumnIndex("seqNo")));
                    category.setsKey(c.getString(c.getColumnIndex("sKey")));
                    category.setsKo(c.getString(c.getColumnIndex("sKo")));
                    category.setUserKey(c.getString(c.getColumnIndex("userKey")));
                    // In this table the column is named isUserMake, while the setter is
                    // setIsUserCreate.
                    category.setIsUserCreate(c.getString(c.getColumnIndex("isUserMake")));
                    category.setEnable(c.getString(c.getColumnIndex("enable")));

                    arrayList.add(category);
                }
            }

            // The transaction is marked successful only after every row has been copied into the
            // list. If a row throws, it is ended without this mark.
            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            if (c != null) {
                c.close();
            }
            // This runs even when the query or a column read threw, after the cursor is closed and
            // before the database is handed back.
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(THREAD_ID, "getStoryCategoryList");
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
        final String THREAD_ID = java.util.UUID.randomUUID().toString();
        ArrayList<StoryItem> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            arrayList = new ArrayList<StoryItem>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getStoryItemList");
            // Only rows with enable = '1' are read. getAllStoryItemList below runs the same read
            // without that filter.
            mSQLiteDatabase.beginTransaction();

            // Cursor
            c = mSQLiteDatabase.query(TABLE_NAME_ARRAY[6], null, "enable='1' AND rootKey = ?", new String[]{rootKey}, null, null, null);

            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    StoryItem storyItem = new StoryItem();
                    storyItem.setSeqNo(c.getInt(c.getColumnIndex("seqNo")));
                    storyItem.setsKey(c.getString(c.getColumnIndex("sKey")));
                    storyItem.setsKo(c.getString(c.getColumnIndex("sKo")));
                    storyItem.setRootKey(c.getString(c.getColumnIndex("rootKey")));
                    storyItem.setIsUserCreate(c.getString(c.getColumnIndex("isUserMake")));
                    storyItem.setEnable(c.getString(c.getColumnIndex("enable")));
                    storyItem.setAnimation(c.getInt(c.getColumnIndex("animation")));
                    storyItem.setItemTpye(c.getString(c.getColumnIndex("itemTpye")));
                    storyItem.setImageName(c.getString(c.getColumnIndex("imageName")));
                    storyItem.setFileName(c.getString(c.getColumnIndex("fileName")));
                    storyItem.setsTitle(c.getString(c.getColumnIndex("sTitle")));
                    arrayList.add(storyItem);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (c != null) {
                c.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(THREAD_ID, "getStoryItemList");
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
        final String THREAD_ID = java.util.UUID.randomUUID().toString();
        ArrayList<StoryItem> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            arrayList = new ArrayList<StoryItem>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getStoryItemList");
            // There is no enable filter, so disabled story items are returned too. Callers must
            // check getEnable on each item.
            mSQLiteDatabase.beginTransaction();

            // Cursor
            c = mSQLiteDatabase.query(TABLE_NAME_ARRAY[6], null, "rootKey = ?", new String[]{rootKey}, null, null, null);

            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    StoryItem storyItem = new StoryItem();
                    storyItem.setSeqNo(c.getInt(c.getColumnIndex("seqNo")));
                    storyItem.setsKey(c.getString(c.getColumnIndex("sKey")));
                    storyItem.setsKo(c.getString(c.getColumnIndex("sKo")));
                    storyItem.setRootKey(c.getString(c.getColumnIndex("rootKey")));
                    storyItem.setIsUserCreate(c.getString(c.getColumnIndex("isUserMake")));
                    storyItem.setEnable(c.getString(c.getColumnIndex("enable")));
                    storyItem.setAnimation(c.getInt(c.getColumnIndex("animation")));
                    storyItem.setItemTpye(c.getString(c.getColumnIndex("itemTpye")));
                    storyItem.setImageName(c.getString(c.getColumnIndex("imageName")));
                    storyItem.setFileName(c.getString(c.getColumnIndex("fileName")));
                    storyItem.setsTitle(c.getString(c.getColumnIndex("sTitle")));
                    arrayList.add(storyItem);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (c != null) {
                c.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(THREAD_ID, "getStoryItemList");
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
        final String THREAD_ID = java.util.UUID.randomUUID().toString();
        ArrayList<TTSText> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            arrayList = new ArrayList<TTSText>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getTTSTextList");
            mSQLiteDatabase.beginTransaction();

            // Results are sorted by seqNo descending, highest seqNo first.
            // getTTSTextListBySearchword runs the same read without any sort.
            c = mSQLiteDatabase.query(TABLE_NAME_ARRAY[12], null, "userKey=?", new String[]{userKey}, null, null, "seqNo desc");

            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    TTSText tts = new TTSText();
                    tts.setSeqNo(c.getInt(c.getColumnIndex("seqNo")));
                    tts.settKo(c.getString(c.getColumnIndex("tKo")));
                    tts.setSortNum(c.getInt(c.getColumnIndex("sortNum")));
                    arrayList.add(tts);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (c != null) {
                c.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(THREAD_ID, "getTTSTextList");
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
        final String THREAD_ID = java.util.UUID.randomUUID().toString();
        ArrayList<TTSText> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            arrayList = new ArrayList<TTSText>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getTTSTextListBySearchword");
            // The search word is wrapped as "%word%", so "hi" becomes "%hi%" and matches any tKo
            // containing it. Any % or _ inside the word also act as wildcards. An empty word
            // becomes "%%" and matches every non-null tKo. A null word is concatenated as the text
            // "null". No orderBy is given, so the row order is whatever SQLite returns.
            mSQLiteDatabase.beginTransaction();

            // Cursor
            c = mSQLiteDatabase.query(TABLE_NAME_ARRAY[12], null, "userKey=? AND tKo LIKE ?", new String[]{userKey, "%" + searchWord + "%"}, null, null, null);

            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    TTSText tts = new TTSText();
                    tts.setSeqNo(c.getInt(c.getColumnIndex("seqNo")));
                    tts.settKo(c.getString(c.getColumnIndex("tKo")));
                    tts.setSortNum(c.getInt(c.getColumnIndex("sortNum")));
                    arrayList.add(tts);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
            // Inquiry end
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (c != null) {
                c.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(THREAD_ID, "getTTSTextListBySearchword");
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
        final String THREAD_ID = java.util.UUID.randomUUID().toString();
        ArrayList<SearchData> arrayList = null;
        // Cursor
        Cursor c = null;
        try {
            arrayList = new ArrayList<SearchData>();

            // Inquiry start
            mSQLiteDatabase = checkAndOpenDB(THREAD_ID, "getSearchDataList");
            // The search word gets the same "%word%" wrapping as the TTSText search, with the same
            // wildcard, empty and null cases. type must match exactly, and results are sorted by
            // seqNo descending.
            mSQLiteDatabase.beginTransaction();

            // Cursor
            c = mSQLiteDatabase.query(TABLE_NAME_ARRAY[11], null, "userKey=? AND type=? AND searchText LIKE ?", new String[]{userKey, type, "%" + searchWord + "%"}, null, null, "seqNo desc");

            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    SearchData searchData = new SearchData();
                    searchData.setSeqNo(c.getInt(c.getColumnIndex("seqNo")));
                    searchData.setSearchText(c.getString(c.getColumnIndex("searchText")));
                    searchData.setType(c.getString(c.getColumnIndex("type")));
                    searchData.setUserKey(c.getString(c.getColumnIndex("userKey")));

                    arrayList.add(searchData);
                }
            }

            mSQLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // Cursor close
            if (c != null) {
                c.close();
            }
            mSQLiteDatabase.endTransaction();
            checkAndCloseDB(THREAD_ID, "getSearchDataList");
        }
        return arrayList;
    }

}
