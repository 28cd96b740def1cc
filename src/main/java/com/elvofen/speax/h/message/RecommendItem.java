package com.elvofen.speax.h.message;

/**
 * One row of the cached recommend list: the anchor with its rank, its page and its place on that
 * page. start is the anchor's rank, the rank the next or previous page is requested from.
 */
public class RecommendItem {

    public Anchor anchor;

    public int start;

    public int page;

    public int pageIndex;

    /**
     * anchorRank is stored in start; the class has no field named rank.
     */
    public RecommendItem(Anchor anchor, int anchorRank, int page, int pageIndex) {
        this.anchor = anchor;
        this.start = anchorRank;
        this.page = page;
        this.pageIndex = pageIndex;
    }
}
