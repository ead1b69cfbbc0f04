package com.galmeto.base.bean;

/**
 * A guard ranking page (/live/guardList).
 */
public class BalanceRankModel {
}
