package com.galdalia.common.util;

import app.util.BasicParamsManager;

import com.galdalia.dgk.entry.BaseReqEntry;

/**
 * Fills the common fields of the loan face's requests. The values come from BasicParamsManager,
 * which fills the trade-in face's requests; the loan face is app 1.
 */
public class RequestFactory {

    private static final int APP = 1;
    private static RequestFactory instance;

    private RequestFactory() {
    }

    public static RequestFactory getInstance() {
        if (instance == null) {
            instance = new RequestFactory();
        }
        return instance;
    }

    /**
     * Fills the given entry in place, or a new one for null. An account that the caller set is kept.
     */
    public BaseReqEntry createRequest(BaseReqEntry entry) {
        if (entry == null) {
            entry = new BaseReqEntry();
        }
        hzgo.entry.BaseReqEntry values = new hzgo.entry.BaseReqEntry();
        values.setAccount(entry.getAccount());
        BasicParamsManager.getInstance().fillEntry(values);
        entry.setAccount(values.getAccount());
        entry.setAddress(values.getAddress());
        entry.setAndroidId(values.getAndroidId());
        entry.setApp(APP);
        entry.setCid(values.getCid());
        entry.setImei(values.getImei());
        entry.setIsEmulator(values.isIsEmulator());
        entry.setJpushid(values.getJpushid());
        entry.setJpushPkg(values.getJpushPkg());
        entry.setLocation(values.getLocation());
        entry.setMac(values.getMac());
        entry.setMarketSource(values.getMarketSource());
        entry.setMobileType(values.getMobileType());
        entry.setMobileUniqueId(values.getMobileUniqueId());
        entry.setMobileVersion(values.getMobileVersion());
        entry.setPkg(values.getPkg());
        entry.setToken(values.getToken());
        entry.setUid(values.getUid());
        entry.setVersion(values.getVersion());
        return entry;
    }

    public BaseReqEntry create(BaseReqEntry entry) {
        return createRequest(entry);
    }

    public BaseReqEntry createDefaultRequest() {
        return createRequest(null);
    }

    public BaseReqEntry createConfigRequest() {
        return createDefaultRequest();
    }
}
