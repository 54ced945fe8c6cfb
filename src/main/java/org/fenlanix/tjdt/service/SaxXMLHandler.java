/*
 * Parses a transit query response delivered as SAX events and gathers it into a MessageResp.
 * startElement opens a fresh result object when a station, directtrans, onetrans or twotrans
 * element starts, and it records the current tag name. characters builds up the element's text
 * and, by that tag name, writes it into a status flag, the stationversion string or a setter of
 * whichever object is open. endElement files finished objects into their lists and hands the lists
 * to msgResp when RetBody closes, and endDocument copies the success flag last, so getMsgResp is
 * complete only after parsing has finished.
 */
package org.fenlanix.tjdt.service;

import java.util.ArrayList;
import java.util.List;

import org.fenlanix.tjdt.service.data.DirectTrans;
import org.fenlanix.tjdt.service.data.OneTrans;
import org.fenlanix.tjdt.service.data.Stationitem;
import org.fenlanix.tjdt.service.data.TwoTrans;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析 RetBody 响应：站点列表、直达、一次换乘和两次换乘结果，结果保存在 MessageResp 中。
 */
public class SaxXMLHandler extends DefaultHandler {
    public static final String MSGRSP_ROOT = "RetBody";
    public static final String MSGRSP_RETMSG = "RetMSG";
    public static final String MSGRSP_RETCODE = "RetCode";
    public static final String MSGRSP_RETDATA = "RetData";
    public static final String MSGRSP_STATIONITEMS ="items";
    public static final String MSGRSP_STATIONITEM="station";
    public static final String MSGRSP_IID = "id";
    public static final String MSGRSP_USERIID="useriid";
    public static final String MSGRSP_ROUTE = "route";
    public static final String MSGRSP_STATIONNAME = "stationname";
    public static final String MSGRSP_STATIONNUM = "stationnum";
    public static final String MSGRSP_ACTIVE = "active";
    public static final String MSGRSP_POSITION = "position";
    public static final String MSGRSP_CREATETIME="createtime";
    public static final String MSGRSP_PINY="piny";
    public static final String MSGRSP_TRANS_STARTSTOP="StartStop";
    public static final String MSGRSP_TRANS_ENDSTOP="EndStop";
    /**
     * Matching uses case-sensitive equals, so "Route" fills a direct result while "route" fills a
     * station, and "StopCount" below goes to a direct result while "stopcount" goes to a transfer
     * result.
     */
    public static final String MSGRSP_TRANS_ROUTE="Route";
    public static final String MSGRSP_TRANS_STOPCOUNT="stopcount";
    public static final String MSGRSP_TRANS_DIRECT_STOPCOUNT="StopCount";
    public static final String MSGRSP_TRANS_ORIGSTOP="origstop";
    public static final String MSGRSP_TRANS_ROUTE1="route1";
    public static final String MSGRSP_TRANS_R1STOPCOUNT="r1stopcount";
    public static final String MSGRSP_TRANS_TRANSSTOP="transstop";
    public static final String MSGRSP_TRANS_ROUTE2="route2";
    public static final String MSGRSP_TRANS_R2STOPCOUNT="r2stopcount";
    public static final String MSGRSP_TRANS_TRANSSTOP1="transstop1";
    public static final String MSGRSP_TRANS_ROUTE3="route3";
    public static final String MSGRSP_TRANS_R3STOPCOUNT="r3stopcount";
    public static final String MSGRSP_TRANS_TRANSSTOP2="transstop2";
    public static final String MSGRSP_TRANS_DESTSTOP="deststop";

    public static final String MSGRSP_DIRECTTRANS="directtrans";
    public static final String MSGRSP_ONETRANS="onetrans";
    public static final String MSGRSP_TWOTRANS="twotrans";
    public static final String MSGRSP_STATIONVERSION="stationversion";
    public static final String MSGRSP_MESSAGES="messages";
    public static final String MSGRSP_MESSAGE="message";

    /**
     * The objects being filled right now; characters writes into them, and each one is replaced
     * when its element opens again.
     */
    private Stationitem stationitem;
    /**
     * The four result lists are created together when an items element opens and are passed to
     * msgResp when RetBody closes; if no items element appears, they are still null at that point.
     */
    private List<Stationitem> stationitems;
    private DirectTrans directtrans;
    private List<DirectTrans> directtranses;
    private OneTrans onetrans;
    private List<OneTrans> onetranses;
    private TwoTrans twotrans;
    private List<TwoTrans> twotranses;

    private List<String> regs;
    //解析结果集合
    private MessageResp msgResp=new MessageResp();
    private String stationversion;
    //请求是否成功
    private boolean success = false;
    /**
     * Set once RetCode text differs from "0"; like success, it is never cleared, so one handler
     * instance holds the flags of one response.
     */
    private boolean wrongversion = false;


    /**
     * Text of the current element, built up across characters calls and cleared whenever any
     * element starts or ends.
     */
    private StringBuffer tmpData = new StringBuffer();

