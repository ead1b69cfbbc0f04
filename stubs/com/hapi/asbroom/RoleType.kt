// Stand-in for the audio-room library's room roles (com.hapi.asbroom, not served): value is the role's code in the room's messages (UserInfo.is_manager).
package com.hapi.asbroom

enum class RoleType(val value: Int) {
    type_room_visitor(0), type_room_manager(1), type_room_owner(2)
}
