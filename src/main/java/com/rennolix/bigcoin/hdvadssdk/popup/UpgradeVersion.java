/*
 * Carries out an update action. For ch_play the url is opened with an ACTION_VIEW intent, and any
 * other type besides file does nothing. For file, a worker thread downloads the file under a
 * non-cancelable progress dialog, then opens the package installer on it. The thread shares the
 * dialog, progress bar and last progress value with the UI-thread runnables it posts. If any step
 * of the download fails, it falls back to opening the url in a viewer.
 */
package com.rennolix.bigcoin.hdvadssdk.popup;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;

import com.garberia.app.bigcoin.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeVersion {
	/**
	 * For file, this must run on the UI thread, because the ThreadDownloadFile constructor builds
	 * and shows its dialog on the calling thread.
	 */
	public static void show(Activity activity, String type, String url, String fileName){
		if(type.equals("ch_play"))
		{
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else if(type.equals("file"))
		{
			try {
				new ThreadDownloadFile(activity, url, fileName).start();
			} catch (Exception e) {
				e.printStackTrace();
				// If the thread cannot be built or started, the url is opened in a viewer instead.
				try {
					activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
	
	static class ThreadDownloadFile extends Thread{
		private String url;
		private String fileName;
		Activity activity;
		AlertDialog dialog;
		ProgressBar progressBar;
		int progressNumber;
		
		ThreadDownloadFile(final Activity activity, String url, String fileName){
			this.activity = activity;
			this.url = url;
			this.fileName = fileName;
			
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setCancelable(false);
			View view = activity.getLayoutInflater().inflate(R.layout.popup_update_app_progressbar, null);
			progressBar = (ProgressBar) view.findViewById(R.id.popup_update_app_progress_progressbar);
			progressNumber = 0;
			builder.setView(view);
			dialog = builder.create();
			dialog.show();
		}
		
		@Override
		public void run() {
			downloadFile(url, fileName);
		}
		
		/**
		 * Progress is scaled to 0..1000. Repeats and out-of-range values are dropped, so each
		 * change posts one runnable. That runnable reads progressNumber when it runs and may show
		 * a newer value.
		 */
		private void publishProgress(int number){
			if(number!=progressNumber && number>0 && number<=1000){
				progressNumber = number;
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							progressBar.setProgress(progressNumber);
						} catch (Exception e) {
						}
						
					}
				});
			}
		}

		private void downloadFile(final String urlFile, String nameFile) {
			try {
				int count;
				// Kept in the app's own folder, not in the shared Download folder
				File fileDirectory = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
				// The target is the app's external files Download directory, created if absent.
				fileDirectory.mkdirs();
				final File file =new File(fileDirectory,nameFile);
				if(file.exists())
				{
					file.delete();
				}
				
				String link = urlFile;
				// Links not ending in .apk are probed once without following redirects. A Location
				// header, if present, becomes the link to download; otherwise the original url is
				// kept.
				if(!urlFile.endsWith(".apk")){
			        HttpURLConnection conn = (HttpURLConnection) new URL(urlFile).openConnection();
			        conn.setInstanceFollowRedirects(false); // Make the logic below easier to detect redirections
			        conn.connect();
			         
			        // a link that serves the file itself has no Location to follow
			        String location = conn.getHeaderField("Location");
			        if (location != null) link = location;
				}
				
				URL url = new URL(link);
				URLConnection conection = url.openConnection();
				conection.connect();
				int lenghtOfFile = conection.getContentLength();
				
				try (InputStream input = new BufferedInputStream(url.openStream(), 8192);
						OutputStream output = new FileOutputStream(file)) {
					byte data[] = new byte[1024];
					long total = 0;
					
					while ((count = input.read(data)) != -1) {
						total += count;
						// The product is formed in long so large files do not overflow int.
						// Example: 307200 bytes read of 1228800 gives 307200*1000/1228800 = 250.
						int number = (int) ((total*1000) / lenghtOfFile);
						publishProgress(number);
						output.write(data, 0, count);
					}
					output.flush();
				}

				// This code runs on the download thread, so the dialog is dismissed through the UI
				// thread.
				activity.runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						dialog.dismiss();
					}
				});
				
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// The installer is handed a file Uri for the saved package under the archive MIME
				// type.
				intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
				activity.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				try {
					activity.runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								dialog.dismiss();
								activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlFile)));
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}
	}
}
