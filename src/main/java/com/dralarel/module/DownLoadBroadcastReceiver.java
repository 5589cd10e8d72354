/*
 * Launches the package installer once the system DownloadManager finishes the download whose id
 * was saved under "plato" in the "downloadplato" preferences; other completed downloads are
 * ignored.
 */
package com.dralarel.module;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;

public class DownLoadBroadcastReceiver extends BroadcastReceiver{
	
	SharedPreferences preferences ;

	@SuppressLint("NewApi")
	@Override
	public void onReceive(Context context, Intent intent) {
		if(intent.getAction().equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)){
			long comDownloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID,0);
			preferences = context.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
			if(preferences.getLong("plato",0) == comDownloadId){
				DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
				DownloadManager.Query query = new DownloadManager.Query()
				.setFilterById(comDownloadId);
				Cursor c = dm.query(query);
				// moveToFirst is false when the download row no longer exists, and then nothing is
				// launched.
				if (c.moveToFirst()) {
					int columnIndex = c
								.getColumnIndex(DownloadManager.COLUMN_STATUS);
						int status = c.getInt(columnIndex);
						// Only STATUS_SUCCESSFUL is handled; failed or other statuses fall through
						// without action.
						switch (status) {
						case DownloadManager.STATUS_SUCCESSFUL: {
							Uri downloadFileUri = dm
									.getUriForDownloadedFile(comDownloadId);
							Intent install = new Intent(
									Intent.ACTION_VIEW);
							install.setDataAndType(downloadFileUri,
									"application/vnd.android.package-archive");
							// NEW_TASK is needed because the start comes from a receiver's
							// Context, not an Activity.
							install.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK);								
							context.startActivity(install);
						}
						}
				}
				c.close();
			}
		}
	}

}
