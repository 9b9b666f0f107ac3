package com.zalbeNor.utils;

/**
 * Told by SyncedDownloader how a run of downloads ended: COMPLETE, CANCELLED or ERROR.
 */
public interface DownloadCallback {
	void downloadResponse(int result);
}
