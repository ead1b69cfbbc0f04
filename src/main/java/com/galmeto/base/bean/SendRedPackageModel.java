package com.galmeto.base.bean;

/**
 * A red packet sent (/redPackage/sendRedPackage).
 */
public class SendRedPackageModel {
}
