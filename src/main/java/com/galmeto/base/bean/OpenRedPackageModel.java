package com.galmeto.base.bean;

/**
 * What opening a red packet gave (/redPackage/openRedPackage).
 */
public class OpenRedPackageModel implements java.io.Serializable {
    private int coin;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }
}
