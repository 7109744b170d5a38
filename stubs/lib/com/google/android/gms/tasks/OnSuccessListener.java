// Stand-in for Google Play services' OnSuccessListener: the callback a Task hands its result to.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
