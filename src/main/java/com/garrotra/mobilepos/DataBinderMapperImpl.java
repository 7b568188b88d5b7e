/*
 * Picks the binding class for DataBindingUtil by layout id: the online order and external payment
 * layouts each get a binding built on their single root view. Every other request gets null or 0,
 * so any other layout, multi-root inflation, tag or BR id finds no binding here.
 */
package com.garrotra.mobilepos;

import android.view.View;
import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import com.garrotra.mobilepos.databinding.FragmentExternalPaymentBinding;
import com.garrotra.mobilepos.databinding.FragmentOnlineOrderBinding;

/** Maps this app's bound layouts to their binding classes. */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        if (layoutId == R.layout.fragment_online_order) {
            return new FragmentOnlineOrderBinding(component, view);
        }
        if (layoutId == R.layout.fragment_external_payment) {
            return new FragmentExternalPaymentBinding(component, view);
        }
        // An unmapped layout ends here, leaving BaseFragment with no binding and no view.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
