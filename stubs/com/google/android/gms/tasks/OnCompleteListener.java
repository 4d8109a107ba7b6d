// Stand-in for Play services' task completion listener, which can't be had here: one callback
// taking the finished Task. Nothing here calls it.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {

    void onComplete(Task<T> task);
}
