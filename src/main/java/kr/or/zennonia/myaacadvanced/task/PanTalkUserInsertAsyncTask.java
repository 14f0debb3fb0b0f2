/*
 * Restores a user's PanTalk tree from an XML file on a background thread while a non-cancelable
 * progress dialog blocks the screen. doInBackground hands the path to parseCoummucationXml. That
 * method parses the file, then deletes the stored item under the constructor's category key along
 * with everything getDeletePanTalkList reaches from it. It then writes each CategoryList, Category
 * and item element back as Item rows, numbered by the shared mSortNum counter in build order.
 * Afterwards, image files with no matching user image record are deleted, and onPostExecute
 * reports the outcome to the listener on the UI thread.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import kr.or.zennonia.myaacadvanced.R;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.DateUtil;
import kr.or.zennonia.myaacadvanced.util.FileUtil;
import kr.or.zennonia.myaacadvanced.util.Logger;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

public class PanTalkUserInsertAsyncTask extends AsyncTask<String, Void, Boolean> {

	private static final String TAG = "PanTalkUserInsertAsync";

	private PanTalkUserInsertTaskListener mListener;

	/**
	 * Running sort order for every row built in one parse; it starts at 0 and is never reset. For
	 * one list holding one Category with two items, the list gets 0, the Category 1 and its items
	 * 2 and 3, and the list's own items follow from 4.
	 */
	private int mSortNum;
	/**
	 * Label given to every CategoryList row: the file name with each ".zip" removed.
	 */
	private String categoryListTitle;
	private Context mContext;
	/**
	 * Key of the CategoryList element being parsed; list-level items take it as their root key.
	 */
	private String mCategoryListKey;
	/**
	 * Key of the stored tree that is deleted before the file's contents are inserted.
	 */
	private String mDeleteCategoryListKey;
	private ProgressDialog mProgressDialog;
	private String mCurrentUserKey;

	/**
	 * Items queued for removal: the stored root item first, then everything getDeletePanTalkList
	 * collects beneath it.
	 */
	ArrayList<Item> mDeletePanTalkList = new ArrayList<>();

	/**
	 * On failure, id carries a string resource id for the message.
	 */
	public interface PanTalkUserInsertTaskListener {
		void onTaskResult(boolean result, int... id);
	}

	/**
	 * userKey scopes every database read and write; catkey names the tree to replace.
	 */
	public PanTalkUserInsertAsyncTask(Context context, PanTalkUserInsertTaskListener listener, String userKey, String catkey, String fileName) {
		mContext = context;
		mListener = listener;
		mCurrentUserKey = userKey;
		mDeleteCategoryListKey = catkey;
		categoryListTitle = fileName;

		try {
			// A null fileName makes contains throw; the catch leaves categoryListTitle null.
			if (fileName.contains(".zip"))
				categoryListTitle = fileName.replace(".zip", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// Built on the UI thread; setCancelable(false) keeps the back key from dismissing it, so
		// only onPostExecute closes it.
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// An empty path makes parseCoummucationXml return false, with the old tree kept.
		if (params.length == 0)
			return parseCoummucationXml("");
		// Only the first argument is read.
		return parseCoummucationXml(params[0]);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		mProgressDialog.dismiss();
		// On success the listener gets no ids; on failure it gets the restore-failure message id.
		if (result) {
			mListener.onTaskResult(result);
		} else {
			mListener.onTaskResult(result, R.string.msg_cloud_pantalk_restore_fail);
		}
		super.onPostExecute(result);
	}

	/**
	 * Returns true only when path is non-empty and the whole restore, image cleanup included, ends
	 * without an exception. An empty path falls through to the final false, and any exception is
	 * logged and yields false.
	 */
	private boolean parseCoummucationXml(String path) {
		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			try {
				// With this feature set, a file carrying a DOCTYPE declaration fails to parse, so
				// the task reports failure before touching the database.
				documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			} catch (ParserConfigurationException e) {
				// parser doesn't support the feature; keep its default settings
			}
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();

			if (!TextUtils.isEmpty(path)) {
				File xmlfile = new File(path);
				FileInputStream fis = new FileInputStream(xmlfile);
				InputSource is = new InputSource(fis);
				Document document = documentBuilder.parse(is);
				// The old tree is removed only once the file has parsed, so a missing or
				// malformed file leaves it in place.
				Item paritem = DBManager.getInstance(mContext).getPanTalkItem(mCurrentUserKey, mDeleteCategoryListKey);
				// When no item is stored under the category key, nothing is removed and the file
				// is inserted over what exists.
				if (paritem != null) {
					ArrayList<Item> dList = new ArrayList<>();
					dList.add(paritem);
					// The root item itself is queued first, so it is removed together with its
					// descendants.
					mDeletePanTalkList.addAll(dList);
					getDeletePanTalkList(dList);
					DBManager.getInstance(mContext).removePanTalkUserList(mCurrentUserKey, mDeletePanTalkList);
				}

				Element root = document.getDocumentElement();
				NodeList categoriesNodes = root.getElementsByTagName("CategoryList");

				// With no CategoryList element nothing is inserted; the removal above and the
				// image cleanup below still run.
				if (categoriesNodes != null && categoriesNodes.getLength() > 0) {
					Logger.d(TAG, "categoriesNodes.getLength() = " + categoriesNodes.getLength());
					ArrayList<Item> categoryListItemArrayList = new ArrayList<>();
					for (int i = 0; i < categoriesNodes.getLength(); i++) {
						Node node = categoriesNodes.item(i);
						if (node.getNodeType() == Node.ELEMENT_NODE) {
							Element categoryListElement = (Element) node;
							// Overwritten for each CategoryList; the list-level items below use
							// the value from this same iteration.
							mCategoryListKey = categoryListElement.getAttribute("key");

							Item categoriesItem = new Item();
							categoriesItem.setsKey(mCategoryListKey);
							categoriesItem.setsKo(categoryListTitle);
							categoriesItem.setInsertDate(DateUtil.getyyyyMMddHHmmss());
							// Each CategoryList becomes a folder row under root key "0", labelled
							// with the file-derived title rather than any XML attribute.
							categoriesItem.setIsFolder("1");
							categoriesItem.setRootKey("0");
							categoriesItem.setSortNum(mSortNum++);
							categoriesItem.setImageName(categoriesItem.getsKey() + ".png");

							categoryListItemArrayList.add(categoriesItem);

							// getElementsByTagName returns every Category descendant, not only
							// direct children.
							NodeList categoryNodes = categoryListElement.getElementsByTagName("Category");
							if (categoryNodes != null && categoryNodes.getLength() > 0) {
								Logger.d(TAG, "categoryNodes.getLength() = " + categoryNodes.getLength());
								// Category 태그 파싱
								ArrayList<Item> categoryItemArrayList = new ArrayList<>();
								for (int j = 0; j < categoryNodes.getLength(); j++) {
									Node categoryNode = categoryNodes.item(j);
									if (categoryNode.getNodeType() == Node.ELEMENT_NODE) {
										Element categoryElement = (Element) categoryNode;
										String key = categoryElement.getAttribute("key");
										String ko = categoryElement.getAttribute("ko");
										String enable = categoryElement.getAttribute("enable");
										String isCharacter = categoryElement.getAttribute("isCharacter");
										String rootKey = categoryElement.getAttribute("rootKey");

										Item categoryItem = new Item();
										categoryItem.setsKey(key);
										categoryItem.setsKo(ko);
										// Only "true", in any letter case, maps to "1"; a missing
										// attribute reads as an empty string and maps to "0".
										categoryItem.setEnable(enable.equalsIgnoreCase("true") ? "1" : "0");
										categoryItem.setIsUserCreate(isCharacter.equalsIgnoreCase("true") ? "1" : "0");
										categoryItem.setInsertDate(DateUtil.getyyyyMMddHHmmss());
										categoryItem.setIsFolder("1");
										categoryItem.setRootKey(rootKey);
										categoryItem.setSortNum(mSortNum++);
										categoryItem.setImageName(categoryItem.getsKey() + ".png");

										categoryItemArrayList.add(categoryItem);

										// Text 태그 파싱
										NodeList textNodes = categoryElement.getElementsByTagName("item");
										// The item element's own rootKey is not read; the
										// enclosing Category's key is used instead.
										if (textNodes != null && textNodes.getLength() > 0) {
											Logger.d(TAG, "itemNodes.getLength() = " + textNodes.getLength());

											ArrayList<Item> textItemArrayList = new ArrayList<>();
											for (int k = 0; k < textNodes.getLength(); k++) {
												Node textNode = textNodes.item(k);
												if (textNode.getNodeType() == Node.ELEMENT_NODE) {
													Element textElement = (Element) textNode;
													String textKey = textElement.getAttribute("key");
													String textKo = textElement.getAttribute("ko");
													String textIsCharacter = textElement.getAttribute("isCharacter");
													String textEnable = textElement.getAttribute("enable");

													Item textItem = new Item();
													textItem.setsKey(textKey);
													textItem.setsKo(textKo);
													textItem.setIsUserCreate(textIsCharacter.equalsIgnoreCase("true") ? "1" : "0");
													textItem.setInsertDate(DateUtil.getyyyyMMddHHmmss());
													textItem.setEnable(textEnable.equalsIgnoreCase("true") ? "1" : "0");
													textItem.setIsFolder("0");
													textItem.setRootKey(categoryItem.getsKey());
													textItem.setSortNum(mSortNum++);
													textItem.setImageName(textItem.getsKey() + ".png");

													textItemArrayList.add(textItem);
												}
											}
											// Each batch goes through
											// updateOrInsertPanTalkUserList and then
											// insertPanTalkItem. A Category's items are stored
											// before the Category, and all Categories before their
											// list row.
											DBManager.getInstance(mContext).updateOrInsertPanTalkUserList(textItemArrayList, mCurrentUserKey);
											insertPanTalkItem(textItemArrayList);
										}
									}
								}
								DBManager.getInstance(mContext).updateOrInsertPanTalkUserList(categoryItemArrayList, mCurrentUserKey);
								insertPanTalkItem(categoryItemArrayList);
							}

							// Text 태그 파싱
							NodeList textNodes = categoryListElement.getElementsByTagName("item");
							// Only the list's own items: those inside its Category children were read above.
							if (textNodes != null && textNodes.getLength() > 0) {
								Logger.d(TAG, "itemNodesInCategoryList.getLength() = " + textNodes.getLength());

								ArrayList<Item> textItemArrayList = new ArrayList<>();
								for (int l = 0; l < textNodes.getLength(); l++) {
									Node textNode = textNodes.item(l);
									if (textNode.getNodeType() == Node.ELEMENT_NODE && textNode.getParentNode() == categoryListElement) {
										Element textElement = (Element) textNode;
										String textKey = textElement.getAttribute("key");
										String textKo = textElement.getAttribute("ko");
										String textIsCharacter = textElement.getAttribute("isCharacter");
										String textEnable = textElement.getAttribute("enable");

										Item textItem = new Item();
										textItem.setsKey(textKey);
										textItem.setsKo(textKo);
										textItem.setIsUserCreate(textIsCharacter.equalsIgnoreCase("true") ? "1" : "0");
										textItem.setInsertDate(DateUtil.getyyyyMMddHHmmss());
										textItem.setEnable(textEnable.equalsIgnoreCase("true") ? "1" : "0");
										textItem.setIsFolder("0");
										// mCategoryListKey still holds this list's key, set at the
										// top of the iteration.
										textItem.setRootKey(mCategoryListKey);
										textItem.setSortNum(mSortNum++);
										textItem.setImageName(textItem.getsKey() + ".png");

										textItemArrayList.add(textItem);
									}
								}
								DBManager.getInstance(mContext).updateOrInsertPanTalkUserList(textItemArrayList, mCurrentUserKey);
								insertPanTalkItem(textItemArrayList);
							}

						}
					}
					/* Category List 에 대한 파싱이 끝났다면 상단 카테고리 아이템 리스트 인서트 */
					DBManager.getInstance(mContext).updateOrInsertPanTalkUserList(categoryListItemArrayList, mCurrentUserKey);
					insertPanTalkItem(categoryListItemArrayList);
				}
				// 사용안되는 이미지 삭제
				File files = new File(FileUtil.getPanTalkUserItemImageFilePath());
				// Each file in the user image folder except DefaultDB.xml is looked up by name and
				// deleted when no user image row matches it.
				for (File file : files.listFiles()) {
					String fileName = file.getName();
					// getName holds no '/', so lastIndexOf gives -1 and pngName is the whole file
					// name.
					String pngName = fileName.substring(fileName.lastIndexOf('/') + 1, fileName.length());

					if (!pngName.equals("DefaultDB.xml")) {
						Item userImage = DBManager.getInstance(mContext).getPanTalkUserImage(pngName);

						if (userImage == null) {
							FileUtil.deleteFile(file);
						}
					}
				}

				return true;
			}
		} catch (Exception e) {
			Logger.e(TAG, e.getMessage());
			return false;
		}
		return false;
	}

	/**
	 * Depth-first: for each item, the list stored under its key is appended, then expanded in
	 * turn, stopping when a list comes back empty. With root A already queued, A's list B, C and
	 * B's list D, mDeletePanTalkList ends as A, B, C, D.
	 */
	public void getDeletePanTalkList(ArrayList<Item> items) {
		for (Item item : items) {
			ArrayList<Item> itemArrayList = DBManager.getInstance(mContext).getPanTalkItemList(mCurrentUserKey, item.getsKey());
			mDeletePanTalkList.addAll(itemArrayList);
			getDeletePanTalkList(itemArrayList);
		}
	}

	/**
	 * Items whose key is already stored are skipped here and left to
	 * updateOrInsertPanTalkUserList.
	 */
	private void insertPanTalkItem(ArrayList<Item> itemList) {
		for (Item item : itemList) {
			if (!DBManager.getInstance(mContext).existPanTalk(item.getsKey())) {
				DBManager.getInstance(mContext).insertPanTalk(item);
			}
		}
	}
}
