/*
 * Runs an image upload: first a verification step done through reflection, whose result must hold
 * two matching values, then it copies the chosen content Uri into a cache file, may re-encode it
 * as a scaled, rotated and captioned JPEG, and hands the file to a reflected upload method.
 * compute() delegates to uploadImage(), which reads the application and uploadRequest fields set
 * by the constructor. The decryptString helpers build the class, method and field names that the
 * reflective calls need from static key data. sneakyThrow rethrows the targets' exceptions
 * unchanged. The verification time and result live in static fields of reflected classes, so all
 * task instances share them.
 */
package jp.lorvavan.a2chMate.task;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.text.AndroidCharacter;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ExpandableListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;

import o.CrashlyticsReport$ApplicationExitInfo;
import o.ReflectionBridge;
import o.DecryptState;
import o.checkInitialized;
import o.TaskException;
import o.ImageUpload;
import jp.lorvavan.a2chMate.task.ResultListener;
import o.TextOptions;
import o.UploadResult;
import o.FileUtils;

public class ImageUploadTask extends AbstractTask
{
  /**
   * Entry point required by AbstractTask; it returns uploadImage's result and lets every exception
   * from it propagate unchanged.
   */
  @Override
  protected final Object compute() throws Exception
  {
    return uploadImage();
  }

