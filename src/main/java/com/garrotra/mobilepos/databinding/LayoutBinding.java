/*
 * Gives view-only bindings every member that ViewDataBinding requires, each one doing nothing, so
 * subclasses only have to look up their views.
 */
package com.garrotra.mobilepos.databinding;

import android.view.View;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/** A binding of a layout that binds views only, with no variables or expressions. */
public abstract class LayoutBinding extends ViewDataBinding {
    protected LayoutBinding(DataBindingComponent bindingComponent, View root) {
        // A count of 0 local fields means nothing is observed for changes.
        super(bindingComponent, root, 0);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returning false tells the caller that no variable was accepted.
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }
}
