/*
 * Plays room-entry effects in a RelativeLayout that holds one PAGView filling the layout. Each
 * load method loads a PAG file from the given path, sets it as the composition and plays it. Some
 * methods first swap the file's first image layer, its first text layer, or both. Callers follow
 * playback through addPagListener and isPlaying.
 */
package com.galmeto.base.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout

import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGText
import org.libpag.PAGView

/**
 * 进房特效控件
 */
class EnterRoomEffectView : RelativeLayout {
    /**
     * Created in the initializer; each constructor sizes it -1 by -1 (match parent) and adds it as
     * a child.
     */
    var pagView: PAGView=PAGView(context)
    /**
     * Reading this before the first successful load throws.
     */
    lateinit var effectUrl: PAGFile

    constructor(context: Context) : super(context) {
        pagView.layoutParams = LayoutParams(-1, -1)
        addView(pagView)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        pagView.layoutParams = LayoutParams(-1, -1)
        addView(pagView)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        pagView.layoutParams = LayoutParams(-1, -1)
        addView(pagView)
    }

    fun addPagListener(listener: PAGView.PAGViewListener) {
        pagView.addListener(listener)
    }

    fun isPlaying(): Boolean {
        return pagView.isPlaying
    }

    fun loadEnterRoomEffect(url: String) {
        // A null load returns early and leaves the previous composition in place.
        effectUrl = PAGFile.Load(url) ?: return
        pagView.composition = effectUrl
        pagView.play()

    }
    fun replaceImgLoad( url: String,img: String){
        effectUrl = PAGFile.Load(url) ?: return
        pagView.composition = effectUrl
        val num = effectUrl.numImages()
        // With no replaceable image, the composition is set but nothing plays.
        if(num<=0){
            return
        }
        effectUrl.replaceImage(0, PAGImage.FromPath(img))
        pagView.play()
    }

    fun replaceTextAndImgLoad( url: String,text: String,img:String ){
        effectUrl = PAGFile.Load(url) ?: return
        pagView.composition = effectUrl
        val num = effectUrl.numTexts()
        // Both a text layer and an image layer are required; if either is missing, the composition
        // is set but not played.
        if(num<=0){
            return
        }
        val textData: PAGText = effectUrl.getTextData(0)

        val imgNum = effectUrl.numImages()
        if(imgNum <=0){
            return
        }
        effectUrl.replaceImage(0, PAGImage.FromPath(img))
        textData.text = text
        effectUrl.replaceText(0, textData)
        pagView.play()
    }

    fun replaceTextLoad( url: String,text: String){

        try{

            effectUrl = PAGFile.Load(url)
            pagView.composition = effectUrl
            val num = effectUrl.numTexts()
            if(num<=0){
                return
            }
            val textData: PAGText = effectUrl.getTextData(0)
            // The font size is fixed at 30 before the new text is applied.
            textData.fontSize = 30f
            textData.text = text
            effectUrl.replaceText(0, textData)
            pagView.play()
        }catch (e: Exception){
            // Exceptions are printed and swallowed, so the caller sees no failure.
            e.printStackTrace()
        }

    }

}
