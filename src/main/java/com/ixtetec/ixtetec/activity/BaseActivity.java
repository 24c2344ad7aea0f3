package com.ixtetec.ixtetec.activity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Common base of the app's activities (MainActivity, TrainActivity, WebActivity ...); they
 * override its lifecycle methods and getResources() and call through with super.
 */
public class BaseActivity extends AppCompatActivity {
}
