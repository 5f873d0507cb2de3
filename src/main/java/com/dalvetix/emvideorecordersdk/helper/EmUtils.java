package com.dalvetix.emvideorecordersdk.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;

import com.dalvetix.emvideorecordersdk.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class EmUtils {

    /* The recording screen asks for media type 1: a video file. */
    public static final int MEDIA_TYPE_VIDEO = 1;

    private EmUtils() {
    }

    /**
     * Deletes everything inside dir (sub-folders included) but keeps dir itself, so a file path
     * chosen earlier inside it can be written again. Returns true when all of it was deleted.
     */
    public static boolean deleteDir(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        boolean deleted = true;
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                if (child.isDirectory()) {
                    deleteDir(child);
                }
                if (!child.delete()) {
                    deleted = false;
                }
            }
        }
        return deleted;
    }

    /**
     * A new, time-stamped file in the app's external Pictures folder (the folder deleteDir
     * clears). Type 1 gives "VID_yyyyMMdd_HHmmss.mp4"; any other type gives null.
     */
    public static File getOutputMediaFile(int type, Context context) {
        if (type != MEDIA_TYPE_VIDEO) {
            return null;
        }
        File mediaStorageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (mediaStorageDir == null) {
            return null;
        }
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            return null;
        }
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(mediaStorageDir, "VID_" + timeStamp + ".mp4");
    }

    /**
     * Shows the message in the SDK's alert layout with one OK button that closes it.
     */
    public static void showAlertDialog(Context context, String message) {
        try {
            View alertView = LayoutInflater.from(context).inflate(R.layout.component_em_alert_message, null);
            AppCompatTextView txtAlertMessage = alertView.findViewById(R.id.tv_alert_msg);
            txtAlertMessage.setText(message);

            AlertDialog.Builder alert = new AlertDialog.Builder(context);
            alert.setView(alertView);
            alert.setCancelable(false)
                    .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            alert.create().show();
        } catch (Exception ex) {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        }
    }
}
