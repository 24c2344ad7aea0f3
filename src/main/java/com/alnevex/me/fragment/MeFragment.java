/*
 * Runs a stack of full-screen pages inside one container. Manager keeps MeFragment instances in an
 * ordered list and shows one at a time with hide/show/add transactions whose animation follows the
 * direction of travel; going back can drop the later pages. Each page is tagged with its class
 * name and slot index, so after a configuration change the pages the FragmentManager restored are
 * found by tag and reused. The current index is kept in a ViewModel scoped to the first page,
 * which lets showFirstFragment return to it. Subclasses reach their Manager through setGroup and
 * route back presses and show callbacks through it.
 */
package com.alnevex.me.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;

import com.alnevex.me.R;
import com.alnevex.me.activity.MeActivity;
import com.alnevex.me.interfac.OnBackListener;
import com.alnevex.me.mvvm.FragmentPositionViewModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

abstract public class MeFragment extends Fragment implements OnBackListener {
    public static int RESULT_success = 10;
    private Manager meFragmentManager;
    /**
     * Assigned by the Manager when the page joins its list, and used as the FragmentManager tag
     * when the page is added.
     */
    private String tag;
    /**
     * Set when a page is reused from the FragmentManager by tag; it suppresses one back-listener
     * registration and the show callbacks, and is cleared in onCreateView.
     */
    private boolean isConfigurationChange;//页面是否转屏

    /**
     * Owns the page list of one container; a nested Manager with isChild true sends a back press
     * at its root page to the parent page instead of to the activity.
     */
    public static class Manager {
        private boolean isChild;
        private int contentId;
        private FragmentManager fragmentManager;
        private OnShowListener onShowlistener;
        private ArrayList<MeFragment> fragments = new ArrayList<>();//总Fragment
        private HashMap<String, MeFragment> allFragments = new HashMap<>();//按tag保存创建过的Fragment
        private int currentPosition = -1;//当前位置
        private boolean toggle = true;//防止切换过程中重复切换
        private boolean isTransaction = true;//是否需要方向变换
        private boolean backCancel;//返回按钮中断，使用下面的监听处理
        private OnBackListener onBackListener;

        public Manager(FragmentManager fragmentManager, int contentId) {
            this(fragmentManager, contentId, false);
        }

        public Manager(FragmentManager fragmentManager, int contentId, boolean isChild) {
            this.fragmentManager = fragmentManager;
            this.contentId = contentId;
            this.isChild = isChild;
        }

        private void showAndRemoveLatter(int position, Bundle bundle) {
            // A negative position, as from showPreRemoveLatter on the first page, leaves
            // everything unchanged.
            if (position < 0) {
                return;
            }
            fragmentManager.getFragments();

            if (fragments.size() - 1 > position) {
                // Removes from the end downward so earlier indices stay valid; type 2 matches no
                // animation branch, so removals are not animated. Example: with 4 pages and
                // position 1, indices 3 then 2 are removed.
                for (int i = fragments.size() - 1; i > position; i--) {
                    MeFragment fragment = fragments.get(i);
                    getFragmentTransaction(2).remove(fragment).commit();
                    fragments.remove(i);
                }
            }

            fragmentManager.getFragments();
            // If the removed range held the current page, its index now lies past the list, so
            // showFragment skips hiding it and animates backward; e.g. current 3 and position 1
            // ends on index 1 with onShowBack called.
            showFragment(position, bundle);
        }

        private void showAndRemoveLatter(MeFragment fragment, Bundle bundle) {
            int position = fragments.indexOf(fragment);
            if (position > 0) {//已经打开了
                showAndRemoveLatter(position, bundle);
            } else {//没打开
                addFragment(fragment);
                showFragment(fragments.size() - 1, bundle);
            }
        }

