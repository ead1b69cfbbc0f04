package com.calrovel.live.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Plain activity base of the com.calrovel.live activities, which set their own content view.
 */
public class BaseActivity extends AppCompatActivity {
}
