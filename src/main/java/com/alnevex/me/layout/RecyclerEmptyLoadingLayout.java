/*
 * Builds a view for a RecyclerView's empty or loading state: a text line plus an icon that spins
 * while loading. onPre swaps the text for a loading label and starts a one-second linear rotation
 * that repeats forever. Success, failure and network error all hide the icon, end the rotation and
 * restore the last text passed to setText.
 */
package com.alnevex.me.layout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alnevex.me.R;
import com.alnevex.me.okhttp.OnResponseI;

import okhttp3.Call;
import okhttp3.Callback;

public class RecyclerEmptyLoadingLayout  implements OnResponseI {
    private View root;
    private Handler handler;
    private TextView tv;
    private ImageView icon;
    private Context context;
    /**
     * The message restored by stopAnimal. It falls back to "没有数据" when the constructor receives
     * null.
     */
    private String text;

    private ObjectAnimator rotation;

    public RecyclerEmptyLoadingLayout(RecyclerView recyclerView, String text) {
        context = recyclerView.getContext();
        handler = new Handler();
        // attachToRoot is false, so the RecyclerView only supplies layout parameters and the view
        // is not added to it.
        root = LayoutInflater.from(context).inflate(R.layout.layout_recycler_loading, recyclerView, false);
        tv = root.findViewById(R.id.tv_empty);
        icon = root.findViewById(R.id.icon_empty);
        if (text != null)
            setText(text);
        else
            setText("没有数据");
    }


    public void setText(String text){
        tv.setText(text);
        this.text = text;
    }

    public void startAnimal(){
        tv.setText("加载中..");
        icon.setVisibility(View.VISIBLE);
        // The animator is built once on the first start and reused, so repeated starts restart the
        // same animation instead of adding another.
        if (rotation == null) {
            rotation = ObjectAnimator
                    .ofFloat(icon, "rotation", 0, 360)
                    .setDuration(1000);
            rotation.setInterpolator(new LinearInterpolator());
            rotation.setRepeatCount(ObjectAnimator.INFINITE);
        }
        rotation.start();
    }

    public void stopAnimal(){
        icon.setVisibility(View.GONE);
        // rotation stays null until startAnimal has run, so this check lets stopAnimal be called
        // first.
        if(rotation != null)
            rotation.end();
        tv.setText(text);
    }


    public View getRootView(){
        return root;
    }





    @Override
    public void onPre(Call call) {
        startAnimal();
    }

    @Override
    public void onSuccess(String result, String resultStr, Call call) {
        stopAnimal();
    }

    @Override
    public void onFail(String errReason, int status, String statusDescribe) {
        stopAnimal();
    }

    @Override
    public void onNetError(Call call, String errResult, Callback callback) {
        stopAnimal();
    }
}
