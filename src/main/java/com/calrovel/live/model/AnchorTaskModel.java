package com.calrovel.live.model;

import java.io.Serializable;

/**
 * An anchor's finished live task (IM normal_AnchorTask): which task and its reward in yuan.
 */
public class AnchorTaskModel implements Serializable {
    private String task_id;
    private int task_num;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public int getTask_num() {
        return task_num;
    }

    public void setTask_num(int task_num) {
        this.task_num = task_num;
    }
}
