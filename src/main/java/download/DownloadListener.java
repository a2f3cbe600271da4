package download;

/** Told when the viewer has an image of a url on disk. */
public interface DownloadListener {
    void onDownloaded(String url, String path);
}
