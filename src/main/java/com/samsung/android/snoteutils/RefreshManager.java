/*
 * Announces that saved note files changed: it notifies a content URI keyed by the activity's
 * multi-window zone, broadcasts a media scan for the save path, then sends a widget update
 * broadcast after 500 ms.
 */
package com.samsung.android.snoteutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.util.Timer;
import java.util.TimerTask;

public class RefreshManager {
	public static void refresh(Context context, String savePath) {
		refreshMediaDb(context, savePath);
	}
    public static final String WIDGET_NOTE_UPDATE = "com.sec.android.snote.widget.ACTION_NOTE_UPDATE";

	private static void refreshMediaDb(Context context, String savePath) {
         if (context == null)
         return;
		
         Log.d("COMMON", "refreshMediaDb");
		 
         // notify the change to filemanager
		 
         try{
	            String sUri = "content://com.samsung.android.snoteprovider/fileMgr";
	            // Casting to Activity throws for a non-Activity context, and the catch below lets
	            // the broadcasts still go out. The zone number becomes the last path segment of
	            // the URI.
	            Uri uri = Uri.parse(sUri+"/" + Integer.toString(SNoteMultiWindow.getZone((Activity) context)));
	            context.getContentResolver().notifyChange(uri, null);
         } catch (ClassCastException e) {
	            Log.w("COMMON", "ClassCastException");
         }
        // notify the change to media provider
        String path = savePath;
        // A null path falls back to the external storage root, so the scan covers that whole tree.
        if (savePath == null) {
               path = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        context.sendBroadcast(new Intent(SNoteIntent.ACTION_MEDIA_SCAN, Uri.parse("file://" + path)));
        
        sendWidgetNoteUpdate(500);
	}
	
    public static void sendWidgetNoteUpdate(long intervalTime)
    {
        final long delayAfterFinishActivity = intervalTime ;
        // Each call starts a new Timer thread, and the cancel inside run ends it after its single
        // broadcast.
        final Timer localTimer = new Timer();
        localTimer.schedule(new TimerTask()
        {
            public void run()
            {
                        Intent localIntent = new Intent();
                        localIntent.setAction(WIDGET_NOTE_UPDATE);
                        CoverMemoApp.getInstance().getApplicationContext().sendBroadcast(localIntent);
                 localTimer.cancel();
            }
        }, delayAfterFinishActivity);
    }

}
