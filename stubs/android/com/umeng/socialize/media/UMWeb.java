// Stand-in for UMeng's media.UMWeb: a link to share. Nothing is shared here, so the content is
// not kept.
package com.umeng.socialize.media;

public class UMWeb {
    public UMWeb(String url) {
    }

    public UMWeb(String url, String title, String description, UMImage thumb) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
