/*
 * Static helpers that load images into ImageViews with Glide, save and decode bitmaps, and work
 * out a display scale for a local image file. Each loader turns a stored path into a full URL by
 * prefixing ConfigUtil's image base. It then uses one drawable as placeholder, error and fallback,
 * so the view shows the same default image while loading, on failure and for a null model. loadImg
 * and loadImage1 add the prefix only when the value lacks an http or https scheme. The other
 * loaders add it whenever the value does not already begin with the image base.
 */
package com.fenvitia.BeanLifeShop.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.fenvitia.BeanLifeShop.R;
import com.fenvitia.BeanLifeShop.base.ConfigUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GlideLoadUtils {

    public static boolean isStartDomain(String url) {
        return url.startsWith("https://") || url.startsWith("http://");
    }


    public static void loadImg(Context context,  ImageView imageView, String url) {
        // An empty or null url skips Glide and shows the default image at once.
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(R.drawable.icon_no_img);
            return;
        }
        String toURL = url;
        if(!isStartDomain(toURL)){
            // For example, the stored path "goods/1.png" becomes the image base directly followed
            // by "goods/1.png"; no slash is inserted between them.
            toURL = ConfigUtil.Companion.getImgUrl() + url;
        }

        RequestOptions options = new RequestOptions();
        options.error(R.drawable.icon_no_img)
                .fallback(R.drawable.icon_no_img)
                .placeholder(R.drawable.icon_no_img);
        Glide.with(context)
                .load(toURL)
                .apply(options)
                .into(imageView);
    }

    public static void loadBackgroundImg(Context context, ImageView imageView, String url) {
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(R.drawable.ic_distribute_title_bg);
            return;
        }
        String toURL = url;
        // Only values that already start with the image base are kept as they are; any other
        // value, including an absolute URL on another host, gets the base prepended.
        if(!toURL.startsWith(ConfigUtil.Companion.getImgUrl())){
            toURL = ConfigUtil.Companion.getImgUrl() + url;
        }

        RequestOptions options = new RequestOptions();
        options.error(R.drawable.ic_distribute_title_bg)
                .fallback(R.drawable.ic_distribute_title_bg)
                .placeholder(R.drawable.ic_distribute_title_bg);

        Glide.with(context)
                .load(toURL)
                .apply(options)
                .into(imageView);
    }

    public static void loadCircleAvatar(Context context, ImageView imageView, String url) {

        // There is no empty check here, so an empty url loads the bare image base.
        String toURL = url;
        if(!toURL.startsWith(ConfigUtil.Companion.getImgUrl())){
            toURL = ConfigUtil.Companion.getImgUrl() + url;
        }

        RequestOptions options = new RequestOptions();
        options.error(R.drawable.icon_no_head_male)
                .fallback(R.drawable.icon_no_head_male)
                .placeholder(R.drawable.icon_no_head_male)
                .circleCrop();

        Glide.with(context)
                .load(toURL)
                .apply(options)
                .into(imageView);

    }

    public static void loadCircleStoreLogo(Context context, ImageView imageView, String url) {

        String toURL = url;
        if(!toURL.startsWith(ConfigUtil.Companion.getImgUrl())){
            toURL = ConfigUtil.Companion.getImgUrl() + url;
        }

        RequestOptions options = new RequestOptions();
        options.error(R.drawable.icon_store_logo)
                .fallback(R.drawable.icon_store_logo)
                .placeholder(R.drawable.icon_store_logo)
                .circleCrop();

        Glide.with(context)
                .load(toURL)
                .apply(options)
                .into(imageView);

    }

    public static void loadImage1(Context context,  ImageView imageView,String url) {

        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(R.drawable.icon_no_img);
            return;
        }
        String toURL = url;
        if(!isStartDomain(toURL)){
            toURL = ConfigUtil.Companion.getImgUrl() + url;
        }

        // Unlike loadImg, this keeps the image at its full pixel size and caches both source and
        // transformed data, so large images cost more memory and disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.icon_no_img)//图片加载出来前，显示的图片
                .error(R.drawable.icon_no_img) //url为空或图片加载失败时，显示的图片
                .fallback(R.drawable.icon_no_img)
                .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存全尺寸
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);//指定图片的尺寸

        Glide.with(context)
                .load(toURL)
                .apply(options)
                .into(imageView);
    }

    public static void loadEquityCardImg(Context context,  ImageView imageView, String url) {
        if(TextUtils.isEmpty(url)){
            imageView.setImageResource(R.drawable.shape_equity_card_bg);
            return;
        }
        String toURL = url;
        if(!toURL.startsWith(ConfigUtil.Companion.getImgUrl())){
            toURL = ConfigUtil.Companion.getImgUrl() + url;
        }

        RequestOptions options = new RequestOptions();
        options.error(R.drawable.shape_equity_card_bg)
                .fallback(R.drawable.shape_equity_card_bg)
                .placeholder(R.drawable.shape_equity_card_bg);
        Glide.with(context)
                .load(toURL)
                .apply(options)
                .into(imageView);
    }

    public static Bitmap convertViewToBitmap(View view){
        // buildDrawingCache renders the view at its current size; a view that has no width or
        // height yet gives a null cache.
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /*
     * 保存图片到相册，文件名为 bitName
     */
    public static void saveBitmap(Context context, Bitmap bitmap, String bitName){
        String fileName ;
        File file = null;

        // Files go into DCIM/Camera on primary external storage. The folder is not created here,
        // so if it is missing the stream fails to open and saved stays false.
        fileName = Environment.getExternalStorageDirectory().getPath()+ File.separator+ Environment.DIRECTORY_DCIM + File.separator +"Camera"+ File.separator;
        FileOutputStream outStream = null;
        boolean saved = false;
        try {
            file = new File(fileName, bitName);
            String fileString = file.toString();
            outStream = new FileOutputStream(fileString);
            try{
                //以PNG格式写入
                saved = bitmap.compress(Bitmap.CompressFormat.PNG, 90, outStream);
            } catch(Exception e){
                e.printStackTrace();
            }
        } catch (Exception e) {
            // Failures are only printed, and the method goes on to the gallery insert and the
            // toast.
            e.printStackTrace();
        } finally{
            try {
                if(outStream != null){
                    // Closing in the finally block releases the file even when compress throws.
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // The bitmap is also inserted into MediaStore as a separate gallery entry, independent of
        // whether the file write succeeded; a null result means that insert failed.
        String inserted = MediaStore.Images.Media.insertImage(context.getContentResolver(),bitmap, bitName, null);

        //更新相册
        Intent i = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        // The scan broadcast asks the media scanner to index this path, so a file written above
        // appears in the gallery.
        Uri uri = Uri.fromFile(file);
        i.setData(uri);
        context.sendBroadcast(i);

        // The success toast is shown when either the file was written or the gallery insert
        // succeeded, since a name containing '/' makes the file write fail on its own.
        if (saved || inserted != null) {
            ToastUtils.showShort("图片保存成功");
        } else {
            ToastUtils.showShort("图片保存失败");
        }
    }

    public static void loadBase64(ImageView imageView, String imgUrl, int width, int height) {
        byte[] bytes = Base64.decode(imgUrl,Base64.DEFAULT);
        // Bytes that do not form a supported image make decodeByteArray return null, and
        // setImageBitmap(null) then clears the view.
        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes,0, bytes.length);
        imageView.setImageBitmap(bitmap);
    }

    public static float getImageScale(Context activity, String imgUrl) {
        // A missing path, or a file that cannot be decoded or runs out of memory, returns the
        // default scale of 2.
        if(TextUtils.isEmpty(imgUrl)){
            return 2f;
        }
        Bitmap bitmap = null;
        try{
            // The whole image is decoded only to read its size, and it is recycled before
            // returning.
            bitmap = BitmapFactory.decodeFile(imgUrl);
        }catch (OutOfMemoryError e){
            e.printStackTrace();
        }
        if(bitmap == null){
            return 2f;
        }

        int bitmapWidth = bitmap.getWidth();
        int bitmapHight = bitmap.getHeight();
        // The context must be an Activity, or this cast throws ClassCastException.
        WindowManager windowManager = ((Activity)activity).getWindowManager();
        int screenWidth = windowManager.getDefaultDisplay().getWidth();
        int screenHight = windowManager.getDefaultDisplay().getHeight();

        float scale = 1;
        // Every branch computes the same width ratio. For example, a 540-pixel-wide image on a
        // 1080-pixel-wide screen gives 2.0, and a 2160-wide image gives 0.5. The initial 1 is kept
        // only when the image is exactly as wide as the screen and no taller, or narrower and
        // exactly as tall.
        if(bitmapWidth > screenWidth && bitmapHight >screenHight){//1：宽高都大于屏幕，按屏幕宽度缩小
            scale = screenWidth * 1.0f / bitmapWidth;
        }else if(bitmapWidth < screenWidth && bitmapHight < screenHight){//2:宽高都小于屏幕，按屏幕宽度放大
            scale = screenWidth * 1.0f / bitmapWidth;
        }else if(bitmapWidth <= screenWidth && bitmapHight > screenHight){//3:仅高度大于屏幕，按屏幕宽度缩放
            scale = screenWidth * 1.0f / bitmapWidth;
        }else if(bitmapWidth > screenWidth && bitmapHight <= screenHight){//4:仅宽度大于屏幕，按屏幕宽度缩小
            scale = screenWidth * 1.0f / bitmapWidth;
        }

        bitmap.recycle();
        return scale;
    }

}
