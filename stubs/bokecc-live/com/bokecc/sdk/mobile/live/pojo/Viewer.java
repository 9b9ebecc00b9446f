// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo.Viewer): the logged-in viewer, as given to the login.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {

    private String id;
    private String name;

    public Viewer(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
