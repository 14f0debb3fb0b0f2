/*
 * Exports one PanTalk category list from the database to DefaultDB.xml in the PanTalk data folder,
 * in the CategoryList/Category/item layout the restore task parses. onPreExecute reads the current
 * user key that the item queries need, and builds a cancelable dialog whose dismissal cancels the
 * task. doInBackground gathers every descendant of the list key, splits folders from the list's
 * own text items, builds the DOM and writes it as indented UTF-8. onPostExecute hands the gathered
 * descendants to the listener.
 */
package kr.or.zennonia.myaacadvanced.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.database.DBManager;
import kr.or.zennonia.myaacadvanced.type.Constant;
import kr.or.zennonia.myaacadvanced.type.Item;
import kr.or.zennonia.myaacadvanced.util.Logger;
import kr.or.zennonia.myaacadvanced.util.PreferencesUtil;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PanTalkXmlMakeTask extends AsyncTask<Void, Void, Void> {
	private final String TAG = "PanTalkXmlMakeTask";

	public interface PanTalkXmlMakeCompleteListener {
		void onPanTalkXmlMakeComplete(ArrayList<Item> itemArrayList);
	}

	private Context mContext;
	private PanTalkXmlMakeCompleteListener mMakeCompleteListener;

	private ProgressDialog mProgressDialog;
	private String mCategoryListKey;
	private String mCurrentUserKey;

	/**
	 * Accumulates every descendant found by getAllItemList and is never cleared, so a second call
	 * would append the same items again.
	 */
	ArrayList<Item> mAllItemList = new ArrayList<>();

	/**
	 * key names the category list to export.
	 */
	public PanTalkXmlMakeTask(Context context, PanTalkXmlMakeCompleteListener listener, String key) {
		mContext = context;
		mMakeCompleteListener = listener;
		mCategoryListKey = key;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (mProgressDialog != null) {
			mProgressDialog.show();
		}

		// Read here, before doInBackground, because every item query is scoped by it; "0" is used
		// when no user is stored.
		mCurrentUserKey = PreferencesUtil.getString(mContext, "P_KEY_CURRENT_USERINFO_KEY", "0");
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setTitle("");
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setCancelable(true);
		// Dismissing the dialog while the task runs calls cancel(true), which sends the task to
		// onCancelled instead of onPostExecute.
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				Logger.d(TAG, "onDismissed() ");
				cancel(true);
			}
		});
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Creates the PanTalk folder if it is missing, so that DefaultDB.xml can be opened inside
		// it below.
		File file = new File(AacAdvancedApplication.getDataRootDir() + AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK]);
		if (!file.exists()) {
			file.mkdirs();
		}

		ArrayList<Item> allItemList = getAllItemList(mCategoryListKey);
		ArrayList<Item> categoryItemList = new ArrayList<>();
		ArrayList<Item> textItemList = new ArrayList<>();

		// Folders at any depth become Category elements, while non-folder items are kept only when
		// their root key is the list key. Deeper text items are written from
		// getPanTalkSymbolItemList instead.
		for (Item item : allItemList) {
			if (item.getIsFolder().equals("1")) {
				categoryItemList.add(item);
			} else {
				if (item.getRootKey().equals(mCategoryListKey)) {
					textItemList.add(item);
				}
			}
		}

		try {
			DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
			DocumentBuilder documentBuilder = documentBuilderFactory.newDocumentBuilder();
			Document document = documentBuilder.newDocument();

			Element rootElement = document.createElement("Categories");
			document.appendChild(rootElement);

			// Root attributes are fixed values, not read from the database.
			rootElement.setAttribute("alignCnt", "1");
			rootElement.setAttribute("character", "1");
			rootElement.setAttribute("userName", "");

			Element categoryListElement = document.createElement("CategoryList");
			rootElement.appendChild(categoryListElement);

			// The list's own row supplies the CategoryList key and label.
			Item panTalkItem = DBManager.getInstance(mContext).getPanTalkItem(mCategoryListKey);
			categoryListElement.setAttribute("key", panTalkItem.getsKey());
			categoryListElement.setAttribute("ko", panTalkItem.getsKo());
			// alignCnt is the number of folders gathered, e.g. "3" for three Category elements.
			categoryListElement.setAttribute("alignCnt", String.valueOf(categoryItemList.size()));
			categoryListElement.setAttribute("character", "1");
			categoryListElement.setAttribute("userName", "");

			// Every Category is a direct child of CategoryList, even a folder nested in another,
			// and carries its stored rootKey.
			for (Item item : categoryItemList) {
				Element categoryElement = document.createElement("Category");
				categoryListElement.appendChild(categoryElement);

				categoryElement.setAttribute("key", item.getsKey());
				categoryElement.setAttribute("ko", item.getsKo());
				categoryElement.setAttribute("enable", item.getEnable().equals("1") ? "true" : "false");
				categoryElement.setAttribute("isCharacter", item.getIsUserCreate().equals("1") ? "true" : "false");
				categoryElement.setAttribute("isFavorite", "false");
				categoryElement.setAttribute("rootKey", item.getRootKey());

				// Items are queried per folder key and user, and each is written with the folder
				// key as its rootKey.
				ArrayList<Item> panTalkItemList = DBManager.getInstance(mContext).getPanTalkSymbolItemList(mCurrentUserKey, item.getsKey());
				for (Item panTalkSymbolItem : panTalkItemList) {
					Element textElement = document.createElement("item");
					categoryElement.appendChild(textElement);

					textElement.setAttribute("key", panTalkSymbolItem.getsKey());
					textElement.setAttribute("ko", panTalkSymbolItem.getsKo());
					textElement.setAttribute("isCharacter", panTalkSymbolItem.getEnable().equals("1") ? "true" : "false");
					textElement.setAttribute("isFavorite", "false");
					textElement.setAttribute("enable", panTalkSymbolItem.getEnable().equals("1") ? "true" : "false");
					textElement.setAttribute("rootKey", item.getsKey());
				}
			}

			// List-level items come after all Category elements as direct children of
			// CategoryList, which is where the restore task looks for them.
			for (Item item : textItemList) {
				// 상단 카테고리의 텍스트 아이템에 대한 정보 추가
				Element textElement = document.createElement("item");
				categoryListElement.appendChild(textElement);

				textElement.setAttribute("key", item.getsKey());
				textElement.setAttribute("ko", item.getsKo());
				textElement.setAttribute("isCharacter", item.getEnable().equals("1") ? "true" : "false");
				textElement.setAttribute("isFavorite", "false");
				textElement.setAttribute("enable", item.getEnable().equals("1") ? "true" : "false");
				textElement.setAttribute("rootKey", mCategoryListKey);
			}

			TransformerFactory transformerFactory = TransformerFactory.newInstance();
			Transformer transformer = transformerFactory.newTransformer();

			transformer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			transformer.setOutputProperty(OutputKeys.INDENT, "yes");

			DOMSource source = new DOMSource(document);

			// Same folder as created above, with DefaultDB.xml as the file name; FileOutputStream
			// replaces any existing file.
			StringBuffer filePath = new StringBuffer(AacAdvancedApplication.getDataRootDir());
			filePath.append(AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK]);
			filePath.append(File.separator);
			filePath.append("DefaultDB.xml");
			StreamResult result = new StreamResult(new FileOutputStream(new File(filePath.toString())));

			transformer.transform(source, result);

			Logger.d(TAG, "DB to XML File making completed.");
		} catch (ParserConfigurationException e) {
			Logger.e(TAG, e.getMessage());
		} catch (TransformerConfigurationException e) {
			Logger.e(TAG, e.getMessage());
		} catch (TransformerException e) {
			Logger.e(TAG, e.getMessage());
		} catch (FileNotFoundException e) {
			Logger.e(TAG, e.getMessage());
		}
		return null;
	}

	@Override
	protected void onPostExecute(Void aVoid) {
		super.onPostExecute(aVoid);

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
		// The listener receives the flattened descendant list, not the XML, even when writing
		// failed.
		mMakeCompleteListener.onPanTalkXmlMakeComplete(mAllItemList);
	}

	@Override
	protected void onCancelled(Void aVoid) {
		// Runs instead of onPostExecute after a cancel, so the listener is not called.
		super.onCancelled(aVoid);

		if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
	}

	/**
	 * Recursive: appends the list stored under sKey, repeats for each entry's key, and returns the
	 * shared mAllItemList. For list L holding F1 and T1, with F1 holding T2, the result is F1, T1,
	 * T2.
	 */
	public ArrayList<Item> getAllItemList(String sKey) {
		ArrayList<Item> itemArrayList = new ArrayList<>();
		itemArrayList = DBManager.getInstance(mContext).getPanTalkItemList(mCurrentUserKey, sKey);

		if (!itemArrayList.isEmpty()) {
			mAllItemList.addAll(itemArrayList);

			for (Item item : itemArrayList) {
				getAllItemList(item.getsKey());
			}
		}
		return mAllItemList;
	}

}
