package com.galmeto.base.bean;

/**
 * Dog game ranking (/v1/q1180/dogGameList).
 */
public class DogRankModel {
}
