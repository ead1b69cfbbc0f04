package com.quararen.base.config

import com.hapi.asbroom.audiolive.AudioRoomManager

/** The room the user is in, as the rank lists ask for it (0 when none). */
fun currentRoomId(): Int = AudioRoomManager.roomSession?.roomId?.toIntOrNull() ?: 0

/** The rank list of the room's contributors. */
fun roomRankType(): Int = 1

/** The rank list of the host's guards. */
fun guardRankType(): Int = 2
