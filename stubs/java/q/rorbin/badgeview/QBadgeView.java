// Stand-in for BadgeView (q.rorbin.badgeview, not served): only the members this app calls.
package q.rorbin.badgeview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

/**
 * A badge on a target view: keeps its number or text, gravity and offsets. A number of 0 (or an
 * empty text) hides it; a negative number shows a plain dot. Drawing is left plain.
 */
public class QBadgeView extends View implements Badge {

    private View mTargetView;
    private int mBadgeNumber;
    private String mBadgeText;
    private float mBadgeTextSize;
    private int mBadgeGravity = Gravity.END | Gravity.TOP;
    private float mGravityOffsetX;
    private float mGravityOffsetY;
    private boolean mHidden = true;
    private OnDragStateChangedListener mDragStateChangedListener;

    public QBadgeView(Context context) {
        super(context);
        mBadgeTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 11, getResources().getDisplayMetrics());
    }

    @Override
    public Badge bindTarget(View targetView) {
        // Only the target is stored. The real library's bindTarget also puts the badge into the
        // target's parent, so here the badge never joins the view hierarchy.
        mTargetView = targetView;
        return this;
    }

    @Override
    public Badge setBadgeNumber(int badgeNumber) {
        mBadgeNumber = badgeNumber;
        if (mBadgeNumber < 0) {
            mBadgeText = "";
        } else if (mBadgeNumber > 99) {
            mBadgeText = "99+";
        } else if (mBadgeNumber > 0) {
            mBadgeText = String.valueOf(mBadgeNumber);
        } else {
            mBadgeText = null;
        }
        mHidden = mBadgeText == null;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeText(String badgeText) {
        mBadgeText = badgeText;
        mHidden = badgeText == null;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeTextSize(float size, boolean isSpValue) {
        mBadgeTextSize = isSpValue
                ? TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size, getResources().getDisplayMetrics())
                : size;
        invalidate();
        return this;
    }

    @Override
    public Badge setBadgeGravity(int gravity) {
        mBadgeGravity = gravity;
        invalidate();
        return this;
    }

    @Override
    public Badge setGravityOffset(float offsetX, float offsetY, boolean isDpValue) {
        float density = isDpValue ? getResources().getDisplayMetrics().density : 1f;
        mGravityOffsetX = offsetX * density;
        mGravityOffsetY = offsetY * density;
        invalidate();
        return this;
    }

    @Override
    public Badge setOnDragStateChangedListener(OnDragStateChangedListener l) {
        mDragStateChangedListener = l;
        return this;
    }

    @Override
    public void hide(boolean animate) {
        // The animate flag is ignored here, whereas the real library can animate the badge away
        // when it is true.
        mBadgeText = null;
        mBadgeNumber = 0;
        mHidden = true;
        invalidate();
    }
}
