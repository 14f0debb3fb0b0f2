/*
 * Carries one favorite entry: a folder key, a symbol key, the text to read, a type code, the
 * owner's user key and an image file name, plus a check flag. The two constructors differ only in
 * seqNo; the rest of the class is plain getters and setters.
 */
package kr.or.zennonia.myaacadvanced.type;

import java.io.Serializable;

public class Favorite implements Serializable {

    private int seqNo;

    private String fKey;/*폴더 키값*/
    private String sKey; /*기호 키값*/

    private String ttsKo;/*읽을 명*/
    private String type;/*기호 타입 0(카테고리) : 1(기호)*/
    private String userKey;/*유저 키값*/
    private String sImage; /*이미지 파일 명*/

    /**
     * Neither constructor sets this flag, so every new Favorite starts as false until setCheck is
     * called. It is not transient, so it is serialized with the other fields.
     */
    private boolean isCheck;

    public Favorite() {

    }

    public Favorite(int seqNo, String fKey, String sKey, String ttsKo, String type, String userKey, String sImage) {
        this.seqNo = seqNo;
        this.fKey = fKey;
        this.sKey = sKey;
        this.ttsKo = ttsKo;
        this.type = type;
        this.userKey = userKey;
        this.sImage = sImage;
    }

    /**
     * Leaves seqNo at the int default of 0, so callers that need a real number must call setSeqNo.
     */
    public Favorite(String fKey, String sKey, String ttsKo, String type, String userKey, String sImage) {
        this.fKey = fKey;
        this.sKey = sKey;
        this.ttsKo = ttsKo;
        this.type = type;
        this.userKey = userKey;
        this.sImage = sImage;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getfKey() {
        return fKey;
    }

    public void setfKey(String fKey) {
        this.fKey = fKey;
    }

    public String getsKey() {
        return sKey;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public String getTtsKo() {
        return ttsKo;
    }

    public void setTtsKo(String ttsKo) {
        this.ttsKo = ttsKo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getsImage() {
        return sImage;
    }

    public void setsImage(String sImage) {
        this.sImage = sImage;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
