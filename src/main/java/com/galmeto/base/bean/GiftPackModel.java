package com.galmeto.base.bean;

import java.util.List;

/** The backpack: the props the user owns. */
public class GiftPackModel {
    private List<GiftModel> prop;

    public List<GiftModel> getProp() {
        return prop;
    }

    public void setProp(List<GiftModel> prop) {
        this.prop = prop;
    }
}
