/*
 * Static helpers for camera and gallery pictures. They make a target file for the camera, announce
 * a saved file to the media scanner, turn a picked image URI into a file path, and decode a
 * down-sampled bitmap. The two path resolvers are split by API level, and both fall back on
 * getDataColumn, which queries the content resolver's _data column and returns null on any
 * failure. No state is kept between calls.
 */
package com.example.scwlyd.cth_wycgg.view.viewUtils;

import android.annotation.TargetApi;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import com.example.scwlyd.cth_wycgg.globalParameter.GlobalSettingParameter;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 拍照、选图相关工具
 */
public class PictureUtils {

    /**
     * Creates a new, empty, uniquely named .jpg in the camera folder (K_CAMERA_IMAGE_PATH) for the
     * camera to write into.
     */
    public static File createPublicImageFile() throws IOException {
        File dir = new File(GlobalSettingParameter.K_CAMERA_IMAGE_PATH);
        // isDirectory is tested first, so an existing folder is fine; mkdirs also creates missing
        // parents. If the path exists as a plain file, mkdirs fails and IOException is thrown.
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        // The timestamp is only to the second. createTempFile adds its own number after the
        // trailing underscore, so two shots in the same second still get different names.
        String name = "JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date()) + "_";
        return File.createTempFile(name, ".jpg", dir);
    }

    /**
     * 通知相册扫描新图片
     */
    public static void galleryAddPic(String path, Context context) {
        // The scan makes the file visible to gallery apps and reads the file itself, so call it
        // only after the image has been fully written.
        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        mediaScanIntent.setData(Uri.fromFile(new File(path)));
        context.sendBroadcast(mediaScanIntent);
    }

    /**
     * API 19+: resolves a document, content or file URI to a file path, or null.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String getPath_above19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            // Document ids have the form type:rest, for example primary:DCIM/a.jpg or image:42;
            // split[0] is the type and split[1] the rest.
            String[] split = docId.split(":");
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Only the primary volume is resolved; ids of other volumes fall through to the
                // null return below.
                if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
            } else if ("com.android.providers.downloads.documents".equals(authority)) {
                // Some download ids carry the path after raw:, and dropping those four characters
                // leaves the path itself.
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Any other download id must be numeric; a non-numeric one returns null instead of
                // throwing.
                try {
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                            Long.parseLong(docId));
                    return getDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            } else if ("com.android.providers.media.documents".equals(authority) && split.length > 1) {
                Uri contentUri;
                // The type part selects the MediaStore table; any type other than video or audio
                // is looked up as an image.
                if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                }
                // Selects the row whose _ID equals the id part, so image:42 queries the images
                // table for _ID 42.
                return getDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?", new String[]{split[1]});
            }
            return null;
        }
        // Plain content and file URIs are checked after the document branch, since document URIs
        // also use the content scheme.
        if ("content".equalsIgnoreCase(uri.getScheme())) {
            return getDataColumn(context, uri, null, null);
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return null;
    }

    /**
     * Below API 19: the path from the MediaStore _data column, or the path of a file URI.
     */
    public static String getFilePath_below19(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Any scheme other than file, including a null scheme, goes to the content resolver.
        return getDataColumn(context, uri, null, null);
    }

    private static String getDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String column = MediaStore.MediaColumns.DATA;
        Cursor cursor = null;
        try {
            // Asks only for the _data column and returns the first row's value, or null when the
            // cursor is null or empty or the query throws.
            cursor = context.getContentResolver().query(uri, new String[]{column}, selection, selectionArgs, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(cursor.getColumnIndexOrThrow(column));
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closed in finally, so the cursor is released both on return and on an exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Decodes the image at path, sampled down toward targetW x targetH. A target of 0 or less (an
     * ImageView before layout) means no scaling. Null when path is null or not a readable file.
     */
    public static Bitmap getSmallBitmap(String path, int targetW, int targetH) {
        // Directories, missing files and unreadable files all return null before any decoding
        // starts.
        if (path == null || !new File(path).isFile() || !new File(path).canRead()) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        if (targetW > 0 && targetH > 0 && options.outWidth > 0 && options.outHeight > 0) {
            // Takes the smaller ratio so neither side ends up below the target: 4000x3000 into
            // 1000x1000 gives min(4,3)=3. The decoder rounds inSampleSize down to a power of two,
            // so 3 acts as 2.
            sampleSize = Math.max(1, Math.min(options.outWidth / targetW, options.outHeight / targetH));
        }
        // Must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        // Can still return null when the file cannot be decoded as an image.
        return BitmapFactory.decodeFile(path, options);
    }
}
