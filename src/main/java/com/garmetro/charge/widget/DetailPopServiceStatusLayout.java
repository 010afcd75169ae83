/*
 * A status banner for a station pop-up, inflated once and filled by setStatusData. A pending
 * power-limit strategy is checked first and wins over service status 5. Its banner text is built
 * from the strategy's limit text. The boolean return tells the caller which case was applied.
 */
package com.garmetro.charge.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.garmetro.charge.R;
import com.garmetro.charge.databinding.ModuleServicePausedBinding;
import com.garmetro.charge.model.StationDataBean;

public class DetailPopServiceStatusLayout extends LinearLayout {

    private ModuleServicePausedBinding moduleServicePausedBinding;

    public DetailPopServiceStatusLayout(Context context) {
        this(context, null);
    }

    public DetailPopServiceStatusLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DetailPopServiceStatusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        moduleServicePausedBinding = ModuleServicePausedBinding.inflate(LayoutInflater.from(getContext()), this, true);
    }

    /**
     * Returns false only in the pending power-limit case. It returns true for status 5 and also
     * when neither case matches, and in that last case no view is touched, so the banner keeps
     * whatever it showed before.
     */
    public boolean setStatusData(int serviceStatus, StationDataBean.PowerLimitStrategy powerLimitStrategy) {
        boolean result = true;
        // 即将限功率暂停服务
        if (powerLimitStrategy != null && powerLimitStrategy.isWillPowerLimit()) {
            moduleServicePausedBinding.statusViewConstraint.setBackground(getContext().getDrawable(R.drawable.bg_service_to_pause));
            moduleServicePausedBinding.serviceStatusSignIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_service_to_pause));
            // getLimitText is joined in without a check, so a null limit text would show as
            // "null".
            moduleServicePausedBinding.serviceStatusTv.setText(powerLimitStrategy.getLimitText() + " 将暂停服务");
            result = false;
        } else if (serviceStatus == 5) {
            // 场站已暂停服务
            moduleServicePausedBinding.statusViewConstraint.setBackground(getContext().getDrawable(R.drawable.bg_service_paused));
            moduleServicePausedBinding.serviceStatusSignIv.setImageDrawable(getContext().getDrawable(R.drawable.icon_service_paused));
            // The limit text is used only when the strategy exists and its text is non-empty;
            // otherwise the fixed paused message is shown.
            if (powerLimitStrategy != null && !TextUtils.isEmpty(powerLimitStrategy.getLimitText())) {
                moduleServicePausedBinding.serviceStatusTv.setText(powerLimitStrategy.getLimitText() + " 暂停服务");
            } else {
                moduleServicePausedBinding.serviceStatusTv.setText("场站已暂停服务");
            }
        }

        return result;
    }

}
