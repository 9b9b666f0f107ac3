package com.fensarex.urdu;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;

import com.zalbeNor.utils.DownloadCallback;
import com.zalbeNor.utils.SyncedDownloader;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a list of URLs one after another on a background task and shows their progress in one
 * shared ProgressDialog. Its states are SyncedDownloader's: DOWNLOADING, COMPLETE, CANCELLED and
 * ERROR.
 */
public class SyncedDownloaderUpdate {

	private static DownloadFilesTaskUpdate dfs;
	
	// the URL to the file being downloaded.
	private URL Url;

	// The size of the download in bytes.
	private int size;

	// The number of bytes downloaded.
	private int downloaded;

	// The location where the file will be saved.
	private String parentDir = "/sdcard/";

	// The current states of the download.
	private volatile int state;

	/**
	 * This is static, so every instance and the task update the same dialog. Null means no dialog
	 * is showing.
	 */
	public static ProgressDialog progressDialog;
	private int current = 1;
	private int total = 1;

	private Context context;

	private static String mDownload_Msg = "";

	String str_file = "";

	/**
	 * @param context
	 * @param sDir_Save_File
	 * @param msg
	 */
	public SyncedDownloaderUpdate(Context context, String sDir_Save_File,
			String msg) {
		mDownload_Msg = msg;
		this.parentDir = sDir_Save_File;
		this.context = context;

		progressDialog = new ProgressDialog(this.context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(mDownload_Msg);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		// Pressing a dialog button dismisses the dialog. That is why the "No" handler calls show()
		// again to bring the progress back.
		progressDialog.setButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						AlertDialog alt = new AlertDialog.Builder(
								SyncedDownloaderUpdate.this.context)
								.create();
						alt.setTitle("Download Cancel");
						try {
							alt.setMessage("Are you sure to cancel download?\n Press no to continue download.");
						} catch (Exception ex) {
							ex.printStackTrace();
						}
						alt.setButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int which) {
										CancelDownload();
										Tafseer_Surah_List.selectOption = 0;
									}
								});
						alt.setButton2("No", new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int which) {
										progressDialog.show();
									}
								});
						alt.show();
					}
				});

	}

	/**
	 * Downloads file
	 * @param st
	 */
	public void downloadfiles(String[] st) {
		try {
			progressDialog.show();
			dfs = new DownloadFilesTaskUpdate();
			dfs.execute(st);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public int setNewContext(Context context) {
		this.context = context;
		// The caller can use the returned state to decide whether to call showDialog() on the new
		// context.
		return getStatus();
	}

	public boolean showDialog() {

		// This rebuilds the dialog only while a download is running. onPostExecute sets the state
		// back to DOWNLOADING after each run, but it also clears the dialog.
		if (getStatus() == SyncedDownloader.DOWNLOADING && progressDialog != null) {
			try {
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage(mDownload_Msg + " (" + current
						+ " of " + total + ")");
				progressDialog.setProgress((int) getProgress());
				progressDialog.setMax(100);
				progressDialog.setCancelable(false);
				progressDialog.setButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								
								 AlertDialog alt = new AlertDialog.Builder(SyncedDownloaderUpdate.this.context).create();
								 alt.setTitle("Download Cancel");
								 try {
								 alt.setMessage("Are you sure to cancel download. Press no to continue download.");
								 } catch (Exception ex) { ex.printStackTrace();
								 }
								 alt.setButton("Yes", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int which) {
										CancelDownload();
									}
								});
								 alt.setButton2("No", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int which) {
										
										progressDialog.show();
									}
								});
								 alt.show();
							}
						});
				progressDialog.show();
				return true;
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
		}
		return false;
	}

	// Get this download's URL.
	public String getUrl() {
		return Url.toString();
	}

	// Get this download's size.
	public int getSize() {
		return size;
	}

	// Get this download's progress.
	public float getProgress() {
		// Percent done, for example 512 of 2048 bytes gives 25.0.
		return ((float) downloaded / size) * 100;
	}

	// Get this download's state.
	public int getStatus() {
		return state;
	}

	// Cancel this download.
	public boolean CancelDownload() {
		// This only sets the state to CANCELLED. The read loop sees it at its next chunk and stops,
		// and the partial file is then deleted.
		dfs.cancel();
		return true;
	}

	private int getState() {
		return this.state;
	}

	// Get file name portion of URL.
	private String getFileName(URL url) {
		String fileName = url.getFile();
		// Keeps the last path segment, so "/a/b/x.mp3" becomes "x.mp3".
		return fileName.substring(fileName.lastIndexOf('/') + 1);
	}

	private class DownloadFilesTaskUpdate extends AsyncTask<String, Integer, Long> {

		private static final int MAX_BUFFER_SIZE = 1024;

		/**
		 * The reset to size -1 and downloaded 0 makes every URL start from byte 0. It also lets
		 * downloadFile() take the size from this response.
		 */
		public void Download(URL url) {

			SyncedDownloaderUpdate.this.Url = url;

			// Reset size to unknown.
			SyncedDownloaderUpdate.this.size = -1;

			// Reset downloaded amount.
			SyncedDownloaderUpdate.this.downloaded = 0;

			// Set status to downloading.
			SyncedDownloaderUpdate.this.state = SyncedDownloader.DOWNLOADING;
			// Download the file.
			download();
		}

		// Cancel this download.
		public void cancel() {
			SyncedDownloaderUpdate.this.state = SyncedDownloader.CANCELLED;
			stateChanged();
		}

		// Mark this download as failed.
		private void error() {
			SyncedDownloaderUpdate.this.state = SyncedDownloader.ERROR;
			stateChanged();
		}

		// Start downloading.
		private void download() {
			downloadFile();
		}

		public void downloadFile() {
			HttpURLConnection connection = null;
			RandomAccessFile output = null;
			InputStream input = null;

			try {
				// Connect to URL.
				connection = (HttpURLConnection) SyncedDownloaderUpdate.this.Url.openConnection();
				// The Range offset and the later seek() both use the downloaded count, so the
				// bytes written line up with the bytes requested.
				connection.setRequestProperty("Range","bytes=" + SyncedDownloaderUpdate.this.downloaded + "-");

				// Connect to server.
				connection.connect();

				// Make sure response code is in the 200 range.
				if (connection.getResponseCode() / 100 != 2) {
					error();
				}

				// Check for valid content length.
				int contentLength = connection.getContentLength();
				if (contentLength < 1) {
					error();
				
				}

				// The size is set only on the first response after a reset, and it is the base for
				// all later progress.
				if (SyncedDownloaderUpdate.this.size == -1) {
					SyncedDownloaderUpdate.this.size = contentLength;
					stateChanged();
				}

				output = new RandomAccessFile(SyncedDownloaderUpdate.this.parentDir
						+ SyncedDownloaderUpdate.this.getFileName(SyncedDownloaderUpdate.this.Url), "rw");
				output.seek(SyncedDownloaderUpdate.this.downloaded);
				input = connection.getInputStream();
				// The loop ends when the state leaves DOWNLOADING (cancel or error), at end of
				// stream, or at 100 percent.
				while (getState() == SyncedDownloader.DOWNLOADING) {
					byte buffer[];
					// The chunk is at most MAX_BUFFER_SIZE. It is smaller only for the last bytes,
					// so the loop never reads past size. For example, 2500 bytes are read as 1024,
					// 1024 and 452.
					if (SyncedDownloaderUpdate.this.size - SyncedDownloaderUpdate.this.downloaded > MAX_BUFFER_SIZE) {
						buffer = new byte[MAX_BUFFER_SIZE];
					} else {
						buffer = new byte[SyncedDownloaderUpdate.this.size - SyncedDownloaderUpdate.this.downloaded];
					}

					int read = input.read(buffer);

					if (read == -1) {
						break;
					}
					output.write(buffer, 0, read);
					SyncedDownloaderUpdate.this.downloaded += read;
					stateChanged();
					if (SyncedDownloaderUpdate.this.getProgress() == 100) {
						break;
					}
				}

				// Set the state to finished if it reached this
				// far without being cancelled
				// or having an error.
				if (getState() == SyncedDownloader.DOWNLOADING) {
					// COMPLETE tells the finally block to keep the file and tells doInBackground to
					// go on to the next URL.
					SyncedDownloaderUpdate.this.state = SyncedDownloader.COMPLETE;
					stateChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				error();
				try {
					new File(SyncedDownloaderUpdate.this.parentDir
							+ SyncedDownloaderUpdate.this.getFileName(SyncedDownloaderUpdate.this.Url)).delete();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				if (input != null) {
					try {
						input.close();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			} finally {
				// Keep the file only when the download finished; otherwise remove it.
				if (output != null && SyncedDownloaderUpdate.this.state == SyncedDownloader.COMPLETE) {
					try {
						output.close();
					} catch (Exception ex) {
					}
				} else {
					try {
						if (output != null)
							output.close();
						new File(SyncedDownloaderUpdate.this.parentDir+ SyncedDownloaderUpdate.this.getFileName(SyncedDownloaderUpdate.this.Url)).delete();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
				if (input != null) {
					try {
						input.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		private void stateChanged() {
			// The progress is cut down to a whole percent, for example 25.9 becomes 25.
			publishProgress((int) getProgress());
		}

		@Override
		protected Long doInBackground(String... params) {

			// The total and current counts feed the "(current of total)" text in the dialog.
			total = params.length;
			if (total < 1) {
				error();
				return (long) (0);
			}

			for (int i = 0; i < total; i++) {
				try {

					URL ur = new URL(params[i]);
					str_file = getFileName(ur);
					Download(ur);
					// The count goes up only when Download() returns without an exception.
					current++;
				} catch (Exception e) {
					error();
					e.printStackTrace();
				}

				// The run stops at the first file that ends cancelled or failed, and the
				// remaining URLs are not fetched.
				if (getState() == SyncedDownloader.ERROR || getState() == SyncedDownloader.CANCELLED) {
					return (long) (0);
				}
			}

			if (getState() == SyncedDownloader.ERROR || getState() == SyncedDownloader.CANCELLED) {
				return (long) (0);
			}
			// The task returns 100 when every file finished and 0 otherwise. The callback gets the
			// state, not this value.
			return (long) 100;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			setProgressPercent(progress[0]);
		}

		private void setProgressPercent(Integer progress) {
			if (progressDialog != null) {
				progressDialog.setMessage(mDownload_Msg + " \n" + "(" + current
						+ " of " + total + ")");
				progressDialog.setProgress(progress);
			}
		}

		@Override
		protected void onPostExecute(Long result) {
			try {
				Log.d("onPostExecute", "true");
				progressDialog.dismiss();
				current = 1;
				progressDialog = null;
				((DownloadCallback) SyncedDownloaderUpdate.this.context).downloadResponse(SyncedDownloaderUpdate.this
										.getState());
				// The state goes back to DOWNLOADING; showDialog() tells a finished run by the cleared dialog.
				SyncedDownloaderUpdate.this.state = SyncedDownloader.DOWNLOADING;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {

		}
	}
}
