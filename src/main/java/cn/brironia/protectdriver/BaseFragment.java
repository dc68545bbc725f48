package cn.brironia.protectdriver;

import android.support.v4.app.Fragment;

/**
 * Base for the app's fragments. lazyLoad() is a hook that each subclass calls itself when it
 * needs it; nothing here calls it (in CarEditFragment it is the save action).
 */
public abstract class BaseFragment extends Fragment {

    protected abstract void lazyLoad();
}
