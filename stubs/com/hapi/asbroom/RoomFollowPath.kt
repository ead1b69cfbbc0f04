// Stand-in for the audio-room library's follow paths (com.hapi.asbroom, not served).
package com.hapi.asbroom

/** How the user came to the room: not following anyone, or following a user into it. */
enum class RoomFollowPath {
    FOLLOW_PATH_NO, FOLLOW_PATH_USER
}
