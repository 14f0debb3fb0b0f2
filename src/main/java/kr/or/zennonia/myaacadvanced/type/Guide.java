package kr.or.zennonia.myaacadvanced.type;

/**도움말(가이드) 데이터 타입 - Guide 테이블 한 행*/
public class Guide {

    private int seqNo;      /*시퀀스 번호*/
    private String name;    /*가이드 이름*/
    private String file;    /*가이드 파일명*/
    private String video;   /*동영상 주소*/

    public Guide() {
    }

    public int getSeqNo() {
        return seqNo;
    }

    public void setSeqNo(int seqNo) {
        this.seqNo = seqNo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFile() {
        return file;
    }

    public void setFile(String file) {
        this.file = file;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
