/*
 * Stand-in for Umeng push's UmengNotifyClickActivity (the served AAR needs the closed agoo SDK): the
 * screen a vendor push click opens. It hands the intent that started it, whose "body" extra holds
 * the message, to onMessage.
 */
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class UmengNotifyClickActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        onMessage(getIntent());
    }

    public void onMessage(Intent intent) {
    }
}
