package com.calrovel.live.outroom.mine

/** Sets what runs after a wear or take-off request succeeds (MineSeatActivity reloads the pages). */
fun MineSeatFragment.setListener(listener: () -> Unit) {
    this.listener = listener
}
