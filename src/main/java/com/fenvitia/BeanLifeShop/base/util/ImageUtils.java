/*
 * Shrinks and stores images for upload. compressImageFromFile decodes a file at a reduced sample
 * size. compressImage re-encodes a Bitmap as JPEG, dropping to quality 50 above 1 MB, and writes
 * it under a random name in DCIM/Camera. lubanCompress passes a path to the Luban library, which
 * writes to DCIM/image and answers asynchronously through OnResultListener. Both writers refuse
 * results above 4096 KB with a toast. getBitmapDegree turns the EXIF orientation into 0, 90, 180
 * or 270, the form rotateBitmap takes.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.UUID;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class ImageUtils {
  /**
   * 从一个文件路径中，构造一个缩放的Bitmap
   *
   * @param imgPath 图片文件路径
   * @param width 缩放后的宽
   *
   * @return
   */
  public static Bitmap compressImageFromFile(String imgPath, float width) {
    BitmapFactory.Options newOpts = new BitmapFactory.Options();
    // This is a bounds-only pass: the decoder fills outWidth and outHeight without allocating
    // pixels, so the sample size can be chosen before the real decode.
    newOpts.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(imgPath, newOpts);

    newOpts.inJustDecodeBounds = false;
    int w = newOpts.outWidth;
    int h = newOpts.outHeight;
    // hh is the target height at the source aspect ratio. Example: width 720 on a 3000x4000 image
    // gives hh = 960, the portrait branch applies, and be = (int)(4000 / 960) = 4. A 4000x3000
    // image gives be = (int)(4000 / 720) = 5. A square image matches neither branch and stays at
    // 1.
    float hh = width * h / w;

    int be = 1;
    if (w > h && w > width) {
      be = (int) (newOpts.outWidth / width);
    } else if (w < h && h > hh) {
      be = (int) (newOpts.outHeight / hh);
    }
    if (be <= 0) be = 1;
    // The decoder rounds this down to a power of two, so 5 decodes like 4.
    newOpts.inSampleSize = be;
    newOpts.inPurgeable = true;
    newOpts.inInputShareable = true;

    Bitmap bitmap = BitmapFactory.decodeFile(imgPath, newOpts);

    return bitmap;
  }

  /**
   * 质量压缩方法
   *
   * @param bitmap
   */
  public static File compressImage(Bitmap bitmap) {
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
    LogUtils.d("file.length", baos.toByteArray().length / 1024);
    // Sizes are measured in KB, so 1500 KB at quality 100 is re-encoded once at quality 50; there
    // is no further step, so the result may still exceed the 4096 KB check below.
    if (baos.toByteArray().length / 1024 > 1024) {  //图片大于1M时进行压缩
      baos.reset();//重置baos即清空baos
      //这里压缩50%，把压缩后的数据存放到baos中
      bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
      int len = baos.toByteArray().length;
    }
    LogUtils.d("compress.length", baos.toByteArray().length / 1024);
    if (baos.toByteArray().length / 1024 > 4096) {
      ToastUtils.showShort("上传图片大小不能超过4MB");
      // Too-large output also yields null, after a toast.
      return null;
    }
    File appDir = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/");
    if (!appDir.exists()) {
      // mkdir creates only the last directory level.
      appDir.mkdir();
    }
    // A UUID name makes each call write a new file rather than overwrite an earlier one.
    String fileName = UUID.randomUUID().toString() + ".jpg";
    File file = new File(Environment.getExternalStorageDirectory().getPath() + "/DCIM/Camera/", fileName);
    try {
      FileOutputStream fos = new FileOutputStream(file);
      try {
        fos.write(baos.toByteArray());
        fos.flush();
      } finally {
        fos.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      // Removes any partly written file before returning null.
      file.delete();
      return null;
    }
    // Null is returned when opening or writing the file failed.
    return file;
  }

  /**
   * 获取图片旋转角度
   *
   * @param filePath
   * @return
   */
  public static int getBitmapDegree(String filePath) {
    int degree = 0;
    try {
      ExifInterface exifInterface = new ExifInterface(filePath);
      // 获取图片的旋转角度，有个三个值：0,ExifInterface.ORIENTATION_ROTATE_90=6 ,ExifInterface.ORIENTATION_ROTATE_180=3,ExifInterface.ORIENTATION_ROTATE_270=8
      int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
      // Mirrored and transposed orientations, and a failed read below, leave degree at 0.
      switch (orientation) {
        case ExifInterface.ORIENTATION_ROTATE_90:
          degree = 90;
          break;
        case ExifInterface.ORIENTATION_ROTATE_180:
          degree = 180;
          break;
        case ExifInterface.ORIENTATION_ROTATE_270:
          degree = 270;
          break;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    return degree;
  }

  /**
   * 将图片按照某个角度进行旋转
   *
   * @param bm 需要旋转的图片
   * @param degree 旋转角度
   * @return 旋转后的图片
   */
  public static Bitmap rotateBitmap(Bitmap bm, final int degree) {
    if (degree == 0 || bm == null) {
      return bm;
    }
    Matrix m = new Matrix();
    m.setRotate(degree, bm.getWidth() / 2, bm.getHeight() / 2);
    Bitmap bitmap = Bitmap.createBitmap(bm, 0, 0, bm.getWidth(), bm.getHeight(), m, true);
    // The input bitmap is recycled, so callers must use only the returned one.
    bm.recycle();
    return bitmap;
  }

  private static String getPath() {
    String path = Environment.getExternalStorageDirectory() + "/DCIM/image/";
    File file = new File(path);
    // mkdirs creates every missing level; its result is ignored.
    if (file.mkdirs()) {
    }
    return path;
  }

  public static void lubanCompress(Context context, String file, final OnResultListener onResultListener) {
    // Luban leaves files under 1024 KB uncompressed and writes its results into the directory from
    // getPath.
    Luban.with(context)
        .load(file)
        .ignoreBy(1024)
        .setTargetDir(getPath())
        .filter(new CompressionPredicate() {
          @Override
          public boolean apply(String path) {
            // Empty paths and GIFs, matched case-insensitively on the extension, are not
            // compressed.
            return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
          }
        })
        .setCompressListener(new OnCompressListener() {
          @Override
          public void onStart() {
          }

          @Override
          public void onSuccess(File file) {
            LogUtils.d("luban_compress", file.length() / 1024);
            if (file == null) {
              return;
            }
            // The listener is called only for a result within 4096 KB. Errors go to the empty
            // onError, so callers get no callback then.
            if (file.length() / 1024 > 4096) {
              ToastUtils.showShort("上传图片大小不能超过4MB");
              return;
            }
            if (onResultListener != null) {
              onResultListener.onResult(file);
            }
          }

          @Override
          public void onError(Throwable e) {
          }
        }).launch();
  }

  public interface OnResultListener {
    void onResult(File file);
  }
}
