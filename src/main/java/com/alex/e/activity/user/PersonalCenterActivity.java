/*
 * Opens a user's personal center, either from a deep link or from an intent built by newIntent.
 * newIntent returns a login intent instead when the user is not identified. Otherwise it passes
 * the user slug under key "0". onCreate takes the name from a link whose scheme equals
 * ApiUrls.BASE_URL_B, or takes the slug extra when there is no data URI. It then shows the
 * fragment.
 */
package com.alex.e.activity.user;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alex.e.R;
import com.alex.app.ApiUrls;
import com.alex.e.base.BaseActivity;
import com.alex.e.fragment.user.PersonalCenterFragment;
import com.alex.app.util.AppState;

public class PersonalCenterActivity extends BaseActivity {
    public static Intent newIntent(Context context,String userSlug) {
        if (AppState.isUserIdentified()) {
            Intent intent = new Intent(context, PersonalCenterActivity.class);
            intent.putExtra("0",userSlug);
            return intent;
        }else {
            return LoginActivity.newIntent(context);
        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_single_fragment);
        Uri uri = getIntent().getData();
        if (uri != null) {
            if (TextUtils.equals(uri.getScheme(), ApiUrls.BASE_URL_B)) {
                // finish() does not end onCreate, so it returns right after.
                if (!AppState.isUserIdentified()) {
                    finish();
                    return;
                }
                String path = uri.toString();
                // The last path segment is kept, so a URI ending in "/@abc" gives "@abc", and the
                // next step strips it to "abc". With no slash, lastIndexOf is -1 and the whole
                // string remains.
                path=path.substring(path.lastIndexOf("/")+1);
                if (path.indexOf("@")==0){
                    path=path.substring(1);
                }
                setFragment(PersonalCenterFragment.newInstance(null,path));
            }
        } else {
            setFragment(PersonalCenterFragment.newInstance(getIntent().getStringExtra("0"),null));
        }
        // A data URI with any other scheme sets no fragment, so this check skips replaceFragment.
        if (getFragment()!=null){
            replaceFragment();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        removeActivityFromTransitionManager(this);
    }
}
