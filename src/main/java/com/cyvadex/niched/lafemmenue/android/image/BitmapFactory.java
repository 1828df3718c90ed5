package com.cyvadex.niched.lafemmenue.android.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.DisplayMetrics;

import com.cyvadex.niched.lafemmenue.android.MainApplication;
import com.cyvadex.niched.lafemmenue.android.configuration.SettingsService;
import com.cyvadex.niched.lafemmenue.android.content.MemoryManager;
import com.cyvadex.niched.lafemmenue.android.content.delegates.IContentLifecycle;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLog;
import com.cyvadex.niched.lafemmenue.android.debug.log.DpsLogCategory;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Asset;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Dimension;
import com.cyvadex.niched.lafemmenue.android.foliomodel.Overlay;
import com.cyvadex.niched.lafemmenue.android.folioview.model.FolioViewModel;
import com.cyvadex.niched.lafemmenue.android.model.Article;
import com.cyvadex.niched.lafemmenue.android.utils.BitmapUtils;
import com.cyvadex.niched.lafemmenue.android.utils.DeviceUtils;
import com.cyvadex.niched.lafemmenue.android.utils.FileUtils;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Singleton class responsible for managing asset bitmaps.
 */
@Singleton
public class BitmapFactory
{
  /**
   * Computed once, when the class loads, from the system display metrics. The value is 2048 or
   * 4096 and caps the larger side of every decode.
   */
  public static final int MAX_BITMAP_SIZE = getMaxBitmapSize();

  /**
   * Constructs a BitmapFactory.
   */
  @Inject
  public BitmapFactory()
  {
    // Fills the @Inject fields from the application graph. Every method depends on _bitmapPool,
    // _bitmapUtils and the others being set.
    MainApplication.getApplication().getApplicationGraph().inject(this);
  }

  /**
   * Called on an out of memory event and we need to retry
   * decoding an asset.
   *
   * @param folio The page Article for the asset.
   * @param overlay The Overlay for the asset that is to be decoded
   * @param contentLifecycleState - the current content lifecycle state
   * @param asset The input asset.
   * @param options the input asset options
   * @return a set of options to be used by the caller for passing to RefCountedBitmap
   */
  public android.graphics.BitmapFactory.Options decodeAssetWithoutBitmapPool(Article folio, Overlay overlay, IContentLifecycle.LifecycleState contentLifecycleState, Asset asset, android.graphics.BitmapFactory.Options options)
  {
    // With no options given, start a mutable decode, downsampled so the larger side fits
    // MAX_BITMAP_SIZE.
    if(options == null) {
      options = new android.graphics.BitmapFactory.Options();
      options.inMutable = true;
      options.inSampleSize = getMinimumInSampleSize(asset.size);
    }
    else if (options.inBitmap != null && (options.inSampleSize != 1 || asset.size.width != options.inBitmap.getWidth() || asset.size.height != options.inBitmap.getHeight()))
    {
      //throw away the bitmap that did not work
      options.inBitmap.recycle();
      // Cleared so the decode allocates a new bitmap instead of writing into the recycled one.
      options.inBitmap = null;
      // A reused bitmap must match the asset exactly at sample size 1, so the sample size is
      // worked out again from the asset size.
      options.inSampleSize = getMinimumInSampleSize(asset.size);
    }
    String pathToDecode = asset.uri.getPath();

    Bitmap tmpBitmap = null;
    try
    {
      tmpBitmap = android.graphics.BitmapFactory.decodeFile(pathToDecode, options);
    }
    catch(OutOfMemoryError oom)
    {
      // An out-of-memory failure is reported and not rethrown, so tmpBitmap stays null.
      _memoryManager.onOutOfMemory(overlay, contentLifecycleState);
    }
    // The result goes back through options.inBitmap. Callers must expect null after a failed
    // decode or an out-of-memory error.
    options.inBitmap = tmpBitmap;
    return options;
  }

