// Stand-in for the YouTube extractor library's YtFile (the library is not served here): one stream.
package at.huber.youtubeExtractor;

/**
 * Holds only a url; the library's YtFile also carries its Format, read through getFormat.
 */
public class YtFile {
    private final String url;

    YtFile(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
