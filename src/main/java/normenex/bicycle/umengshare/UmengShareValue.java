/*
 * Serializable share payload of title, text and URL. Only the constructor sets the fields, so the
 * payload can be passed as an intent extra.
 */
package normenex.bicycle.umengshare;

import java.io.Serializable;

/**
 * 分享内容
 */
public class UmengShareValue implements Serializable {

    private String title;
    private String text;
    private String url;

    public UmengShareValue(String title, String text, String url) {
        this.title = title;
        this.text = text;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
