// Stand-in for AndroidX's DefaultItemAnimator (the library is not served here): no animation.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
