/*
 * One state of an HTTP request as passed through LiveData. sourceStatus holds one of four
 * constants, and each static factory fills only the fields that state uses. start holds the Call;
 * success holds the model, message, code, description and tag; error holds the message, code and
 * description; netError holds the Call, message and failing Callback. MeVmObserver switches on
 * sourceStatus to route each value.
 */
package com.alnevex.me.mvvm;

import okhttp3.Call;
import okhttp3.Callback;

public class MeHttpLiveDataType<T> {
    public static final int STATUS_start = 1;
    public static final int STATUS_success = 2;
    public static final int STATUS_error = 3;
    public static final int STATUS_net_error = 4;
    public int sourceStatus;
    public T responseModel;
    public String message;
    public int responseCode;
    public String desc;
    public Call call;
    public Callback callback;
    public LiveDataTypeTag<T> liveDataTypeTag;


    /**
     * Private, so instances are created only through the factories.
     */
    private MeHttpLiveDataType(int status) {
        this.sourceStatus = status;
    }

    /**
     * Returns the raw type, so the result can be assigned to a LiveData of any element type.
     */
    public static MeHttpLiveDataType start(Call call) {
        MeHttpLiveDataType liveDataType = new MeHttpLiveDataType(STATUS_start);
        liveDataType.call = call;
        return liveDataType;
    }

    public static <T> MeHttpLiveDataType<T> success(T model, String message, int responseCode, String desc, LiveDataTypeTag<T> tag) {
        MeHttpLiveDataType<T> liveDataType = new MeHttpLiveDataType<>(STATUS_success );
        liveDataType.responseModel = model;
        liveDataType.message = message;
        liveDataType.responseCode = responseCode;
        liveDataType.desc = desc;
        liveDataType.liveDataTypeTag = tag;
        return liveDataType;
    }

    /**
     * Wraps a bare tag in a LiveDataTypeTag that has no listener.
     */
    public static <T> MeHttpLiveDataType<T> success(T model, String message, int responseCode, String desc,Object tag) {
        return success(model,message,responseCode,desc,new LiveDataTypeTag<>(tag));
    }

    /**
     * A success with no model, message or code: responseModel stays null and responseCode stays 0.
     */
    public static MeHttpLiveDataType successNull(LiveDataTypeTag tag){
        MeHttpLiveDataType type=new MeHttpLiveDataType(STATUS_success);
        type.liveDataTypeTag=tag;
        return type;
    }



    public static MeHttpLiveDataType error(String message, int responseCode, String desc) {
        MeHttpLiveDataType liveDataType = new MeHttpLiveDataType(STATUS_error);
        liveDataType.message = message;
        liveDataType.responseCode = responseCode;
        liveDataType.desc = desc;
        return liveDataType;
    }
    /**
     * Keeps both the failed Call and the Callback that received the failure, so an observer gets
     * both.
     */
    public static MeHttpLiveDataType netError(Call call,String message,Callback callback) {
        MeHttpLiveDataType liveDataType = new MeHttpLiveDataType(STATUS_net_error);
        liveDataType.call=call;
        liveDataType.message = message;
        liveDataType.callback=callback;
        return liveDataType;
    }




}
