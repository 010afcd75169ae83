/*
 * A search box inflated from one_payment_search_view. Each text edit shows or hides the clear icon
 * and passes the current text to the listener. Tapping the clear icon empties the field and then
 * reports null.
 */
package com.didi.sdk.global.indexbar.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.didi.sdk.payment.R;

@Deprecated
public class SearchView extends RelativeLayout {

    private Context context;
    private EditText etSearch;
    private ImageView ivClear;
    private OnSearchListener listener;

    public SearchView(Context context) {
        super(context);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All three constructors end here. The watcher uses ivClear, which is assigned just below;
     * that works because the watcher only runs once the text changes later.
     */
    private void init(Context context) {
        this.context = context;
        inflate(context, R.layout.one_payment_search_view, this);
        etSearch = findViewById(R.id.et_search);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear icon is shown only while the field holds at least one character.
                ivClear.setVisibility(s.length() > 0 ? VISIBLE : GONE);
                if(listener != null){
                    listener.onSearch(s.toString());
                }
            }
        });

        ivClear = findViewById(R.id.iv_clear);
        ivClear.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires afterTextChanged, so the listener receives "" first and
                // then null from the next line.
                etSearch.setText("");
                if (listener!=null) {
                    listener.onSearch(null);
                }
            }
        });
    }

    /**
     * Only one listener is kept; a new call replaces it, and null stops all callbacks.
     */
    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    /**
     * keyWord is the field's current text after each edit, or null right after a clear tap.
     */
    public interface OnSearchListener {
        void onSearch(String keyWord);
    }
}
