/*
 * Pairs sKey with a recommended key, reKey, for one user. It is a plain holder, and toString
 * prints all three fields.
 */
package kr.or.zennonia.myaacadvanced.type;

/**추천 아이템 타입*/
public class RecommendData {

    /*스크립트 키*/
    private String sKey;
    /*추천 상징 키*/
    private String reKey;
    /*사용자 키*/
    private String userKey;

    public RecommendData() {
        // Only the no-argument constructor falls back to Constant.DEFAULT_USER_KEY ("0"). The
        // three-argument constructor stores whatever userKey it is given, null included.
        userKey = Constant.DEFAULT_USER_KEY;
    }

    public RecommendData(String sKey, String reKey, String userKey) {
        this.sKey = sKey;
        this.reKey = reKey;
        this.userKey = userKey;
    }

    public String getsKey() {
        return sKey;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public String getReKey() {
        return reKey;
    }

    public void setReKey(String reKey) {
        this.reKey = reKey;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    @Override
    public String toString() {
        return "RecommendData{" +
                "sKey='" + sKey + '\'' +
                ", reKey='" + reKey + '\'' +
                ", userKey='" + userKey + '\'' +
                '}';
    }
}
