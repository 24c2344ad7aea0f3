/*
 * Builds a reusable header bar by inflating a layout into this RelativeLayout, which provides a
 * title, a back button, a divider line and a row of right-side items. Callers set one listener,
 * and the back button and every right-side item send their clicks to it. Each addRightItem call
 * replaces the items the previous call added, then places the new ones right to left inside the
 * content area. Several setters return the header itself so they can be chained. The back button's
 * click handling is wired only after the first layout pass.
 */
package com.ixtetec.ixtetec.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.utils.DisplayUtils;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;
import com.ixtetec.ixtetec.view.ui.IxtetecOnMultiClickListener;

import java.util.ArrayList;
import java.util.Arrays;

public class UIHead extends RelativeLayout
{
    /**
     * Root of the inflated header layout. The title, back button, line and content container are
     * all looked up inside it, and setBackground colors it rather than this layout.
     */
    private View mViewRoot;

    private RelativeLayout mViewContent;
    private TextView mViewTitle;
    private ImageView mViewBackBtn;
    private View mViewLine;

    /**
     * Right-side items added by the most recent addRightItem call. They are kept so the next call
     * can remove exactly those views from mViewContent before adding its own.
     */
    private ArrayList<View> mItems = new ArrayList<>();

    /**
     * Callback for header clicks: onBack for the back button, and onClickItem with the tapped
     * right-side item, whose id is the one the caller supplied.
     */
    public interface OnClickButtonListener
    {
        public void onBack();
        public void onClickItem(View v);
    }

    /**
     * No-op implementation, so callers override only the callback they need, as back() does with
     * onBack.
     */
    public static class SimpleOnClickButtonListener implements OnClickButtonListener
    {
        @Override
        public void onBack() {
        }

        @Override
        public void onClickItem(View v) {
        }
    }

    /**
     * Null until setOnClickButtonListener or back() runs; clicks that arrive while it is null are
     * dropped.
     */
    private OnClickButtonListener mClickListener;

    public UIHead(Context context) {
        super(context);
        initHeadView(context);
    }

