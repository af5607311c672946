// Stand-in for the Google Play services Tasks library (not available here): replaces
// com.google.android.gms.tasks.Task. Only already-finished, successful tasks exist here (the
// in-memory database stand-in writes at once and cannot fail), so success listeners are always
// called, posted to the main looper, and failure listeners are only kept.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private final TResult result;
    private final List<OnFailureListener> failureListeners = new ArrayList<>();

    private Task(TResult result) {
        this.result = result;
    }

    /** Stand-in helper: a task that has already succeeded with the given result. */
    public static <T> Task<T> forResult(T result) {
        return new Task<>(result);
    }

    /** Calls the listener with the result, posted to the main looper. Returns this task. */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        post(() -> listener.onSuccess(result));
        return this;
    }

    /** Keeps the listener; it is never called, as these tasks do not fail. Returns this task. */
    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        synchronized (failureListeners) {
            failureListeners.add(listener);
        }
        return this;
    }

    private static void post(Runnable r) {
        Looper main = Looper.getMainLooper();
        if (main == null) {
            r.run(); // plain JVM without an Android main looper
        } else {
            new Handler(main).post(r);
        }
    }
}