  /**
   * Application context taken in the constructor; used for the content resolver, the cache
   * directory, date formatting and string resources.
   */
  private Application application;
  /**
   * Request supplying the source Uri and the TextOptions that decide resizing, captioning and
   * re-encoding.
   */
  private ImageUpload.cancel uploadRequest;
  /**
   * Runs verification, copy, optional re-encode and upload in that order; a failed verification
   * throws before the source Uri is ever opened.
   */
  private UploadResult uploadImage() throws Exception
  {
    // The three seeds share one value and are reused, sometimes with a small offset, as arguments
    // that select which name each helper builds.
    byte baseA = (byte) 0;
    byte baseB = baseA;
    byte baseC = baseB;

    // A cached verification result is read back while it is fresh; when it is missing
    // or expired it is computed again and stored. Both of its values must match.
    Object[] checkResult = null;
    boolean refresh;
    try
    {
      // Each platform query here is collapsed by a sign comparison to -1, 0 or 1 before being
      // combined with a constant to pick the class to load.
      float complexToFloat = TypedValue.complexToFloat(0);
      float scrollFriction = ViewConfiguration.getScrollFriction();
      long uptimeMillis = SystemClock.uptimeMillis();
      Class stateClass = (Class) ReflectionBridge.loadClass((complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 4,
          (char) (1 - (scrollFriction > 0.0F ? 1 : scrollFriction == 0.0F ? 0 : -1)),
          30 - (uptimeMillis < 0L ? -1 : uptimeMillis == 0L ? 0 : 1));
      Object[] timeFieldName = new Object[1];
      decryptStringA(baseA, baseB, baseC, timeFieldName);
      // The cached time is a static long field, so getLong(null) reads it without an instance; -1
      // marks that no check has been stored yet.
      long checkedAt = stateClass.getField((String) timeFieldName[0]).getLong(null);
      if (checkedAt == -1L) {
        refresh = true;
      } else {
        // The cache stays valid for 1929 units of the reflected clock after the stored time:
        // stored 10000 gives expiresAt 11929, so a clock of 11929 reuses the result and 11930
        // forces a refresh.
        long expiresAt = checkedAt + 1929L;
        Object[] clockClassName = new Object[1];
        // The clock class and method names come from the same cipher arrays used again when the
        // new time is stored, so both places read the same clock.
        decryptString(new char[4], ViewConfiguration.getLongPressTimeout() >> 16,
            new char[] {'\u8028', '\ueeac', '\u90dd', '\u4a7c', '\udb63', '\u26e4', '\ubf3d', '\u422f', '\u4c91', '\udd11', '\ua13c',
                '\u27a2', '\u817f', '\u5978', '\u5fb2', '\ufcb6', '\u36aa', '\ud703', '\u2cfd', '\ua8ed', '\u0406', '\u52a7'},
            new char[] {'\u975f', '\ub570', '\ud743', '\ud608'},
            (char) Color.alpha(0), clockClassName);
        Class clockClass = Class.forName((String) clockClassName[0]);
        Object[] clockMethodName = new Object[1];
        decryptString(new char[4], -2019675197 - AndroidCharacter.getMirror('0'),
            new char[] {'\udffc', '\uf328', '\u0a05', '\u74d4', '\u0256', '\ucbee', '\ucb69', '\uc5ad', '\u2245', '\u1336', '\u03e8',
                '\ub660', '\u053c', '\uaab8', '\u841c'},
            new char[] {'\u93bf', '\u9e33', '\u4e87', '\ube53'},
            (char) (21326 - TextUtils.indexOf("", "")), clockMethodName);
        // The reflected clock method is static and takes no arguments; its boxed Long result is
        // unboxed for the comparison.
        refresh = expiresAt < ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
      }
    }
    catch (Exception error)
    {
      // Any reflection failure while reading the cache becomes an unchecked exception with no
      // message or cause, which ends the task.
      throw new RuntimeException();
    }

    boolean verify = true;
    // Fresh cache: the stored result array is reused instead of running the check again.
    if (!refresh)
    {
      int classIndex = 4 - KeyEvent.getDeadChar(0, 0);
      long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
      Class resultClass = (Class) ReflectionBridge.loadClass(classIndex,
          (char) ((globalActionKeyTimeout < 0L ? -1 : globalActionKeyTimeout == 0L ? 0 : 1) - 1),
          29 - (ViewConfiguration.getTouchSlop() >> 8));
      byte resultOffset = (byte) (baseA + 3);
      Object[] resultFieldName = new Object[1];
      decryptStringA(baseA, resultOffset, (byte) (resultOffset - 3), resultFieldName);
      // The stored value must be an Object[] whose first two entries are int arrays; the
      // comparison after this block reads element 0 of each.
      checkResult = (Object[]) resultClass.getField((String) resultFieldName[0]).get(null);
    }
    else
    {
      // Stale or missing cache: a Context is obtained through a reflected static method, the check
      // runs, and both its result and the time it was taken are stored.
      long packedPosition = ExpandableListView.getPackedPositionForGroup(0);
      Object[] contextClassName = new Object[1];
      decryptString(new char[] {}, packedPosition < 0L ? -1 : packedPosition == 0L ? 0 : 1, new char[] {}, new char[] {},
          (char) ((ViewConfiguration.getScrollBarSize() >> 8) + 47794), contextClassName);
      Class<?> contextClass = Class.forName((String) contextClassName[0]);
      Object[] contextMethodName = new Object[1];
      decryptString(new char[] {}, View.MeasureSpec.getMode(0), new char[] {}, new char[] {},
          (char) (44113 - android.os.Process.getGidForName("")), contextMethodName);
      // The reflected method is static, hence invoke(null); only the application context of
      // whatever it returns is kept.
      Context context = (Context) contextClass.getMethod((String) contextMethodName[0]).invoke(null, (Object[]) null);
      if (context != null) {
        context = context.getApplicationContext();
      }
      if (context != null)
      {
        int checkValue;
        try
        {
          // The helper class and its method names are both built from keyBytes[5], with different
          // offsets.
          byte classSeed = keyBytes[5];
          byte classOffset = (byte) (classSeed - 1);
          Object[] helperClassName = new Object[1];
          decryptStringB(classOffset, (byte) (classOffset | 0xe), classSeed, helperClassName);
          Class<?> helperClass = Class.forName((String) helperClassName[0]);
          byte methodSeed = keyBytes[5];
          byte negatedSeed = (byte) -methodSeed;
          Object[] helperMethodName = new Object[1];
          decryptStringB((byte) (methodSeed - 1), negatedSeed, (byte) (negatedSeed + 1), helperMethodName);
          // The helper receives this task and returns an int that becomes the second argument of
          // the check method.
          checkValue = (Integer) helperClass.getMethod((String) helperMethodName[0], Object.class).invoke(null, new Object[] {this});
        }
        catch (Throwable error)
        {
          // Reflection wraps the target's exception in InvocationTargetException; getCause unwraps
          // it so callers see the original, and the throwable itself is rethrown when it has no
          // cause.
          Throwable cause = error.getCause();
          throw sneakyThrow(cause != null ? cause : error);
        }
        try
        {
          // The looked-up Method is cached under a fixed key, so later tasks skip the class load
          // and the name building.
          Object checkMethod = ReflectionBridge.methodCache.get(713753163);
          if (checkMethod == null) {
            long elapsedCpuTime = android.os.Process.getElapsedCpuTime();
            Class checkClass = (Class) ReflectionBridge.loadClass(5 - (elapsedCpuTime < 0L ? -1 : elapsedCpuTime == 0L ? 0 : 1),
                (char) TextUtils.getTrimmedLength(""), 28 - TextUtils.indexOf("", '0', 0));
            byte methodOffset = (byte) (baseA + 2);
            Object[] checkMethodName = new Object[1];
            decryptStringA(baseA, methodOffset, (byte) (methodOffset - 2), checkMethodName);
            checkMethod = checkClass.getMethod((String) checkMethodName[0], Context.class, int.class);
            ReflectionBridge.methodCache.put(713753163, checkMethod);
          }
          // The check returns the Object[] that is compared below and also stored in the static
          // result field for the next fresh-cache call.
          checkResult = (Object[]) ((Method) checkMethod).invoke(null, new Object[] {context, checkValue});
        }
        catch (Throwable error)
        {
          Throwable cause = error.getCause();
          throw sneakyThrow(cause != null ? cause : error);
        }
        int resultClassIndex = 4 - (ViewConfiguration.getPressedStateDuration() >> 16);
        float complexToFraction = TypedValue.complexToFraction(0, 0.0F, 0.0F);
        Class resultClass = (Class) ReflectionBridge.loadClass(resultClassIndex,
            (char) (complexToFraction > 0.0F ? 1 : complexToFraction == 0.0F ? 0 : -1),
            29 - (ViewConfiguration.getMinimumFlingVelocity() >> 16));
        byte resultOffset = (byte) (baseA + 3);
        Object[] resultFieldName = new Object[1];
        decryptStringA(baseA, resultOffset, (byte) (resultOffset - 3), resultFieldName);
        // The result is stored before the time, so a failure while reading the clock leaves the
        // new result paired with the old time.
        resultClass.getField((String) resultFieldName[0]).set(null, checkResult);

        long checkedTime;
        try
        {
          Object[] clockClassName = new Object[1];
          decryptString(new char[4], TextUtils.indexOf("", "", 0, 0),
              new char[] {'\u8028', '\ueeac', '\u90dd', '\u4a7c', '\udb63', '\u26e4', '\ubf3d', '\u422f', '\u4c91', '\udd11', '\ua13c',
                  '\u27a2', '\u817f', '\u5978', '\u5fb2', '\ufcb6', '\u36aa', '\ud703', '\u2cfd', '\ua8ed', '\u0406', '\u52a7'},
              new char[] {'\u975f', '\ub570', '\ud743', '\ud608'},
              (char) (ViewConfiguration.getKeyRepeatDelay() >> 16), clockClassName);
          Class clockClass = Class.forName((String) clockClassName[0]);
          Object[] clockMethodName = new Object[1];
          decryptString(new char[4], (ViewConfiguration.getJumpTapTimeout() >> 16) - 2019675245,
              new char[] {'\udffc', '\uf328', '\u0a05', '\u74d4', '\u0256', '\ucbee', '\ucb69', '\uc5ad', '\u2245', '\u1336', '\u03e8',
                  '\ub660', '\u053c', '\uaab8', '\u841c'},
              new char[] {'\u93bf', '\u9e33', '\u4e87', '\ube53'},
              (char) (21326 - (android.os.Process.getThreadPriority(0) + 20 >> 6)), clockMethodName);
          // Storing this clock value starts a new validity window, which is checked at the top of
          // this method.
          checkedTime = ((Long) clockClass.getDeclaredMethod((String) clockMethodName[0]).invoke(null)).longValue();
        }
        catch (Exception error)
        {
          throw new RuntimeException();
        }
        Class timeClass = (Class) ReflectionBridge.loadClass(View.getDefaultSize(0, 0) + 4,
            (char) (ViewConfiguration.getMinimumFlingVelocity() >> 16),
            (android.os.Process.myTid() >> 22) + 29);
        Object[] timeFieldName = new Object[1];
        decryptStringA(baseA, baseB, baseC, timeFieldName);
        timeClass.getField((String) timeFieldName[0]).set(null, Long.valueOf(checkedTime));
      }
      else
      {
        // Without a Context the check is skipped entirely and no cached value is written.
        verify = false;
      }
    }
    if (verify)
    {
      // Element 1 holds the expected value and element 0 the actual one; a mismatch aborts the
      // upload with the actual value as the message.
      int expected = ((int[]) checkResult[1])[0];
      int actual = ((int[]) checkResult[0])[0];
      if (actual != expected) {
        throw new RuntimeException(String.valueOf(actual));
      }
    }

    Uri imageUri = uploadRequest.uri;
    Uri uri2 = uploadRequest.uri;
    TextOptions imageInfo = uploadRequest.options;

    UploadResult uploadResult;
    // The try-with-resources keeps the source stream open until the upload returns and closes it
    // even when encoding or uploading throws; openInputStream itself throws FileNotFoundException
    // for a Uri it cannot open.
    try (InputStream inputStream = application.getContentResolver().openInputStream(imageUri))
    {
      // A null stream gets the same exception type, with a message saying the image cannot be
      // opened.
      if (inputStream == null) {
        throw new FileNotFoundException("画像を開けません");
      }

      // The copy always goes to the fixed name uploading in the cache directory, so each task
      // overwrites the previous file, and all later steps work on this local copy.
      File uploadingFile = new File(application.getCacheDir(), "uploading");
      FileUtils.copyToFile(inputStream, uploadingFile);

      // A null MIME type leaves isImage false, which alone forces re-encoding.
      String mimetype = application.getContentResolver().getType(imageUri);
      boolean isImage = false;
      if (mimetype != null) {
        try
        {
          Object imageCheckMethod = ReflectionBridge.methodCache.get(1599600281);
          if (imageCheckMethod == null) {
            int classIndex = 4 - View.resolveSizeAndState(0, 0, 0);
            char classKey = (char) (17974 - (ViewConfiguration.getKeyRepeatDelay() >> 16));
            float complexToFloat = TypedValue.complexToFloat(0);
            Class imageCheckClass = (Class) ReflectionBridge.loadClass(classIndex, classKey,
                (complexToFloat > 0.0F ? 1 : complexToFloat == 0.0F ? 0 : -1) + 756);
            Object[] methodName = new Object[1];
            decryptStringC(baseA, baseB, baseC, methodName);
            imageCheckMethod = imageCheckClass.getMethod((String) methodName[0], String.class);
            ReflectionBridge.methodCache.put(1599600281, imageCheckMethod);
          }
          // The reflected predicate decides from the MIME type whether the file may be sent
          // without conversion.
          isImage = (Boolean) ((Method) imageCheckMethod).invoke(null, new Object[] {mimetype});
        }
        catch (Throwable error)
        {
          Throwable cause = error.getCause();
          throw sneakyThrow(cause != null ? cause : error);
        }
      }

      // Re-encoding is needed when a size limit, flags or caption text is set, when the type is
      // not accepted as is, or when the copy is at least 5242880 bytes (5 MiB); a 3 MB accepted
      // file with size 0, flags 0 and no text is uploaded unchanged.
      boolean needReEncode = imageInfo.size != 0 || imageInfo.flags != 0 || !TextUtils.isEmpty(imageInfo.text) || !isImage || uploadingFile.length() >= 5242880;

      if (needReEncode)
      {
        File cacheDir = application.getCacheDir();
        Context applicationContext = application;
        BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();
        boolean hasExifTag;

        Bitmap bitmap;
        // Before API 28 BitmapFactory decodes and fills bitmapOptions, and the EXIF orientation is
        // applied by hand later; from API 28 ImageDecoder is used and hasExifTag stays false, so
        // no manual rotation happens.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
          bitmap = BitmapFactory.decodeFile(uploadingFile.getPath(), bitmapOptions);
          hasExifTag = true;
        } else {
          hasExifTag = false;
          try
          {
            ImageDecoder.Source source = ImageDecoder.createSource(uploadingFile);
            bitmap = ImageDecoder.decodeBitmap(source, new ImageDecoder.OnHeaderDecodedListener()
            {
                @Override
                public final void onHeaderDecoded(ImageDecoder decoder, ImageDecoder.ImageInfo info, ImageDecoder.Source source)
                {
                  // The software allocator yields a bitmap that can be drawn onto the software
                  // Canvas below; ImageDecoder's default may give a hardware bitmap.
                  decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE);
                }
            });
          }
          catch (IOException error)
          {
            // An IOException while decoding leads to the same unsupported-format error as a null
            // result.
            bitmap = null;
          }
        }
        if (bitmap == null) {
          // The message says the file format is unsupported.
          throw new TaskException("未対応のファイル形式です");
        }
        try
        {
          // Only non-GIF bitmaps with a positive size are redrawn; otherwise nothing is written
          // and the copied file is uploaded as it is.
          if (!"image/gif".equals(bitmapOptions.outMimeType) &&
             bitmap.getWidth() > 0 &&
             bitmap.getHeight() > 0)
          {
            float ratio;
            int newWidth;
            int newHeight;
            // The size option caps the longer side: when either side exceeds it, the longer side
            // becomes that size and the other keeps the aspect ratio.
            int shortEdge = imageInfo.size;
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();

            int exifOrientation = hasExifTag ? readExifOrientation(uploadingFile.getPath()) : 0;
            if (shortEdge > 0 && (bitmapWidth > shortEdge || bitmapHeight > shortEdge)) {
              // For example, 4000x3000 with size 1000 gives ratio 0.25 and 1000x750, and 3000x4000
              // gives 750x1000; size 0 or an already smaller image keeps ratio 1.
              if (bitmapWidth > bitmapHeight)
              {
                ratio = (float) shortEdge / bitmapWidth;
                newWidth = shortEdge;
                newHeight = (int)(bitmapHeight * ratio);
              } else {
                ratio = (float) imageInfo.size / bitmapHeight;
                newWidth = (int)(bitmapWidth * ratio);
                newHeight = shortEdge;
              }
            } else {
              ratio = 1.0f;
              newWidth = bitmapWidth;
              newHeight = bitmapHeight;
            }
            int canvasWidth;
            int canvasHeight;
            // For 90 and 270 degree orientations width and height swap, so the 1000x750 example
            // gets a 750x1000 canvas.
            if (exifOrientation != ExifInterface.ORIENTATION_ROTATE_90 &&
                exifOrientation != ExifInterface.ORIENTATION_ROTATE_270)
            {
              canvasWidth = newWidth;
              canvasHeight = newHeight;
            } else {
              canvasWidth = newHeight;
              canvasHeight = newWidth;
            }
            Bitmap scaledBitmap = Bitmap.createBitmap(canvasWidth, canvasHeight, Bitmap.Config.ARGB_8888);
            try
            {
              Canvas canvas = new Canvas(scaledBitmap);
              // The saved state is restored in finally, so the drawing matrix cannot leak into the
              // caption drawing below.
              int dstMatrixState = canvas.save();
              try
              {
                Paint canvasPaint = new Paint();
                canvasPaint.setAntiAlias(true);
                canvasPaint.setFilterBitmap(true);
                Matrix matrix = new Matrix();
                // preRotate puts the rotation before the scale and translation, so the source
                // turns about its origin, is scaled, then shifted back into the canvas; at 90
                // degrees a point (x, y) lands at (canvasWidth - y*ratio, x*ratio), and at 270 at
                // (y*ratio, canvasHeight - x*ratio).
                matrix.postScale(ratio, ratio);

                switch (exifOrientation)
                {
                case ExifInterface.ORIENTATION_ROTATE_90:
                  matrix.postTranslate(canvasWidth, 0);
                  matrix.preRotate(90);
                  break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                  matrix.postTranslate(canvasWidth, canvasHeight);
                  matrix.preRotate(180);
                  break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                  matrix.postTranslate(0, canvasHeight);
                  matrix.preRotate(270);
                  break;
                default:
                  break;
                }

                canvas.drawBitmap(bitmap, matrix, canvasPaint);
                canvas.setMatrix(null);
              }
              finally
              {
                canvas.restoreToCount(dstMatrixState);
              }
              // Any non-zero flags value draws a caption, made of the user text followed, when
              // requested, by image details.
              if (imageInfo.flags != 0)
              {
                StringBuilder textBuilder = new StringBuilder();
                if (!TextUtils.isEmpty(imageInfo.text)) {
                  textBuilder.append(imageInfo.text);
                }
                if (imageInfo.showsImageInfo())
                {
                  // Details come from the object returned for the copied file's path; nothing is
                  // added when it is null.
                  CrashlyticsReport$ApplicationExitInfo dstImageInfo = CrashlyticsReport$ApplicationExitInfo.b(uploadingFile.getPath());
                  if (dstImageInfo != null)
                  {
                    // A line break separates the user text from the details only when both are
                    // present.
                    if (textBuilder.length() > 0) {
                      textBuilder.append("\n");
                    }
                    StringBuilder imgInfoTextBuilder = new StringBuilder();
                    if (dstImageInfo.b != null) {
                      long time = dstImageInfo.b.getTime();
                      imgInfoTextBuilder.append('\n');
                      // Flags 23 combine FORMAT_SHOW_TIME, FORMAT_SHOW_WEEKDAY, FORMAT_SHOW_YEAR
                      // and FORMAT_SHOW_DATE.
                      imgInfoTextBuilder.append(DateUtils.formatDateTime(applicationContext, time, 23));
                    }
                    if (!TextUtils.isEmpty(dstImageInfo.g)) {
                      imgInfoTextBuilder.append('\n');
                      imgInfoTextBuilder.append(dstImageInfo.g);
                    }
                    if (dstImageInfo.f != null)
                    {
                      imgInfoTextBuilder.append('\n');
                      imgInfoTextBuilder.append(dstImageInfo.f);
                    }
                    if (dstImageInfo.i != null)
                    {
                      // This value joins the previous one on the same line after a comma, or
                      // starts its own line when that one is absent.
                      if (dstImageInfo.f != null) {
                        imgInfoTextBuilder.append(", ");
                      } else {
                        imgInfoTextBuilder.append("\n");
                      }
                      StringBuilder mapLinkBuilder = new StringBuilder("?");
                      mapLinkBuilder.append(dstImageInfo.i);
                      checkInitialized.Link gsiLinkDrawable = new checkInitialized.Link( mapLinkBuilder.toString(), new checkInitialized.Link.ResultCallback(0, 0, 2));
                      imgInfoTextBuilder.append(dstImageInfo.i);
                    }

                    // Entries gathered here go on one further line, joined by a comma and two
                    // spaces; empty values are skipped.
                    ArrayList<String> dstImageInfoDetails = new ArrayList<>();
                    String description1 = dstImageInfo.c;
                    if (!TextUtils.isEmpty(description1))
                    {
                      StringBuilder descriptionBuilder = new StringBuilder();
                      descriptionBuilder.append(description1);
                      ((StringBuilder)descriptionBuilder).append("mm");
                      String description2 = dstImageInfo.e;
                      if (!TextUtils.isEmpty(description2))
                      {
                        // The second value is added in parentheses, formatted through a string
                        // resource, only when it differs from the first.
                        if (!TextUtils.equals(description1, description2))
                        {
                          descriptionBuilder.append('(');
                          descriptionBuilder.append(applicationContext.getString(2131886487, description2));
                          descriptionBuilder.append(')');
                        }
                      }
                      dstImageInfoDetails.add(descriptionBuilder.toString());
                    }
                    String description = dstImageInfo.a;
                    if (!TextUtils.isEmpty(description)) {
                      dstImageInfoDetails.add(description);
                    }
                    description = dstImageInfo.d;
                    if (!TextUtils.isEmpty(description)) {
                      dstImageInfoDetails.add(new StringBuilder().append(description).toString());
                    }
                    description = dstImageInfo.a();
                    if (!TextUtils.isEmpty(description)) {
                      dstImageInfoDetails.add(description);
                    }
                    description = dstImageInfo.j;
                    if (!TextUtils.isEmpty(description)) {
                      dstImageInfoDetails.add(new StringBuilder().append("ISO ").append(description).toString());
                    }
                    if (dstImageInfoDetails.size() > 0)
                    {
                      imgInfoTextBuilder.append("\n");
                      imgInfoTextBuilder.append(TextUtils.join(",  ", dstImageInfoDetails));
                    }
                    textBuilder.append(imgInfoTextBuilder.toString());
                  }
                }
                int dstImageWidth = scaledBitmap.getWidth();
                int dstImageHeight = scaledBitmap.getHeight();
                // textSize acts as a divisor: the shorter image side divided by it gives the text
                // size in pixels, so 1000x750 with 30 gives 25 px.
                int fontHeight = imageInfo.textSize;
                int matrixState = canvas.save();
                try
                {
                  float textDrawRatio = (float) Math.min(dstImageWidth, dstImageHeight) / fontHeight;

                  TextPaint textPaint = new TextPaint();
                  textPaint.setAntiAlias(true);
                  textPaint.setTextSize(textDrawRatio);
                  // The layout keeps a margin of two text sizes on each side; in the 25 px example
                  // it is 900 px wide, starts at x = 50, and its bottom sits 25 px above the image
                  // edge.
                  int dstLayoutWidth = (int)(dstImageWidth - 4.0F * textDrawRatio);
                  StaticLayout textLayout = new StaticLayout(textBuilder, textPaint, dstLayoutWidth, Layout.Alignment.ALIGN_NORMAL, 1.0F, 0.0F, true);
                  canvas.translate((int)(2.0F * textDrawRatio), (int)(dstImageHeight - textLayout.getHeight() - textDrawRatio));

                  // dark outline first, then the white text on top of it
                  textPaint.setStyle(Paint.Style.FILL_AND_STROKE);
                  // The stroke is a sixth of the text size, about 4.2 px at 25 px; 0x88000000 is
                  // black at about half opacity, and -1 is opaque white.
                  textPaint.setStrokeWidth(textDrawRatio / 6.0F);
                  textPaint.setColor(0x88000000);
                  textLayout.draw(canvas);
                  textPaint.setStyle(Paint.Style.FILL);
                  textPaint.setColor(-1);
                  textLayout.draw(canvas);
                } finally {
                  // Restoring drops the translation, so later drawing on this canvas starts from
                  // the origin.
                  canvas.restoreToCount(matrixState);
                }
              }
              // Output goes to a second cache file and replaces the copy by rename, so the upload
              // below always reads uploadingFile.
              File dstFile = new File(cacheDir, "uploading_convert");
              // Qualities are tried from highest to lowest; the first output under 5242880 bytes
              // wins, and if none fits the quality 50 output is kept.
              int[] dstQulities = {90, 80, 70, 60, 50};
              int dstQualityIndex = 0;
              // re-encode until the file fits under the size limit
              while (dstQualityIndex < 5)
              {
                int dstQuality = dstQulities[dstQualityIndex];
                // Each attempt truncates dstFile by opening a new FileOutputStream, and
                // try-with-resources closes it before its length is checked.
                try (OutputStream dstFileStream = new FileOutputStream(dstFile))
                {
                  scaledBitmap.compress(Bitmap.CompressFormat.JPEG, dstQuality, dstFileStream);
                }
                if (dstFile.exists() && dstFile.length() < 5242880) {
                  break;
                }
                dstQualityIndex += 1;
              }
              dstFile.renameTo(uploadingFile);
            }
            finally
            {
              // Recycling frees the pixel memory at once rather than waiting for the collector,
              // even when encoding throws.
              if (scaledBitmap != null) {
                scaledBitmap.recycle();
              }
            }
          }
        }
        finally
        {
          if (bitmap != null) {
            bitmap.recycle();
          }
        }
      }

      try
      {
        // The upload method is cached under its own key, in the same way as the check methods.
        Object uploadMethod = ReflectionBridge.methodCache.get(398328268);
        if (uploadMethod == null) {
          Class uploadClass = (Class) ReflectionBridge.loadClass(4 - ExpandableListView.getPackedPositionGroup(0L),
              (char) (17974 - (ViewConfiguration.getScrollBarFadeDuration() >> 16)),
              Color.rgb(0, 0, 0) + 16777972);
          Object[] methodName = new Object[1];
          decryptStringC(baseA, baseB, baseC, methodName);
          // The reflected upload method is static, takes the file and returns an UploadResult.
          uploadMethod = uploadClass.getMethod((String) methodName[0], File.class);
          ReflectionBridge.methodCache.put(398328268, uploadMethod);
        }
        uploadResult = (UploadResult) ((Method) uploadMethod).invoke(null, new Object[] {uploadingFile});
      }
      catch (Throwable error)
      {
        Throwable cause = error.getCause();
        throw sneakyThrow(cause != null ? cause : error);
      }
      // An unsuccessful result becomes a checked Exception carrying the error message, which
      // compute passes on.
      if (!uploadResult.success) {
        throw new Exception(uploadResult.error.message);
      }
    }
    return uploadResult;
  }
  /**
   * Returns the EXIF orientation tag of the file at path, or 0 when the tag is missing or the file
   * cannot be read.
   */
  private static int readExifOrientation(String path)
  {
    try
    {
      return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
    }
    catch (IOException error) {}
    return 0;
  }

  /**
   * Keeps only the application context of the given context, not the context itself; the listener
   * goes to the base class.
   */
  public ImageUploadTask(Context context, ImageUpload.cancel request, ResultListener<UploadResult> listener)
  {
    super(listener);
    application = ((Application)context.getApplicationContext());
    uploadRequest = request;
  }

  /**
   * Key data for the name-building helpers, set once in the static initializer.
   */
  public static final int seedA;
  public static final int keyOffsetB;

  public static final int paddingLength;
  private static long seedLong;
  private static int seedInt;
  private static char seedChar;
  public static final byte[] emptyBytes;
  public static final byte[] keyTableA;
  private static byte[] keyBytes;

  static
  {
    paddingLength = 15;
    emptyBytes = new byte[] {};
    keyTableA = new byte[] {};
    keyOffsetB = 36 * 4;
    keyBytes = new byte[] {};
    seedA = 54;
    // seedLong, seedInt and seedChar are each XORed with the same 64-bit constant in
    // decryptString, and the results are mixed into every decoded character.
    seedLong = -7408973532111992350L;
    seedInt = -1271821854;
    seedChar = 0x32AF;
  }

  /**
   * Builds a string from cipher with a four-slot key schedule: copies of keyB and keyA are changed
   * by baseSeed and seed, each step multiplies slots by 32718 and reduces modulo 0xFFFF, and the
   * new slot value is XORed with the cipher char and the static seeds; only the copies change, and
   * the result goes to out[0].
   */
  private static void decryptString(char[] keyA, int seed, char[] cipher, char[] keyB, char baseSeed, Object[] out)
  {
    DecryptState seedState = new DecryptState();
    int keyBLength = keyB.length;
    char[] keyBShuffled = new char[keyBLength];
    int keyALength = keyA.length;
    char[] keyAShuffled = new char[keyALength];

    System.arraycopy(keyB, 0, keyBShuffled, 0, keyBLength);
    System.arraycopy(keyA, 0, keyAShuffled, 0, keyALength);
    keyBShuffled[0] = (char)(keyBShuffled[0] ^ baseSeed);


    keyAShuffled[2] = (char)(keyAShuffled[2] + (char)seed);

    int cipherLength = cipher.length;
    char[] plain = new char[cipherLength];

    for (seedState.index = 0; seedState.index < cipherLength; seedState.index++)
    {
      // At index 0 the step reads keyA slot 2 and writes slot 3; at index 1 it reads slot 3 and
      // writes slot 0, and so on modulo 4.
      int temp_a = (seedState.index + 2) % 4;
      int temp_b = (seedState.index + 3) % 4;

      seedState.value = (char)((keyBShuffled[(seedState.index % 4)] * 32718 + keyAShuffled[temp_a]) % 0xFFFF);
      // A second product, from the slot about to be overwritten, carries its quotient into keyA
      // before that slot takes the new value, so each character depends on all earlier ones.
      keyAShuffled[temp_b] = (char)((keyBShuffled[temp_b] * 32718 + keyAShuffled[temp_a]) / 0xFFFF);
      keyBShuffled[temp_b] = seedState.value;

      // The long XOR result is cut to 16 bits by the char cast.
      plain[seedState.index] = (char)(int)(keyBShuffled[temp_b] ^ cipher[seedState.index] ^ (seedLong ^ 0x992e09d3b43189e2L) ^ (int)(seedInt ^ 0x992e09d3b43189e2L) ^ (char)(int)(seedChar ^ 0x992e09d3b43189e2L));
    }

    out[0] = new String(plain);
  }

  /**
   * Produces lengthSeed*3+1 bytes: the first is 101 - valueSeed, and each next one subtracts the
   * following keyTableA entry, read from index 4 - offsetSeed*4 onward; String(byte[], 0) maps
   * each byte to the char of the same unsigned value.
   */
  private static void decryptStringA(short offsetSeed, short valueSeed, byte lengthSeed, Object[] out)
  {
    int value = 101 - valueSeed;
    byte[] table = keyTableA;
    int length = lengthSeed * 3 + 1;
    int tableIndex = 3 - offsetSeed * 4;
    byte[] result = new byte[length];
    int position = 0;
    if (table == null)
    {
      value = -tableIndex + value;
    }
    while (true)
    {
      int next = position + 1;
      result[position] = (byte) value;
      if (next == length)
      {
        out[0] = new String(result, 0);
        return;
      }
      tableIndex++;
      byte delta = table[tableIndex];
      position = next;
      value = -delta + value;
    }
  }

  /**
   * Produces 16 - 2*lengthSeed bytes, starting from valueSeed + 105; each next byte is the
   * previous one minus the next keyBytes entry plus 2, read from index offsetSeed + 5 onward.
   */
  private static void decryptStringB(short lengthSeed, short offsetSeed, byte valueSeed, Object[] out)
  {
    int tableIndex = offsetSeed + 4;
    byte[] table = keyBytes;
    int value = valueSeed + 105;
    int doubledSeed = lengthSeed * 2;
    byte[] result = new byte[16 - doubledSeed];
    int last = 15 - doubledSeed;
    int position = 0;
    if (table == null)
    {
      value = value - last + 2;
    }
    while (true)
    {
      tableIndex++;
      result[position] = (byte) value;
      int next = position + 1;
      if (position == last)
      {
        out[0] = new String(result, 0);
        return;
      }
      value = value - table[tableIndex] + 2;
      position = next;
    }
  }

  /**
   * Produces lengthSeed*3+1 bytes, starting from valueSeed*4 + 101; each next one adds the next
   * emptyBytes entry, read from index 4 - offsetSeed*4 onward.
   */
  private static void decryptStringC(int valueSeed, byte lengthSeed, byte offsetSeed, Object[] out)
  {
    byte[] emptyByteArray = emptyBytes;
    int emptyByteArrayIndex = 4 - offsetSeed * 4;
    int value = valueSeed * 4 + 101;
    int last = lengthSeed * 3;
    byte[] tmpByteArray = new byte[last + 1];
    int position = 0;
    if (emptyByteArray == null)
    {
      value += last;
      emptyByteArrayIndex++;
    }
    while (true)
    {
      tmpByteArray[position] = (byte) value;
      if (position == last)
      {
        out[0] = new String(tmpByteArray, 0);
        return;
      }
      position++;
      value += emptyByteArray[emptyByteArrayIndex];
      emptyByteArrayIndex++;
    }
  }

  // rethrows any throwable without wrapping it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
  {
    // The cast to T is erased, so checked exceptions leave without being declared; the
    // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler sees
    // the path end.
    throw (T) thrown;
  }
}
