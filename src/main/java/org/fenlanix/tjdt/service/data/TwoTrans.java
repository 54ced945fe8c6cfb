/*
 * Holds one transit result with two transfers: an origin stop, three routes each paired with a
 * stop count, two transfer stops, a destination stop and an overall stop count. Values are stored
 * as Strings exactly as given. The parsing handler fills an instance through its setters, using
 * both the tags it shares with one-transfer results (origstop, route1, route2, r1stopcount,
 * r2stopcount, deststop, stopcount) and those only this class has.
 */
package org.fenlanix.tjdt.service.data;

public class TwoTrans {
    private String origstop;
    private String route1;
    /**
     * transstop1 and transstop2 take the place of the single transstop in OneTrans; this class has
     * no field named transstop.
     */
    private String transstop1;
    private String r1stopcount;
    private String route2;
    private String transstop2;
    private String r2stopcount;
    private String route3;
    private String deststop;
    private String r3stopcount;
    private String stopcount;
    /**
     * Every field starts null and stays so until a setter or the full constructor assigns it.
     */
    public TwoTrans() {
    }
    public String getOrigstop() {
        return origstop;
    }
    public void setOrigstop(String origstop) {
        this.origstop = origstop;
    }
    public String getRoute1() {
        return route1;
    }
    public void setRoute1(String route1) {
        this.route1 = route1;
    }
    public String getTransstop1() {
        return transstop1;
    }
    public void setTransstop1(String transstop1) {
        this.transstop1 = transstop1;
    }
    public String getR1stopcount() {
        return r1stopcount;
    }
    public void setR1stopcount(String r1stopcount) {
        this.r1stopcount = r1stopcount;
    }
    public String getRoute2() {
        return route2;
    }
    public void setRoute2(String route2) {
        this.route2 = route2;
    }
    public String getTransstop2() {
        return transstop2;
    }
    public void setTransstop2(String transstop2) {
        this.transstop2 = transstop2;
    }
    public String getR2stopcount() {
        return r2stopcount;
    }
    public void setR2stopcount(String r2stopcount) {
        this.r2stopcount = r2stopcount;
    }
    public String getRoute3() {
        return route3;
    }
    public void setRoute3(String route3) {
        this.route3 = route3;
    }
    public String getDeststop() {
        return deststop;
    }
    public void setDeststop(String deststop) {
        this.deststop = deststop;
    }
    public String getR3stopcount() {
        return r3stopcount;
    }
    public void setR3stopcount(String r3stopcount) {
        this.r3stopcount = r3stopcount;
    }
    public String getStopcount() {
        return stopcount;
    }
    public void setStopcount(String stopcount) {
        this.stopcount = stopcount;
    }
    /**
     * Prints every field, with null ones shown as the text "null".
     */
    @Override
    public String toString() {
        return "TwoTrans [origstop=" + origstop + ", route1=" + route1
                + ", transstop1=" + transstop1 + ", r1stopcount=" + r1stopcount
                + ", route2=" + route2 + ", transstop2=" + transstop2
                + ", r2stopcount=" + r2stopcount + ", route3=" + route3
                + ", deststop=" + deststop + ", r3stopcount=" + r3stopcount
                + ", stopcount=" + stopcount + "]";
    }
    /**
     * Parameters interleave routes, stops and counts in field order rather than grouping them by
     * kind; all eleven are Strings, so swapping two such as transstop2 and r2stopcount still
     * compiles.
     */
    public TwoTrans(String origstop, String route1, String transstop1,
                    String r1stopcount, String route2, String transstop2,
                    String r2stopcount, String route3, String deststop,
                    String r3stopcount, String stopcount) {
        super();
        this.origstop = origstop;
        this.route1 = route1;
        this.transstop1 = transstop1;
        this.r1stopcount = r1stopcount;
        this.route2 = route2;
        this.transstop2 = transstop2;
        this.r2stopcount = r2stopcount;
        this.route3 = route3;
        this.deststop = deststop;
        this.r3stopcount = r3stopcount;
        this.stopcount = stopcount;
    }

}
