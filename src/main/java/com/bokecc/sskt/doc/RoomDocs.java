/*
 * Serializable holder for a room's documents, split into done and undone lists, plus the host
 * address for their images.
 */
package com.bokecc.sskt.doc;

import java.io.Serializable;
import java.util.ArrayList;

public class RoomDocs implements Serializable {
    /**
     * Both lists stay null until their setters run.
     */
    private ArrayList<DocInfo> doneDocs;
    private ArrayList<DocInfo> undoneDocs;
    private String imgHost;//图片host地址


    public String getImgHost() {
        return imgHost;
    }

    public void setImgHost(String imgHost) {
        this.imgHost = imgHost;
    }

    public ArrayList<DocInfo> getDoneDocs() {
        return doneDocs;
    }

    public void setDoneDocs(ArrayList<DocInfo> doneDocs) {
        this.doneDocs = doneDocs;
    }

    public ArrayList<DocInfo> getUndoneDocs() {
        return undoneDocs;
    }

    public void setUndoneDocs(ArrayList<DocInfo> undoneDocs) {
        this.undoneDocs = undoneDocs;
    }
}
