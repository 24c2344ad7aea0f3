package com.alnevex.me.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alnevex.me.common.MeActivityManager;
import com.alnevex.me.interfac.OnBackListener;

/**
 * Base activity of the library: it stands in MeActivityManager's stack while it lives, and a back
 * press goes first to the MeFragment that registered itself through setOnBackListener.
 */
public class MeActivity extends AppCompatActivity {
    private OnBackListener onBackListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MeActivityManager.getInstance().addActivity(this);
    }

    @Override
    protected void onDestroy() {
        MeActivityManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    public void setOnBackListener(OnBackListener onBackListener) {
        this.onBackListener = onBackListener;
    }

    @Override
    public void onBackPressed() {
        if (onBackListener != null && onBackListener.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }
}
