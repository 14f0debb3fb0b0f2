/*
 * Extends Category with one extra field, parentSko, which starts as an empty string instead of
 * null. Every constructor implicitly runs Category() first, so isUserCreate is "0" and animation
 * is 0 before the constructor body overwrites them.
 */
package kr.or.zennonia.myaacadvanced.type;

import java.io.Serializable;

public class Item extends Category implements Serializable {

    private String parentSko = "";

    public Item() {
        // Only this constructor defaults enable to Constant.ENABLE_TRUE ("1").
        this.enable = Constant.ENABLE_TRUE;
    }

    /**
     * Sets neither enable nor sortNum, so enable stays null and sortNum stays 0; imageName and
     * fileName also stay null.
     */
    public Item(int seqNo, String sKey, String sKo, String isUserCreate, int animation, String insertDate, String isFolder, String rootKey) {
        this.seqNo = seqNo;
        this.sKey = sKey;
        this.sKo = sKo;
        this.isUserCreate = isUserCreate;
        this.animation = animation;
        this.insertDate = insertDate;
        this.isFolder = isFolder;
        this.rootKey = rootKey;
    }

    public Item(String sKey, String sKo, String isUserCreate, int animation, String insertDate, String isFolder, String rootKey, String enable, int sortNum) {
        this.sKey = sKey;
        this.sKo = sKo;
        this.isUserCreate = isUserCreate;
        this.animation = animation;
        this.insertDate = insertDate;
        this.isFolder = isFolder;
        this.rootKey = rootKey;
        this.enable = enable;
        this.sortNum = sortNum;
    }

    public String getParentSko() {
        return parentSko;
    }

    public void setParentSko(String parentSko) {
        this.parentSko = parentSko;
    }

    @Override
    public String toString() {
        // The output is labelled "Category{" and leaves out parentSko; StoryItem replaces this
        // method with its own toString.
        return "Category{" +
                "seqNo=" + seqNo +
                ", sKey='" + sKey + '\'' +
                ", sKo='" + sKo + '\'' +
                ", isUserCreate='" + isUserCreate + '\'' +
                ", animation=" + animation +
                ", insertDate='" + insertDate + '\'' +
                ", isFolder='" + isFolder + '\'' +
                ", rootKey='" + rootKey + '\'' +
                ", enable='" + enable + '\'' +
                ", sortNum=" + sortNum +
                ", imageName='" + imageName + '\'' +
                ", fileName='" + fileName + '\'' +
                '}';
    }
}
