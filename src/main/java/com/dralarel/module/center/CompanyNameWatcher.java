/*
 * TextWatcher for the company name on ACT_AuthenticationCompany. Only onTextChanged acts, asking
 * the activity to recompute its submit state.
 */
package com.dralarel.module.center;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Any edit of the company name recomputes whether submitting is allowed.
 */
class CompanyNameWatcher implements TextWatcher {

    final ACT_AuthenticationCompany activity;

    CompanyNameWatcher(ACT_AuthenticationCompany activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Runs for every change, deletions included, so clearing the field updates the state too.
        activity.updateSubmitState();
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
