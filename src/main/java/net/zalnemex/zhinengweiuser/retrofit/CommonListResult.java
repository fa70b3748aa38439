/*
 * Generic page of results: the records of one page plus the counters the server reports for paging
 * through the rest.
 */
package net.zalnemex.zhinengweiuser.retrofit;

import java.util.List;

/**
 * 分页列表的返回：本页记录 records，总条数 total，每页条数 size，当前页 current，总页数 pages
 */
public class CommonListResult<T> {
    /**
     * Null if the reply omits records; an empty page is an empty list only when the server sends
     * one.
     */
    private List<T> records;
    /**
     * Every counter is stored as sent; nothing here derives pages from total and size or checks
     * that they agree.
     */
    private int total;
    private int size;
    private int current;
    private int pages;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public int getPages() {
        return pages;
    }

    public void setPages(int pages) {
        this.pages = pages;
    }
}
