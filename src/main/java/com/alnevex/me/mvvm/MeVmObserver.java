/*
 * Observes MeHttpLiveDataType values and routes each by status. start records the Call and calls
 * onPre on every OnResponseI; success runs the tag's listener and then onSuccess. error and net
 * error go to the handlers and then to overridable methods that show toasts. The observer also
 * remembers the call in flight: after setLifecycle registers it, the owner's destroy event cancels
 * that call, and onPre decides whether a new start cancels the previous one.
 */
package com.alnevex.me.mvvm;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import androidx.lifecycle.OnLifecycleEvent;

import com.alnevex.me.okhttp.OnResponseI;
import com.alnevex.me.util.ToastGlobal;

import okhttp3.Call;
import okhttp3.Callback;

public abstract class MeVmObserver<T> implements Observer<MeHttpLiveDataType<T>>, LifecycleObserver {
    /**
     * May be null or an empty array; each loop checks for null first.
     */
    private OnResponseI onResponseI[];
    private Call call;


    public MeVmObserver(OnResponseI... onResponseI) {
        this.onResponseI = onResponseI;
    }

    public MeVmObserver<T> setLoading(OnResponseI... onResponseI) {
        this.onResponseI = onResponseI;
        return this;
    }

    public void setLifecycle(LifecycleOwner lifecycle) {
        lifecycle.getLifecycle().addObserver(this);
    }

    @Override
    public void onChanged(MeHttpLiveDataType<T> dataType) {
        if (dataType == null) {
            return;
        }
        // If onPre returns false (the default), the previous call is cancelled before the new one
        // is tracked. For example, with two quick requests, the first Call is cancelled when the
        // second start arrives.
        if (dataType.sourceStatus == MeHttpLiveDataType.STATUS_start) {
            if (!onPre(dataType.call)){
                if (call!=null){
                    call.cancel();
                }
            }
            call = dataType.call;

            if (onResponseI!=null){
                for (OnResponseI i : onResponseI) {
                    i.onPre(call);
                }
            }
        } else if (dataType.sourceStatus == MeHttpLiveDataType.STATUS_success) {
            // Cleared so that onDestroy does not cancel a request that has finished.
            call = null;
            Object tag = null;
            if (dataType.liveDataTypeTag != null) {
                tag = dataType.liveDataTypeTag.tag;
                if (dataType.liveDataTypeTag.onSuccessListener != null) {
                    dataType.liveDataTypeTag.onSuccessListener.onResult(dataType.responseModel);
                }
                // Clearing the tag on the delivered value means that if LiveData delivers the same
                // value again, for example to a new observer, the listener is not called a second
                // time.
                dataType.liveDataTypeTag = null;
            }
            onSuccess(dataType.responseModel, dataType.message, dataType.responseCode, dataType.desc, tag);
            if (onResponseI!=null){
                for (OnResponseI i : onResponseI) {
                    i.onSuccess("",dataType.message,dataType.call);
                }
            }
        } else if (dataType.sourceStatus == MeHttpLiveDataType.STATUS_error) {
           call=null;
            // Here the OnResponseI handlers run before onFail; in the success path they run after
            // onSuccess.
            if (onResponseI != null) {
                for (OnResponseI i:onResponseI){
                    i.onFail(dataType.message,dataType.responseCode,dataType.desc);
                }

            }
            onFail(dataType.message, dataType.responseCode, dataType.desc);
        } else if (dataType.sourceStatus == MeHttpLiveDataType.STATUS_net_error) {
            if (onResponseI!=null) {
                for (OnResponseI i:onResponseI){
                    i.onNetError(dataType.call,dataType.message,dataType.callback);
                }
            }
            onNetError(dataType.call, dataType.message, dataType.callback);
        }
    }

    protected void onFail(String errMessage, int statusCode, String statusCodeDesc) {
        if (errMessage!=null&&!errMessage.equals("")){
            ToastGlobal.get().showToast(errMessage);
        }else{
            ToastGlobal.get().showToast("请求错误");
        }
    }

    protected void onNetError(Call call, String message, Callback callback) {
        // "Canceled" is the message OkHttp gives a cancelled call, so cancellations from onPre or
        // onDestroy show no toast.
        if (message != null && (message.equals("Socket closed") || message.equals("Canceled"))) {
            return;
        }
        if (message != null && message.equals("connect timed out")) {
            ToastGlobal.get().showToast("连接超时");
        } else {
            ToastGlobal.get().showToast("网络异常");
        }
    }

    /**
     * Returning false makes each new start cancel the call still in flight.
     */
    public boolean onPre(Call call) {
        return false;
    }

    public abstract void onSuccess(T model, String message, int statusCode, String statusCodeDesc, Object tag);



    /**
     * Called only after setLifecycle has registered this observer with a lifecycle.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (call != null) {
            call.cancel();
        }
    }
}
