package com.galmeto.base.bean;

/**
 * What opening a red packet gave (/redPackage/openRedPackage).
 */
public class OpenRedPackageModel {
}
