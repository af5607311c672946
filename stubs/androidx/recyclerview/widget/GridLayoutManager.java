// Stand-in for AndroidX's GridLayoutManager (the library is not served here): the stand-in
// RecyclerView lays its items out in one column whatever the span count.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    public GridLayoutManager(Context context, int spanCount) {
    }
}
