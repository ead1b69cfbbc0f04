package com.calrovel.live.outroom.rank;

/**
 * The rank screen that the voice tab's rank button opens in FragmentTransparentActivtiy: the voice
 * rooms' charm and contribution lists.
 */
public class RankingListControlFragment extends AudioRankingListControlFragment {
}
