/*
 * Holds one transit result with a single transfer: the origin stop, the first route and its stop
 * count, the transfer stop, the second route and its stop count, the destination stop and an
 * overall stop count. All values are Strings stored exactly as given, and the parsing handler
 * fills an instance through its setters as each tag's text arrives.
 */
package org.fenlanix.tjdt.service.data;

public class OneTrans {

    /**
     * Every field stays null until it is set, and toString then prints it as "null".
     */
    private String origstop;
    private String route1;
    private String transstop;
    private String r1stopcount;
    private String route2;
    private String deststop;
    private String r2stopcount;
    /**
     * Filled from the stopcount tag, separate from the per-route r1stopcount and r2stopcount.
     */
    private String stopcount;
    public OneTrans() {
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

    public String getTransstop() {
        return transstop;
    }

    public void setTransstop(String transstop) {
        this.transstop = transstop;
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

    public String getDeststop() {
        return deststop;
    }

    public void setDeststop(String deststop) {
        this.deststop = deststop;
    }

    public String getR2stopcount() {
        return r2stopcount;
    }

    public void setR2stopcount(String r2stopcount) {
        this.r2stopcount = r2stopcount;
    }

    public String getStopcount() {
        return stopcount;
    }

    public void setStopcount(String stopcount) {
        this.stopcount = stopcount;
    }

    @Override
    public String toString() {
        return "OneTrans [origstop=" + origstop + ", route1=" + route1
                + ", transstop=" + transstop + ", r1stopcount=" + r1stopcount
                + ", route2=" + route2 + ", deststop=" + deststop
                + ", r2stopcount=" + r2stopcount + ", stopcount=" + stopcount
                + "]";
    }

    /**
     * Arguments follow the field order, and since all eight are Strings the compiler cannot catch
     * two swapped positions such as transstop and r1stopcount.
     */
    public OneTrans(String origstop, String route1, String transstop,
                    String r1stopcount, String route2, String deststop,
                    String r2stopcount, String stopcount) {
        super();
        this.origstop = origstop;
        this.route1 = route1;
        this.transstop = transstop;
        this.r1stopcount = r1stopcount;
        this.route2 = route2;
        this.deststop = deststop;
        this.r2stopcount = r2stopcount;
        this.stopcount = stopcount;
    }

}
