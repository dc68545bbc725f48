/*
 * Binds InfoEditFragment's widget fields to views found in an inflated layout, and sends clicks on
 * the save view to the fragment's onClick. bind creates an InnerUnbinder whose constructor does
 * every lookup through the Finder, which throws if a required view is missing or has the wrong
 * type. The unbinder keeps the fragment and the save view so that unbind can later null each bound
 * field and detach the click listener. unbind may run only once per binding, because a second call
 * finds the target already cleared and throws.
 */
package cn.brironia.protectdriver.ui.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import cn.brironia.protectdriver.R;

@SuppressWarnings("unchecked")
public class InfoEditFragment$$ViewBinder<T extends InfoEditFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Binding happens eagerly in the constructor, and the returned Unbinder is the only handle for
    // undoing it.
    return new InnerUnbinder<>(target, finder, source);
  }

  protected static class InnerUnbinder<T extends InfoEditFragment> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.viewInfoSave so unbind can still remove the listener after that
     * fragment field has been nulled.
     */
    private View saveView;

    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      target.etInfoEdit = finder.findRequiredViewAsType(source, R.id.et_info_edit, "field 'etInfoEdit'", EditText.class);
      // One lookup serves both the field and the click binding, so the description names both for
      // any error message.
      view = finder.findRequiredView(source, R.id.view_info_save, "field 'viewInfoSave' and method 'onClick'");
      target.viewInfoSave = finder.castView(view, R.id.view_info_save, "field 'viewInfoSave'");
      saveView = view;
      // The debouncing listener drops a click that arrives while an earlier one is still pending,
      // so a quick double tap does not trigger two saves.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
      target.rbtnInfoEditMale = finder.findRequiredViewAsType(source, R.id.rbtn_info_edit_male, "field 'rbtnInfoEditMale'", RadioButton.class);
      target.rbtnInfoEditFemale = finder.findRequiredViewAsType(source, R.id.rbtn_info_edit_female, "field 'rbtnInfoEditFemale'", RadioButton.class);
      target.radioGroupInfoEdit = finder.findRequiredViewAsType(source, R.id.radio_group_info_edit, "field 'radioGroupInfoEdit'", RadioGroup.class);
      target.rbYes = finder.findRequiredViewAsType(source, R.id.rbtn_info_edit_yes, "field 'rbYes'", RadioButton.class);
      target.rbNo = finder.findRequiredViewAsType(source, R.id.rbtn_info_edit_no, "field 'rbNo'", RadioButton.class);
      target.rgInfomarriage = finder.findRequiredViewAsType(source, R.id.rg_info_marriage, "field 'rgInfomarriage'", RadioGroup.class);
      target.rbOne = finder.findRequiredViewAsType(source, R.id.rbtn_info_one, "field 'rbOne'", RadioButton.class);
      target.rbTwo = finder.findRequiredViewAsType(source, R.id.rbtn_info_two, "field 'rbTwo'", RadioButton.class);
      target.rbThree = finder.findRequiredViewAsType(source, R.id.rbtn_info_three, "field 'rbThree'", RadioButton.class);
      target.rbfour = finder.findRequiredViewAsType(source, R.id.rbtn_info_four, "field 'rbfour'", RadioButton.class);
      target.rgInfoInCome = finder.findRequiredViewAsType(source, R.id.rg_info_income, "field 'rgInfoInCome'", RadioGroup.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind has already run, so a second call fails with this exception.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.etInfoEdit = null;
      target.viewInfoSave = null;
      target.rbtnInfoEditMale = null;
      target.rbtnInfoEditFemale = null;
      target.radioGroupInfoEdit = null;
      target.rbYes = null;
      target.rbNo = null;
      target.rgInfomarriage = null;
      target.rbOne = null;
      target.rbTwo = null;
      target.rbThree = null;
      target.rbfour = null;
      target.rgInfoInCome = null;

      // Detaching the listener releases the anonymous class's captured reference to the fragment.
      saveView.setOnClickListener(null);
      saveView = null;

      this.target = null;
    }
  }
}
