package kr.or.zennonia.myaacadvanced.util;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import kr.or.zennonia.myaacadvanced.AacAdvancedApplication;

/**
 * Extracts a zip archive into the subdirectory of targetDir named by
 * AacAdvancedApplication.FILE_NAME_ARRAY[index].
 */
public class UnZip {
    private final static String TAG = "UnZip";

    private final int BUFFER_SIZE = 2048;

    /**
     * 압축 풀기
     * @param zipFile  압축 파일
     * @param targetDir 압축을 풀 디렉토리 위치
     * @param deleteZip 사용하지 않음 (zip 파일은 압축을 푼 후 항상 지워짐)
     * @param index 압축을 풀 하위 디렉토리의 AacAdvancedApplication.FILE_NAME_ARRAY 인덱스
     * @return 성공 여부
     */
    public boolean unZip(File zipFile, File targetDir, boolean deleteZip, int index) throws Exception {
        ZipInputStream zis = null;
        FileInputStream fis = null;
        int unIdx = index;
        String[] splitName;
        splitName = null;

        Log.d(TAG, "unzip() zipFile =" + zipFile.getAbsolutePath() + ", targetDir =" + targetDir.getAbsolutePath());

        try {
            fis = new FileInputStream(zipFile);
            zis = new ZipInputStream(fis);

            ZipEntry ze = null;

            while ((ze = zis.getNextEntry()) != null) {

                String fileNameToUnzip = ze.getName();
                Log.d(TAG, "unzip() fileNameToUnzip = " + fileNameToUnzip);
                File targetFile = null;

                // 대상 디렉토리 밖을 가리키는 항목은 건너뜀
                File baseDir = new File(targetDir + "/" + AacAdvancedApplication.FILE_NAME_ARRAY[unIdx]);
                // The trailing separator keeps a sibling such as "dir2" from passing the prefix
                // test for "dir".
                String basePath = baseDir.getCanonicalPath() + File.separator;
                if (!new File(baseDir, fileNameToUnzip).getCanonicalPath().startsWith(basePath)) {
                    continue;
                }

                // Every folder up to the entry's last "/" is created (a folder entry "a/b/" makes
                // a/b itself); a folder entry has nothing to write.
                if (fileNameToUnzip.contains("/")) {
                    splitName = fileNameToUnzip.split("/");
                    File targetDir_sub = new File(targetDir + "/" + AacAdvancedApplication.FILE_NAME_ARRAY[unIdx] + "/" + fileNameToUnzip.substring(0, fileNameToUnzip.lastIndexOf("/")));
                    targetDir_sub.mkdirs();

                }
                if (ze.isDirectory()) {
                    continue;
                }
                targetFile = new File(targetDir + "/" + AacAdvancedApplication.FILE_NAME_ARRAY[unIdx], fileNameToUnzip);

                targetFile.createNewFile();
                unzipEntry(zis, targetFile);
            }

            // The archive is deleted only after every entry has been written. If any exception
            // occurs, this is skipped and false is returned.
            zipFile.delete();

            return true;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Exceptions thrown while closing escape the catch, which is why the method declares
            // throws Exception.
            if (zis != null)
                zis.close();
            if (fis != null)
                fis.close();
        }
    }

    /**
     * Copies only the current entry: read returns -1 at the end of the entry, not the archive, and
     * zis stays open for the next getNextEntry. An existing targetFile is overwritten.
     */
    protected File unzipEntry(ZipInputStream zis, File targetFile) throws Exception {

        FileOutputStream fos = null;
        try {
        	fos = new FileOutputStream(targetFile);

            byte[] buffer = new byte[BUFFER_SIZE];

            while (true) {

                final int length = zis.read(buffer);
                if (length == -1)
                    break;
                fos.write(buffer, 0, length);

            }

        } finally {
        	if (fos != null) {
        		
        		fos.close();
        	}
        }
        return targetFile;
    }

}
