// Stand-in for the audio-room library's room states (com.hapi.asbroom, not served).
package com.hapi.asbroom

enum class RoomStatus {
    status_default, status_in_room, status_min_window
}
