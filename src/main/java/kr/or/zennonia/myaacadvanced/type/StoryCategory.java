/*
 * Extends Category for story categories, adding userKey and a private enable field that hides the
 * inherited one. getEnable and setEnable are overridden to use the private field, so through any
 * reference type they never read or write Category.enable. Neither constructor here sets that
 * inherited field, so it stays null. The other overrides read the same inherited fields as
 * Category's accessors and behave the same way.
 */
package kr.or.zennonia.myaacadvanced.type;

/**
 * 스토리 카테고리 용 아이템
 */
public class StoryCategory extends Category {

    /*Category.enable 과 별도로 보관*/
    private String enable;
    private String userKey;

    public StoryCategory() {
        // Category() has already set isUserCreate to "0", and USER_DEFAULT has the same value, so
        // this line repeats it. The private enable becomes "1".
        this.isUserCreate =  Constant.USER_DEFAULT;
        this.enable = Constant.ENABLE_TRUE;
    }

    /**
     * animation comes from Category() as 0. seqNo, sortNum, rootKey, isFolder and insertDate keep
     * their defaults.
     */
    public StoryCategory(String sKey, String sKo, String userKey, String isUserCreate, String enable) {
        this.sKey = sKey;
        this.sKo = sKo;
        this.userKey = userKey;
        this.isUserCreate = isUserCreate;
        this.enable = enable;
    }

    @Override
    public String getsKey() {
        return sKey;
    }

    @Override
    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    @Override
    public String getsKo() {
        return sKo;
    }

    @Override
    public void setsKo(String sKo) {
        this.sKo = sKo;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    @Override
    public String getIsUserCreate() {
        return isUserCreate;
    }

    @Override
    public void setIsUserCreate(String isUserCreate) {
        this.isUserCreate = isUserCreate;
    }

    @Override
    public String getEnable() {
        return enable;
    }

    @Override
    public void setEnable(String enable) {
        this.enable = enable;
    }

    @Override
    public String toString() {
        // Prints the private enable and userKey, and leaves out sortNum, imageName and fileName.
        return "StoryCategory{" +
                "seqNo='" + seqNo + '\'' +
                ", sKey='" + sKey + '\'' +
                ", sKo='" + sKo + '\'' +
                ", isUserCreate='" + isUserCreate + '\'' +
                ", animation=" + animation +
                ", insertDate='" + insertDate + '\'' +
                ", isFolder='" + isFolder + '\'' +
                ", rootKey='" + rootKey + '\'' +
                ", userKey='" + userKey + '\'' +
                ", enable='" + enable + '\'' +
                '}';
    }
}
