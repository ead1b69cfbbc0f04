package com.galmeto.base.activity

import android.app.Activity
import android.widget.Toast
import com.galmeto.base.R
import com.google.gson.JsonParser
import com.quararen.renovace2.request.RequestCallback

/**
 * The answer to AddicationActivity's real-name post: a toast with the server's message, or, when
 * accepted, that the application is in review.
 */
class UserCardCallback(private val activity: Activity) : RequestCallback {
    override fun onSuccess(body: String) {
        val answer = JsonParser.parseString(body).asJsonObject
        val text = if (answer.get("code").asInt == 200) activity.getString(R.string.gal2_card_in_review)
        else answer.get("message").asString
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show()
    }

    override fun onFailure(error: Throwable) {
        Toast.makeText(activity, error.message, Toast.LENGTH_SHORT).show()
    }
}
