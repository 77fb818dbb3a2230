/*
 * Holds one feed item's four strings as parsed by sdsongMainActivity.parser, read back through its
 * getters.
 */
package com.ralvavex.sadvideosongsstatus.Utils;

/**
 * One video of the feed: its title, image address, link (the video id) and upload time.
 */
public class sdsongapojo {
    /**
     * Package-private; within the code shown, they are set only by the constructor.
     */
    String title, image, link, time;

    public sdsongapojo(String title, String image, String link, String time) {
        this.title = title;
        this.image = image;
        this.link = link;
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getLink() {
        return link;
    }

    public String getTime() {
        return time;
    }
}
