/*
 * A base Fragment that screens extend to share navigation and lifecycle hooks. Its root view
 * consumes touches, and a one-shot onGlobalLayout hook runs on the first layout while visible. New
 * fragments are added over this one by hiding it in a transaction, optionally with slide
 * animations and a back-stack entry. Back navigation pops at once when started, or is recorded and
 * done in onStart. Resume and pause report page start and end to the analytics agent, and
 * onDestroy hands the fragment to a leak watcher when that is enabled.
 */
package com.ixtetec.ixtetec.view.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixtetec.ixtetec.R;
import com.ixtetec.ixtetec.activity.MainActivity;
import com.ixtetec.ixtetec.crash.CrashApplication;
import com.ixtetec.ixtetec.utils.DateUtils;
import com.ixtetec.ixtetec.utils.LogUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class IxtetecFragment extends Fragment implements View.OnTouchListener
{

    protected final String TAG = "======" + getClass().getSimpleName();

    /**
     * Host activity for all navigation; this class never assigns it, so it must be set before
     * those methods run, and only goBack checks it for null.
     */
    public FragmentActivity mContext;
    protected View mView;

    /**
     * A back navigation requested while stopped, carried out by onStart.
     */
    protected boolean mIsBack = false;      //在onStart中自动实现返回
    /**
     * Whether that deferred back navigation clears the whole stack.
     */
    protected boolean mIsToRoot = false;      //自动设置返回是否返回至根目录
    /**
     * True between onStart and onStop.
     */
    protected boolean mIsStart = false;    //记录状态

    /**
     * Updated only by hide and show, so it stays false until the first onHiddenChanged.
     */
    protected boolean mIsVisible = false;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState)
    {
        // Stays attached until a layout pass happens while the fragment is visible, then calls the
        // hook once and removes itself.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {
            @Override
            public void onGlobalLayout()
            {
                if (!isVisible()) return;
                IxtetecFragment.this.onGlobalLayout();
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        // onTouch returns true, so touches on empty parts of this view are consumed and do not
        // reach views of a fragment beneath it in the same container.
        view.setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        return true;
    }

    /**
     * 取到当前托管的fragment的根
     */
    public IxtetecFragment getRootFragment()
    {
        // Climbs parent fragments to the top; a top-level fragment returns itself.
        if (getParentFragment() == null) return this;
        // Every ancestor fragment must be a IxtetecFragment, or this cast throws.
        IxtetecFragment rootFragment = (IxtetecFragment) getParentFragment();
        while (rootFragment.getParentFragment() != null)
        {
            rootFragment = (IxtetecFragment) rootFragment.getParentFragment();
        }
        return rootFragment;
    }

    public void AddFragment(int containerViewId, final IxtetecFragment fragment, boolean needToBackStack)
    {
        AddFragmentWithAnim(containerViewId, fragment, needToBackStack,
                R.anim.ixtetec_fragment_slide_right_in,
                R.anim.ixtetec_fragment_slide_left_out,
                R.anim.ixtetec_fragment_slide_left_in,
                R.anim.ixtetec_fragment_slide_right_out);

    }

    public void AddFragmentWithoutAni(int containerViewId, final IxtetecFragment fragment, boolean needToBackStack)
    {
        FragmentManager fm = mContext.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Hides rather than replaces this fragment, so its view and state stay; the new fragment's
        // class name is both its tag and its back-stack name.
        transaction.hide(this);
        transaction.add(containerViewId, fragment, fragment.getClass().getName());
        if (needToBackStack)
        {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        // Allows committing after state is saved, at the cost that the transaction may be lost if
        // the activity is restored.
        transaction.commitAllowingStateLoss();
    }

    public void AddFragment(int containerViewId, final IxtetecFragment fragment)
    {

        // Defaults to adding a back-stack entry, with the slide animations.
        AddFragment(containerViewId, fragment, true);
    }

    public void AddFragmentWithAnim(int containerViewId, final Fragment fragment, boolean needToBackStack, int animEnter, int animExit, int animPopEnter, int animPopExit)
    {
        FragmentManager fm = mContext.getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Must come before add, since custom animations apply only to operations added after it.
        transaction.setCustomAnimations(animEnter, animExit, animPopEnter, animPopExit);
        transaction.hide(this);
        transaction.add(containerViewId, fragment, fragment.getClass().getName());
        if (needToBackStack)
        {
            transaction.addToBackStack(fragment.getClass().getName());
        }
        transaction.commitAllowingStateLoss();

        // Matches the class name exactly, so a subclass of MainActivity does not qualify; the post
        // waits a turn of the view's queue for the commit, then passes this hidden fragment on if
        // the new one is visible.
        if(mContext.getClass().getName().equals("com.ixtetec.ixtetec.activity.MainActivity"))
        {
            mView.post(() -> {
                if (fragment.isVisible())
                {
                    LogUtils.d("IxtetecOnMultiClickListener", "ShowFragment:"+DateUtils.GetCurServerDate());
                    ((MainActivity)mContext).ShowFragment(this);
                }
            });
        }

    }

    public <T extends Fragment> boolean showingFragmentIs(T tClass)
    {
        FragmentManager fm = mContext.getSupportFragmentManager();
        // Whatever fragment currently sits in the main activity's fragment container.
        Fragment fragment = fm.findFragmentById(R.id.actmain_fragments);
        Type t = this.getClass().getGenericSuperclass();
        // Works only when the subclass's direct superclass is declared with a type argument;
        // otherwise the result is a plain Class and this cast throws ClassCastException.
        ParameterizedType parameterizedType = (ParameterizedType) t;
        Type[] types = parameterizedType.getActualTypeArguments();
        Class<T> tt = (Class<T>) types[0];
        // The found fragment only has to exist; the type test is applied to the argument tClass.
        return fragment != null && tt.isInstance(tClass);
    }

    @Override
    public void onStop()
    {
        super.onStop();

        mIsStart = false;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        mIsStart = true;

        // The flag is cleared first, so the deferred pop runs once.
        if (mIsBack)
        {
            mIsBack = false;
            if (mIsToRoot)
            {
                // A null name with INCLUSIVE pops every back-stack entry.
                mContext.getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else
            {
                mContext.getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * 模拟返回
     */
    public void goBack(boolean isToRoot)
    {
        goBack(isToRoot, null);
    }

    public void goBack(boolean isToRoot, String name)
    {
        // Saved before the checks, so a pop deferred to onStart knows whether to clear to the
        // root.
        mIsToRoot = isToRoot;

        if (mContext == null) return;

        if (mIsStart)
        {
            if (isToRoot)
            {
                // With a name it pops down to and including that entry; goBack(true) passes null,
                // which pops all entries.
                mContext.getSupportFragmentManager().popBackStack(name, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            else
            {
                mContext.getSupportFragmentManager().popBackStack();
            }
        }
        else
        {
            // While stopped the pop is only recorded; onStart performs it.
            mIsBack = true;
        }
    }

    public void showMainFragment(int type, int position)
    {
        // Clears the back stack, now or on the next onStart, before switching pages; mContext must
        // be a MainActivity or the cast throws.
        goBack(true);
        ((MainActivity) mContext).showFragment(type, position);
    }

    /*再次进入时回调此方法*/
    public void OnActivityStarted(){}
    public void OnActivityStopped(){}

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
    }

    public boolean handleBackPress()
    {
        return false;
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        mIsVisible = !hidden;
    }

    @Override
    public void onDestroy()
    {
        // Watches only when leak checking is switched on in CrashApplication.
        if(mContext !=null && CrashApplication.mIsOpenLeak) CrashApplication.getRefWatcher(mContext).watch(this);
        super.onDestroy();
    }

    protected void onGlobalLayout(){}

    public void jumpToViewPagerTarget(int position){}

    @Override
    public void onResume()
    {
        // Pairs with onPageEnd in onPause, using the runtime subclass's simple name as the page
        // name.
        MobclickAgent.onPageStart(getClass().getSimpleName());
        super.onResume();
    }

    @Override
    public void onPause()
    {
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        super.onPause();
    }
}
