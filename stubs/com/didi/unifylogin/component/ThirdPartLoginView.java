/*
 * Stand-in for the login SDK's third-party entrance row: one button per sign-in channel.
 */
package com.didi.unifylogin.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;
import android.widget.LinearLayout;

import com.didi.thirdpartylogin.base.AbsThirdPartyLoginBase;
import com.didi.unifylogin.base.view.ability.ILoginBaseFragment;
import com.didi.unifylogin.view.adpter.ThirdPartyEntranceAdapter;

import java.util.List;

public class ThirdPartLoginView extends LinearLayout {

    private ThirdPartLoginPresenter presenter;

    public ThirdPartLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setFragment(ILoginBaseFragment fragment) {
        presenter = new ThirdPartLoginPresenter(fragment);
    }

    public ThirdPartLoginPresenter getPresenter() {
        return presenter;
    }

    public void initAdapter(List<AbsThirdPartyLoginBase> items, final ThirdPartyEntranceAdapter.ItemClickListener listener) {
        removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final int position = i;
            Button button = new Button(getContext());
            button.setText(items.get(i).getText());
            button.setOnClickListener(v -> listener.OnItemClickListener(position));
            addView(button);
        }
    }
}
