/*
 * Shows the music library as rows and marks the track MusicManager reports as current with an icon
 * in place of its 1-based number. Tapping a row hands the item to TXAudioManager. Deleting removes
 * a downloaded file through MusicUtil, or drops the item from TXAudioManager, and then removes it
 * from mList. mList is the caller's list and is changed in place, and after each action the whole
 * list is rebound.
 */
package com.calrovel.live.room.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.quararen.base.been.MusicBean
import com.quararen.living.music.MusicManager
import com.quararen.living.util.MusicUtil
import com.calrovel.live.R
import com.galmeto.base.manage.TXAudioManager

class MusicLibItemAdapter(private var mList: ArrayList<MusicBean>) :
    RecyclerView.Adapter<MusicLibItemAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return mList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(mList[position], position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_music_library, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        fun bind(bean: MusicBean, position: Int) {
            itemView.findViewById<TextView>(R.id.music_title).text = bean.name
            // Joins size, the literal MB, two spaces and the singer, so a size of 3 and the singer
            // Ann reads as 3MB  Ann.
            itemView.findViewById<TextView>(R.id.music_artist).text = bean.size+"MB"+"  "+bean.singer
            itemView.findViewById<TextView>(R.id.music_album).text = bean.uploader
            val nowMusic = MusicManager.getInstance().getCurrentMusic()
            // Matching is by id; when nothing is playing every row shows its number, so position 0
            // shows 1.
            if (nowMusic != null && nowMusic.id == bean.id) {
                itemView.findViewById<ImageView>(R.id.iv_isplaying).visibility = View.VISIBLE
                itemView.findViewById<TextView>(R.id.tv_position).text = ""
            } else {
                itemView.findViewById<ImageView>(R.id.iv_isplaying).visibility = View.GONE
                itemView.findViewById<TextView>(R.id.tv_position).text = (position + 1).toString()
            }
            itemView.findViewById<TextView>(R.id.delete_btn).setOnClickListener {
                // downloaded music has a positive musicId, local music is removed from the audio manager
                if(bean.musicId>0){
                    MusicUtil.deleteDownloadMusic(bean.musicId)
                }else{
                    TXAudioManager.removeMusic(bean)
                }
                // Every later row's number shifts down by one, which is why the whole set is
                // rebound rather than one item.
                mList.removeAt(position)
                notifyDataSetChanged()
            }
            itemView.findViewById<LinearLayout>(R.id.item_content).setOnClickListener {
                TXAudioManager.handleBGM(position, bean)
                notifyDataSetChanged()
            }
        }
    }
}
