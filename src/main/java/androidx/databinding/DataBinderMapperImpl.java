/*
 * Registers the app's own layout mapper, so DataBindingUtil finds its bindings through this one.
 */
package androidx.databinding;

/** The mapper that DataBindingUtil loads, in the form the data binding compiler gives. */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.garrotra.mobilepos.DataBinderMapperImpl());
    }
}
