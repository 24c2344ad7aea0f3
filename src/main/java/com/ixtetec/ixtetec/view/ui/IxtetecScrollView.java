/*
 * Lets a ScrollView's single child be pulled past the top or bottom edge and then spring back.
 * dispatchTouchEvent watches vertical drags. Once the content can scroll no further in the drag
 * direction and the matching rebound flag is set, it moves the child with layout() by a damped
 * offset instead of scrolling. It copies that offset into the child's topMargin so that relayouts
 * keep it. On release, endMove starts MoveBack, which walks the child back to originalRect in up
 * to ten posted steps, and each displacement is reported through onScrollChanged with the offset
 * negated as y. Separately, a global layout listener pads the child's bottom so the content can
 * scroll at least mMinScrollY.
 */
package com.ixtetec.ixtetec.view.ui;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class IxtetecScrollView extends ScrollView {
    private static final int ANIM_TIME = 100;
    private static final float MOVE_FACTOR = 0.5F;
    /**
     * Pointer position at the previous down or move, used to measure per-event motion against
     * touchSlop.
     */
    private float lastX;
    private float lastY;
    private float startX;
    /**
     * startY is the baseline for dragDistance; it is reset while the content is away from both
     * edges, so a pull is measured from where an edge was reached.
     */
    private float startY;
    /**
     * Child bounds at rest, relative to this view; recomputed on every layout with top and left at
     * 0, and the target that MoveBack returns to.
     */
    private Rect originalRect;
    private boolean canPullDown;
    private boolean canPullUp;
    /**
     * startDrag means the gesture passed the slop vertically; unableToDrag means it passed
     * horizontally first, and pull handling is skipped until the next down.
     */
    private boolean startDrag;
    private boolean unableToDrag;
    /**
     * True while the child is displaced by a pull; it gates requestLayout's margin copy and stops
     * a pending MoveBack step.
     */
    private boolean isMoved;
    private boolean isBack;
    private int touchSlop;
    private View contentView;
    /**
     * When false, every touch goes to the ScrollView unchanged.
     */
    private boolean canScroll;
    private boolean canReboundUp;
    private boolean canReboundDown;
    private IxtetecScrollView.OnScrollChangedListener onScrollChangedListener;
    /**
     * The default 0 keeps the global layout listener from touching the child's padding.
     */
    private int mMinScrollY;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ObjectAnimator mAnim;
    /**
     * Last y passed to onScrollChanged as the new value, reused as oldy on the next report; while
     * pulled it equals minus the child's top.
     */
    private int curDeltay;
    /**
     * Half the drag distance at the previous move, so each move adds only the newly dragged part.
     */
    private int lasyDeltay;
    /**
     * Largest pull offset, 200 by default; it also scales the damping in dispatchTouchEvent.
     */
    private int reboundMaxDeltay;
    /**
     * Pointer id captured at down; -1 until then, which sends moves straight to the ScrollView.
     */
    private int mActivePointerId;
    /**
     * moveDelta is the distance per return step and moveTime the steps left; moveTime 0 stops
     * MoveBack.
     */
    private int moveDelta;
    private int moveTime;
    private Activity ScrollContext;

    /**
     * Each of the three constructors sets the same defaults and its own copy of the layout
     * listener, so a changed default must be changed in all three.
     */
    public IxtetecScrollView(Context context) {
        super(context);
        this.onScrollChangedListener = null;
        this.originalRect = new Rect();
        this.canPullDown = false;
        this.canPullUp = false;
        this.startDrag = false;
        this.unableToDrag = false;
        this.isMoved = false;
        this.isBack = false;
        this.canScroll = true;
        this.canReboundUp = false;
        this.canReboundDown = false;
        this.mMinScrollY = 0;
        // Pads the bottom of the content so it can always scroll at least mMinScrollY
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (IxtetecScrollView.this.getVisibility() == View.VISIBLE && IxtetecScrollView.this.contentView != null && IxtetecScrollView.this.mMinScrollY != 0) {
                    // The range leaves out the current bottom padding, so the listener settles:
                    // content 700 high, view 600 and mMinScrollY 300 give range 100 and padding
                    // 200, and on the next pass 900-600-200 is again 100.
                    int scrollRange = IxtetecScrollView.this.contentView.getHeight() - IxtetecScrollView.this.getHeight() - IxtetecScrollView.this.contentView.getPaddingBottom();
                    int bottomPadding = Math.max(IxtetecScrollView.this.mMinScrollY - scrollRange, 0);
                    // Padding is set only on change, because each setPadding requests another
                    // layout and fires this listener again.
                    if (bottomPadding != IxtetecScrollView.this.contentView.getPaddingBottom()) {
                        IxtetecScrollView.this.contentView.setPadding(IxtetecScrollView.this.contentView.getPaddingLeft(), IxtetecScrollView.this.contentView.getPaddingTop(), IxtetecScrollView.this.contentView.getPaddingRight(), bottomPadding);
                    }
                }

            }
        };
        this.mAnim = null;
        this.curDeltay = 0;
        this.lasyDeltay = 0;
        this.reboundMaxDeltay = 200;
        this.mActivePointerId = -1;
        this.moveDelta = 0;
        this.moveTime = 0;
        // The context is kept only when it is an Activity; wrapper contexts leave it null.
        ScrollContext = context instanceof Activity ? (Activity) context : null;

    }

    public IxtetecScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.onScrollChangedListener = null;
        this.originalRect = new Rect();
        this.canPullDown = false;
        this.canPullUp = false;
        this.startDrag = false;
        this.unableToDrag = false;
        this.isMoved = false;
        this.isBack = false;
        this.canScroll = true;
        this.canReboundUp = false;
        this.canReboundDown = false;
        this.mMinScrollY = 0;
        // Same padding rule as in the one-argument constructor.
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (IxtetecScrollView.this.getVisibility() == View.VISIBLE && IxtetecScrollView.this.contentView != null && IxtetecScrollView.this.mMinScrollY != 0) {
                    int scrollRange = IxtetecScrollView.this.contentView.getHeight() - IxtetecScrollView.this.getHeight() - IxtetecScrollView.this.contentView.getPaddingBottom();
                    int bottomPadding = Math.max(IxtetecScrollView.this.mMinScrollY - scrollRange, 0);
                    if (bottomPadding != IxtetecScrollView.this.contentView.getPaddingBottom()) {
                        IxtetecScrollView.this.contentView.setPadding(IxtetecScrollView.this.contentView.getPaddingLeft(), IxtetecScrollView.this.contentView.getPaddingTop(), IxtetecScrollView.this.contentView.getPaddingRight(), bottomPadding);
                    }
                }

            }
        };
        this.mAnim = null;
        this.curDeltay = 0;
        this.lasyDeltay = 0;
        this.reboundMaxDeltay = 200;
        this.mActivePointerId = -1;
        this.moveDelta = 0;
        this.moveTime = 0;
        ScrollContext = context instanceof Activity ? (Activity) context : null;
    }

    public IxtetecScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.onScrollChangedListener = null;
        this.originalRect = new Rect();
        this.canPullDown = false;
        this.canPullUp = false;
        this.startDrag = false;
        this.unableToDrag = false;
        this.isMoved = false;
        this.isBack = false;
        this.canScroll = true;
        this.canReboundUp = false;
        this.canReboundDown = false;
        this.mMinScrollY = 0;
        this.layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                if (IxtetecScrollView.this.getVisibility() == View.VISIBLE && IxtetecScrollView.this.contentView != null && IxtetecScrollView.this.mMinScrollY != 0) {
                    int scrollRange = IxtetecScrollView.this.contentView.getHeight() - IxtetecScrollView.this.getHeight() - IxtetecScrollView.this.contentView.getPaddingBottom();
                    int bottomPadding = Math.max(IxtetecScrollView.this.mMinScrollY - scrollRange, 0);
                    if (bottomPadding != IxtetecScrollView.this.contentView.getPaddingBottom()) {
                        IxtetecScrollView.this.contentView.setPadding(IxtetecScrollView.this.contentView.getPaddingLeft(), IxtetecScrollView.this.contentView.getPaddingTop(), IxtetecScrollView.this.contentView.getPaddingRight(), bottomPadding);
                    }
                }

            }
        };
        this.mAnim = null;
        this.curDeltay = 0;
        this.lasyDeltay = 0;
        this.reboundMaxDeltay = 200;
        this.mActivePointerId = -1;
        this.moveDelta = 0;
        this.moveTime = 0;
        ScrollContext = context instanceof Activity ? (Activity) context : null;
    }

    public void setOnScrollChangedListener(IxtetecScrollView.OnScrollChangedListener onScrollChangedListener) {
        this.onScrollChangedListener = onScrollChangedListener;
    }

    /**
     * Called by the ScrollView for real scrolls and directly by the pull code with synthetic
     * values, so the listener gets both through one method.
     */
    protected void onScrollChanged(int x, int y, int oldx, int oldy) {
        super.onScrollChanged(x, y, oldx, oldy);
        if (this.onScrollChangedListener != null) {
            this.onScrollChangedListener.onScrollChanged(this, x, y, oldx, oldy);
        }

    }

    /**
     * Applies the padding rule at once, even for 0, which clears padding set earlier; the layout
     * listener acts only while the value is nonzero.
     */
    public void setMinScrollY(int minY) {
        this.mMinScrollY = minY;
        if (this.contentView != null) {
            int scrollRange = this.contentView.getHeight() - this.getHeight() - this.contentView.getPaddingBottom();
            int bottomPadding = Math.max(this.mMinScrollY - scrollRange, 0);
            if (bottomPadding != this.contentView.getPaddingBottom()) {
                this.contentView.setPadding(this.contentView.getPaddingLeft(), this.contentView.getPaddingTop(), this.contentView.getPaddingRight(), bottomPadding);
            }
        }

    }

    /**
     * The up flag allows pulls at the bottom edge and the down flag pulls at the top edge; with
     * both false, drags go to the ScrollView.
     */
    public void SetCanReboundUp(boolean b) {
        this.canReboundUp = b;
    }

    public boolean IsCanReboundUp() {
        return this.canReboundUp;
    }

    public void SetCanReboundDown(boolean b) {
        this.canReboundDown = b;
    }

    public boolean IsCanReboundDown() {
        return this.canReboundDown;
    }

    /**
     * Read on every move, so a new cap applies from the next move.
     */
    public void SetReboundMaxDeltay(int deltay) {
        this.reboundMaxDeltay = deltay;
    }

    public int GetReboundMaxDeltay() {
        return this.reboundMaxDeltay;
    }

    public void setCanScroll(boolean b) {
        this.canScroll = b;
    }

    /**
     * contentView is assigned only here, so without a child at inflate time it stays null; touches
     * then go straight to the ScrollView and no padding is applied.
     */
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (this.getChildCount() > 0) {
            this.contentView = this.getChildAt(0);
        }

    }

    /**
     * During a pull, the child's displaced top is copied into its topMargin so the layout pass
     * this request triggers keeps it where the pull left it rather than at rest.
     */
    public void requestLayout() {
        super.requestLayout();
        if (this.contentView != null && this.isMoved) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
            params.topMargin = this.contentView.getTop();
        }

    }

    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (this.contentView == null) {
            return;
        }
        // Built from size only, so the rest top is always 0; the pull and MoveBack compute every
        // position from this rect.
        this.originalRect.set(0, 0, this.contentView.getWidth(), this.contentView.getHeight());
    }

    // Moves the content back to its original position, one step of moveDelta per post
    private void MoveBack() {
        // Each step is posted with no delay to this view, so the steps run as separate
        // main-thread messages rather than in one call.
        this.postDelayed(new Runnable() {
            public void run() {
                // A new pull (isMoved) or no steps left ends the walk and clears moveDelta.
                if (!IxtetecScrollView.this.isMoved && IxtetecScrollView.this.moveTime != 0) {
                    // If the child already sits at rest, the else branch only reports rest and
                    // ends.
                    if (IxtetecScrollView.this.contentView.getTop() != IxtetecScrollView.this.originalRect.top && IxtetecScrollView.this.contentView.getBottom() != IxtetecScrollView.this.originalRect.bottom) {
                        IxtetecScrollView.this.moveTime = IxtetecScrollView.this.moveTime - 1;
                        if (IxtetecScrollView.this.moveTime != 0) {
                            // Example: top 38 gives moveDelta 3 by integer division; the steps put
                            // the top at 27, 24, down to 3, then the last step snaps to 0, so the
                            // remainder vanishes on the first step.
                            IxtetecScrollView.this.contentView.layout(IxtetecScrollView.this.originalRect.left, IxtetecScrollView.this.originalRect.top + IxtetecScrollView.this.moveDelta * IxtetecScrollView.this.moveTime, IxtetecScrollView.this.originalRect.right, IxtetecScrollView.this.originalRect.bottom + IxtetecScrollView.this.moveDelta * IxtetecScrollView.this.moveTime);
                            FrameLayout.LayoutParams stepParams = (FrameLayout.LayoutParams) IxtetecScrollView.this.contentView.getLayoutParams();
                            stepParams.topMargin = IxtetecScrollView.this.originalRect.top + IxtetecScrollView.this.moveDelta * IxtetecScrollView.this.moveTime;
                            // Reports the step as y with curDeltay as oldy, then updates curDeltay
                            // so the next report's oldy matches.
                            IxtetecScrollView.this.onScrollChanged(IxtetecScrollView.this.originalRect.left, -IxtetecScrollView.this.originalRect.top - IxtetecScrollView.this.moveDelta * IxtetecScrollView.this.moveTime, IxtetecScrollView.this.originalRect.left, IxtetecScrollView.this.curDeltay);
                            IxtetecScrollView.this.curDeltay = -IxtetecScrollView.this.originalRect.top - IxtetecScrollView.this.moveDelta * IxtetecScrollView.this.moveTime;
                            // Queues the next step as a new message instead of recursing on this
                            // stack.
                            IxtetecScrollView.this.MoveBack();
                        } else {
                            // The final step lands exactly on originalRect and clears the margin
                            // so later layouts keep the rest position.
                            IxtetecScrollView.this.contentView.layout(IxtetecScrollView.this.originalRect.left, IxtetecScrollView.this.originalRect.top, IxtetecScrollView.this.originalRect.right, IxtetecScrollView.this.originalRect.bottom);
                            FrameLayout.LayoutParams endParams = (FrameLayout.LayoutParams) IxtetecScrollView.this.contentView.getLayoutParams();
                            endParams.topMargin = 0;
                            if (IxtetecScrollView.this.onScrollChangedListener != null) {
                                // onScrollEnd fires before the last onScrollChanged report.
                                IxtetecScrollView.this.onScrollChangedListener.onScrollEnd(IxtetecScrollView.this);
                            }

                            IxtetecScrollView.this.onScrollChanged(IxtetecScrollView.this.originalRect.left, IxtetecScrollView.this.originalRect.top, IxtetecScrollView.this.originalRect.left, IxtetecScrollView.this.curDeltay);
                            IxtetecScrollView.this.curDeltay = IxtetecScrollView.this.originalRect.top;
                        }
                    } else {
                        IxtetecScrollView.this.moveDelta = 0;
                        IxtetecScrollView.this.onScrollChanged(IxtetecScrollView.this.originalRect.left, IxtetecScrollView.this.originalRect.top, IxtetecScrollView.this.originalRect.left, IxtetecScrollView.this.curDeltay);
                        if (IxtetecScrollView.this.onScrollChangedListener != null) {
                            IxtetecScrollView.this.onScrollChangedListener.onScrollEnd(IxtetecScrollView.this);
                        }

                        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) IxtetecScrollView.this.contentView.getLayoutParams();
                        params.topMargin = 0;
                    }
                } else {
                    IxtetecScrollView.this.moveDelta = 0;
                }
            }
        }, 0L);
    }

    /**
     * Clears the pull state. Returns true only when the return to rest has been started: at scroll
     * 0, or while the child is still displaced.
     */
    public boolean endMove() {
        // Nothing to release when no pull displaced the child; the caller then hands the event to
        // the ScrollView.
        if (!this.isMoved) {
            return false;
        } else {
            this.canPullDown = false;
            this.canPullUp = false;
            this.isMoved = false;
            this.startDrag = false;
            // Scrolled down with the child at rest: the ScrollView handles the release itself.
            if (this.getScrollY() > 0 && this.contentView.getTop() == this.originalRect.top) {
                return false;
            } else {
                // moveDelta keeps the sign of the displacement: positive after a downward pull,
                // negative after an upward one.
                this.moveTime = 10;
                this.moveDelta = (this.contentView.getTop() - this.originalRect.top) / this.moveTime;
                this.MoveBack();
                return true;
            }
        }
    }

    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Without a child, or with scrolling turned off, every event goes to the ScrollView.
        if (this.contentView != null && this.canScroll) {
            int action = ev.getAction();
            int pointerIndex;
            float x;
            float y;
            // Actions are compared unmasked. Up, cancel and every secondary-pointer action, whose
            // codes carry a pointer index, fall to default and end any pull.
            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only the first pointer is tracked; later pointers are never adopted.
                    this.mActivePointerId = ev.getPointerId(0);
                    x = ev.getX(0);
                    y = ev.getY(0);
                    this.unableToDrag = false;
                    this.startDrag = false;
                    this.lastX = x;
                    this.lastY = y;
                    break;
                default:
                    // A release that starts a return is consumed and never reaches the ScrollView.
                    if (this.endMove()) {
                        return true;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!this.unableToDrag) {
                        // No down seen yet, or the tracked pointer is missing from this event:
                        // scroll normally.
                        if (this.mActivePointerId == -1) {
                            return super.dispatchTouchEvent(ev);
                        }

                        pointerIndex = ev.findPointerIndex(this.mActivePointerId);
                        if (pointerIndex == -1) {
                            return super.dispatchTouchEvent(ev);
                        }

                        x = ev.getX(pointerIndex);
                        y = ev.getY(pointerIndex);
                        float deltaX = Math.abs(x - this.lastX);
                        float deltaY = Math.abs(y - this.lastY);
                        if (!this.startDrag) {
                            // On vertical intent, the drag starts and the child's current top is
                            // captured, so the damping starts from any displacement still on
                            // screen.
                            if (deltaY > (float) this.touchSlop && deltaY > deltaX) {
                                if (this.mAnim != null) {
                                    this.mAnim.removeAllUpdateListeners();
                                    this.mAnim.cancel();
                                    this.mAnim = null;
                                }

                                this.canPullDown = this.isCanPullDown();
                                this.canPullUp = this.isCanPullUp();
                                this.startDrag = true;
                                this.lasyDeltay = 0;
                                this.startX = x;
                                this.startY = y;
                                this.curDeltay = -this.contentView.getTop();
                            } else if (deltaX > (float) this.touchSlop) {
                                // Horizontal intent wins: pulls are off for the rest of this
                                // gesture.
                                this.unableToDrag = true;
                            }
                        }

                        // Updated on every move, so the slop test compares consecutive events, not
                        // distance from the down.
                        this.lastX = x;
                        this.lastY = y;
                        if (this.startDrag && (this.canReboundUp || this.canReboundDown)) {
                            // Edge state is rechecked on each move because normal scrolling in
                            // between can reach or leave an edge.
                            this.canPullDown = this.isCanPullDown();
                            this.canPullUp = this.isCanPullUp();
                            if (!this.canPullDown && !this.canPullUp) {
                                // Away from both edges the baseline follows the finger, so a later
                                // pull counts from the point where an edge is reached.
                                this.startY = ev.getY();
                                this.isMoved = false;
                                FrameLayout.LayoutParams resetParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
                                resetParams.topMargin = 0;
                            } else {
                                int dragDistance = (int) (y - this.startY);
                                // Rebound holds when the drag points away from a reachable edge
                                // whose flag is set: down at the top, up at the bottom.
                                boolean rebound = this.canPullDown && dragDistance > 0 && this.canReboundDown || this.canPullUp && dragDistance < 0 && this.canReboundUp;
                                // The drag turned back while the child was displaced: snap it to
                                // rest at once and consume the event.
                                if (!rebound && (this.contentView.getTop() != this.originalRect.top || this.contentView.getLeft() != this.originalRect.left || this.contentView.getRight() != this.originalRect.right || this.contentView.getBottom() != this.originalRect.bottom)) {
                                    this.curDeltay = -this.contentView.getTop();
                                    this.contentView.layout(this.originalRect.left, this.originalRect.top, this.originalRect.right, this.originalRect.bottom);
                                    FrameLayout.LayoutParams originalParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
                                    originalParams.topMargin = this.originalRect.top;
                                    this.onScrollChanged(this.originalRect.left, this.originalRect.top, this.originalRect.left, this.curDeltay);
                                    this.curDeltay = this.originalRect.top;
                                    return true;
                                }

                                if (rebound) {
                                    // The offset already applied, which is the child's current top
                                    // because originalRect.top is 0.
                                    int currentOffset = -this.curDeltay - this.originalRect.top;
                                    // The further the content is already pulled, the less each move adds
                                    int offset = (int) Math.min((float) currentOffset + (float) ((int) ((0.5F * (float) dragDistance - (float) this.lasyDeltay) * (((float) this.reboundMaxDeltay - (float) currentOffset) / (float) this.reboundMaxDeltay))), 0.5F * (float) dragDistance);
                                    // Example with a cap of 200: a 40 pixel drag gives 0 + 20*1 =
                                    // 20; at 80 pixels, 20 + (40-20)*(180/200) = 38, below the 40
                                    // limit, so the child trails half the finger and slows near
                                    // the cap.
                                    this.lasyDeltay = (int) (0.5F * (float) dragDistance);
                                    // An offset of reboundMaxDeltay or more, downward while
                                    // canPullDown holds or upward while canPullUp holds, is
                                    // consumed without moving the child.
                                    if (this.canPullDown && offset >= this.reboundMaxDeltay || this.canPullUp && -offset >= this.reboundMaxDeltay) {
                                        return true;
                                    }

                                    // layout() moves the child now; the topMargin keeps it there
                                    // through any later layout pass.
                                    this.contentView.layout(this.originalRect.left, this.originalRect.top + offset, this.originalRect.right, this.originalRect.bottom + offset);
                                    FrameLayout.LayoutParams movedParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
                                    movedParams.topMargin = this.originalRect.top + offset;
                                    // onScrollBegin fires once per pull, on the first move that
                                    // displaces the child.
                                    if (!this.isMoved) {
                                        this.isMoved = true;
                                        if (this.onScrollChangedListener != null) {
                                            this.onScrollChangedListener.onScrollBegin(this);
                                        }
                                    }

                                    // Synthetic report: y is minus the offset, so a downward pull
                                    // of 38 reports -38.
                                    this.onScrollChanged(this.originalRect.left, -this.originalRect.top - offset, this.originalRect.left, this.curDeltay);
                                    this.curDeltay = -this.originalRect.top - offset;
                                    return true;
                                }
                            }
                        }
                    }
            }

            return super.dispatchTouchEvent(ev);
        } else {
            return super.dispatchTouchEvent(ev);
        }
    }

    /**
     * Registered on attach and removed on detach with the same instance, so the padding listener
     * runs only while attached.
     */
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.getViewTreeObserver().addOnGlobalLayoutListener(this.layoutListener);
    }

    protected void onDetachedFromWindow() {
        this.getViewTreeObserver().removeOnGlobalLayoutListener(this.layoutListener);
        super.onDetachedFromWindow();
    }

    /**
     * Example: content 500 high in a 600 view is true at every scroll, and so is isCanPullUp, so a
     * drag either way pulls.
     */
    public boolean isCanPullDown() {
        return this.getScrollY() == 0 || this.contentView.getHeight() < this.getHeight() + this.getScrollY();
    }

    /**
     * True once the viewport bottom reaches the content bottom: content 1000 in a 600 view gives
     * true from scrollY 400.
     */
    public boolean isCanPullUp() {
        return this.contentView.getHeight() <= this.getHeight() + this.getScrollY();
    }

    /**
     * onScrollChanged carries real scrolls and pull offsets alike; onScrollBegin and onScrollEnd
     * frame a pull and its return.
     */
    public interface OnScrollChangedListener {
        void onScrollChanged(IxtetecScrollView view, int x, int y, int oldx, int oldy);

        void onScrollBegin(IxtetecScrollView view);

        void onScrollEnd(IxtetecScrollView view);
    }
}