        private void removeCurrentFragment() {
            // Above the root page this steps back one and drops every later page. At the root, a
            // top-level Manager passes the back press to the hosting activity through its first
            // page, which needs at least one page in the list; a child Manager instead asks its
            // first page, whose onBackPressed at index 0 defers to a parent MeFragment.
            if (currentPosition > 0) {
                int removePosition = currentPosition - 1;
                showAndRemoveLatter(removePosition, null);
            } else {
                //fragment关闭时最后调用退出
                if (!isChild) {
                    if (fragments.get(0).getActivity() != null) {
                        fragments.get(0).getActivity().onBackPressed();
                    }
                } else {
                    get(0).onBackPressed();
                }
            }
        }

        public void clear() {
        }

        private String getFragmentTag(Class<? extends Fragment> clazz, int position) {
            // Example: class com.example.A at slot 2 gives "me_com.example.A2"; the slot keeps the
            // same class distinct at different depths.
            return "me_" + clazz.getName() + position;
        }

        private void reCreateFragment(MeFragment fragment, int position) {
            // An already-listed page is left alone; otherwise the page is appended at the end
            // whatever position is passed, since the position only names its tag.
            if (fragments.contains(fragment)) {
                return;
            }
            fragment.setGroup(Manager.this);
            fragment.tag = getFragmentTag(fragment.getClass(), position);
            fragments.add(fragment);
        }

        public void showFirstFragment() {
            // The stored index is 0 until the first page is added, so a fresh start shows page 0
            // and a recreated one returns to the saved page.
            showFragment(getViewModelFragmentPosition(), null);
        }

        public void showFragment(int position) {
            showFragment(position, null, true);
        }

        /**
         * 根据位置显示Fragment
         *
         * @param position
         */

        public void showFragment(int position, Bundle bundle) {
            showFragment(position, bundle, true);
        }


        /**
         * 根据位置显示Fragment
         *
         * @param position
         */
        public void showFragment(int position, Bundle bundle, boolean isReset) {
            // toggle is false while a switch is running, so a showFragment started from a show
            // callback is dropped; asking for the current page does nothing.
            if (toggle == false || currentPosition == position) {
                return;
            }

            //同步FragmentManager中已存在的Fragment
            List<Fragment> fragmentList = fragmentManager.getFragments();
            // When the target lies past the list but the FragmentManager holds more fragments, its
            // extra MeFragment entries (restored ones after recreation) are appended, matched to
            // the list by index.
            if (position >= fragments.size() && fragments.size() < fragmentList.size()) {
                for (int i = fragments.size(); i < fragmentManager.getFragments().size(); i++) {
                    Fragment f = fragmentList.get(i);
                    if (f instanceof MeFragment) {
                        reCreateFragment((MeFragment) f, i);
                    }
                }
            }

            boolean isTransactionOld = isTransaction;
            toggle = false;
            // isReset false turns animation off for this call only; the old value is restored at
            // the end.
            if (isReset == false) {
                isTransaction = false;
            }
            MeFragment fragment = fragments.get(position);
            //隐藏当前Fragment
            if (currentPosition >= 0 && currentPosition < fragments.size()) {
                MeFragment current = fragments.get(currentPosition);
                // The outgoing page is hidden, not removed, so its state is kept; the range check
                // skips an index that earlier removals pushed past the list.
                getFragmentTransactionByPosition(position).hide(current).commit();
            }
            //判断要跳转的Fragment是否添加
            if (fragment.isAdded() == false) {
                // A newly added page gets its first onShow from onActivityCreated with a null
                // bundle, so the bundle reaches it only through the OnShowListener.
                FragmentTransaction transaction = getFragmentTransactionByPosition(position);
                transaction.add(contentId, fragment, fragment.tag).commit();
                if (onShowlistener != null) {
                    onShowlistener.onShow(fragment, currentPosition, position, bundle);
                }

            } else {
                //1.显示
                FragmentTransaction transaction = getFragmentTransactionByPosition(position);
                if (fragment.isDetached()) {
                    // A detached page must be attached in the same transaction before show can
                    // make it visible.
                    transaction.attach(fragment);
                }
                transaction.show(fragment);
                transaction.commit();

                if (onShowlistener != null) {
                    onShowlistener.onShow(fragment, currentPosition, position, bundle);
                }

                //转屏重建时不重复回调onShow
                if (fragment.isConfigurationChange == false) {
                    fragment.onShow(bundle, false);
                    fragment.onShowAgain(bundle);
                    // onShowBack fires only when moving to a lower index, e.g. from 2 to 1.
                    if (currentPosition > position) {
                        fragment.onShowBack(bundle);
                    }
                }
                // Registers this page with MeActivity again so the back key reaches the visible
                // page.
                fragment.setBackListener();

            }
            isTransaction = isTransactionOld;
            currentPosition = position;

            // Saved after currentPosition changes so a recreated activity resumes here; toggle is
            // released last.
            setViewModelFragmentPosition(position);
            toggle = true;
        }

