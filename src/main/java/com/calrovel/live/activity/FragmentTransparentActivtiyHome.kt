package com.calrovel.live.activity

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.calrovel.live.outroom.tab.AudioCollectFragment

/**
 * Smallest FragmentTransparentActivtiy for the home tabs (issue [home]) while the first-commit
 * FragmentTransparentActivtiy.java (issue [mine]) is left out: hosts the fragment named by the
 * "FRAGMENTNAME" extra among the home tabs' ones. Delete this file when that one comes in.
 */
class FragmentTransparentActivtiy : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val content = FrameLayout(this).apply { id = CONTENT_ID }
        setContentView(content)
        val name = intent.getStringExtra("FRAGMENTNAME")
        val fragment: Fragment? = when (name) {
            "AudioCollectFragment" -> AudioCollectFragment()
            else -> null
        }
        if (fragment != null && savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(CONTENT_ID, fragment, name).commit()
        }
    }

    companion object {
        private const val CONTENT_ID = 0x7f0fff01
    }
}
