/*
 * TextWatcher base that leaves only onTextChanged to implement; the before and after callbacks are
 * empty, so subclasses react to each change without boilerplate.
 */
package com.zenbevia.lhrealnamesdk.inface;

import android.text.Editable;
import android.text.TextWatcher;

public abstract class LekuTextWatcher implements TextWatcher {
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public abstract void onTextChanged(CharSequence s, int start, int before, int count);

    @Override
    public void afterTextChanged(Editable s) {

    }
}
