/*
 * Holds an image source string paired with a link URL, in two public fields that the getters and
 * setters also read and write.
 */
package art.com.jdjdpm.part.main.model;

public class UrlImgData {
    public String src;
    public String Url;

    public UrlImgData(String src, String url) {
        this.src = src;
        Url = url;
    }

    public String getSrc() {
        return src;
    }

    public String getUrl() {
        return Url;
    }

    public void setSrc(String src) {
        this.src = src;
    }

    public void setUrl(String Url) {
        this.Url = Url;
    }
}
