/*
 * Downloads a list of URLs one after another into a directory while showing a horizontal progress
 * dialog with a cancel confirmation. downloadfiles shows the dialog and starts DownloadFilesTask,
 * whose background thread streams each file in chunks and updates the shared size, downloaded,
 * current and state fields. publishProgress passes the percentage to the UI thread, which
 * refreshes the dialog. The dialog and the task are static, so a new activity can call
 * setNewContext and then showDialog to rebuild the dialog over a running download. When the task
 * ends, it dismisses the dialog and passes the final state to the context as a DownloadCallback.
 */
package com.zalbeNor.utils;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class SyncedDownloader {

	private static String mDownload_Msg = "";
	public static final int DOWNLOADING = 0;
	public static final int PAUSED = 1;
	public static final int COMPLETE = 2;
	public static final int CANCELLED = 3;
	public static final int ERROR = 4;
	/**
	 * Replaced by the constructor's file argument. File names are appended to it directly, so it
	 * needs a trailing separator.
	 */
	private String parentDir = "/sdcard/";
	/**
	 * Static, so all instances share one dialog and the latest task, and each new instance
	 * replaces both.
	 */
	private static android.app.ProgressDialog progressDialog;
	private static DownloadFilesTask dfs;
	private Context context;
	/**
	 * current is the 1-based number of the file in progress and total is the URL count; both
	 * appear in the dialog text.
	 */
	private int current = 1;
	private int total = 1;

	public SyncedDownloader(Context c, String file, String dialogMessage) {
		mDownload_Msg = dialogMessage;
		parentDir = file;
		context = c;
		progressDialog = new ProgressDialog(context);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		progressDialog.setMessage(mDownload_Msg);
		progressDialog.setMax(100);
		progressDialog.setCancelable(false);
		// Clicking a dialog button dismisses the progress dialog, so No shows it again and Yes
		// sets the task's state to CANCELLED.
		progressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				AlertDialog alertDialog = new AlertDialog.Builder(context).create();
				alertDialog.setTitle("Download Cancel");
				try {
					alertDialog.setMessage("Are you sure to cancel download. Press no to continue download.");
				} catch (Exception e) {
					e.printStackTrace();
				}
				alertDialog.setButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int input) {
						CancelDownload();
					}
				});
				alertDialog.setButton2("No", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int input) {
						progressDialog.show();
					}
				});
				alertDialog.show();
			}
		});
	}

	/**
	 * Must run on the UI thread, as AsyncTask.execute requires; exceptions here are only logged.
	 */
	public void downloadfiles(String urls[]) {
		try {
			progressDialog.show();
			dfs = new DownloadFilesTask();
			dfs.execute(urls);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns the state so the caller can decide whether to call showDialog.
	 */
	public int setNewContext(Context c) {
		context = c;
		return getStatus();
	}

	/**
	 * Rebuilds the dialog only while the state is DOWNLOADING, seeding it with the current file
	 * count and percentage; returns whether the dialog was shown.
	 */
	public boolean showDialog() {
		if (getStatus() == DOWNLOADING) {
			try {
				progressDialog = new ProgressDialog(context);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				progressDialog.setMessage("" + mDownload_Msg + " \n(" + current
						+ " of " + total + ")");
				progressDialog.setProgress((int) getProgress());
				progressDialog.setMax(100);
				progressDialog.setCancelable(false);
				progressDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						AlertDialog alertDialog = new AlertDialog.Builder(context).create();
						alertDialog.setTitle("Download Cancel");
						try {
							alertDialog.setMessage("Are you sure to cancel download. Press no to continue download.");
						} catch (Exception e) {
							e.printStackTrace();
						}
						alertDialog.setButton("Yes",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int input) {
										CancelDownload();
									}
								});
						alertDialog.setButton2("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog, int input) {
										progressDialog.show();
									}
								});
						alertDialog.show();
					}
				});
				progressDialog.show();
			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}
			return true;
		}
		return false;
	}

	private URL Url;
	private int size;
	private int downloaded;
	/**
	 * volatile because the UI thread sets CANCELLED while the background loop is reading it.
	 */
	private volatile int state;
	String str_file = "";

	public String getUrl() {
		return Url.toString();
	}

	public int getSize() {
		return size;
	}

	public float getProgress() {
		// For example, 512 of 2048 bytes gives 25.0; while size is still -1 the result is
		// negative.
		return ((float) downloaded / size) * 100;
	}

	public int getStatus() {
		return state;
	}

	/**
	 * Only sets the state flag. The copy loop stops at its next check, and the task still finishes
	 * through onPostExecute, which reports CANCELLED.
	 */
	public boolean CancelDownload() {
		dfs.cancel();
		return true;
	}

	private int getState() {
		return state;
	}

	private String getFileName(URL url) {
		// getFile keeps any query string, so the saved name is everything after the last slash,
		// query included.
		String fileName = url.getFile();
		return fileName.substring(fileName.lastIndexOf('/') + 1);
	}

	private class DownloadFilesTask extends AsyncTask<String, Integer, Long> {

		private static final int MAX_BUFFER_SIZE = 1024;

		public void Download(URL url) {
			Url = url;
			// -1 marks the size as unknown, so downloadFile takes it from the response.
			size = -1;
			downloaded = 0;
			state = DOWNLOADING;
			download();
		}

		public void cancel() {
			state = CANCELLED;
			stateChanged();
		}

		private void error() {
			state = ERROR;
			stateChanged();
		}

		private void download() {
			downloadFile();
		}

		public void downloadFile() {
			RandomAccessFile file = null;
			InputStream stream = null;
			try {
				HttpURLConnection connection = (HttpURLConnection) Url.openConnection();
				// downloaded was just reset to 0, so the request starts at the first byte.
				connection.setRequestProperty("Range", "bytes=" + downloaded + "-");
				connection.connect();
				// error only changes the state and execution continues. The copy loop then never
				// runs, and the finally block deletes the empty file.
				if ((connection.getResponseCode() / 100) != 2) {
					error();
				}

				int contentLength = connection.getContentLength();
				if (contentLength < 1) {
					error();
				}
				if (size == -1) {
					size = contentLength;
					stateChanged();
				}
				// "rw" creates the file if needed, and seeking to downloaded sets where writing
				// begins.
				file = new RandomAccessFile(parentDir + getFileName(Url), "rw");
				file.seek(downloaded);

				stream = connection.getInputStream();
				while (state == DOWNLOADING && downloaded < size) {
					byte buffer[];
					// The buffer never exceeds the bytes left; for example, a size of 2500 is read
					// as 1024, 1024, then 452.
					if (size - downloaded > MAX_BUFFER_SIZE) {
						buffer = new byte[MAX_BUFFER_SIZE];
					} else {
						buffer = new byte[size - downloaded];
					}

					int read = stream.read(buffer);
					if (read == -1)
						break;
					file.write(buffer, 0, read);
					downloaded += read;
					stateChanged();
				}

				if (state == DOWNLOADING) {
					state = COMPLETE;
					stateChanged();
				}
			} catch (Exception e) {
				e.printStackTrace();
				error();
			} finally {
				// Only a completed file is kept; after an error or a cancel, the partial file is
				// deleted.
				if (state == COMPLETE) {
					try {
						file.close();
					} catch (Exception e) {
					}
				} else {
					try {
						if (file != null)
							file.close();
						new File(parentDir + getFileName(Url)).delete();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (stream != null) {
					try {
						stream.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		private void stateChanged() {
			// Called on the background thread; onProgressUpdate then runs on the UI thread.
			publishProgress((int) getProgress());
		}

		@Override
		protected Long doInBackground(String... urls) {
			int count = total = urls.length;
			if (count < 1) {
				error();
				return (long) 0;
			}

			for (int i = 0; i < count; i++) {
				try {
					URL url = new URL(urls[i]);
					str_file = getFileName(url);
					Download(url);
					// Download catches its own exceptions, so current advances even after a failed
					// file; the state check below ends the run.
					current++;
				} catch (Exception e) {
					error();
					e.printStackTrace();
				}
				// Stops at the first file that ends in ERROR or CANCELLED and returns 0; a return
				// of 100 means every file completed.
				if (!(getState() != ERROR && getState() != CANCELLED)) {
					return (long) 0;
				}
			}
			return (long) 100;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			setProgressPercent(values[0]);
		}

		private void setProgressPercent(Integer percent) {
			// onPostExecute sets the dialog to null, so any later updates are skipped.
			if (progressDialog != null) {
				progressDialog.setMessage("" + mDownload_Msg + " \n("
						+ current + " of " + total + ")");
				progressDialog.setProgress(percent);
			}
		}

		@Override
		protected void onPostExecute(Long result) {
			// Resets current for a later run. The context must implement DownloadCallback;
			// otherwise the cast fails and the exception is only logged.
			try {
				progressDialog.dismiss();
				current = 1;
				progressDialog = null;
				((DownloadCallback) context).downloadResponse(getState());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
		}
	}
}
