/*
 * Builds file names and full paths for item images, sounds, videos and animation frames, and
 * copies, saves, deletes or checks files at those paths. Every path starts from
 * AacAdvancedApplication.getDataRootDir(), then a folder name picked from
 * AacAdvancedApplication.FILE_NAME_ARRAY by an index (folderDivision or folderType), then a file
 * name from one of the make...FileString naming rules. Story items are the exception: they go into
 * an extra "/userAssets/" subfolder, and their images use an "IMG_item_" prefix. copyFile(File,
 * ...) writes to the same paths the getters return, so the getters and the copy must keep the same
 * naming rules. saveBitmaptoPng writes to the cache directory instead of the data root.
 */
package kr.or.zennonia.myaacadvanced.util;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;
import kr.or.zennonia.myaacadvanced.type.Constant;

public class FileUtil {
	/**
	 * Tag passed to Logger by every log call in this class.
	 */
	private static final String TAG = "FileUtil";


	/**
	 * 외부 저장소 읽기 가능 여부 (항상 true 반환)
	 *
	 * @return
	 */
	public static boolean isExternalStorageReadable() {
		return true;
	}

	/**
	 * 이미지 이름 가이드 합성
	 * @param itemKey
	 * @return
	 */
	public static String makeGuideFilePath(String itemKey) {
		// Paths are built by plain string concatenation, so the result is well-formed only when
		// getDataRootDir() ends with a separator. Here itemKey is appended as-is, with no
		// extension added.
		return AacAdvancedApplication.getDataRootDir() + "guide/" + itemKey;
	}


	/**
	 * 이미지 이름규칙 합성
	 * 
	 * @param itemKey
	 * @return
	 */
	public static String makeItemImageFileString(String itemKey) {
		// Key "apple" gives "apple.png". The key is not checked, so a null key gives "null.png"
		// through Java string concatenation.
		return itemKey + ".png";
	}

	/**
	 * 이미지 이름규칙 합성(PanTalk)
	 *
	 * @param itemKey
	 * @return
	 */
	public static String makePanTalkItemImageFileString(String itemKey) {
		// Gives the same result as makeItemImageFileString; copyFile uses this one when the target
		// is the PanTalk folder.
		return itemKey + ".png";
	}

	/**
	 * 사용자 이미지 이름규칙 합성
	 *
	 * @param itemKey
	 * @return
	 */
	public static String makeUserInfoImageFileString(String itemKey) {
		// Gives the same result as makeItemImageFileString; copyFile uses this one when the target
		// is the user-info folder.
		return itemKey + ".png";
	}

	/**
	 * Story이미지 이름규칙 합성
	 * 
	 * @param itemKey
	 * @return
	 */
	public static String makeStoryItemImageFileString(String itemKey) {
		// Key "7" gives "IMG_item_7.png". The story image getters and the story branch of copyFile
		// use this prefixed form.
		return "IMG_item_" + itemKey + ".png";
	}

	/**
	 * 음원 이름규칙 합성
	 *
	 * @param itemKey
	 * @return
	 */
	public static String makeItemSoundFileString(String itemKey) {
		// Used for sounds in every folder, so story and non-story sounds share the "SND_item_"
		// name.
		return "SND_item_" + itemKey + ".mp3";
	}

	/**
	 * 비디오 이름규칙 합성
	 *
	 * @param itemKey
	 * @return
	 */
	public static String makeItemVideoFileString(String itemKey) {
		// Gives the same name as makeStoryItemVideoFileString; copyFile uses this one for mp4 in
		// every folder, story included.
		return "V_item_" + itemKey + ".mp4";
	}

	/**
	 * Story 비디오 이름규칙 합성
	 *
	 * @param itemKey
	 * @return
	 */
	public static String makeStoryItemVideoFileString(String itemKey) {
		return "V_item_" + itemKey + ".mp4";
	}

