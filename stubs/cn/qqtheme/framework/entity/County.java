// Stand-in for AndroidPicker's (cn.qqtheme.framework:WheelPicker, not served) area entity: a county.
package cn.qqtheme.framework.entity;

public class County {
    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
