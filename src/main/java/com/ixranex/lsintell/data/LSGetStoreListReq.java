package com.ixranex.lsintell.data;

/**
 * Request body for one page of store records [0x2025, 8229]. createdate is the paging
 * position and pagecount the page size, both as text.
 */
public class LSGetStoreListReq {

    private String createdate;
    private String pagecount;
    private String token;

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getPagecount() {
        return pagecount;
    }

    public void setPagecount(String pagecount) {
        this.pagecount = pagecount;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
