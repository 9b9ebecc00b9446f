/*
 * Abstract base for section data beans: its JSON constructor rejects a null object with
 * DataInvalidException before a subclass reads anything, checkNull treats a null or empty string
 * and the int 0 as absent, and compareTo returns 0 for every pair, so a stable sort keeps the
 * original order.
 */
package com.alnorex.project.alsrobot.bean;

import com.alnorex.project.alsrobot.exception.DataInvalidException;

import java.io.Serializable;

import org.json.JSONObject;

/************************************************************
 * 每个区块所代表的
 *
 ***********************************************************/
public abstract class SectionBaseBean implements Serializable, Comparable<SectionBaseBean> {
    private static final long serialVersionUID = 1L;
    protected static final String NULL = "";

    public SectionBaseBean(JSONObject jsonData) throws DataInvalidException {
        if (jsonData == null) {
            throw new DataInvalidException();
        }
    }

    public SectionBaseBean() {
        super();
    }

    // 根据数据的类型，判断是否为空
    protected boolean checkNull(String data) {
        return data == null || data.equals(NULL);
    }

    protected boolean checkNull(int data) {
        return data == 0;
    }

    @Override
    public int compareTo(SectionBaseBean another) {
        return 0;
    }

}
