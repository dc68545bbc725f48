package cn.brironia.protectdriver;

import android.support.annotation.NonNull;

/**
 * View half of a pair. T is the presenter type set via setPresenter.
 */
public interface BaseView<T> {
    void showProgress();
    void disProgress();
    /**
     * Sets the presenter to a view.
     * @param presenter not to be null
     */
    void setPresenter(@NonNull T presenter);

}
