package kr.or.zennonia.myaacadvanced.type;

/**
 * 통계 그래프 한 줄 데이터 타입. Not a table row (see Statistics). The count is kept as text, as
 * its callers set and parse it.
 */
public class StatisticsGraph {

    private String name;    /*텍스트*/
    private String count;   /*횟수*/

    public StatisticsGraph() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
