/*
 * Wraps a title bar view and configures it through chained calls that each return this: title
 * text, a left back action, right icon or text with separate click listeners, and the background
 * colour. The child views are looked up once by id in the constructor. A setter whose child id is
 * absent from the bar throws a NullPointerException, except that title ignores a null string. The
 * three back variants show the left icon and give the icon and the left text one shared listener.
 * The request callbacks are empty, so registering this as a listener has no effect.
 */
package com.alnevex.me.layout;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnevex.me.R;
import com.alnevex.me.fragment.MeFragment;
import com.alnevex.me.okhttp.OnResponseI;
import com.alnevex.me.util.UtilDensity;

import okhttp3.Call;
import okhttp3.Callback;

public class TitleLayout implements OnResponseI {
    private Context context;
    private ImageView btnLeft, ivRight;
    private TextView tvLeft, tvRight;
    private TextView tvTitle;
    private View layoutRoot;

    /**
     * The activity's layout must contain a view with id layout_root, or the other constructor
     * receives null and throws.
     */
    public TitleLayout(Activity activity) {
        this(activity.findViewById(R.id.layout_root));
    }

    public TitleLayout(View title) {
        context = title.getContext();
        btnLeft = title.findViewById(R.id.btn_left);
        tvLeft = title.findViewById(R.id.tv_left);
        tvTitle = title.findViewById(R.id.tv_text);
        tvRight = title.findViewById(R.id.tv_right);
        ivRight = title.findViewById(R.id.iv_right);
        layoutRoot = title;
    }


    public TitleLayout title(String string){
        // A null title keeps whatever text the bar already shows.
        if (string == null)
            return this;
        tvTitle.setText(string);
        return this;
    }

    public TitleLayout fits(){
        UtilDensity.fitsSystemWindow(layoutRoot);
        return this;
    }

    public TitleLayout back(final Activity activity){
        btnLeft.setVisibility(View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        };
        // Both views share the listener so a tap on either triggers it. back does not make tvLeft
        // visible; only leftText does.
        btnLeft.setOnClickListener(listener);
        tvLeft.setOnClickListener(listener);
        return this;
    }

    public TitleLayout back(final MeFragment fragment){
        btnLeft.setVisibility(View.VISIBLE);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping calls showPreFragment with null on the given fragment instead of
                // finishing an activity.
                fragment.showPreFragment(null);
            }
        };
        btnLeft.setOnClickListener(listener);
        tvLeft.setOnClickListener(listener);
        return this;
    }

    public TitleLayout back(View.OnClickListener listener){
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(listener);
        tvLeft.setOnClickListener(listener);
        return this;
    }

    /**
     * Only shows the icon; taps do nothing until rightIconClick sets a listener, and the two calls
     * can come in either order.
     */
    public TitleLayout rightIcon(int icon){
        ivRight.setImageResource(icon);
        ivRight.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleLayout rightIconClick(View.OnClickListener listener){
        ivRight.setOnClickListener(listener);
        return this;
    }

    public TitleLayout leftText(String text){
        tvLeft.setText(text);
        tvLeft.setVisibility(View.VISIBLE);
        return this;
    }

    public TitleLayout rightText(String text){
        tvRight.setText(text);
        tvRight.setVisibility(View.VISIBLE);
        return this;
    }
    public TitleLayout rightTextClick(View.OnClickListener listener){
        tvRight.setOnClickListener(listener);
        return this;
    }


    /**
     * color is an ARGB int, so a value without an alpha byte such as 0xff0000 is fully
     * transparent.
     */
    public TitleLayout setBackgroundColor(int color){
        layoutRoot.setBackgroundColor(color);
        return this;
    }

    public TitleLayout transparent(){
        layoutRoot.setBackgroundColor(Color.TRANSPARENT);
        return this;
    }


    @Override
    public void onPre(Call call) {

    }

    @Override
    public void onSuccess(String result, String resultStr, Call call) {

    }

    @Override
    public void onFail(String errReason, int status, String statusDescribe) {

    }

    @Override
    public void onNetError(Call call, String errResult, Callback callback) {

    }
}
