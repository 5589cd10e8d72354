/*
 * TextWatcher that acts only in onTextChanged, calling the activity's updateSubmitState after
 * every change; the before and after hooks do nothing.
 */
package com.dralarel.module.center;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Shared by the name and ID number fields: any edit recomputes whether submitting is allowed.
 */
class AuthInputWatcher implements TextWatcher {

    final ACT_AuthenticationSelf activity;

    AuthInputWatcher(ACT_AuthenticationSelf activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The activity reads the fields itself, so the changed text s is not passed on.
        activity.updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
