/*
 * Event object carrying one UserInfo in a public, mutable field.
 */
package cn.brironia.protectdriver.ui.user.data;

import cn.brironia.protectdriver.model.UserInfo;

public class EditInfoEvent {
    public UserInfo info;

    public EditInfoEvent(UserInfo info) {
        this.info = info;
    }
}
