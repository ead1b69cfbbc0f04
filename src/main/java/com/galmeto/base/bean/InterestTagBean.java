package com.galmeto.base.bean;

/**
 * An interest tag (/q100/getUserInterestTag).
 */
public class InterestTagBean {
}
