/*
 * Holds one piece of text from the TTS writing area, with its sort position, the owning user key
 * and a check flag. It is a plain holder with no logic.
 */
package kr.or.zennonia.myaacadvanced.type;

/**TTS 작성 공간 데이터 타입*/
public class TTSText {

    private int seqNo;/*시퀀스 번호*/
    private String tKo;/*텍스트*/
    private int sortNum;/*소팅 번호*/
    private String userKey;/*사용자 키값*/

    /**
     * Neither constructor sets this flag, so each new TTSText starts as false.
     */
    private boolean isCheck;

    public TTSText() {

    }

    public TTSText(int seqNo, String tKo, int sortNum, String userKey) {
        this.seqNo = seqNo;
        this.tKo = tKo;
        this.sortNum = sortNum;
        this.userKey = userKey;
    }

    /**
     * seqNo stays 0 here. sortNum is stored as given and is not checked against other entries.
     */
    public TTSText(String tKo, int sortNum, String userKey) {
        this.tKo = tKo;
        this.sortNum = sortNum;
        this.userKey = userKey;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String gettKo() {
        return tKo;
    }

    public void settKo(String tKo) {
        this.tKo = tKo;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
