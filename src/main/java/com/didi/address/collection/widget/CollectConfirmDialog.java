/*
 * Confirmation dialog for deleting collected addresses, using the CustomDialog style and its own
 * layout. It forwards the cancel and delete button taps to one optional listener and never
 * dismisses itself, so the listener is responsible for closing it. Rapid repeated taps on delete
 * are filtered before the listener is called.
 */
package com.didi.address.collection.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.didi.address.R;
import com.didi.address.util.PoiSelectUtils;

public class CollectConfirmDialog extends Dialog
{
    private OnDialogListener mListener;

    public CollectConfirmDialog(Context context)
    {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dolphin_collection_confirm_dialog_layout);

        // The user must pick a button; tapping outside the dialog does not close it.
        setCanceledOnTouchOutside(false);

        findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mListener != null)
                {
                    mListener.onCancel();
                }
            }
        });

        findViewById(R.id.btn_delete).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Drops a tap that arrives too soon after the previous one, so a double tap cannot
                // run the delete twice.
                if (PoiSelectUtils.isFastClick()) {
                    return;
                }
                if (mListener != null)
                {
                    mListener.onDelete();
                }
            }
        });
    }

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown;
     * with none set, taps do nothing.
     */
    public void setOnDialogClickListener(OnDialogListener listener)
    {
        mListener = listener;
    }

    public interface OnDialogListener
    {
        void onCancel();

        void onDelete();
    }
}
