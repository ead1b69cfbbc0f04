package com.galmeto.base.bean;

/**
 * Bee game ranking (/beegame/rank).
 */
public class BeeRankModel {
}
