/*
 * Binds CarbonActivity's annotated view fields by looking each one up in source through the
 * Finder, and clears them again on unbind. bind creates an InnerUnbinder whose constructor
 * performs every lookup at once and returns it as the handle the caller keeps to release the views
 * later. The required lookups fail when an id is missing from the layout, and the typed ones also
 * check the view class, so binding stops there instead of leaving a null field.
 */
package cn.brironia.protectdriver.ui.carbon;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

public class CarbonActivity$$ViewBinder<T extends CarbonActivity>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder is the only object able to clear these fields again.
        return new InnerUnbinder<>(target, finder, source);
    }

    protected static class InnerUnbinder<T extends CarbonActivity>
            implements Unbinder {
        protected T target;

        protected InnerUnbinder(T target, Finder finder, Object source) {
            this.target = target;

            // btnBack uses the untyped lookup because the field is declared as a plain View; only
            // the seven annotated fields are set here, while the tab and box views are found by
            // the activity's own initView.
            target.btnBack = finder.findRequiredView(source, R.id.tv_title_left, "field 'btnBack'");
            target.tv_text = finder.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'tv_text'", TextView.class);
            target.tv_carbon_totaldays = finder.findRequiredViewAsType(source, R.id.tv_carbon_totaldays, "field 'tv_carbon_totaldays'", TextView.class);
            target.tv_carbon_car_a = finder.findRequiredViewAsType(source, R.id.tv_carbon_car_a, "field 'tv_carbon_car_a'", TextView.class);
            target.tv_carbon_car_b = finder.findRequiredViewAsType(source, R.id.tv_carbon_car_b, "field 'tv_carbon_car_b'", TextView.class);
            target.tv_carbon_car_c = finder.findRequiredViewAsType(source, R.id.tv_carbon_car_c, "field 'tv_carbon_car_c'", TextView.class);
            target.tv_carbon_reduce_otl = finder.findRequiredViewAsType(source, R.id.tv_carbon_reduce_oil, "field 'tv_carbon_reduce_otl'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind call throws here, since the first call ends by setting target to
            // null.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.btnBack = null;
            target.tv_text = null;
            target.tv_carbon_totaldays = null;
            target.tv_carbon_car_a = null;
            target.tv_carbon_car_b = null;
            target.tv_carbon_car_c = null;
            target.tv_carbon_reduce_otl = null;

            // Dropping the reference releases the activity and marks this unbinder as used.
            this.target = null;
        }
    }
}
