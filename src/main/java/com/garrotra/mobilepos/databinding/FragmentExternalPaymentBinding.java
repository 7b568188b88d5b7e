/*
 * Holds the external payment layout's three option texts and its back image, each found once by id
 * under the root when the binding is built. The layout has no variables, so LayoutBinding supplies
 * the binding steps, which do nothing.
 */
package com.garrotra.mobilepos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import com.garrotra.mobilepos.R;

public class FragmentExternalPaymentBinding extends LayoutBinding {
    @NonNull
    public final TextView txtMoto;
    @NonNull
    public final TextView txtCardReader;
    @NonNull
    public final TextView txtPayByLink;
    @NonNull
    public final ImageView imgBack;

    public FragmentExternalPaymentBinding(DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root);
        txtMoto = root.findViewById(R.id.txtMoto);
        txtCardReader = root.findViewById(R.id.txtCardReader);
        txtPayByLink = root.findViewById(R.id.txtPayByLink);
        imgBack = root.findViewById(R.id.imgBack);
    }
}
