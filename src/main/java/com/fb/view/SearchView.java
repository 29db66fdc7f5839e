/*
 * Turns the clearable text field into a single-line search box whose keyboard action reports the
 * current text to an OnSearchListener.
 */
package com.fb.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

public class SearchView extends ClearableEditText {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    OnSearchListener mOnSearchListener = null;

    /**
     * A null listener is replaced by one that does nothing, so the editor action never meets null
     * after this call.
     */
    public void setOnSearchListener(OnSearchListener listener) {
        mOnSearchListener = listener;
        if (mOnSearchListener == null) {
            mOnSearchListener = new OnSearchListener() {

                @Override
                public void onSearch(String text) {
                }
            };
        }
    }

    @Override
    protected void init() {
        super.init();
        setSingleLine();
        setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        // Every editor action, whatever its id, reports the text and returns true, so the action
        // is treated as handled.
        setOnEditorActionListener(new OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId,
                                          KeyEvent event) {
                if (mOnSearchListener != null)
                    mOnSearchListener.onSearch(getText().toString());
                return true;
            }
        });
    }

    public interface OnSearchListener {
        public void onSearch(String text);
    }
}
