/*
 * Holds what one parsed reply says: a success flag, a station version and up to four result lists,
 * each left null unless its setter is called. SaxXMLHandler builds it while parsing, and
 * DtService.request hands it on only when success is true.
 */
package org.fenlanix.tjdt.service;

import java.util.List;

import org.fenlanix.tjdt.service.data.DirectTrans;
import org.fenlanix.tjdt.service.data.OneTrans;
import org.fenlanix.tjdt.service.data.Stationitem;
import org.fenlanix.tjdt.service.data.TwoTrans;

/**
 * 一次 RetBody 响应的解析结果：是否成功、站点版本、站点列表和三种换乘结果。
 */
public class MessageResp {

    /**
     * Starts as false, so a reply that never sets it is treated as a failure by DtService.request.
     */
    private boolean success;
    private String version;
    private List<Stationitem> stationitems;
    private List<DirectTrans> directTrans;
    private List<OneTrans> oneTrans;
    private List<TwoTrans> twoTrans;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getversion() {
        return version;
    }

    public void setversion(String version) {
        this.version = version;
    }

    /**
     * Despite the singular name it returns the whole station list, which may be null.
     */
    public List<Stationitem> getStationitem() {
        return stationitems;
    }

    public void setStationitem(List<Stationitem> stationitems) {
        this.stationitems = stationitems;
    }

    public List<DirectTrans> getDirectTrans() {
        return directTrans;
    }

    public void setDirectTrans(List<DirectTrans> directTrans) {
        this.directTrans = directTrans;
    }

    public List<OneTrans> getOneTrans() {
        return oneTrans;
    }

    public void setOneTrans(List<OneTrans> oneTrans) {
        this.oneTrans = oneTrans;
    }

    public List<TwoTrans> getTwoTrans() {
        return twoTrans;
    }

    public void setTwoTrans(List<TwoTrans> twoTrans) {
        this.twoTrans = twoTrans;
    }

    @Override
    public String toString() {
        // The lists print through their elements' own toString, so one line shows every parsed
        // row.
        return "MessageResp [success=" + success + ", version=" + version
                + ", stationitems=" + stationitems + ", directTrans=" + directTrans
                + ", oneTrans=" + oneTrans + ", twoTrans=" + twoTrans + "]";
    }
}
