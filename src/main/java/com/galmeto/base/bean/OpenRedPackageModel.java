package com.galmeto.base.bean;

/**
 * What opening a red packet gave (/redPackage/openRedPackage).
 */
public class OpenRedPackageModel {
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
