/*
 * Base fragment that gives subclasses a fragment-scoped view model and a data-binding root view.
 * onCreate takes the view model class from the subclass's generic arguments at
 * getTypeArgumentIndex and fetches it from ViewModelProviders. It then passes the view model the
 * arguments bundle, optionally registers on the event bus and calls onInit. onCreateView inflates
 * getLayoutRes, stores the root and the activity, and calls onViewInit.
 */
package com.ixtetec.ixtetec.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.ixtetec.ixtetec.logic.viewmodel.BaseViewModel;
import com.ixtetec.ixtetec.model.event.Event;
import com.ixtetec.ixtetec.utils.EventBusUtil;
import com.ixtetec.ixtetec.view.ui.IxtetecFragment;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class IxtetecViewModelFragment<B extends ViewDataBinding, VM extends BaseViewModel> extends IxtetecFragment {
    protected VM mViewModel;
    protected Bundle mBundle;
    protected B mBinding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the concrete class's direct superclass to carry explicit type arguments.
        // With (Binding, VM) and index 1, VM is picked; too few arguments leave mViewModel null.
        Type[] types = ((ParameterizedType) (getClass().getGenericSuperclass())).getActualTypeArguments();
        if (types.length > getTypeArgumentIndex()) {
            Class<VM> vmClass = (Class<VM>) types[getTypeArgumentIndex()];
            mViewModel = ViewModelProviders.of(this).get(vmClass);
            mViewModel.setBundle(getArguments());
        }
        // Registration here and unregistration in onDestroy both test isRegisterEventBus, so an
        // override must return the same value throughout.
        if (isRegisterEventBus()) {
            EventBusUtil.register(this);
        }
        onInit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the fragment returns the root itself.
        mBinding = DataBindingUtil.inflate(inflater, getLayoutRes(), null, false);
        mView = mBinding.getRoot();
        mContext = getActivity();
        onViewInit();
        return mView;
    }

    public abstract int getLayoutRes();

    public abstract void onViewInit();

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegisterEventBus()) {
            EventBusUtil.unregister(this);
        }
    }

    public void onInit() {

    }

    protected boolean isRegisterEventBus() {
        return false;
    }

    /**
     * Empty receiver run on the main thread; it only gets events while isRegisterEventBus has
     * caused registration.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public <T>void receiveEvent(Event<T> event) {

    }

    /**
     * 标识泛型中 ViewModel的参数位置，如果ViewModel不是第二个泛型参数则需要重写该方法
     */
    protected int getTypeArgumentIndex() {
        return 1;
    }
}
