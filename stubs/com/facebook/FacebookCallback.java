// Stand-in for the Facebook SDK's result callback, which can't be had here. The stand-in
// CallbackManager calls one of these methods per login screen answer.
package com.facebook;

public interface FacebookCallback<T> {

    void onSuccess(T result);

    void onCancel();

    void onError(FacebookException error);
}
