// Stand-in for the audio-room library's roles (com.hapi.asbroom, not served).
package com.hapi.asbroom

/** A user's role in the room; value is the server's is_manager. */
enum class RoleType(val value: Int) {
    type_room_visitor(0), type_room_manager(1), type_room_owner(2);

    companion object {
        fun of(value: Int): RoleType = values().firstOrNull { it.value == value } ?: type_room_visitor
    }
}
