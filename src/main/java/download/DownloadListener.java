/*
 * Callbacks for an ad's app download and the install after it. The download callbacks receive the
 * DownloadTask they concern, while onCancelDownload and the install callbacks receive no task.
 */
package download;

/**
 * Hears an ad's app download and the install that follows it.
 */
public interface DownloadListener {
    void onCancelDownload();

    void onDownloadFailed(DownloadTask task, int code);

    void onDownloadFinished(DownloadTask task, String filePath);

    void onDownloadPaused(DownloadTask task);

    void onDownloadProgressUpdated(DownloadTask task, int progress);

    void onDownloadStarted(DownloadTask task);

    void onInstallFailed(int code);

    void onInstallStart();

    void onInstallSuccess();
}
