/*
 * Pairs a report title with a creation time held as a long; both are stored and returned as given,
 * with no checks.
 */
package com.obrinex.zyy.model;

/**
 * A report entry.
 */
public class ShuZhiModel {

    private String reportTitle;
    private long createTime;

    public String getReportTitle() {
        return reportTitle;
    }

    public void setReportTitle(String reportTitle) {
        this.reportTitle = reportTitle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
