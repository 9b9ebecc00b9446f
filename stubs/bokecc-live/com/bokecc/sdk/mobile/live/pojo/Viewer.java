// Stand-in for the CC live SDK (com.bokecc.sdk.mobile.live.pojo.Viewer): the logged-in viewer, as given to the login.
package com.bokecc.sdk.mobile.live.pojo;

public class Viewer {

    private String name;

    public Viewer(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
