package com.calrovel.live.funaction;

/**
 * The item picked in a list dialog.
 */
public interface AdapterItemCallBack {
    void onItemClick(String item);
}
