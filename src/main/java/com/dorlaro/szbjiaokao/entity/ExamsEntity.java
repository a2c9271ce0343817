/*
 * Serializable record mapped field for field onto a row of the exams table by DbHelper; the
 * database assigns id and stores isEligible as 0 or 1.
 */
package com.dorlaro.szbjiaokao.entity;

import java.io.Serializable;

/**
 * One handed-in mock exam. useTime is in seconds, createTime in milliseconds.
 */
public class ExamsEntity implements Serializable {
    /**
     * 0 until the record is read back from the database; insert does not write it.
     */
    private long id;
    private String examinationType;
    private int score;
    private boolean isEligible;
    private long useTime;
    private long createTime;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getExaminationType() {
        return examinationType;
    }

    public void setExaminationType(String examinationType) {
        this.examinationType = examinationType;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    /**
     * Named getIsEligible rather than isIsEligible; DbHelper reads and writes the flag under this
     * name.
     */
    public boolean getIsEligible() {
        return isEligible;
    }

    public void setIsEligible(boolean isEligible) {
        this.isEligible = isEligible;
    }

    public long getUseTime() {
        return useTime;
    }

    public void setUseTime(long useTime) {
        this.useTime = useTime;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
