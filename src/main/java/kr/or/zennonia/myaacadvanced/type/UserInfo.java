/*
 * Holds one user profile: key, name, image, registration date and a main-use flag, plus seqNo.
 * Because it is Serializable, it can be passed or stored as a whole object. No constructor fills
 * in defaults, so the no-argument one leaves every string null.
 */
package kr.or.zennonia.myaacadvanced.type;

import java.io.Serializable;

/**사용자 정보 타입*/
public class UserInfo implements Serializable {

    private int seqNo;

    private String userKey;/*보호자 핀 번호겸 유저 키로 사용*/
    private String userName;/*사용자 이름*/
    private String userImage;/*사용자 이미지*/
    /**
     * Stored as a plain string; no format is enforced here.
     */
    private String insertDate;/*등록 일자*/
    /**
     * The values match Constant.MAINUSE_OK ("1") and Constant.MAINUSE_NOT ("0").
     */
    private String isMainUse;/*메인 사용 여부*/

    public UserInfo() {

    }

    public UserInfo(int seqNo, String userKey, String userName, String userImage, String insertDate, String isMainUse) {
        this.seqNo = seqNo;
        this.userKey = userKey;
        this.userName = userName;
        this.userImage = userImage;
        this.insertDate = insertDate;
        this.isMainUse = isMainUse;
    }

    /**
     * Omits seqNo, which stays 0.
     */
    public UserInfo(String userKey, String userName, String userImage, String insertDate, String isMainUse) {
        this.userKey = userKey;
        this.userName = userName;
        this.userImage = userImage;
        this.insertDate = insertDate;
        this.isMainUse = isMainUse;
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getIsMainUse() {
        return isMainUse;
    }

    public void setIsMainUse(String isMainUse) {
        this.isMainUse = isMainUse;
    }

}