        private void setViewModelFragmentPosition(int position) {
            if (fragments != null && fragments.size() > 0 && fragments.get(0).isAdded()) {
                MeFragment fragment = fragments.get(0);
                // The ViewModel is scoped to the first page and survives configuration changes; if
                // that page is not added, the position is not saved.
                FragmentPositionViewModel fragmentPositionViewModel = new ViewModelProvider(fragment).get(FragmentPositionViewModel.class);
                fragmentPositionViewModel.position = position;
            }
        }

        public int getViewModelFragmentPosition() {
            if (fragments != null && fragments.size() > 0 && fragments.get(0).isAdded()) {
                MeFragment fragment = fragments.get(0);
                FragmentPositionViewModel fragmentPositionViewModel = new ViewModelProvider(fragment).get(FragmentPositionViewModel.class);
                return fragmentPositionViewModel.position;
            }

            return 0;
        }

        /**
         * 添加Fragment
         *
         * @param fragmentClass
         */
        public void addFragment(Class<? extends MeFragment> fragmentClass) {
            // The tag names the slot the page will take, which is the next index.
            String tag = getFragmentTag(fragmentClass, fragments.size());

            Fragment f1 = fragmentManager.findFragmentByTag(tag);

            // A MeFragment already under that tag was restored by the FragmentManager, so it is
            // reused and flagged to skip the repeated back-listener registration and show
            // callbacks.
            if (f1 != null && f1 instanceof MeFragment) {
                MeFragment f = (MeFragment) f1;

                // 这里设置一下页面正在转屏
                f.isConfigurationChange = true;
                reCreateFragment(f, fragments.size());
            } else {
                Fragment fragment = null;
                try {
                    // Needs a public no-argument constructor; on failure the stack trace is
                    // printed and nothing is added.
                    fragment = (MeFragment) fragmentClass.getDeclaredConstructor().newInstance();
                    MeFragment meFragment = (MeFragment) fragment;
                    meFragment.setGroup(Manager.this);
                    meFragment.tag = tag;
                    allFragments.put(tag, meFragment);
                    fragments.add(meFragment);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        public void addFragment(MeFragment meFragment) {
            String tag = getFragmentTag(meFragment.getClass(), fragments.size());

            Fragment f1 = fragmentManager.findFragmentByTag(tag);

            // When a restored fragment holds this slot's tag, it takes the place of the passed
            // instance, which is then not used.
            if (f1 != null && f1 instanceof MeFragment) {
                MeFragment f = (MeFragment) f1;

                // 这里设置一下页面正在转屏
                f.isConfigurationChange = true;
                reCreateFragment(f, fragments.size());
            } else {
                meFragment.setGroup(Manager.this);
                meFragment.tag = tag;
                allFragments.put(tag, meFragment);
                fragments.add(meFragment);
            }
        }

        public void showFragment(MeFragment meFragment, Bundle bundle, boolean isTransaction) {
            // isTransaction false turns animation off for this call only; the old value is put
            // back afterwards.
            boolean isTransactionOld = this.isTransaction;
            if (isTransaction == false) {
                this.isTransaction = false;
            }

            int position = fragments.indexOf(meFragment);
            // A page already in the list is shown where it is, and the later pages stay.
            if (position >= 0) {
                showFragment(position, bundle);
            } else {
                // A new page first drops all pages after the current one, then is appended and
                // shown; e.g. pages A,B,C at index 0 plus a new D end as A,D with D shown forward.
                // The nested show of the current page does nothing, and with no current page (-1)
                // nothing is dropped.
                showAndRemoveLatter(currentPosition, bundle);
                addFragment(meFragment);
                showFragment(fragments.size() - 1, bundle);
            }

            this.isTransaction = isTransactionOld;
        }


        /**
         * 返回上一个界面
         */
        public void showPreFragment(Bundle bundle) {
            // Steps back one page without removing anything; at the root, or with nothing shown,
            // it falls to the root back handling.
            if (currentPosition > 0) {

                int removePosition = currentPosition - 1;
                showFragment(removePosition, bundle);
            } else {
                removeCurrentFragment();

            }
        }

        public void setBackCancel(boolean backCancel) {
            // When true, a back press above the root is consumed but does not navigate, leaving
            // navigation to the OnBackListener.
            this.backCancel = backCancel;
        }

        public void setBackListener(OnBackListener listener) {
            this.onBackListener = listener;
        }

        public void setOnShowListener(OnShowListener onShowlistener) {
            this.onShowlistener = onShowlistener;
        }

        public void setTransaction(boolean isTransaction) {
            this.isTransaction = isTransaction;
        }

        public MeFragment get(int position) {
            // Plain index into the list; an index outside it throws IndexOutOfBoundsException.
            return fragments.get(position);
        }

        public int getCurrentPosition() {
            return currentPosition;
        }

        private FragmentTransaction getFragmentTransaction(int type) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Type 0 slides forward, 1 slides backward, and any other value, such as -1 or 2, sets
            // no animation.
            if (type == 0) {
                transaction.setCustomAnimations(R.anim.fragment_next_in, R.anim.fragment_next_out);
            } else if (type == 1) {
                transaction.setCustomAnimations(R.anim.fragment_pre_in, R.anim.fragment_pre_out);
            }

            return transaction;
        }

        //设置transaction
        private FragmentTransaction getFragmentTransactionByPosition(int position) {

            // No animation before any page has been shown or while animation is disabled;
            // otherwise a higher target index means forward and anything else backward.
            if (currentPosition == -1 || isTransaction == false) {
                return getFragmentTransaction(-1);
            }

            if (position > currentPosition) {
                return getFragmentTransaction(0);
            }

            return getFragmentTransaction(1);
        }

        private void hideCurrentFragment() {
            if (currentPosition > fragments.size() - 1) {
                getFragmentTransaction(1).hide(fragments.get(currentPosition)).commit();
            }
        }

    }

    /**
     * Called after every successful show, for new and already added pages, with the old and new
     * index; the old index is -1 on the first show.
     */
    public interface OnShowListener {
        void onShow(MeFragment fragment, int currentPosition, int position, Bundle bundle);
    }

    public void showFragment(int position, Bundle bundle) {
        meFragmentManager.showFragment(position, bundle);
    }

    public void showFragment(MeFragment fragment, Bundle bundle) {
        meFragmentManager.showFragment(fragment, bundle, true);
    }

    public void showFragment(MeFragment fragment, Bundle bundle, boolean isTransaction) {
        meFragmentManager.showFragment(fragment, bundle, isTransaction);
    }

    public void addFragment(MeFragment fragment) {
        meFragmentManager.addFragment(fragment);
    }

    public <T extends MeFragment> void showFragment(Class<T> clazz) {
        MeFragment meFragment = getNextFragment(clazz);
        if (meFragment != null) {
            showFragment(meFragment, null);
        }
    }

    public void showNextFragment(Bundle bundle) {
        // The next page must already be in the list or be recoverable by the sync step in
        // showFragment.
        meFragmentManager.showFragment(meFragmentManager.getCurrentPosition() + 1, bundle);
    }

    public void showPreFragment(Bundle bundle) {
        // Uses this page's own index, not the Manager's current one; index 0, or -1 when not
        // listed, falls to Manager.showPreFragment, which at the root passes the back press on to
        // the activity or parent page.
        int position = getFragmentPosition();
        if (position > 0) {
            // Drops this page and every later one from both the list and the FragmentManager.
            meFragmentManager.showAndRemoveLatter(position - 1, bundle);
        } else {
            meFragmentManager.showPreFragment(bundle);
        }
        hideSoftInput(getActivity());
    }

    public int getFragmentPosition() {
        // -1 when this page is not in its Manager's list.
        return meFragmentManager.fragments.indexOf(this);
    }

    public void showAndRemoveLatter(int position, Bundle bundle) {
        meFragmentManager.showAndRemoveLatter(position, bundle);
    }

    public void showPreRemoveLatter(Bundle bundle) {
        int position = getFragmentPosition();
        // On the first page this passes -1, which showAndRemoveLatter ignores.
        meFragmentManager.showAndRemoveLatter((position - 1), bundle);
    }

    public void removeCurrentFragment() {
        meFragmentManager.removeCurrentFragment();
    }

    protected void finish() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    public void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // peekDecorView returns null before the window's decor exists, and then nothing is hidden.
        View view = activity.getWindow().peekDecorView();
        if (view != null) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = onCreateRootView(inflater, container, savedInstanceState);
        // A page reused after a configuration change skips registering itself as the back
        // listener, and the flag is cleared so later shows run their callbacks.
        if (isConfigurationChange == false) {
            setBackListener();
        }

        isConfigurationChange = false;

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reports the first show with no bundle; later shows come from Manager.showFragment with
        // first set to false.
        onShow(null, true);
    }

