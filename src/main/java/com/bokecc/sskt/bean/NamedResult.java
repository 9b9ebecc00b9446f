package com.bokecc.sskt.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Whether roll call is allowed, and the ids of those who answered it.
 */
public class NamedResult implements Serializable {

    private boolean allow;
    private ArrayList<String> namedids;

    public NamedResult(boolean allow, ArrayList<String> namedids) {
        this.allow = allow;
        this.namedids = namedids;
    }

    public boolean isAllow() {
        return allow;
    }

    public ArrayList<String> getNamedids() {
        return namedids;
    }
}
