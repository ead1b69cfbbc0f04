package com.galmeto.base.bean;

/**
 * An occupation (/q100/getOccupationList).
 */
public class CareerBean {
}
