// Stand-in for the Gensee SDK (com.gensee.entity.InitParam): where and as whom to open a Gensee recording.
package com.gensee.entity;

import com.gensee.common.ServiceType;

/**
 * In this stub only the number and live id are read back, by VodSite; the other settings are kept
 * but never read, whereas the Gensee SDK uses them to reach the site.
 */
public class InitParam {

    private String domain;
    private String number;
    private String liveId;
    private String loginAccount;
    private String loginPwd;
    private String vodPwd;
    private String nickName;
    private String k;
    private ServiceType serviceType;

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getLiveId() {
        return liveId;
    }

    public void setLiveId(String liveId) {
        this.liveId = liveId;
    }

    public void setLoginAccount(String loginAccount) {
        this.loginAccount = loginAccount;
    }

    public void setLoginPwd(String loginPwd) {
        this.loginPwd = loginPwd;
    }

    public void setVodPwd(String vodPwd) {
        this.vodPwd = vodPwd;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setServiceType(ServiceType serviceType) {
        this.serviceType = serviceType;
    }

    public void setK(String k) {
        this.k = k;
    }
}