  /**
   * Decodes an image from a file on the device as a RefCountedBitmap wrapper of bitmap returned by
   * android.graphics.BitmapFactory.decodeFile()
   *
   * @param imageFilePath The file path of the image to decode.
   * @return The wrapper of decoded bitmap or null if bitmap could not be decoded.
   */
  public RefCountedBitmap decodeFile(String imageFilePath)
  {
    // Normalized first so that the bounds read and the pixel decode both open the same path.
    imageFilePath = _fileUtils.normalizeUnicodeInFilePath(imageFilePath);

    //Create RefCountedBitmap, which takes in both a Bitmap and options as its arguments
    RefCountedBitmap rcBitmap = null;
    // Reads only the header. If the file cannot be read, the decoder leaves both sides at -1,
    // which gives a sample size of 1.
    Dimension decodeDimenison = getDimensions(imageFilePath);
    int sampleSize = getMinimumInSampleSize(decodeDimenison);
    Dimension scaledDimenison = getScaledDimensions( decodeDimenison, sampleSize);
    // A pooled bitmap is reused only at full size, where its dimensions must match the source
    // exactly.
    if (sampleSize == 1)
    {
      rcBitmap = _bitmapPool.getBitmap(scaledDimenison, android.graphics.Bitmap.Config.ARGB_8888, false);
      if (rcBitmap != null)
      {
        android.graphics.BitmapFactory.Options options = _bitmapUtils.createOptionsToRecycle(rcBitmap.getBitmap(), sampleSize);
        Bitmap newBitmap = android.graphics.BitmapFactory.decodeFile(imageFilePath, options);
        // Success counts only when the decoder wrote into the pooled bitmap. Otherwise the pooled
        // reference is released and null is returned.
        if ((newBitmap == null) || (newBitmap != rcBitmap.getBitmap()))
        {
          rcBitmap.release();
          rcBitmap = null;
        }
        else
        {
          // The options are kept with the wrapper so the pool can hand this bitmap out for reuse
          // later.
          rcBitmap.setOptions(options);
        }
      }
    }
    else
    {
      // With no bitmap to recycle, the decoder allocates a new downsampled bitmap.
      android.graphics.BitmapFactory.Options options = _bitmapUtils.createOptionsToRecycle(null, sampleSize);
      android.graphics.Bitmap bitmap = android.graphics.BitmapFactory.decodeFile(imageFilePath, options);
      rcBitmap = _bitmapPool.refCountBitmap(bitmap, options);
    }

    // Null here means the pool had no matching bitmap or the decode did not reuse it.
    if (rcBitmap == null)
    {
      DpsLog.e(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.decodeFile failed.");
    }

    return rcBitmap;
  }

  /**
   * Decodes image from a byte array as a RefCountedBitmap wrapper.
   *
   * @param data The byte array of the image.
   * @param offset The zero based index of the first byte in the image.
   * @param length The number of bytes in the image.
   * @return the wrapper of decoded bitmap.
   */
  public RefCountedBitmap decodeByteArray(byte[] data, int offset, int length)
  {
    RefCountedBitmap rcBitmap = null;
    Dimension decodeDimenison = getDimensions(data, offset, length);
    int sampleSize = getMinimumInSampleSize(decodeDimenison);
    Dimension scaledDimenison = getScaledDimensions( decodeDimenison, sampleSize);
    if (sampleSize == 1)
    {
      // As in decodeFile, only a full-size decode tries a pooled bitmap.
      rcBitmap = _bitmapPool.getBitmap(scaledDimenison, android.graphics.Bitmap.Config.ARGB_8888, false);
      if (rcBitmap != null)
      {
        android.graphics.BitmapFactory.Options options = _bitmapUtils.createOptionsToRecycle(rcBitmap.getBitmap(), 1);
        android.graphics.Bitmap newBitmap = android.graphics.BitmapFactory.decodeByteArray(data, offset, length, options);
        // A different or null result means the pooled bitmap was not filled, so its reference is
        // given back.
        if ((newBitmap == null) ||
            (newBitmap != rcBitmap.getBitmap()))
        {
          DpsLog.e(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.decodeByteArray failed.");
          rcBitmap.release();
          rcBitmap = null;
        }
        else
        {
          rcBitmap.setOptions(options);
        }
      }
    }
    else
    {
      android.graphics.BitmapFactory.Options options = _bitmapUtils.createOptionsToRecycle(null, sampleSize);
      Bitmap bitmap = android.graphics.BitmapFactory.decodeByteArray(data, offset, length, options);
      rcBitmap = _bitmapPool.refCountBitmap(bitmap, options);
    }

    if (rcBitmap == null)
    {
      DpsLog.e(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.decodeFile failed.");
    }

    return (rcBitmap);
  }

  /**
   * Computes the minimum sample interval (power of 2) to reduce the image size according to the maximum bitmap size.
   * The larger of width and height is compared against the maximum bitmap size.
   *
   * @param sourceDimension The dimensions of source image.
   * @return The minimum sample interval.
   */
  public int getMinimumInSampleSize(Dimension sourceDimension)
  {
    // Images whose larger side is at most MAX_BITMAP_SIZE, including exactly equal, decode at full
    // size.
    int inSampleSize = 1;

    if ((sourceDimension.width > MAX_BITMAP_SIZE) || (sourceDimension.height > MAX_BITMAP_SIZE))
    {
      // calculate the power of two sample size that will make both width and height less than MAX_BITMAP_SIZE
      int sampleSize;
      if ( sourceDimension.width > sourceDimension.height )
      {
        // The larger side decides the ratio. With a 2048 limit, 5000x3000 gives ceil(5000/2048) =
        // 3.
        sampleSize = (int) Math.ceil( sourceDimension.width / (double) MAX_BITMAP_SIZE );
      }
      else
      {
        sampleSize = (int) Math.ceil( sourceDimension.height / (double) MAX_BITMAP_SIZE );
      }

      // Rounds the ratio up to a power of two: log2(3) is about 1.58, which rounds up to 2.
      int samplePower = (int)Math.ceil( Math.log( sampleSize ) / Math.log( 2.0 ) );

      // 2^2 = 4, so 5000x3000 decodes to about 1250x750.
      inSampleSize = (int)Math.pow( 2.0, samplePower );
    }

    return inSampleSize;
  }

  /**
   * Computes the bitmap dimensions given an source dimension
   * and intended sample interval to scale the outcome.
   * No MAX size check !
   *
   * @param sourceDimension The dimensions of source image.
   * @param inSampleSize The sample interval.
   * @return The new unrestricted dimensions.
   */
  public Dimension getScaledDimensions(Dimension sourceDimension, int inSampleSize)
  {
    // At sample size 1 the same instance is returned, not a copy.
    Dimension newDimensions = sourceDimension;
    if (inSampleSize < 1) {
      throw new IllegalArgumentException("inSample size must be greater than 0");
    }
    else if (inSampleSize != 1) {
      // Integer division truncates: 3001 / 4 = 750.
      newDimensions = new Dimension(sourceDimension.width / inSampleSize, sourceDimension.height / inSampleSize);
    }
    return newDimensions;
  }

  /**
   * @param sourceBitmap - the image to scale
   * @return a new scaled bitmap, or the source itself if it already has the requested size;
   *         does not modify its parameter
   */
  public RefCountedBitmap createScaledBitmap(final RefCountedBitmap sourceBitmap, int toWidth, int toHeight)
  {
    Bitmap bitmapToScale = sourceBitmap.getBitmap();
    int width = bitmapToScale.getWidth();
    int height = bitmapToScale.getHeight();

    RefCountedBitmap scaledBitmap = sourceBitmap;
    // At the same size the very same wrapper is returned, with no new reference taken.
    if ((toWidth != width) || (toHeight != height))
    {
      scaledBitmap = _bitmapPool.getBitmap(new Dimension(toWidth, toHeight), Bitmap.Config.ARGB_8888, false);

      Canvas canvas = new Canvas();

      Paint p = new Paint();
      // Filtering smooths the image when it is scaled up or down.
      p.setFilterBitmap(true);
      canvas.setBitmap(scaledBitmap.getBitmap());
      // A null source rectangle draws the whole bitmap stretched to the target size.
      canvas.drawBitmap(bitmapToScale, null, new Rect(0, 0, toWidth, toHeight), p);
      // No decode options describe a bitmap drawn this way, so none are kept.
      scaledBitmap.setOptions(null);
    }

    return scaledBitmap;
  }

  /**
   * Prepares a bitmap for PDF rendering.
   *
   * If the bitmap pool cannot create a bitmap of this size and config, the pool is drained first.
   * The bitmap is then copied and wrapped together with options created by createOptionsToRecycle,
   * so the bitmap pool can recycle it.
   *
   * @param bitmap The bitmap to process for PDF rendering.
   * @return the wrapper of the copied bitmap, or null if bitmap is null
   */
  public RefCountedPdfBitmap copyAndCreateRefCountedPdfBitmap(Bitmap bitmap)
  {
    RefCountedPdfBitmap refCountedBitmap;
    if (bitmap != null)
    {
      // Emptying the pool first frees memory for the copy that follows.
      if (!_bitmapPool.canCreateBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig()))
      {
        _bitmapPool.drain();
      }
      // The copy keeps the source's config and mutability.
      Bitmap copyBitmap = bitmap.copy(bitmap.getConfig(), bitmap.isMutable());
      // The copy is full size, so a sample size of 1 describes it.
      android.graphics.BitmapFactory.Options options = _bitmapUtils.createOptionsToRecycle(copyBitmap, 1);
      refCountedBitmap = _bitmapPool.refCountPdfBitmap(copyBitmap, options);
    }
    else
    {
      refCountedBitmap = null;
    }
    return refCountedBitmap;
  }

  public void releaseResources(boolean isMemoryLow)
  {
    _bitmapPool.releaseResources(isMemoryLow);
  }

  /**
   * Get the dimensions of a file on the device.
   *
   * @param file the name of the file to read the dimensions from
   * @return the dimensions of the file
   */
  private Dimension getDimensions(String file)
  {
    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
    // Only the header is read. No pixels are allocated and the returned bitmap is null.
    options.inJustDecodeBounds = true;
    android.graphics.BitmapFactory.decodeFile(file, options);
    return new Dimension(options.outWidth, options.outHeight);
  }

  /**
   * Get the dimensions of a byte array.
   *
   * @param array the array to read the dimensions from
   * @param offset the offset into the array to read
   * @param length the length to read in the array
   * @return the dimensions of the byte array
   */
  private Dimension getDimensions(byte[] array, int offset, int length)
  {
    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
    // Only the header is read. Only outWidth and outHeight are filled.
    options.inJustDecodeBounds = true;
    android.graphics.BitmapFactory.decodeByteArray(array, offset, length, options);
    return new Dimension(options.outWidth, options.outHeight);
  }

  /**
   * Determine the maximum bitmap supported by a device.
   *
   * @return 2048 if the larger screen dimension is at most 2048, otherwise 4096
   */
  private static int getMaxBitmapSize()
  {
    // System resources work without an application context, which matters because this runs during
    // class loading.
    DisplayMetrics metrics = Resources.getSystem().getDisplayMetrics();
    int maxDimension = Math.max(metrics.widthPixels, metrics.heightPixels);
    int maxBitmapSize;
    // For example, 1920 gives 2048 and 2560 gives 4096. A side above 4096 is logged and still gets
    // 4096.
    if (maxDimension > 2048)
    {
      if (maxDimension > 2048 && maxDimension <= 4096)
      {
        maxBitmapSize = 4096;
      }
      else
      {
        DpsLog.e(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.getMaxBitmapSize NOT SUPPORTED(%d)", maxDimension);
        maxBitmapSize = 4096;
      }
    }
    else
    {
      maxBitmapSize = 2048;
    }
    DpsLog.v(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.getMaxBitmapSize = %d", maxBitmapSize);
    return maxBitmapSize;
  }

  // Requests injected into this class
  @Inject FileUtils _fileUtils;
  /**
   * Static, so it is filled by the static injection and shared by all instances, not set per
   * instance.
   */
  @Inject static DeviceUtils _deviceUtils;
  @Inject BitmapUtils _bitmapUtils;
  @Inject BitmapPool _bitmapPool;
  @Inject FolioViewModel _model;
  @Inject SettingsService _settingService;
  @Inject MemoryManager _memoryManager;
}
