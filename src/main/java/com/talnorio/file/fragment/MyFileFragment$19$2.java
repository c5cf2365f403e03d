/*
 * Runs the search when Enter is pressed in the search field. It hides the soft keyboard and reads
 * the fragment's et_key text. An empty key shows a toast and keeps the popup open. Otherwise it
 * closes pw_search and starts SearchActivity with the text in the "key" extra.
 */
package com.talnorio.file.fragment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.talnorio.R;
import com.talnorio.file.SearchActivity;

class MyFileFragment$19$2 implements View.OnKeyListener {

    final MyFileFragment$19 listener;

    MyFileFragment$19$2(MyFileFragment$19 listener) {
        this.listener = listener;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // The "enter" key starts the search
        if ((keyCode == KeyEvent.KEYCODE_ENTER)) {
            InputMethodManager imm = (InputMethodManager) listener.fragment.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden before the empty-key check, so it also goes away when the
            // search is refused.
            imm.hideSoftInputFromWindow(v.getWindowToken(),
                    InputMethodManager.HIDE_NOT_ALWAYS);
            String key = listener.fragment.et_key.getText().toString();
            if (TextUtils.isEmpty(key)) {
                Toast.makeText(listener.fragment.getActivity(),
                        listener.fragment.getString(R.string.search_key_empty), Toast.LENGTH_SHORT)
                        .show();
                // Returning true consumes the key so the field does not handle Enter itself after
                // the toast.
                return true;
            }
            // The popup is closed before SearchActivity starts; its dismiss listener may reset the
            // action bar title.
            listener.fragment.pw_search.dismiss();
            Intent intent = new Intent();
            intent.setClass(listener.fragment.getActivity(), SearchActivity.class);
            intent.putExtra("key", listener.fragment.et_key.getText().toString());
            listener.fragment.startActivity(intent);
        }
        // Any other key, and Enter after a search has started, returns false so the field still
        // processes the event.
        return false;
    }

}
