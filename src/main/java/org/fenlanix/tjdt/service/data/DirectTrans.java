package org.fenlanix.tjdt.service.data;

/**
 * A direct trip: startstop to endstop on one route, with the stop count kept as the raw text from
 * the response.
 */
public class DirectTrans {

    private String startstop;
    private String endstop;
    private String route;
    /**
     * Kept as the reply's text, e.g. "6" for 601 to 607 on R6; parse it before comparing or adding
     * counts.
     */
    private String stopcount;
    public DirectTrans() {
    }

    public String getStartstop() {
        return startstop;
    }

    public void setStartstop(String startstop) {
        this.startstop = startstop;
    }

    public String getEndstop() {
        return endstop;
    }

    public void setEndstop(String endstop) {
        this.endstop = endstop;
    }

    public String getRoute() {
        return route;
    }

    public void setRoute(String route) {
        this.route = route;
    }

    public String getStopcount() {
        return stopcount;
    }

    public void setStopcount(String stopcount) {
        this.stopcount = stopcount;
    }

    @Override
    public String toString() {
        return "DirectTrans [startstop=" + startstop + ", endstop=" + endstop
                + ", route=" + route + ", stopcount=" + stopcount + "]";
    }

}
