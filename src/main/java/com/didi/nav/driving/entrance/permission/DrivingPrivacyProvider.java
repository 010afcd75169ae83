/*
 * Service interface, found at runtime by the foundation ServiceLoader, that shows the privacy
 * dialog for a business id.
 */
package com.didi.nav.driving.entrance.permission;

import com.didichuxing.foundation.spi.annotation.ServiceProviderInterface;

/**
 * 隐私权限弹窗展示服务
 */
@ServiceProviderInterface
public interface DrivingPrivacyProvider {
    void showDrivingPermissionDialog(String businessId, DrivingPermissionDialogCallback callback);
}
