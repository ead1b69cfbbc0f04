/*
 * Maps each room message kind to the int userAction it carries, from 201 up to 272, with one value
 * per constant and none repeated. of() turns an incoming userAction back into a constant by
 * scanning every constant. Lookups therefore depend only on value, not on the order in which the
 * constants are listed.
 */
package com.quararen.base.been.im;

/**
 * The room message types: value is the userAction a message carries.
 */
public enum MsgType {
    APPLY_MIC(201),
    APPLY_MIC_AGREE(202),
    BAN_MIC(203),
    BAN_USER_MIC(204),
    BAN_USER_WORD(205),
    CHEST_BOX_NOTICE(206),
    CLEAR_CHAT(207),
    CLEAR_MIKE(208),
    CLOSE_CHAT(209),
    COIN_BATTLE_START(210),
    DELETE_GROUP(211),
    DIVERSION_STATE(212),
    DOWN_FROM_MIC(213),
    EMOJI(214),
    ENTER_ROOM_EFFECT(215),
    FULL_SERVICE_BALLOON_ANIM(216),
    FULL_SERVICE_BALLOON_BANNER(217),
    FULL_SERVICE_GAME_CCM_LOTTERY(218),
    FULL_SERVICE_GIFT(219),
    GIFT(220),
    GIFT_CHEST(221),
    GIFT_MANY_PEOPLE(222),
    GOLDEN_EGGS_UPGRADE(223),
    HALL_PK_ENTRANCE(224),
    HAT_SWITCH(225),
    INVITE_TO_MIC(226),
    JOIN_CHAT(227),
    KICK_OUT(228),
    LEVEL_CHAT(229),
    LOCK_MIC(230),
    MIC_CTRL(231),
    NOBLE_PAYMENT_BROADCAST(232),
    NOTICE(233),
    OFFICE_MSG(234),
    OPEN_CHAT(235),
    RADIO_ATTENTION(236),
    RADIO_JOIN_GUARD(237),
    RAIDER_END(238),
    RAIDER_START(239),
    RED_PACKET_BOARDCAST(240),
    RED_PACKET_MSG(241),
    REFRESH_HAT(242),
    REFRESH_MIC(243),
    REFRESH_MIKE(244),
    REMOVE_MIC(245),
    ROLE_SET(246),
    ROOM_COLLECT(247),
    ROOM_PK_END(248),
    ROOM_PK_OVERTIME(249),
    ROOM_PK_OVERTIME_NOTICE(250),
    ROOM_PK_PUNISH_END(251),
    ROOM_PK_PUNISH_START(252),
    ROOM_PK_RANK_CHANGE(253),
    ROOM_PK_START(254),
    SERVERS_EGGY(255),
    SERVERS_GATHER_MILK(256),
    SERVERS_GIFT(257),
    SERVERS_GODDESS_BIG_REWARD(258),
    SERVERS_GODDESS_BIG_REWARD_DANMAKU(259),
    TEXT_MSG(260),
    SERVERS_GODDESS_PRICE(261),
    SERVERS_IMMORTAL_SPIRIT(262),
    SERVERS_LUCK_GRAB(263),
    SERVERS_REFRESH_BANNER(264),
    SET_MIC_COUNT_DOWN(265),
    SPECIAL_MSG(266),
    SWITCH_MYSTERY(267),
    THREE_COUNTRIES(268),
    UPDATE_CHAT_INFO(269),
    UPDATE_INFO(270),
    UP_TO_MIC(271),
    WINNING_MSG(272);

    /**
     * Each value here is the constant's ordinal plus 201. of() compares this field and never
     * ordinal(), so inserting a constant shifts ordinals without changing any lookup.
     */
    private final int value;

    MsgType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /** The type of a userAction, or null for one the app does not know. */
    public static MsgType of(int value) {
        // values() returns a new array on each call, and the loop checks up to all 72 constants.
        // For example, of(220) stops at GIFT, the twentieth constant.
        for (MsgType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        // Reached for any value outside 201 to 272, such as 0 or 300. A switch on this null result
        // throws NullPointerException, so callers must check it first.
        return null;
    }
}
