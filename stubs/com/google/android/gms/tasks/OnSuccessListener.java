// Stand-in for the Google Play services Tasks library (not available here): replaces
// com.google.android.gms.tasks.OnSuccessListener, the callback for a task that succeeded.
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
