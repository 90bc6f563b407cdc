/*
 * An immutable pair of the download URL and the save path, both stored without checks.
 */
package download;

/**
 * One app download started from an ad: what is fetched and where it is saved.
 */
public class DownloadTask {
    public final String url;
    public final String filePath;

    public DownloadTask(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }
}
