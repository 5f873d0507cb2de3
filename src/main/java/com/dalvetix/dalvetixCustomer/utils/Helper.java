package com.dalvetix.dalvetixCustomer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.dalvetix.dalvetixCustomer.R;
import com.dalvetix.dalvetixCustomer.dalveTixCustomer;
import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Shared helpers: environment switch, request metadata values (version, timestamp, transaction ID,
 * hashes), OTP encryption, messages, list sizing, image files and view visibility.
 */
public class Helper {

    /* start: Request constants */
    public static final String apiVersion = "2.0";
    public static final String deviceType = "Android";
    /* end: Request constants */

    private static final String PREF_API_URL = "__APIURL__";
    private static final String PREF_API_URL_TYPE = "__APIURLTYPE__";
    private static final Pattern USERNAME_PATTERN = Pattern.compile("^[A-Za-z0-9]+$");
    private static final int MAX_IMAGE_DIMENSION = 1280;
    private static final int IMAGE_QUALITY = 80;
    private static final SecureRandom RANDOM = new SecureRandom();

    /* start: Environment switch */

    /**
     * Each environment is available when its URL setting is non-empty. Choosing an available one
     * stores its URL and type ("1" production, "2" UAT, "3" staging) and loads the client code and
     * access key; an unavailable one changes nothing and returns false.
     */
    public static boolean enableProductionEnv(Context context) {
        return enableEnv(context, R.string.production_api_url, "1");
    }

    public static boolean enableUATEnv(Context context) {
        return enableEnv(context, R.string.uat_api_url, "2");
    }

    public static boolean enableStagingEnv(Context context) {
        return enableEnv(context, R.string.staging_api_url, "3");
    }

    private static boolean enableEnv(Context context, int urlResId, String urlType) {
        String url = context.getString(urlResId).trim();
        if (url.isEmpty()) {
            return false;
        }
        PrefUtils.saveDataToPrefs(context, PREF_API_URL, url);
        PrefUtils.saveDataToPrefs(context, PREF_API_URL_TYPE, urlType);
        dalveTixCustomer.clientAppCode = context.getString(R.string.client_app_code);
        dalveTixCustomer.clientAccessKey = context.getString(R.string.client_access_key);
        return true;
    }
    /* end: Environment switch */

    /* start: Request metadata */

    /**
     * Current time in ISO 8601 with milliseconds and offset, e.g. "2024-03-07T10:15:30.123+05:30".
     */
    public static String getCurrentDateTimeISOFormat() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).format(new Date());
    }

    /**
     * A numeric ID unique per request: the current milliseconds followed by six random digits.
     */
    public static String generateTransactionID() {
        return System.currentTimeMillis() + String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
    }

    /**
     * Lower-case hex SHA-256 of the UTF-8 bytes of the input.
     */
    public static String sha256hash(String input) {
        byte[] digest = sha256(input);
        StringBuilder hex = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            hex.append(String.format(Locale.US, "%02x", b & 0xff));
        }
        return hex.toString();
    }

    private static byte[] sha256(String input) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(input.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException("SHA-256 not available", e);
        }
    }

    /**
     * The JSON that Retrofit's GsonConverterFactory sends for the same object (default Gson).
     */
    public static String generateJsonString(Object object) {
        return new Gson().toJson(object);
    }

    /**
     * Encrypts an OTP for the server: AES/ECB/PKCS5Padding with the first 16 bytes of
     * SHA-256(client access key) as the key, returned as standard Base64 without line breaks.
     */
    public static String encrypt(String plainText) {
        try {
            SecretKeySpec key = new SecretKeySpec(Arrays.copyOf(sha256(dalveTixCustomer.clientAccessKey), 16), "AES");
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(plainText.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("OTP encryption failed", e);
        }
    }
    /* end: Request metadata */

    /* start: Messages */
    public static void showToastMsg(Context context, String message) {
        if (context != null) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A message dialog that closes only through its OK button.
     */
    public static void showAlertDialog(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton("OK", (dialog, which) -> dialog.dismiss())
                .show();
    }
    /* end: Messages */

    /**
     * Checks the characters only: letters and digits, at least one. Callers check the length.
     */
    public static boolean isValidUsername(String username) {
        return username != null && USERNAME_PATTERN.matcher(username).matches();
    }

    /* start: ListView sizing (for a list inside a scrolling parent) */

    /**
     * Sets the list's height to the sum of its rows, each measured at its natural size, plus the
     * dividers between them.
     */
    public static void getListViewSize(ListView listView) {
        int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        setListHeight(listView, unspecified);
    }

    /**
     * Same as getListViewSize, but each row is measured at most as wide as the list, so wrapped
     * text counts towards its height.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        int widthSpec = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        setListHeight(listView, widthSpec);
    }

    private static void setListHeight(ListView listView, int widthSpec) {
        ListAdapter adapter = listView.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        int totalHeight = 0;
        for (int i = 0; i < count; i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(widthSpec, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(count - 1, 0)
                + listView.getPaddingTop() + listView.getPaddingBottom();
        listView.setLayoutParams(params);
        listView.requestLayout();
    }
    /* end: ListView sizing */

    /* start: Image files */

    /**
     * Creates an empty, uniquely named JPEG file in the app's external Pictures folder
     * (getExternalFilesDir(DIRECTORY_PICTURES)), which the FileProvider shares with the camera.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir == null) {
            throw new IOException("External storage is not available");
        }
        if (!storageDir.exists() && !storageDir.mkdirs()) {
            throw new IOException("Cannot create " + storageDir);
        }
        return File.createTempFile("IMG_" + timeStamp + "_", ".jpg", storageDir);
    }

    /**
     * Writes a smaller JPEG copy of the image at imagePath (longest side at most 1280 pixels,
     * upright by its EXIF orientation, quality 80) into a new file from createImageFile and returns
     * that file's path.
     */
    public static String compressImage(Context context, String imagePath) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decodeImageFile(imagePath, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            throw new IOException("Not an image: " + imagePath);
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_IMAGE_DIMENSION) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = decodeImageFile(imagePath, options);
        if (bitmap == null) {
            throw new IOException("Cannot decode image: " + imagePath);
        }

        float scale = Math.min(1f, (float) MAX_IMAGE_DIMENSION / Math.max(bitmap.getWidth(), bitmap.getHeight()));
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        matrix.postRotate(getExifRotation(imagePath));
        Bitmap output = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

        File compressedFile = createImageFile(context);
        try (OutputStream out = new FileOutputStream(compressedFile)) {
            if (!output.compress(Bitmap.CompressFormat.JPEG, IMAGE_QUALITY, out)) {
                throw new IOException("Cannot write " + compressedFile);
            }
        }
        return compressedFile.getAbsolutePath();
    }

    private static Bitmap decodeImageFile(String imagePath, BitmapFactory.Options options) throws IOException {
        try (InputStream in = new FileInputStream(imagePath)) {
            return BitmapFactory.decodeStream(in, null, options);
        }
    }

    private static int getExifRotation(String imagePath) {
        try {
            int orientation = new ExifInterface(imagePath).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    /**
     * Reads the whole stream into memory.
     */
    public static byte[] getBytes(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int read;
        while ((read = inputStream.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return buffer.toByteArray();
    }
    /* end: Image files */

    /* start: Visibility */
    public static void toggleVisibility(boolean isVisible, View view) {
        view.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    /* end: Visibility */
}
