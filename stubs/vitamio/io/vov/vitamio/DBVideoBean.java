// Stand-in for the app's modified Vitamio module (io.vov.vitamio.DBVideoBean): one video or file,
// by its remote address (uri) and the local file (path + extensions) it is downloaded to.
package io.vov.vitamio;

import java.io.Serializable;

public class DBVideoBean implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private String path;
    private String uri;
    private String extensions = "";
    private String tid;
    private int type;
    private boolean free;
    private String cover;
    /** 0 waiting or loading, 1 done, 2 failed. */
    private int state;
    /** Percent downloaded. */
    private int progress;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public String getExtensions() {
        return extensions;
    }

    public void setExtensions(String extensions) {
        this.extensions = extensions;
    }

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
