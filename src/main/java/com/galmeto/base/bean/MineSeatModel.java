/*
 * Bundles three lists of MineTitleModel, named activity, entry_effects and vip, each null until
 * its setter stores a list; each getter returns the stored list itself, not a copy.
 */
package com.galmeto.base.bean;

import java.util.List;

public class MineSeatModel {

    /**
     * All three lists share one element type, so the same handling code can serve any of them.
     */
    private List<MineTitleModel> activity;
    private List<MineTitleModel> entry_effects;
    private List<MineTitleModel> vip;

    public List<MineTitleModel> getActivity() {
        return activity;
    }

    public List<MineTitleModel> getEntry_effects() {
        return entry_effects;
    }

    public List<MineTitleModel> getVip() {
        return vip;
    }

    public void setActivity(List<MineTitleModel> activity) {
        this.activity = activity;
    }

    public void setEntry_effects(List<MineTitleModel> entry_effects) {
        this.entry_effects = entry_effects;
    }

    public void setVip(List<MineTitleModel> vip) {
        this.vip = vip;
    }

}
