package com.galmeto.base.bean;

/**
 * Protocol text (/app/commonProtocol).
 */
public class GreenPriModel {
}
