/*
 * Contract for a document view: clearing it, drawing JSON content, and setting a page background.
 */
package com.bokecc.sskt;

import com.bokecc.sskt.doc.PageInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public interface IDocView {

    void clear();

    void drawContent(JSONObject content);

    void drawContent(JSONArray content);

    void setDocBackground(PageInfo page);

}
