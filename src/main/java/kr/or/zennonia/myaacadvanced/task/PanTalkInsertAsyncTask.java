/*
 * Reads a communication-board XML document, either the bundled DefaultDB.xml asset or a file at a
 * given path, and stores its folders and image items through DBManager. onPreExecute shows a
 * non-cancelable progress dialog. doInBackground picks the source and runs parseCoummucationXml,
 * and onPostExecute closes the dialog and reports the boolean result to the listener. The parser
 * walks three levels: each CategoryList element becomes a top-level folder, each Category under it
 * a second-level folder, and each item element an image entry. Each list is written with
 * insertPanTalkList and then insertPanTalkUserList with "0".
 */
package kr.or.zennonia.myaacadvanced.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PanTalkInsertAsyncTask extends AsyncTask<String, Void, Boolean> {

    private static final String TAG = "PanTalkInsertAsync";

    private Context mContext;

    private PanTalkInsertTaskListener mListener;

    private ProgressDialog mProgressDialog;

    /**
     * Sent to the listener as the message id when parsing fails.
     */
    private int mErrorMsgId;

    /**
     * Running sort order shared by all three levels. It starts at 0 and grows by one per created
     * Item, so entries get increasing numbers in the order they are read.
     */
    private int mSortNum;

    private String mCurrentUserKey;

    public PanTalkInsertAsyncTask(Context context, PanTalkInsertTaskListener listener, String currentUserKey) {
        mContext = context;
        mListener = listener;
        mCurrentUserKey = currentUserKey;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog = new ProgressDialog(mContext);
        mProgressDialog.setCancelable(false);

        mProgressDialog.show();
    }

    @Override
    protected Boolean doInBackground(String... strings) {
        // With no argument the bundled asset is parsed. TextUtils.isEmpty also routes a null or
        // empty first argument to the asset.
        if(strings.length == 0) {
            return parseCoummucationXml("");
        } else {
            return parseCoummucationXml(strings[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean aBoolean) {
        mProgressDialog.dismiss();
        // On success the listener gets no message id; on failure it gets mErrorMsgId.
        if(aBoolean) {
            mListener.onTaskResult(aBoolean);

        } else {
            mListener.onTaskResult(aBoolean, mErrorMsgId);
        }

        super.onPostExecute(aBoolean);
    }

    /**
     * Returns true when the whole document was read and stored, and false on any exception.
     * Inserts made before the exception are not undone here, so a failure can leave part of the
     * document stored.
     */
    private boolean parseCoummucationXml(String path) {
        try {
            DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
            // keep external entities out of the parsed document where the parser allows it
            try {
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
                documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (ParserConfigurationException ignored) {
            }
            DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
            Document document = null;
            if(TextUtils.isEmpty(path)) {
                InputStream is = mContext.getAssets().open("DefaultDB.xml");

                document = documentBuilder.parse(new InputSource(is));
            } else {
                // A missing or unreadable file throws here, and the method returns false.
                FileInputStream inputStream = new FileInputStream(new File(path));

                document = documentBuilder.parse(new InputSource(inputStream));
            }

            Element root = document.getDocumentElement();
            // getElementsByTagName returns matching descendants at any depth, in document order,
            // so the same holds for the Category and item lookups below.
            NodeList foldeList = root.getElementsByTagName("CategoryList");

            Item categoryItem = null;
            if(foldeList != null && foldeList.getLength() > 0) {
                ArrayList<Item> categoryList = new ArrayList<>();
                for(int k = 0; k < foldeList.getLength(); k++) {
                    Node node = foldeList.item(k);

                    if(node.getNodeType() == Node.ELEMENT_NODE) {
                        Element categoryElement = (Element) node;
                        String categoryKey = categoryElement.getAttribute("key");
                        String categoryKo = categoryElement.getAttribute("ko");

                        // Top-level folders use rootKey "0" and get no enable or isCharacter
                        // values.
                        categoryItem = new Item();
                        categoryItem.setsKey(categoryKey);
                        categoryItem.setsKo(categoryKo);
                        categoryItem.setInsertDate(DateUtil.getyyyyMMddHHmmss());
                        categoryItem.setIsFolder("1");
                        categoryItem.setRootKey("0");
                        // Example: a CategoryList A holding Category B with items c and d gets
                        // sort numbers A=0, B=1, c=2, d=3, and the next element read continues at
                        // 4.
                        categoryItem.setSortNum(mSortNum++);

                        categoryItem.setImageName(categoryItem.getsKey() + ".png");
                        // categoryList collects the folders of every CategoryList and is stored
                        // only after the outer loop, so top-level folders are written after all of
                        // their children.
                        categoryList.add(categoryItem);

                        NodeList secondFolderList = categoryElement.getElementsByTagName("Category");
                        if (secondFolderList != null && secondFolderList.getLength() > 0) {


                            ArrayList<Item> secondCategoryList = new ArrayList<>();
                            for (int j = 0; j < secondFolderList.getLength(); j++) {
                                Node childNode = secondFolderList.item(j);
                                if (childNode.getNodeType() == Node.ELEMENT_NODE) {
                                    Element element = (Element) childNode;
                                    String secondCategoryKey = element.getAttribute("key");
                                    String secondCategoryKo = element.getAttribute("ko");
                                    // A missing attribute reads as an empty string, so enable and
                                    // isCharacter then become "0".
                                    String categoryEnable = element.getAttribute("enable");
                                    String categoryIsUserCreate = element.getAttribute("isCharacter");
                                    String rootKey = element.getAttribute("rootKey");

                                    Item item = new Item();
                                    item.setsKey(secondCategoryKey);
                                    item.setsKo(secondCategoryKo);
                                    item.setEnable(categoryEnable.equalsIgnoreCase("true") ? "1" : "0");
                                    item.setIsUserCreate(categoryIsUserCreate.equalsIgnoreCase("true") ? "1" : "0");
                                    item.setInsertDate(DateUtil.getyyyyMMddHHmmss());
                                    item.setIsFolder("1");
                                    // rootKey is taken from the attribute as written, not from the
                                    // key of the enclosing CategoryList.
                                    item.setRootKey(rootKey);
                                    item.setSortNum(mSortNum++);

                                    item.setImageName(item.getsKey() + ".png");

                                    secondCategoryList.add(item);

                                    // Items of this Category are stored right away, per Category.
                                    // The Category row itself goes in later with
                                    // secondCategoryList.
                                    NodeList imageList = element.getElementsByTagName("item");
                                    if(imageList != null && imageList.getLength() > 0) {
                                        ArrayList<Item> imageItemList = new ArrayList<>();
                                        for(int i =0; i < imageList.getLength(); i++) {
                                            Node imageNode = imageList.item(i);

                                            if(imageNode.getNodeType() == Node.ELEMENT_NODE) {
                                                Element imageElement = (Element) imageNode;
                                                String imageKey = imageElement.getAttribute("key");
                                                String imageKo = imageElement.getAttribute("ko");
                                                String imageIsUserCreate = imageElement.getAttribute("isCharacter");
                                                String imageEnable = imageElement.getAttribute("enable");

                                                Item imageItem = new Item();
                                                imageItem.setsKey(imageKey);
                                                imageItem.setsKo(imageKo);
                                                imageItem.setIsUserCreate(imageIsUserCreate.equalsIgnoreCase("true") ? "1" : "0");
                                                imageItem.setInsertDate(DateUtil.getyyyyMMddHHmmss());
                                                imageItem.setEnable(imageEnable.equalsIgnoreCase("true") ? "1" : "0");
                                                imageItem.setIsFolder("0");
                                                // Image items point at their Category through its
                                                // key.
                                                imageItem.setRootKey(secondCategoryKey);
                                                imageItem.setSortNum(mSortNum++);

                                                imageItem.setImageName(imageItem.getsKey() + ".png");

                                                imageItemList.add(imageItem);

                                            }
                                        }

                                        DBManager.getInstance(mContext).insertPanTalkList(imageItemList);
                                        DBManager.getInstance(mContext).insertPanTalkUserList(imageItemList, "0");

                                    }
                                }
                            }

                            // Written once per CategoryList, after all of its Category elements
                            // have been read.
                            DBManager.getInstance(mContext).insertPanTalkList(secondCategoryList);
                            DBManager.getInstance(mContext).insertPanTalkUserList(secondCategoryList, "0");
                        }

                        // Only the CategoryList's own items: those inside its Category children were inserted above.
                        NodeList categoryImageList = categoryElement.getElementsByTagName("item");
                        if(categoryImageList != null && categoryImageList.getLength() > 0) {
                            ArrayList<Item> list = new ArrayList<>();
                            for(int i = 0; i < categoryImageList.getLength(); i++) {
                                Node newNode = categoryImageList.item(i);
                                // The identity comparison of the parent node with categoryElement
                                // is what narrows the descendant list down to direct children.
                                if(newNode.getNodeType() == Node.ELEMENT_NODE && newNode.getParentNode() == categoryElement) {
                                    Element thirdElement = (Element) newNode;
                                    String imageKey = thirdElement.getAttribute("key");
                                    String imageKo = thirdElement.getAttribute("ko");
                                    String imageIsUserCreate = thirdElement.getAttribute("isCharacter");
                                    String imageEnable = thirdElement.getAttribute("enable");

                                    Item item = new Item();
                                    item.setsKey(imageKey);
                                    item.setsKo(imageKo);
                                    item.setIsUserCreate("0");
                                    item.setInsertDate(DateUtil.getyyyyMMddHHmmss());
                                    item.setEnable(imageEnable.equalsIgnoreCase("true") ? "1" : "0");
                                    item.setIsFolder("0");
                                    // Direct items point at the CategoryList key.
                                    item.setRootKey(categoryKey);
                                    item.setSortNum(mSortNum++);
                                    item.setImageName(item.getsKey() + ".png");

                                    list.add(item);
                                }
                            }

                            DBManager.getInstance(mContext).insertPanTalkList(list);
                            DBManager.getInstance(mContext).insertPanTalkUserList(list, "0");
                        }
                    }
                }

                // Reached only when at least one CategoryList exists. A document without one
                // stores nothing and still returns true.
                DBManager.getInstance(mContext).insertPanTalkList(categoryList);
                DBManager.getInstance(mContext).insertPanTalkUserList(categoryList, "0");
            }


        } catch(Exception e) {
            Logger.e(TAG, e.getMessage());
            return false;
        }
        return true;
    }

    public interface PanTalkInsertTaskListener {
        /**
         * msgId is empty on success and holds a single value on failure.
         */
        public void onTaskResult(boolean result, int... msgId);
    }
}
