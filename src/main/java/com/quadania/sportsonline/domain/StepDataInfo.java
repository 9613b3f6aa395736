/*
 * One stored row of step data, mapped by DbUtils to the step_data table's id, today and step
 * columns.
 */
package com.quadania.sportsonline.domain;

/**
 * 一天的步数记录
 */
public class StepDataInfo {
    private int id;
    /**
     * 日期 yyyy-MM-dd
     */
    private String today;
    /**
     * The count is kept as decimal text, and StepService parses it with Integer.parseInt.
     */
    private String step;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getToday() {
        return today;
    }

    public void setToday(String today) {
        this.today = today;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }
}
