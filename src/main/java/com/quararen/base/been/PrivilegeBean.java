package com.quararen.base.been;

/**
 * One privilege of a noble rank or of the guard group: its name, what it gives and the lowest
 * level that has it.
 */
public class PrivilegeBean {

    private String name;
    private String desc;
    private int level;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }
}