    public UIHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHeadView(context);
    }

    public UIHead(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initHeadView(context);
    }

    /**
     * Called from every constructor. The layout is inflated with no parent, so Android ignores the
     * layout_ attributes on its root and addView gives it default parameters. Views are looked up
     * at once so setters work right after construction, but init waits for the first global
     * layout.
     */
    public void initHeadView(Context context)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        mViewRoot = inflater.inflate(R.layout.ixtetec_ui_head, null);
        addView(mViewRoot);
        findView();

        getViewTreeObserver()
                .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Runs once, because the listener removes itself after the first layout.
                        // Until then the back button has no click handler and
                        // DisplayUtils.initHeadH has not been applied.
                        init();
                        getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });
    }

    private void findView()
    {
        mViewContent = mViewRoot.findViewById(R.id.head_content);
        mViewTitle = mViewRoot.findViewById(R.id.head_title);
        mViewBackBtn = mViewRoot.findViewById(R.id.head_back);
        mViewLine = mViewRoot.findViewById(R.id.head_line);
    }

    private void init()
    {
        mViewBackBtn.setOnClickListener(new IxtetecOnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if ( mClickListener != null )
                {
                    mClickListener.onBack();
                }
            }
        });

        DisplayUtils.initHeadH(UIHead.this);
    }

    public void setOnClickButtonListener(OnClickButtonListener clickListener) {
        mClickListener = clickListener;
    }

    /**
     * Resolves each string resource id in texts, then delegates with the varargs ids turned into a
     * list. Here the color comes before the ids, but the delegate takes it after them; txtColor is
     * a color resource id.
     */
    public ArrayList<View> addRightItemWithTitleId(ArrayList<Integer> texts, int txtColor, Integer ... ids)
    {
        ArrayList<String> strings = new ArrayList<>();
        for (int id : texts)
        {
            String text = getContext().getResources().getString(id);
            strings.add(text);
        }

        return addRightItemWithTitle(strings, new ArrayList<Integer>(Arrays.asList(ids)), txtColor);
    }

    /**
     * Resolves the string resource ids the same way but uses the default text color resource.
     */
    public ArrayList<View> addRightItemWithTitleId(ArrayList<Integer> texts, ArrayList<Integer> ids)
    {
        ArrayList<String> strings = new ArrayList<>();
        for (int id : texts)
        {
            String text = getContext().getResources().getString(id);
            strings.add(text);
        }
        return addRightItemWithTitle(strings, ids);
    }

    public ArrayList<View> addRightItemWithTitle(ArrayList<String> texts, ArrayList<Integer> ids)
    {
        return addRightItemWithTitle(texts, ids, R.color.ixtetec_text_light);
    }

    /**
     * Builds one TextView per text and id pair, stopping at the shorter list, so surplus entries
     * are ignored and an empty list adds nothing. Items chain right to left: for ids [7, 8, 9],
     * item 7 aligns to the parent end, 8 sits at its start side and 9 at the start side of 8.
     * START_OF refers to the previous item by id, so each id must identify its item within
     * mViewContent.
     */
    public ArrayList<View> addRightItemWithTitle(ArrayList<String> texts, ArrayList<Integer> ids, int txtColor)
    {
        // Removing from the front until empty clears both the tracking list and the container, so
        // items from different calls never coexist.
        while (!mItems.isEmpty())
        {
            View view = mItems.remove(0);
            mViewContent.removeView(view);
        }

        ArrayList<View> outItems = new ArrayList<>();
        int last = -1;
        for (int i = 0; i < Math.min(texts.size(), ids.size()); i++)
        {
            String text = texts.get(i);
            int id = ids.get(i);

            final TextView item = new TextView(getContext());
            item.setId(id);
            item.setText(text);
            // txtColor is resolved as a color resource id, not used as a color value.
            item.setTextColor(getContext().getResources().getColor(txtColor));
            item.setTextSize(15);
            item.setPadding(DisplayUtils.dip2px(10), 0, DisplayUtils.dip2px(10), 0);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.rightMargin = DisplayUtils.dip2px(5);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            if ( i == 0 )
            {
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            else
            {
                params.addRule(RelativeLayout.START_OF, last);
            }
            item.setLayoutParams(params);
            // Passes the created item, not the click argument, to onClickItem; the caller can tell
            // items apart by the id it assigned.
            item.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if ( mClickListener != null )
                    {
                        mClickListener.onClickItem(item);
                    }
                }
            });
            mViewContent.addView(item);
            mItems.add(item);
            outItems.add(item);

            last = id;
        }

        return outItems;
    }

    /**
     * Wraps one pair in lists, so the delegate always returns exactly one view and get(0) is
     * defined. Like the list version, it also removes any existing items.
     */
    public View addRightItemWithTitle(String text, int id, int txtColor)
    {
        ArrayList<String> texts = new ArrayList<>();
        ArrayList<Integer> ids = new ArrayList<>();

        texts.add(text);
        ids.add(id);

        ArrayList<View> views = addRightItemWithTitle(texts, ids, txtColor);
        return views.get(0);
    }

    /**
     * Uses the same replace-and-chain layout as the text version. Each item here is a square
     * ImageView of side DisplayUtils.dip2px(35), padded by dip2px(10) on all sides, showing the
     * given bitmap.
     */
    public ArrayList<View> addRightItemWithImageBitmap(ArrayList<Bitmap> icons, ArrayList<Integer> ids)
    {
        while (!mItems.isEmpty()) {
            View view = mItems.remove(0);
            mViewContent.removeView(view);
        }

        ArrayList<View> outItems = new ArrayList<>();
        int last = -1;
        for (int i = 0; i < Math.min(icons.size(), ids.size()); i++) {
            Bitmap icon = icons.get(i);
            int id = ids.get(i);

            final ImageView item = new ImageView(getContext());
            item.setId(id);
            item.setImageBitmap(icon);
            item.setPadding(DisplayUtils.dip2px(10), DisplayUtils.dip2px(10),
                    DisplayUtils.dip2px(10), DisplayUtils.dip2px(10));

            LayoutParams params = new LayoutParams(DisplayUtils.dip2px(35),
                    DisplayUtils.dip2px(35));
            params.rightMargin = DisplayUtils.dip2px(5);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            if (i == 0) {
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            } else {
                params.addRule(RelativeLayout.START_OF, last);
            }
            item.setLayoutParams(params);
            item.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if (mClickListener != null) {
                        mClickListener.onClickItem(item);
                    }
                }
            });
            mViewContent.addView(item);
            mItems.add(item);
            outItems.add(item);

            last = id;
        }

        return outItems;
    }

    /**
     * Single-item wrapper. As with the text variant, it replaces all existing items and returns
     * the one view created.
     */
    public View addRightItemWithImageId(int icon, int id, int iconColor)
    {
        ArrayList<Integer> icons = new ArrayList<>();
        icons.add(icon);
        ArrayList<Integer> ids = new ArrayList<>();
        ids.add(id);

        ArrayList<View> views = addRightItemWithImageId(icons, ids, iconColor);
        return views.get(0);
    }

    public ArrayList<View> addRightItemWithImageId(ArrayList<Integer> icons, ArrayList<Integer> ids)
    {
        return addRightItemWithImageId(icons, ids, 0);
    }

    /**
     * iconColor is a color resource id applied as a tint. A value of 0 skips tinting, and 0 is
     * what the two-argument overload passes.
     */
    public ArrayList<View> addRightItemWithImageId(ArrayList<Integer> icons, ArrayList<Integer> ids, int iconColor)
    {
        while (!mItems.isEmpty())
        {
            View view = mItems.remove(0);
            mViewContent.removeView(view);
        }

        ArrayList<View> outItems = new ArrayList<>();
        int last = -1;
        for (int i = 0; i < Math.min(icons.size(), ids.size()); i++)
        {
            int icon = icons.get(i);
            int id = ids.get(i);

            final ImageView item = new ImageView(getContext());
            item.setId(id);
            item.setImageResource(icon);
            if ( iconColor != 0 ) {
                item.setImageTintList(getResources().getColorStateList(iconColor));
            }
            item.setPadding(DisplayUtils.dip2px(10), DisplayUtils.dip2px(10),
                    DisplayUtils.dip2px(10), DisplayUtils.dip2px(10));

            LayoutParams params = new LayoutParams(DisplayUtils.dip2px(35),
                    DisplayUtils.dip2px(35));
            params.rightMargin = DisplayUtils.dip2px(5);
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            if ( i == 0 )
            {
                params.addRule(RelativeLayout.ALIGN_PARENT_END);
            }
            else
            {
                params.addRule(RelativeLayout.START_OF, last);
            }
            item.setLayoutParams(params);
            item.setOnClickListener(new IxtetecOnMultiClickListener() {
                @Override
                public void onMultiClick(View v) {
                    if ( mClickListener != null )
                    {
                        mClickListener.onClickItem(item);
                    }
                }
            });
            mViewContent.addView(item);
            mItems.add(item);
            outItems.add(item);

            last = id;
        }

        return outItems;
    }

    public void setTitle(String text)
    {
        mViewTitle.setText(text);
    }

    /**
     * Toggles synthetic bold on the title's paint rather than changing its typeface.
     */
    public void setTitleBold(boolean bold) {
        TextPaint tp = mViewTitle.getPaint();
        if ( bold )
        {
            tp.setFakeBoldText(true);
        }
        else
        {
            tp.setFakeBoldText(false);
        }
    }

    /**
     * The title gets the given color value directly, while the back button is tinted from the
     * white color resource whatever color is passed.
     */
    public UIHead setContentColor(int color) {
        mViewTitle.setTextColor(color);
        mViewBackBtn.setImageTintList(getResources().getColorStateList(R.color.white));

        return this;
    }

    public UIHead setTitleGravity(int gravity) {
        mViewTitle.setGravity(gravity);
        return this;
    }

    /**
     * Overloads View.setBackground with an int color value and paints the inflated root, not this
     * layout.
     */
    public UIHead setBackground(int color) {
        mViewRoot.setBackgroundColor(color);

        return this;
    }

    /**
     * Replaces any existing listener with one whose back action calls fragment.goBack(false); item
     * clicks then do nothing.
     */
    public UIHead back(IxtetecFragment fragment) {
        setOnClickButtonListener(new SimpleOnClickButtonListener(){
            @Override
            public void onBack() {
                fragment.goBack(false);
            }
        });

        return this;
    }

    /**
     * INVISIBLE rather than GONE, so the back button and line still take up their layout space
     * when hidden.
     */
    public void hideBackBtn(boolean hide) {
        mViewBackBtn.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

    public void hideLine(boolean hide) {
        mViewLine.setVisibility(hide ? View.INVISIBLE : View.VISIBLE);
    }

}