    /**
     * Name of the most recently opened element, or null after any end tag, which makes characters
     * ignore text that follows a closing tag.
     */
    private String tagName;

    public boolean isSuccess() {
        return success;
    }


    /**
     * True when RetCode carried any text other than "0"; for example "1" gives true here, while
     * success may still be true from a RetMSG of "SUCCESS".
     */
    public boolean isWrongversion() {
        return wrongversion;
    }

    /**
     * The trimmed stationversion text, or null if the response had none.
     */
    public String getStationversion() {
        return stationversion;
    }

    /**
     * Returns the same list object that is passed to msgResp when RetBody closes, or null if no
     * items element has opened.
     */
    public List<Stationitem> getStationitems() {
        return stationitems;
    }
    //获取解析结果
    public MessageResp getMsgResp() {
        return msgResp;
    }

    /**
     * 文档开始读入
     */
    @Override
    public void startDocument() throws SAXException {

    }

    /**
     * 文档读取结束
     */
    @Override
    public void endDocument() throws SAXException {
        // Set here, not in endElement, so the flag reflects every RetMSG and RetCode seen anywhere
        // in the document.
        msgResp.setSuccess(success);
    }
    /**
     * 节点读取开始
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes atts) throws SAXException {

        // Both name forms are checked because a namespace-aware SAX parser fills localName, while
        // a plain one may leave it empty and fill qName instead.
        if (qName.equals(MSGRSP_STATIONITEMS) || localName.equals(MSGRSP_STATIONITEMS)) {
            // Later add calls depend on these lists, so an items element must open before any
            // station, directtrans, onetrans or twotrans is filed.
            stationitems=new ArrayList<Stationitem>();
            directtranses=new ArrayList<DirectTrans>();
            onetranses=new ArrayList<OneTrans>();
            twotranses=new ArrayList<TwoTrans>();
        }
        if (qName.equals(MSGRSP_STATIONITEM) || localName.equals(MSGRSP_STATIONITEM)) {
            // The previous station is added only when the next one opens, and the last one is
            // added at the end of items, if there was one.
            if(stationitem != null){
                stationitems.add(stationitem);
            }
            stationitem = new Stationitem();
        }
        // Each directtrans is added when it closes, in endElement.
        if (qName.equals(MSGRSP_DIRECTTRANS) || localName.equals(MSGRSP_DIRECTTRANS)) {
            directtrans = new DirectTrans();
        }
        if (qName.equals(MSGRSP_ONETRANS) || localName.equals(MSGRSP_ONETRANS)) {
            // onetrans and twotrans are added at their end tag and reset to null there.
            onetrans = new OneTrans();
        }
        if (qName.equals(MSGRSP_TWOTRANS) || localName.equals(MSGRSP_TWOTRANS)) {
            twotrans = new TwoTrans();
        }
        // qName is used when non-empty and localName otherwise, so characters compares a single
        // name against the constants.
        tagName = qName.length() >=1 ? qName:localName;
        // Clearing here starts a child's text empty instead of after whitespace collected under
        // its parent.
        tmpData.setLength(0);
    }

    /**
     * 节点读取结束
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // As the root, RetBody closes after all nested elements, so the lists handed over here
        // already contain every filed object.
        if (qName.equals(MSGRSP_ROOT) || localName.equals(MSGRSP_ROOT)) {
            msgResp.setversion(stationversion);
            msgResp.setStationitem(stationitems);
            msgResp.setDirectTrans(directtranses);
            msgResp.setOneTrans(onetranses);
            msgResp.setTwoTrans(twotranses);
        }
        if ((qName.equals(MSGRSP_STATIONITEMS) || localName.equals(MSGRSP_STATIONITEMS)) && stationitem != null) {
            stationitems.add(stationitem);
        }
        if (qName.equals(MSGRSP_DIRECTTRANS) || localName.equals(MSGRSP_DIRECTTRANS)) {
            directtranses.add(directtrans);
        }
        if (qName.equals(MSGRSP_ONETRANS) || localName.equals(MSGRSP_ONETRANS)) {
            onetranses.add(onetrans);
            // Without this reset, a twotrans read after a onetrans would also write its shared
            // origstop and route fields into the onetrans already filed.
            onetrans = null;
        }
        if (qName.equals(MSGRSP_TWOTRANS) || localName.equals(MSGRSP_TWOTRANS)) {
            twotranses.add(twotrans);
            twotrans = null;
        }
        // Clearing tagName keeps whitespace between a closing tag and the next opening tag from
        // overwriting the field just closed.
        tagName = null;
        tmpData.setLength(0);
    }


    /**
     * 节点内容读取
     */
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        // SAX may split one text node across several characters calls, so the fragments are
        // gathered in tmpData and each call sets the field to the text so far. Whitespace between
        // elements also arrives here while tagName is still set.
        tmpData.append(ch, start, length);
        String data = tmpData.toString();
        if(tagName != null){
            if(tagName.equals(MSGRSP_RETMSG)){
                // An exact, case-sensitive match with no trimming; "success" or " SUCCESS" leaves
                // success as it was.
                if(data.equals("SUCCESS")){
                    success = true;
                }
            }else if(tagName.equals(MSGRSP_RETCODE)){
                // RetCode "0" sets success; any other text, such as "2", only sets wrongversion
                // and leaves success as RetMSG left it.
                if(data.equals("0")){
                    success = true;
                }else{
                    wrongversion = true;
                }
            }else if(tagName.equals(MSGRSP_STATIONVERSION)){
                // Only this value is trimmed; station and transfer fields keep any surrounding
                // whitespace as received.
                stationversion = data.trim();
            }
            else if(tagName.equals(MSGRSP_IID)){
                stationitem.setIid(data);
            }else if(tagName.equals(MSGRSP_ROUTE)){
                stationitem.setRoute(data);
            }else if(tagName.equals(MSGRSP_STATIONNAME)){
                stationitem.setStationname(data);
            }else if(tagName.equals(MSGRSP_STATIONNUM)){
                stationitem.setStationnum(data);
            }else if(tagName.equals(MSGRSP_ACTIVE)){
                stationitem.setActive(data);
            }else if(tagName.equals(MSGRSP_POSITION)){
                stationitem.setPosition(data);
            }else if(tagName.equals(MSGRSP_PINY)){
                stationitem.setPiny(data);
            }else if(tagName.equals(MSGRSP_CREATETIME)){
                stationitem.setCreatetime(data);
            }else if(tagName.equals(MSGRSP_TRANS_STARTSTOP)){
                directtrans.setStartstop(data);
            }
            else if(tagName.equals(MSGRSP_TRANS_ENDSTOP)){
                directtrans.setEndstop(data);
            }
            else if(tagName.equals(MSGRSP_TRANS_ROUTE)){
                directtrans.setRoute(data);
            }
            else if(tagName.equals(MSGRSP_TRANS_DIRECT_STOPCOUNT)){
                directtrans.setStopcount(data);
            }
            else if(tagName.equals(MSGRSP_TRANS_ORIGSTOP)){
                // origstop, route1, route2 and the stop-count tags occur in both transfer kinds,
                // so each value goes to whichever of onetrans and twotrans is open.
                if(onetrans!=null){
                    onetrans.setOrigstop(data);
                }
                if(twotrans!=null){
                    twotrans.setOrigstop(data);
                }
            }
            else if(tagName.equals(MSGRSP_TRANS_ROUTE1)){
                if(onetrans!=null){
                    onetrans.setRoute1(data);
                }
                if(twotrans!=null){
                    twotrans.setRoute1(data);
                }
            }
            else if(tagName.equals(MSGRSP_TRANS_R1STOPCOUNT)){
                if(onetrans!=null){
                    onetrans.setR1stopcount(data);
                }
                if(twotrans!=null){
                    twotrans.setR1stopcount(data);
                }
            }
            else if(tagName.equals(MSGRSP_TRANS_TRANSSTOP)){
                // transstop exists only on one-transfer results; two-transfer results carry
                // transstop1 and transstop2 instead.
                onetrans.setTransstop(data);
            }
            else if(tagName.equals(MSGRSP_TRANS_ROUTE2)){
                if(onetrans!=null){
                    onetrans.setRoute2(data);
                }
                if(twotrans!=null){
                    twotrans.setRoute2(data);
                }
            }
            else if(tagName.equals(MSGRSP_TRANS_DESTSTOP)){
                if(onetrans!=null){
                    onetrans.setDeststop(data);
                }
                if(twotrans!=null){
                    twotrans.setDeststop(data);
                }
            }
            else if(tagName.equals(MSGRSP_TRANS_R2STOPCOUNT)){
                if(onetrans!=null){
                    onetrans.setR2stopcount(data);
                }
                if(twotrans!=null){
                    twotrans.setR2stopcount(data);
                }
            }
            else if(tagName.equals(MSGRSP_TRANS_STOPCOUNT)){
                // Stop counts are stored as the received text; no arithmetic is done on them here.
                if(onetrans!=null){
                    onetrans.setStopcount(data);
                }
                if(twotrans!=null){
                    twotrans.setStopcount(data);
                }
            }
            else if(tagName.equals(MSGRSP_TRANS_TRANSSTOP1)){
                // transstop1, transstop2, route3 and r3stopcount occur only in two-transfer
                // results, so they go straight to twotrans.
                twotrans.setTransstop1(data);
            }
            else if(tagName.equals(MSGRSP_TRANS_TRANSSTOP2)){
                twotrans.setTransstop2(data);
            }
            else if(tagName.equals(MSGRSP_TRANS_ROUTE3)){
                twotrans.setRoute3(data);
            }
            else if(tagName.equals(MSGRSP_TRANS_R3STOPCOUNT)){
                twotrans.setR3stopcount(data);
            }
        }

    }


}
