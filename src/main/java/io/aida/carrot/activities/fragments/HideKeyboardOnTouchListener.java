/*
 * Touch listener that hides the soft keyboard of the given search field whenever the view it is
 * attached to is touched, reaching the input method service through the fragment's activity.
 */
package io.aida.carrot.activities.fragments;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

class HideKeyboardOnTouchListener implements View.OnTouchListener{
    final private ConnectFragment fragment;
    final private EditText editText;

    HideKeyboardOnTouchListener(ConnectFragment fragment, EditText editText){
        this.fragment = fragment;
        this.editText = editText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Requires the fragment to be attached, since getActivity() is used here without a check.
        InputMethodManager imm = (InputMethodManager)fragment.getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        // Returning false leaves the touch unconsumed, so the view still scrolls and handles taps.
        return false;
    }
}
