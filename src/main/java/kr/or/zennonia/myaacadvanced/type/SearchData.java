/*
 * Holds one search entry: the searched text, a type code and the user key, with seqNo as its
 * number. No field has a default, so the no-argument constructor leaves every string null and
 * seqNo at 0.
 */
package kr.or.zennonia.myaacadvanced.type;

public class SearchData {

    private int seqNo;
    private String searchText;
    private String type;
    private String userKey;

    public SearchData() {
    }

    /**
     * Leaves seqNo at 0 until setSeqNo is called.
     */
    public SearchData(String searchText, String type, String userKey) {
        this.searchText = searchText;
        this.type = type;
        this.userKey = userKey;
    }

    public SearchData(int seqNo, String searchText, String type, String userKey) {
        this.seqNo = seqNo;
        this.searchText = searchText;
        this.type = type;
        this.userKey = userKey;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getSearchText() {
        return searchText;
    }

    public void setSearchText(String searchText) {
        this.searchText = searchText;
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

    @Override
    public String toString() {
        // seqNo is an int, but it is printed between quotes like the string fields.
        return "SearchData{" +
                "seqNo='" + seqNo + '\'' +
                ", searchText='" + searchText + '\'' +
                ", type='" + type + '\'' +
                ", userKey='" + userKey + '}';
    }
}
