package com.galmeto.base.bean;

/**
 * A fan group in brief (/v1/q180/fansBriefList).
 */
public class FansListModel {
}