	/**
	 * sound file name 합성
	 * 
	 * @param folderDivision
	 * @param itemKey
	 * @return
	 */
	public static String makeItemSoundFilePath2(int folderDivision,
			String itemKey) {
		// Here itemKey is used as the whole file name, so the caller must include the extension.
		// folderDivision indexes FILE_NAME_ARRAY directly, and an out-of-range index throws
		// ArrayIndexOutOfBoundsException.
		String tmpFilePath = AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision] + "/"
				+ itemKey;
		return tmpFilePath;
	}

	/**
	 * Story Sound File Name 합성
	 * 
	 * @return
	 */
	public static String makeStoryItemSoundFilePath(String itemKey) {
		// Key "3" gives root + story folder + "/userAssets/SND_item_3.mp3", the same place
		// copyFile writes a story mp3.
		String tmpFilePath = AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_STORY]
				+ "/userAssets/" + makeItemSoundFileString(itemKey);
		return tmpFilePath;
	}

	/**
	 * 이미지 이름규칙 합성 파일 생성
	 * 
	 * @param folderDivision
	 * @param itemKey
	 * @return
	 */
	public static File makeUserImageFile(int folderDivision, String itemKey) {

		// Logs the same expression that is rebuilt below, so a change to the path has to be made
		// in both places.
		Logger.i(TAG, AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision] + "/"
				+ makeItemImageFileString(itemKey));

		// Creates only a File object; nothing is created or checked on disk.
		File tmpFile = new File(AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision] + "/"
				+ makeItemImageFileString(itemKey));
		return tmpFile;
	}

	/**
	 * 이미지 이름규칙 합성 파일 생성
	 * 
	 * @param folderDivision
	 * @param itemKey
	 * @return
	 */
	public static File makeItemImageFile2(int folderDivision, String itemKey) {

		// itemKey is the full file name here; unlike makeUserImageFile, no ".png" is appended.
		Logger.i(TAG, AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision] + "/"
				+ itemKey);

		File tmpFile = new File(AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision] + "/"
				+ itemKey);
		return tmpFile;
	}

	/**
	 * 이미지 이름규칙 합성 파일 생성(PanTalk)
	 *
	 * @param folderDivision
	 * @param itemKey
	 * @return
	 */
	public static File makePanTalkItemImageFile2(int folderDivision, String itemKey) {

		// Returns exactly what makeItemImageFile2 returns for the same arguments; folderDivision
		// still chooses the folder.
		Logger.i(TAG, AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision] + "/"
				+ itemKey);

		File tmpFile = new File(AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision] + "/"
				+ itemKey);
		return tmpFile;
	}

	/**
	 * Story이미지 이름규칙 합성 파일 생성
	 * 
	 * @param itemKey
	 * @return
	 */
	public static File makeStoryItemImageFile(String itemKey) {

		// Story images sit in the userAssets subfolder under the "IMG_item_" name, the same target
		// copyFile uses for story images.
		Logger.i(TAG, AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_STORY] + "/userAssets/"
				+ makeStoryItemImageFileString(itemKey));

		File tmpFile = new File(AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_STORY] + "/userAssets/"
				+ makeStoryItemImageFileString(itemKey));
		return tmpFile;
	}

	/**
	 * 이미지 파일경로 생성
	 * 
	 * @param folderDivision
	 * @param itemKey
	 * @return
	 */
	public static String getUserImageFilePath(int folderDivision, String itemKey) {
		// String form of the path that makeUserImageFile wraps in a File.
		return AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision] + "/"
				+ makeItemImageFileString(itemKey);
	}

	/**
	 * 이미지 파일경로 생성
	 * 
	 * @param folderDivision
	 * @param itemKey
	 * @return
	 */
	public static String getItemImageFilePath2(int folderDivision,
			String itemKey) {
		// String form of the path that makeItemImageFile2 wraps in a File.
		return AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision] + "/"
				+ itemKey;
	}

	/**
	 * 판톡계열 이미지 파일경로
	 * @return
	 */
	public static String getPanTalkUserItemImageFilePath() {
		// Returns the PanTalk folder itself with no trailing separator, so callers must add "/"
		// before a file name.
		return AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_PANTALK];
	}

	/**
	 * Story Image File Path 생성
	 * 
	 * @param itemKey
	 * @return
	 */
	public static String getStoryItemImageFilePath(String itemKey) {
		// Same path as makeStoryItemImageFile and as the story image target in copyFile.
		return AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_STORY]
				+ "/userAssets/" + makeStoryItemImageFileString(itemKey);
	}

	/**
	 * Story Video File Path 생성
	 *
	 * @param itemKey
	 * @return
	 */
	public static String getStoryItemVideoFilePath(String itemKey) {
		// The same place copyFile writes story mp4 files, since that method uses the identical
		// "V_item_" name with the userAssets depth.
		return AacAdvancedApplication.getDataRootDir()
				+ AacAdvancedApplication.FILE_NAME_ARRAY[Constant.FILE_NAME_ARRAY_INDEX_STORY]
				+ "/userAssets/" + makeStoryItemVideoFileString(itemKey);
	}

	/**
	 * Story Sound File Path 생성
	 * 
	 * @param itemKey
	 * @return
	 */
	public static String getStoryItemSoundFilePath(String itemKey) {
		return makeStoryItemSoundFilePath(itemKey);
	}

	/**
	 * 이미지에 장착된 애니메이션정보를 대입하여 폴더에 뽑아내서 배열형태로 반환한다.
	 * 
	 * @param folderDivision
	 * @param itemKey
	 * @param animCount
	 * @return
	 */
	public static String[] makeItemAnimationImageFilePath(int folderDivision,
			String itemKey, int animCount) {

		// An animCount of 0 gives an empty array; a negative count throws
		// NegativeArraySizeException.
		String[] pathArray = new String[animCount];

		for (int i = 0; i < animCount; i++) {

			// Every slot except the last is a numbered frame; the last slot is the item's still
			// image. Example: key "a", animCount 3 gives ".../IMG_item_a_anim_0001.png",
			// ".../IMG_item_a_anim_0002.png", then ".../a.png".
			if (i < animCount - 1) {
				pathArray[i] = AacAdvancedApplication.getDataRootDir()
						+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision]
						+ "/IMG_item_" + itemKey + "_anim_000" + (i + 1)
						+ ".png";
			} else {
				pathArray[i] = AacAdvancedApplication.getDataRootDir()
						+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision]
						+ "/" + makeItemImageFileString(itemKey);
			}
			Logger.d(TAG, "i == " + i + " :" + pathArray[i]);
		}

		Logger.d(TAG, "pathArray.length =" + pathArray.length);

		return pathArray;
	}

	/**
	 * 파일복사
	 * 
	 * @param file
	 * @param itemKey
	 * @param folderType
	 * @param type
	 * @return
	 */
	public static boolean copyFile(File file, String itemKey, int folderType,
			String type) {

		// Null-guarded, so a null file can be logged before the existence check below.
		Logger.d(TAG, "copyFile file =" + (file != null ? file.getAbsolutePath() : null));
		Logger.d(TAG, "copyFile itemKey =" + itemKey);
		Logger.d(TAG, "copyFile index =" + folderType);
		Logger.d(TAG, "copyFile type =" + type);

		boolean isCopy = false;
		// A null or missing source returns false without creating any target.
		if (file != null && file.exists()) {
			Logger.d(TAG, "copyFile file.exists()");
			try {
				FileInputStream fis = new FileInputStream(file);

				FileOutputStream fos = null;

				// Story copies go into the userAssets subfolder; other folders get the file
				// directly.
				String depth = "/";
				byte[] buffer = new byte[1024];

				if( folderType == Constant.FILE_NAME_ARRAY_INDEX_STORY){
					depth = "/userAssets/";
				}

				// type is matched case-insensitively without a dot. Every image type, jpg and gif
				// included, is written under a .png name; the bytes are copied unchanged, with no
				// conversion.
				if (type.equalsIgnoreCase("png")
						|| type.equalsIgnoreCase("jpg")
						|| type.equalsIgnoreCase("jpeg")
						|| type.equalsIgnoreCase("gif")) {

					// The folder decides the name rule: story uses "IMG_item_<key>.png", and all
					// other folders use "<key>.png".
					if (folderType == Constant.FILE_NAME_ARRAY_INDEX_STORY) {
						// Story일때만
						fos = new FileOutputStream(
								AacAdvancedApplication.getDataRootDir()
										+ AacAdvancedApplication.FILE_NAME_ARRAY[folderType]
										+ depth
										+ makeStoryItemImageFileString(itemKey));
					} else if(folderType == Constant.FILE_NAME_ARRAY_INDEX_PANTALK){
						// PanTalk일때
						fos = new FileOutputStream(
								AacAdvancedApplication.getDataRootDir()
										+ AacAdvancedApplication.FILE_NAME_ARRAY[folderType]
										+ depth
										+ makePanTalkItemImageFileString(itemKey));
					} else if(folderType == Constant.FILE_NAME_ARRAY_INDEX_USERINFO) {
						// 사용자 이미지 복사시
						fos = new FileOutputStream(
								AacAdvancedApplication.getDataRootDir()
										+ AacAdvancedApplication.FILE_NAME_ARRAY[folderType]
										+ depth
										+ makeUserInfoImageFileString(itemKey));
					}
					else {
						fos = new FileOutputStream(
								AacAdvancedApplication.getDataRootDir()
										+ AacAdvancedApplication.FILE_NAME_ARRAY[folderType]
										+ depth
										+ makeItemImageFileString(itemKey));
					}

				} else if (type.equalsIgnoreCase("mp3")) {
					// With the story depth this equals makeStoryItemSoundFilePath, so
					// isExistSoundFile finds the copied story sound.
					fos = new FileOutputStream(
							AacAdvancedApplication.getDataRootDir()
									+ AacAdvancedApplication.FILE_NAME_ARRAY[folderType]
									+ depth
									+ makeItemSoundFileString(itemKey));

				} else if (type.equalsIgnoreCase("mp4")) {
					// Written under the same "V_item_<key>.mp4" name that
					// getStoryItemVideoFilePath returns for story items.
					fos = new FileOutputStream(
							AacAdvancedApplication.getDataRootDir()
									+ AacAdvancedApplication.FILE_NAME_ARRAY[folderType]
									+ depth
									+ makeItemVideoFileString(itemKey));

				}

				// Any type other than the image, mp3 or mp4 types leaves fos null, and nothing is
				// written.
				if (fos != null) {
					Logger.d(TAG, "copyFile fos != null");
					int read = 0;
					// Copies in chunks the size of buffer until read returns -1 at end of stream,
					// writing only the bytes actually read.
					while ((read = fis.read(buffer, 0, buffer.length)) != -1) {
						fos.write(buffer, 0, read);
					}

					fos.close();
				} else {
					Logger.d(TAG, "copyFile fos ======== null");
				}

				fis.close();
				isCopy = true;
			} catch (Exception e) {
				// Any exception, such as FileNotFoundException when the target folder does not
				// exist, makes the result false.
				isCopy = false;
				e.printStackTrace();
			}
		} else {
			Logger.d(TAG, "copyFile file ========== null");
			isCopy = false;
		}
		return isCopy;

	}

	/**
	 * 파일삭제
	 * 
	 * @param file
	 */
	public static boolean deleteFile(File file) {
		boolean isDelete = false;
		// Returns false for a null file, a missing file, or a failed File.delete().
		if (file != null && file.exists()) {
			isDelete = file.delete();
		} else {
			isDelete = false;
		}
		return isDelete;
	}

	public static File saveBitmaptoPng(Bitmap bmp, String name) {
		File f = null;
		try {
			// Saves into the cache directory as "<name>.png", overwriting any file with that name.
			f = new File(AacAdvancedApplication.getBaseCacheDir(),
					makeItemImageFileString(name));
			FileOutputStream out = new FileOutputStream(f);
			// PNG is lossless, so Android ignores the quality value of 100 for this format.
			bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure the method returns null instead of a File, so callers must check for
			// null.
			return null;
		}
		return f;

	}

	/**
	 * Checks the exact path where copyFile writes mp3 files, story files included, so both must
	 * change together.
	 */
	public static boolean isExistSoundFile(int folderDivision, String itemKey) {

		String tmpFilePath = "";
		File soundFile;
		if (folderDivision == Constant.FILE_NAME_ARRAY_INDEX_STORY) {
			tmpFilePath = FileUtil.makeStoryItemSoundFilePath(itemKey);
			soundFile = new File(tmpFilePath);
		} else {
			// For non-story folders the path is root + folder + separator + "SND_item_<key>.mp3".
			tmpFilePath = AacAdvancedApplication.getDataRootDir()
					+ AacAdvancedApplication.FILE_NAME_ARRAY[folderDivision]
					+ File.separator
					+ FileUtil.makeItemSoundFileString(itemKey);
			soundFile = new File(tmpFilePath);
		}

		// File.exists() is also true for a directory with that name.
		if (soundFile.exists()) {
			return true;
		} else {
			return false;
		}
	}
	
	
	
	/**
	 * Copies one path to another byte for byte in 2 KB chunks, without the naming rules used by
	 * the other overload.
	 */
	public static boolean copyFile(String originFilePath, String targetFilePath){

		boolean isCopy = false;
		
		// 복사할 원본 파일
		File originFile = new File( originFilePath);

		
		// A missing origin returns false and leaves the target untouched.
		if(originFile.exists()){
			try {
				FileInputStream fis = new FileInputStream(originFile);
				
				FileOutputStream fos = null;
				// Opening the stream truncates an existing target. A missing parent directory
				// throws, which is caught and gives false.
				fos = new FileOutputStream(targetFilePath);
				
				byte[] buffer = new byte[2048];

				int read = 0;
				while( (read = fis.read(buffer, 0, buffer.length)) != -1 ){
					fos.write(buffer, 0, read);
				}
				
				fos.close();
				fis.close();

				isCopy = true;
			} catch (Exception e) {
				isCopy = false;
				e.printStackTrace();
			}
		} else{

			isCopy = false;
		}
		
		return isCopy;
		
	}
	


}
