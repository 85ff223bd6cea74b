package io.aida.carrot.activities.login;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Moves the cursor on to the mobile field once the country code is full: a "+" and three digits,
 * the longest code, e.g. "+971". Shorter codes stay in the field until the user moves on.
 */
class PhoneCountryCodeWatcher implements TextWatcher {
    final PhoneRegistrationActivity activity;

    PhoneCountryCodeWatcher(PhoneRegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() == 4) {
            activity.mobileField.requestFocus();
        }
    }
}
