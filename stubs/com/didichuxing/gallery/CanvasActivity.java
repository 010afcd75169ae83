// Stand-in for the gallery SDK's picture editing (canvas) page: edits nothing and hands the
// picture it was given (the intent's data) back as the result.
package com.didichuxing.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class CanvasActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, new Intent().setData(getIntent().getData()));
        finish();
    }
}
