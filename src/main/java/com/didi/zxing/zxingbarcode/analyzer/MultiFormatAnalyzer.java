/*
 * Decodes barcodes from a crop rectangle of an NV21 frame with a reader built once in the
 * constructor: a QR multi-reader when several codes are wanted, otherwise a multi-format reader.
 * Each analyze call tries the crop as-is, then rotated 90 degrees, then inverted, and stops at the
 * first non-null result. Each attempt goes through decodeInternal, which cycles through
 * binarizers. decodeCount persists across calls and gates an occasional reversed-bit OpenCV pass.
 * Decode exceptions are swallowed so failure shows as null, and the reader is reset after every
 * call.
 */
package com.didi.zxing.zxingbarcode.analyzer;

import android.util.Log;

import com.didi.dqr.BarcodeFormat;
import com.didi.dqr.Binarizer;
import com.didi.dqr.BinaryBitmap;
import com.didi.dqr.LuminanceSource;
import com.didi.dqr.MultiFormatReader;
import com.didi.dqr.OpenCVBinarizer;
import com.didi.dqr.PlanarYUVLuminanceSource;
import com.didi.dqr.Reader;
import com.didi.dqr.Result;
import com.didi.dqr.common.GlobalHistogramBinarizer;
import com.didi.dqr.common.HybridBinarizer;
import com.didi.dqr.multi.MultipleBarcodeReader;
import com.didi.dqr.multi.qrcode.QRCodeMultiReader;
import com.didi.dqr.qrcode.ErrQRCodeProcessor;
import com.didi.dqr.statistics.DqrStatisticsWrapper;
import com.didi.util.DecodeConfigUtil;
import com.didi.zxing.barcodescanner.DecodeConfig;
import com.didi.zxing.barcodescanner.Decoder;
import com.didi.zxing.barcodescanner.DefaultDecoderFactory;

import java.util.Collection;

public class MultiFormatAnalyzer extends AreaRectAnalyzer {

  private static final String TAG = "DQR_MultiFormatAnalyzer";
  private final Reader mReader;
  private byte[] rotatedData;
  /**
   * Counts analyze calls and is taken modulo oppositeBinarizerRate in decodeInternal.
   */
  private int decodeCount;

  public MultiFormatAnalyzer(boolean supportMulti, DecodeConfig decodeConfig, Collection<BarcodeFormat> barcodeFormats) {
    // With no config, no extra barcode formats are enabled.
    String supportExtraBarcodeFormat = decodeConfig != null ? decodeConfig.extraBarcodeFormats() : "";
    DefaultDecoderFactory defaultDecoderFactory = new DefaultDecoderFactory(barcodeFormats, supportExtraBarcodeFormat);
    // The decoder is only used to obtain its decode options for the reader below.
    Decoder decoder = defaultDecoderFactory.createDecoder(null);
    if (supportMulti) {
      final QRCodeMultiReader qrCodeMultiReader = new QRCodeMultiReader();
      qrCodeMultiReader.setDecodeOptions(decoder.getDecodeOptions());
      mReader = qrCodeMultiReader;
    } else {
      final MultiFormatReader multiFormatReader = new MultiFormatReader();
      // The multi-format reader gets the base hints as well as the options, while the QR
      // multi-reader only gets options.
      multiFormatReader.setHints(decoder.getDecodeOptions().baseHints);
      multiFormatReader.setDecodeOptions(decoder.getDecodeOptions());
      mReader = multiFormatReader;
    }
  }


  @Override
  public Result[] analyze(byte[] data, int dataWidth, int dataHeight, int left, int top, int width, int height) {
    Result[] rawResult = null;
    if (mReader != null) {
      // 存储图像数据
      ErrQRCodeProcessor.getInstance().saveImageData(data);


      DqrStatisticsWrapper.getWrapper().stashProvider("zxing");

      // Incremented before decoding, so the first call counts as 1.
      decodeCount++;
      try {
        long start = System.currentTimeMillis();
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, dataWidth, dataHeight,
            left, top, width, height, false);
        rawResult = decodeInternal(source);
        if (rawResult == null) {
          // Prepare for rotation 90° case
          if (rotatedData == null || rotatedData.length != data.length) {
            // Sized like the full frame, though only width*height bytes of the crop are written.
            rotatedData = new byte[data.length];
          }

          // Rotate original data by 90°
          for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
              // Crop pixel (x, y) is read from the full frame and written to row x, column
              // height-1-y; e.g. a 200x100 crop at (10, 20) reads index 10+20*dataWidth for (0, 0)
              // and writes it to index 99.
              rotatedData[x * height + height - y - 1] = data[(left + x) + (top + y) * dataWidth];
            }
          }

          // Fetch a new instance rotated by 90°
          PlanarYUVLuminanceSource rotatedSource = new PlanarYUVLuminanceSource(rotatedData, height, width,
              0, 0, height, width, false);
          rawResult = decodeInternal(rotatedSource);
        }

