/*
 * Builds one tappable row per plain file in the app-specific external music directory, sorted by
 * file name. A tap wraps that file in a MusicBean, hands it to MusicManager to play, and closes
 * the sheet. The stop button stops playback the same way.
 */
package com.quararen.living.dialog

import android.os.Environment
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.quararen.base.BaseBottomDialog
import com.quararen.base.been.MusicBean
import com.quararen.living.R
import com.quararen.living.music.MusicManager

/** The songs in the app's music folder; a tap plays one into the room, the stop button stops it. */
class MusicDialog : BaseBottomDialog() {

    override fun getViewLayoutId(): Int = R.layout.living_dialog_music

    override fun initViewData() {
        val root = requireView()
        // getExternalFilesDir gives null when storage is unavailable, and listFiles gives null on
        // error; both end as an empty list, which shows the empty label. Subdirectories are
        // dropped.
        val files = requireContext().getExternalFilesDir(Environment.DIRECTORY_MUSIC)?.listFiles()
            ?.filter { it.isFile }?.sortedBy { it.name } ?: emptyList()
        val container = root.findViewById<LinearLayout>(R.id.music_list_container)
        root.findViewById<View>(R.id.music_empty_tv).visibility = if (files.isEmpty()) View.VISIBLE else View.GONE
        files.forEachIndexed { i, file ->
            val row = LayoutInflater.from(requireContext()).inflate(R.layout.living_item_text_row, container, false) as TextView
            row.text = file.nameWithoutExtension
            row.setOnClickListener {
                MusicManager.getInstance().play(MusicBean().apply {
                    // id is the file's 1-based position in the sorted list, so the third file gets
                    // id 3; adding or removing files shifts the ids.
                    id = i + 1
                    name = file.nameWithoutExtension
                    path = file.absolutePath
                })
                dismiss()
            }
            container.addView(row)
        }
        root.findViewById<View>(R.id.music_stop_btn).setOnClickListener {
            MusicManager.getInstance().stop()
            dismiss()
        }
    }
}
