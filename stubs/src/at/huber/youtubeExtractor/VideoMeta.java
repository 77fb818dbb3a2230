// Stand-in for the YouTube extractor library's VideoMeta (the library is not served here).
package at.huber.youtubeExtractor;

/**
 * Empty here, unlike the library's VideoMeta, which carries the video's id, title and author.
 */
public class VideoMeta {
}
