/*
 * Registers the library's default barcode decode settings, unchanged, as the SPI provider for
 * DecodeConfig.
 */
package com.garmetro.charge.scan;

import com.didi.util.DefaultDecodeConfigImpl;
import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didichuxing.foundation.spi.annotation.ServiceProvider;

@ServiceProvider(DecodeConfig.class)
public class DecodeConfigImpl extends DefaultDecodeConfigImpl {
}
