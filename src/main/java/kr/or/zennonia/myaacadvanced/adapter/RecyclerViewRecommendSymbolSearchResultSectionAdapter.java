package kr.or.zennonia.myaacadvanced.adapter;

/**
 * 추천 심볼 검색 결과 섹션 어댑터.
 * No sections are inserted, so a sectioned position is the list position itself.
 */
public class RecyclerViewRecommendSymbolSearchResultSectionAdapter {

    public int sectionedPositionToPosition(int sectionedPosition) {
        return sectionedPosition;
    }
}