    abstract public View onCreateRootView(LayoutInflater inflater,@Nullable ViewGroup container, Bundle savedInstanceState);

    //显示时回调
    protected void onShow(Bundle bundle, boolean first) {

    }

    //重新显示
    protected void onShowAgain(Bundle bundle) {

    }

    //返回显示
    protected void onShowBack(Bundle bundle) {
    }


    @Override
    public boolean onBackPressed() {
        // Above the root page the OnBackListener gets the first chance; if it declines, the page
        // steps back unless backCancel is set, and the press counts as handled either way.
        if (meFragmentManager.getCurrentPosition() > 0) {
            if (meFragmentManager.onBackListener != null && meFragmentManager.onBackListener.onBackPressed()) {
                return true;
            }

            if (meFragmentManager.backCancel == false) {
                showPreFragment(null);
            }

            return true;
        } else {
            //因为Child也是MeFragment
            if (getParentFragment() != null && getParentFragment() instanceof MeFragment) {
                return ((MeFragment) getParentFragment()).onBackPressed();
            }
        }


        // Otherwise only the OnBackListener can consume the press; false lets the caller handle
        // it.
        return meFragmentManager.onBackListener != null && meFragmentManager.onBackListener.onBackPressed();
    }

    private void setGroup(Manager meFragmentManager) {
        // Every add path sets this, and the delegating methods above depend on it; a MeFragment
        // never added through a Manager has none.
        this.meFragmentManager = meFragmentManager;
    }

    private <T extends MeFragment> T getNextFragment(Class<T> clazz) {
        // Looks up the slot after the current page, preferring the Manager's own map over the
        // FragmentManager. A found page is listed again (no effect if already listed); a missing
        // one is built by its no-argument constructor, with null on failure so nothing is shown.
        String tag = meFragmentManager.getFragmentTag(clazz, meFragmentManager.currentPosition + 1);
        Fragment fragment = meFragmentManager.fragmentManager.findFragmentByTag(tag);

        MeFragment meFragment = meFragmentManager.allFragments.get(tag);
        if (meFragment != null) {
            fragment = meFragment;
        }
        if (fragment == null) {
            try {
                return clazz.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                return null;
            }
        } else {
            meFragment = (MeFragment) fragment;
            this.meFragmentManager.reCreateFragment(meFragment, meFragmentManager.currentPosition + 1);
            return (T) meFragment;
        }

    }

    private void setBackListener() {

        FragmentActivity activity = getActivity();
        // Only a MeActivity host receives the back listener; any other host is left as it is.
        if (activity instanceof MeActivity) {
            ((MeActivity) activity).setOnBackListener(this);
        }
    }
}
