/*
 * Records one usage event: its kind, the text involved, when it happened and for which user. It is
 * a plain holder; insertDate is kept as a string and is neither parsed nor checked here.
 */
package kr.or.zennonia.myaacadvanced.type;

public class Statistics {

    private int seqNo;
    /**
     * These codes equal Constant.STATISTICS_FOLDER, STATISTICS_SYMBOL and STATISTICS_SEARCH ("0",
     * "1", "2").
     */
    private String type;        /*유형(폴더,상징,검색) 0:1:2*/
    private String sKo;         /*텍스트*/
    private String insertDate;  /*날짜시간(yyyy-MM-dd hh:mm:ss)*/
    private String userKey;     /*사용자키*/

    public Statistics() {
    }

    /**
     * Omits seqNo, which stays 0; the five-argument constructor takes it.
     */
    public Statistics(String type, String sKo, String insertDate, String userKey) {
        this.type = type;
        this.sKo = sKo;
        this.insertDate = insertDate;
        this.userKey = userKey;
    }

    public Statistics(int seqNo, String type, String sKo, String insertDate, String userKey) {
        this.seqNo = seqNo;
        this.type = type;
        this.sKo = sKo;
        this.insertDate = insertDate;
        this.userKey = userKey;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getsKo() {
        return sKo;
    }

    public void setsKo(String sKo) {
        this.sKo = sKo;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    @Override
    public String toString() {
        return "Statistics{" +
                "seqNo='" + seqNo + '\'' +
                ", type='" + type + '\'' +
                ", sKo='" + sKo + '\'' +
                ", insertDate='" + insertDate + '\'' +
                ", userKey='" + userKey + '}';
    }
}
