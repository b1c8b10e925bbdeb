/* Stand-in for the Android Data Binding runtime (not served): DataBinderMapper, which the data-binding compiler
 * generates for an app. It maps each layout of the project's com.alex.e.binding classes (by resource name) to that
 * class; each class checks the root's "layout/NAME_0" tag itself. */
package android.databinding;

import android.view.View;

import com.alex.e.binding.ActivityLiveBinding;
import com.alex.e.binding.ActivityLoginBinding;
import com.alex.e.binding.ActivityRegisterBinding;
import com.alex.e.binding.ActivityUserPasswordEditBinding;
import com.alex.e.binding.DialogRegisteredBinding;
import com.alex.e.binding.FragmentLiveCommentListBinding;
import com.alex.e.binding.FragmentLiveHongBaoDialogBinding;
import com.alex.e.binding.FragmentLiveIntroBinding;
import com.alex.e.binding.FragmentRegisterSetPswBinding;
import com.alex.e.binding.FragmentRegisterVerifyBinding;
import com.alex.e.binding.FragmentShangBinding;
import com.alex.e.binding.ItemChatCommonBinding;
import com.alex.e.binding.PopThreadJumpBinding;
import com.alex.e.binding.TopBarCommonBinding;

class DataBinderMapper {

    /** The binding of view inflated from layoutId, or null when that layout has no binding class. */
    ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        switch (view.getResources().getResourceEntryName(layoutId)) {
            case "activity_live":
                return ActivityLiveBinding.inflate(view, component);
            case "activity_login":
                return ActivityLoginBinding.inflate(view, component);
            case "activity_register":
                return ActivityRegisterBinding.inflate(view, component);
            case "activity_user_password_edit":
                return ActivityUserPasswordEditBinding.inflate(view, component);
            case "dialog_registered":
                return DialogRegisteredBinding.inflate(view, component);
            case "fragment_live_comment_list":
                return FragmentLiveCommentListBinding.inflate(view, component);
            case "fragment_live_hong_bao_dialog":
                return FragmentLiveHongBaoDialogBinding.inflate(view, component);
            case "fragment_live_intro":
                return FragmentLiveIntroBinding.inflate(view, component);
            case "fragment_register_set_psw":
                return FragmentRegisterSetPswBinding.inflate(view, component);
            case "fragment_register_verify":
                return FragmentRegisterVerifyBinding.inflate(view, component);
            case "fragment_shang":
                return FragmentShangBinding.bind(view, component);
            case "item_chat_common":
                return ItemChatCommonBinding.bind(view, component);
            case "pop_thread_jump":
                return PopThreadJumpBinding.bind(view, component);
            case "top_bar_common":
                return TopBarCommonBinding.bind(view, component);
            default:
                return null;
        }
    }
}
