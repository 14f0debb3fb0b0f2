/*
 * Holds one row of category data as a mutable, Serializable bean. It has a no-argument constructor
 * for filling the object through setters, and two full constructors that differ only in whether
 * seqNo is supplied. Item, StoryCategory and StoryItem extend it and reach its protected fields
 * directly, so those fields are state shared by the whole hierarchy. Yes/no fields are kept as the
 * strings "0" and "1" rather than booleans.
 */
package kr.or.zennonia.myaacadvanced.type;

import java.io.Serializable;

/**  메인 상징 & 스토리 카테고리용 타입  */
public class Category implements Serializable {
    protected int seqNo;            //PK
    protected String sKey;          //등록 시간 밀리세컨드
    protected String sKo;           //Category Name
    /**
     * The "1" and "0" codes equal Constant.USER_CREATE and Constant.USER_DEFAULT.
     */
    protected String isUserCreate;  //사용자 추가 여부 (1 : 사용자, 0 : 기본)
    protected int animation;        //애니메이션 인식 번호 ( 0 : 인식안함, 1~6 : 인식)[ default = 0 , null = 0]
    protected String insertDate;    //저장 날짜 (yyyy-mm-dd hh:mi:ss)
    /**
     * The codes equal Constant.ISFOLDER_F ("1") and Constant.ISFOLDER_S ("0").
     */
    protected String isFolder;      //폴더 여부 (1: 폴더, 0 : 파일)
    protected String rootKey;       //상위 아이템 키 (관련 아이템 다수 일 경우 ';' 으로 연결, ex:1234;5678)
    /**
     * Uses the same codes as Constant.ENABLE_TRUE and Constant.ENABLE_FALSE. StoryCategory and
     * StoryItem declare their own enable field, so for them getEnable does not return this one.
     */
    protected String enable;        //사용가능여부 (1 : 사용, 0 : 사용안함)
    protected int sortNum;          //정렬번호
    protected String imageName;      //이미지 네임(메인 카테고리: 이미지값, 스토리 카테고리: 이미지, 아이템 : 이미지 명)
    protected String fileName;       //(스토리:음성 명,메인:null)

    //constructor
    public Category() {
        // Setting animation to 0 repeats the int default, but isUserCreate would otherwise be
        // null. Every subclass constructor runs this constructor implicitly, so subclasses also
        // start from "0".
        this.isUserCreate =  "0";
        this.animation = 0;
    }

    /**
     * Leaves seqNo at 0 and imageName and fileName at null, so set them afterwards when they are
     * needed.
     */
    public Category(String sKey, String sKo, String isUserCreate, int animation, String insertDate, String isFolder, String rootKey, String enable, int sortNum) {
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

    /**
     * Neither full constructor runs the no-argument one, so isUserCreate is exactly what the
     * caller passes, null included.
     */
    public Category(int seqNo, String sKey, String sKo, String isUserCreate, int animation, String insertDate, String isFolder, String rootKey, String enable, int sortNum) {
        this.seqNo = seqNo;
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

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getsKey() {
        return sKey;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public String getsKo() {
        return sKo;
    }

    public void setsKo(String sKo) {
        this.sKo = sKo;
    }

    public String getIsUserCreate() {
        return isUserCreate;
    }

    public void setIsUserCreate(String isUserCreate) {
        this.isUserCreate = isUserCreate;
    }

    public int getAnimation() {
        return animation;
    }

    public void setAnimation(int animation) {
        this.animation = animation;
    }

    public String getInsertDate() {
        return insertDate;
    }

    public void setInsertDate(String insertDate) {
        this.insertDate = insertDate;
    }

    public String getIsFolder() {
        return isFolder;
    }

    public void setIsFolder(String isFolder) {
        this.isFolder = isFolder;
    }

    public String getRootKey() {
        return rootKey;
    }

    public void setRootKey(String rootKey) {
        this.rootKey = rootKey;
    }

    public String getEnable() {
        return enable;
    }

    public void setEnable(String enable) {
        this.enable = enable;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }
}
