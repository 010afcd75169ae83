/*
 * Fills a HybridActivity's fields from the extras of its launching intent, reading each one by a
 * fixed string key; the key strings must match those used when the intent was built.
 */
package com.garmetro.garvilix.hybrid.entrance;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;
import com.garmetro.garvilix.hybrid.module.HybridModel;
import com.garmetro.garvilix.hybrid.module.SchemeDelegate;

public class HybridActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if the target passed in is not a HybridActivity.
    HybridActivity substitute = (HybridActivity)target;
    substitute.mHybridModel = (HybridModel) substitute.getIntent().getSerializableExtra("hybridModel");
    substitute.onResultCallback = (SchemeDelegate) substitute.getIntent().getParcelableExtra("delopyerofresult");
    // When the extra is absent, the field keeps the value it already holds rather than becoming
    // false.
    substitute.isVideoPage = substitute.getIntent().getBooleanExtra("isVideoPage", substitute.isVideoPage);
  }
}