        if (rawResult == null) {
          // Invert the source
          source = source.invert();
          rawResult = decodeInternal(source);
        }
        if (rawResult != null) {
          try {
            Log.d(TAG, "Found barcode in " + (System.currentTimeMillis() - start) + " ms");
          } catch (Exception e) {
            // ignore
          }
        }
      } catch (Exception e) {
        // 忽略解码异常
      } finally {
        // Runs even when decoding throws, so reader state never carries over to the next frame.
        mReader.reset();
      }
    }
    return rawResult;
  }




  /**
   * Each stage runs only if the previous ones returned null, and a thrown exception counts as not
   * found. The order is OpenCV (when its library loaded), HybridBinarizer,
   * GlobalHistogramBinarizer, then the conditional reversed OpenCV pass. A single-result reader's
   * result is wrapped in a one-element array.
   */
  private Result[] decodeInternal(LuminanceSource source) {
    Result[] rawResult = null;
    try {
      if (!OpenCVBinarizer.isLoadLibraryError()) {
        Log.d(TAG, "当前使用 opencv 识别");
        // The multi-reader returns an array directly, and decodeWithState reuses the hints set in
        // the constructor.
        if (mReader instanceof MultipleBarcodeReader) {
          rawResult = ((MultipleBarcodeReader) mReader).decodeMultiple(new BinaryBitmap(new OpenCVBinarizer(source)));
        } else if (mReader instanceof MultiFormatReader) {
          rawResult = new Result[]{((MultiFormatReader) mReader).decodeWithState(new BinaryBitmap(new OpenCVBinarizer(source)))};
        } else {
          rawResult = new Result[]{mReader.decode(new BinaryBitmap(new OpenCVBinarizer(source)))};
        }
      }
    } catch (Exception e) {
      // ignore
    }

    if (rawResult == null) {
      try {
        Log.d(TAG, "当前使用 HybridBinarizer 识别");
        if (mReader instanceof MultipleBarcodeReader) {
          rawResult = ((MultipleBarcodeReader) mReader).decodeMultiple(new BinaryBitmap(new HybridBinarizer(source)));
        } else if (mReader instanceof MultiFormatReader) {
          rawResult = new Result[]{((MultiFormatReader) mReader).decodeWithState(new BinaryBitmap(new HybridBinarizer(source)))};
        } else {
          rawResult = new Result[]{mReader.decode(new BinaryBitmap(new HybridBinarizer(source)))};
        }
      } catch (Exception ignored) {
      }
    }

    if (rawResult == null) {
      try {
        Log.d(TAG, "当前使用 GlobalHistogramBinarizer 识别");
        if (mReader instanceof MultipleBarcodeReader) {
          rawResult = ((MultipleBarcodeReader) mReader).decodeMultiple(new BinaryBitmap(new GlobalHistogramBinarizer(source)));
        } else if (mReader instanceof MultiFormatReader) {
          rawResult = new Result[]{((MultiFormatReader) mReader).decodeWithState(new BinaryBitmap(new GlobalHistogramBinarizer(source)))};
        } else {
          rawResult = new Result[]{mReader.decode(new BinaryBitmap(new GlobalHistogramBinarizer(source)))};
        }
      } catch (Exception ignored) {
        // ignore
      }
    }

    try {
      // The nonzero check avoids a modulo by zero. With rate 5 this pass runs on calls 5, 10, 15
      // and so on, and since all three decodeInternal calls in one analyze share decodeCount, it
      // can run up to three times in that call.
      if (rawResult == null
          && DecodeConfigUtil.getConfig() != null
          && DecodeConfigUtil.getConfig().oppositeBinarizerRate() != 0
          && decodeCount % DecodeConfigUtil.getConfig().oppositeBinarizerRate() == 0
          && !OpenCVBinarizer.isLoadLibraryError()) {//反色识别
        Binarizer binarizer = new OpenCVBinarizer(source);
        binarizer.setShouldReverseBitMatrix(true);
        if (mReader instanceof MultipleBarcodeReader) {
          rawResult = ((MultipleBarcodeReader) mReader).decodeMultiple(new BinaryBitmap(binarizer));
        } else if (mReader instanceof MultiFormatReader) {
          rawResult = new Result[]{((MultiFormatReader) mReader).decodeWithState(new BinaryBitmap(binarizer))};
        } else {
          rawResult = new Result[]{mReader.decode(new BinaryBitmap(binarizer))};
        }
      }
    } catch (Exception e) {
      // ignore
    }

    return rawResult;
  }


  @Override
  public void clear() {
    // Drops this class's own rotation buffer, separate from the base class state.
    super.clear();
    rotatedData = null;
  }
}
