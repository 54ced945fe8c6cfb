/*
 * Holds one station record as text: an iid, route, name, number, active and position values, a
 * piny value and a createtime. In every setter and getter, and in the constructors that take them,
 * a null active or position becomes the empty string, while the other six fields may stay null.
 * The parsing handler builds instances with the no-argument constructor and fills them through the
 * setters.
 */
package org.fenlanix.tjdt.service.data;

public class Stationitem {

    /**
     * Each field is kept as the raw String text; nothing is parsed into numbers or dates here.
     */
    private String iid;
    private String route;
    private String stationname;
    private String stationnum;
    private String active;
    private String position;
    private String piny;

    private String createtime;

    /**
     * Leaves active and position null, yet their getters still return "" for them.
     */
    public Stationitem() {

    }

    public String getIid() {
        return iid;
    }
    public void setIid(String iid) {
        this.iid = iid;
    }
    public String getRoute() {
        return route;
    }
    public void setRoute(String route) {
        this.route = route;
    }
    public String getStationname() {
        return stationname;
    }
    public void setStationname(String stationname) {
        this.stationname = stationname;
    }
    public String getStationnum() {
        return stationnum;
    }
    public void setStationnum(String stationnum) {
        this.stationnum = stationnum;
    }
    /**
     * On a fresh instance getActive returns "" while toString shows active=null, because toString
     * reads the raw field.
     */
    public String getActive() {
        return active==null?"":active;
    }
    public void setActive(String active) {
        this.active = active==null?"":active;
    }
    public String getPosition() {
        return position==null?"":position;
    }
    public void setPosition(String position) {
        this.position = position==null?"":position;
    }

    public String getPiny() {
        return piny;
    }
    public void setPiny(String piny) {
        this.piny = piny;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    @Override
    public String toString() {
        return "Stationitem [iid=" + iid + ", route=" + route
                + ", stationname=" + stationname + ", stationnum=" + stationnum
                + ", active=" + active + ", position=" + position + ", piny="
                + piny + ", createtime=" + createtime + "]";
    }

    /**
     * The six-argument form leaves piny and createtime null, and the seven-argument form leaves
     * only createtime null.
     */
    public Stationitem(String iid, String route, String stationname, String stationnum,
                       String active, String position) {
        super();
        this.iid = iid;
        this.route = route;
        this.stationname = stationname;
        this.stationnum = stationnum;
        this.active = active==null?"":active;
        this.position = position==null?"":position;
    }

    public Stationitem(String iid, String route, String stationname, String stationnum,
                       String active, String position, String piny) {
        super();
        this.iid = iid;
        this.route = route;
        this.stationname = stationname;
        this.stationnum = stationnum;
        this.active = active==null?"":active;
        this.position = position==null?"":position;
        this.piny = piny;
    }

    public Stationitem(String iid, String route, String stationname, String stationnum,
                       String active, String position, String piny, String createtime) {
        super();
        this.iid = iid;
        this.route = route;
        this.stationname = stationname;
        this.stationnum = stationnum;
        this.active = active==null?"":active;
        this.position = position==null?"":position;
        this.piny = piny;
        this.createtime = createtime;
    }

}
