/*
 * Extends Item for items inside a story, adding a title, an itemTpye string, and private enable,
 * imageName and fileName fields that hide the inherited ones. The accessors for those three are
 * overridden to use the private fields, so callers holding a Category or Item reference still get
 * the StoryItem values. Both constructors implicitly run Item() and then Category(). After
 * construction, the hidden inherited enable is therefore always "1" and parentSko is an empty
 * string.
 */
package kr.or.zennonia.myaacadvanced.type;

public class StoryItem extends Item {

    /*Item 의 enable 과 별도로 보관*/
    private String enable;
    private String itemTpye;

    /**
     * Category's own imageName and fileName stay null for a StoryItem, because the overridden
     * setters write only these fields.
     */
    private String imageName;
    private String fileName;

    private String sTitle;

    /**
     * Worked through: Item() sets the inherited enable to "1", then this sets the private one to
     * Constant.UNAVAILABLE ("0"), so getEnable() returns "0". The isUserCreate and animation lines
     * repeat values Category() already set.
     */
    public StoryItem() {
        this.isUserCreate =  Constant.USER_DEFAULT;
        this.enable = Constant.UNAVAILABLE;
        this.animation = 0;
    }

    /**
     * Takes no seqNo, insertDate, isFolder or sortNum, so those keep their null or 0 defaults.
     */
    public StoryItem(String sKey, String sKo, String rootKey, String isUserCreate, String enable, int animation, String itemTpye, String imageName, String fileName, String sTitle) {
        this.sKey = sKey;
        this.sKo = sKo;
        this.rootKey = rootKey;
        this.isUserCreate = isUserCreate;
        this.enable = enable;
        this.animation = animation;
        this.itemTpye = itemTpye;
        this.imageName = imageName;
        this.fileName = fileName;
        this.sTitle = sTitle;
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

    @Override
    public String getRootKey() {
        return rootKey;
    }

    @Override
    public void setRootKey(String rootKey) {
        this.rootKey = rootKey;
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
    public int getAnimation() {
        return animation;
    }

    @Override
    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public String getItemTpye() {
        return itemTpye;
    }

    public void setItemTpye(String itemTpye) {
        this.itemTpye = itemTpye;
    }

    @Override
    public String getImageName() {
        return imageName;
    }

    @Override
    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getsTitle() {
        return sTitle;
    }

    public void setsTitle(String sTitle) {
        this.sTitle = sTitle;
    }

    @Override
    public String toString() {
        // Reads the private enable, imageName and fileName rather than the inherited ones, and
        // omits parentSko and itemTpye.
        return "StoryItem{" +
                "seqNo='" + seqNo + '\'' +
                ", sKey='" + sKey + '\'' +
                ", sKo='" + sKo + '\'' +
                ", isUserCreate='" + isUserCreate + '\'' +
                ", animation=" + animation +
                ", insertDate='" + insertDate + '\'' +
                ", isFolder='" + isFolder + '\'' +
                ", rootKey='" + rootKey + '\'' +
                ", enable='" + enable + '\'' +
                ", imageName='" + imageName + '\'' +
                ", fileName='" + fileName + '\'' +
                ", sTitle='" + sTitle + '}';
    }
}
