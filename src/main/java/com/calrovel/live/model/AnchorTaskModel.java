package com.calrovel.live.model;

/** An anchor task done (normal_AnchorTask): its id and count. */
public class AnchorTaskModel {
    private String task_id;
    private String task_num;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_num() {
        return task_num;
    }

    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }
}
