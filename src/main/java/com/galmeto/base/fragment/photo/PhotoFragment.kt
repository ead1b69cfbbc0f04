/*
 * A single viewer page. newInstance parcels the ImgWatchWrap into the arguments, and onViewCreated
 * reads it back and loads its thumbnail into the page's image view through GlideHelper. Because
 * the image is kept in the arguments, the page can rebuild itself after the system recreates it.
 */
package com.galmeto.base.fragment.photo

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import com.galmeto.base.R
import com.galmeto.base.bean.ImgWatchWrap
import com.galmeto.base.utils.GlideHelper

/**
 * One page of the photo viewer: the picture of its ImgWatchWrap, whole.
 */
class PhotoFragment : Fragment() {

    companion object {
        fun newInstance(img: ImgWatchWrap): PhotoFragment {
            val fragment = PhotoFragment()
            val bundle = Bundle()
            bundle.putParcelable("img", img)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_photo, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Null when the fragment was made without newInstance; the load is then given a null
        // address.
        val img = arguments?.getParcelable<ImgWatchWrap>("img")
        GlideHelper.loadImage(view.findViewById<ImageView>(R.id.iv_photo), img?.thumbnail)
    }
}
