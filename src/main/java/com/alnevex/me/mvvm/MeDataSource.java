/*
 * Runs an HTTP request through UtilHttpRequest, parses the body with Gson into the given MeEntityI
 * class, and posts each stage to a MediatorLiveData as a MeHttpLiveDataType: start when the call
 * is enqueued, then success, error or net error. getData can first wait for a value from a local
 * LiveData and pass it to the overridable isRequest(T) to decide whether to fetch. Subclasses
 * handle parsed data in onHttpResult before it is posted.
 */
package com.alnevex.me.mvvm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.Observer;

import com.alnevex.me.model.MeEntityI;
import com.alnevex.me.okhttp.UtilHttpRequest;
import com.alnevex.me.util.UtilLog;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

/**
 * @describe 以sql为主导
 */

public class MeDataSource<T> {
    /**
     * request() uses this field without creating it; only getData creates it, so set it or call
     * getData before calling request directly.
     */
    private MediatorLiveData<MeHttpLiveDataType<T>> httpLiveData;
    /**
     * When false, getData makes no request whenever a local LiveData is given.
     */
    private boolean isRequest=true;

    public MeDataSource<T> setHttpLiveData(MediatorLiveData<MeHttpLiveDataType<T>> httpLiveData) {
        this.httpLiveData = httpLiveData;
        return this;
    }

    public void setRequest(boolean request) {
        isRequest = request;
    }

    /**
     * The default always fetches; a subclass can inspect the first local value and return false to
     * skip the network.
     */
    protected boolean isRequest(T sql){
        return true;
    }

    protected void onHttpResult(T model){

    }



    /**
     * With a local LiveData and a request, the first local value decides once whether to fetch.
     * The source is removed on that first change, so later local updates do not fetch again. If
     * sql is non-null but request is null, nothing happens; if sql is null, the request is sent at
     * once.
     */
    public void getData(Request request, LiveData<T> sql,Class<? extends MeEntityI<T>> entityClass){
        if (httpLiveData==null){
            httpLiveData=new MediatorLiveData<>();
        }

        if (sql!=null){
            if (request!=null&&isRequest){
                httpLiveData.addSource(sql, new Observer<T>() {
                    @Override
                    public void onChanged(T model) {
                        httpLiveData.removeSource(sql);
                        if (isRequest(model)){
                            request(request,entityClass);
                        }

                    }
                });
            }

        }else{
            request(request,entityClass);
        }

    }
    public Call request(Request request,final Class<? extends MeEntityI<T>> entityClass){
        return request(request,entityClass,null);
    }
    public Call request(Request request,final Class<? extends MeEntityI<T>> entityClass,final LiveDataTypeTag liveDataTypeTag){
        // Captured before the call so the callback can log which endpoint answered.
        final String url=request.url().toString();
        Call call = UtilHttpRequest.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                UtilLog.urle(e.getMessage());
                httpLiveData.postValue(MeHttpLiveDataType.netError(call,e.getMessage(),this));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String str = response.body().string();
                // Logs only the last path segment: "…/user/info?id=1" is cut at "?" to
                // "…/user/info", and taking from the last "/" leaves "/info".
                int index = url.indexOf("?");
                String url1;
                if (index > 0) {
                    url1 = url.substring(0, index);
                } else {
                    url1 = url;
                }
                url1 = url1.substring(url1.lastIndexOf("/"), url1.length());
                UtilLog.url(url1 + "==" + str);
                MeEntityI<T> entity;
                try {
                    // A Gson parse failure becomes a net-error state and is not thrown.
                    entity = new Gson().fromJson(str, entityClass);
                } catch (JsonParseException e) {
                    httpLiveData.postValue(MeHttpLiveDataType.netError(call,e.getMessage(),this));
                    return;
                }
                // Gson returns null for an empty body; this is reported as the net error "empty
                // response".
                if (entity == null) {
                    httpLiveData.postValue(MeHttpLiveDataType.netError(call,"empty response",this));
                    return;
                }
                if (entity.isSuccess()) {
                    onHttpResult(entity.getData());
                    // The callbacks use postValue, which works from any thread.
                    httpLiveData.postValue(MeHttpLiveDataType.success(entity.getData(),entity.getMessage(),
                            entity.getCode(),entity.getDesc(),liveDataTypeTag));

                } else {
                    httpLiveData.postValue(MeHttpLiveDataType.error(entity.getMessage(),
                            entity.getCode(),entity.getDesc()));
                }
            }
        });
        // setValue delivers start synchronously, so request() must run on the main thread. Because
        // the callback results come through postValue, start reaches observers before them and
        // carries the Call they may cancel.
        httpLiveData.setValue(MeHttpLiveDataType.start(call));
        return call;
    }
}
