/*
 * Holds the online order layout's refresh container, order list and its loading, data and
 * empty-state containers, each found once under the root when the binding is built.
 */
package com.garrotra.mobilepos.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.garrotra.mobilepos.R;

public class FragmentOnlineOrderBinding extends LayoutBinding {
    @NonNull
    public final SwipeRefreshLayout swipeRefreshLayout;
    @NonNull
    public final RecyclerView rvOrders;
    @NonNull
    public final LinearLayout llLoading;
    @NonNull
    public final LinearLayout llRootData;
    @NonNull
    public final LinearLayout llNoDataLayout;

    public FragmentOnlineOrderBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        // The layout's root is the SwipeRefreshLayout itself, so a layout with any other root
        // fails this cast when it is bound.
        swipeRefreshLayout = (SwipeRefreshLayout) root;
        rvOrders = root.findViewById(R.id.rvOrders);
        llLoading = root.findViewById(R.id.llLoading);
        llRootData = root.findViewById(R.id.llRootData);
        llNoDataLayout = root.findViewById(R.id.llNoDataLayout);
    }
}
