// Stand-in for the JShare SDK's ShareParams (not served by any registry here): holds what
// JShareInterface.share puts in the ACTION_SEND intent.
package cn.jiguang.share.android.api;

public class ShareParams {
    String title;
    String text;
    String url;

    public void setShareType(int shareType) {
        // Only web pages are shared; the chooser sends them as text.
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImagePath(String imagePath) {
        // The chooser gets text only; a file path cannot be handed to other apps as it is.
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
