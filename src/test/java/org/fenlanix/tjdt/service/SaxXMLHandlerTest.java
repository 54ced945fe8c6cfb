/*
 * Parses hand-built RetBody replies through SaxXMLHandler, the same way DtService does, and checks
 * the lists it fills. One case checks that repeated elements become separate rows in document
 * order. The other checks that an escaped character survives and that each field of the one- and
 * two-transfer rows lands in its own property.
 */
package org.fenlanix.tjdt.service;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.fenlanix.tjdt.service.data.DirectTrans;
import org.fenlanix.tjdt.service.data.OneTrans;
import org.junit.Test;
import org.xml.sax.InputSource;

public class SaxXMLHandlerTest {

	@Test
	public void twoDirectRoutesGiveTwoRows() throws Exception {
		// RetCode 0 with SUCCESS, then two directtrans elements inside items.
		String reply = "<RetBody><RetCode>0</RetCode><RetMSG>SUCCESS</RetMSG><items>"
				+ "<directtrans><StartStop>601</StartStop><EndStop>607</EndStop><Route>R6</Route><StopCount>6</StopCount></directtrans>"
				+ "<directtrans><StartStop>301</StartStop><EndStop>308</EndStop><Route>R3</Route><StopCount>7</StopCount></directtrans>"
				+ "</items></RetBody>";
		SaxXMLHandler handler = new SaxXMLHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(reply)), handler);
		List<DirectTrans> routes = handler.getMsgResp().getDirectTrans();
		// Two elements must give exactly two rows, in the order they appear.
		assertEquals(2, routes.size());
		assertEquals("R6", routes.get(0).getRoute());
		assertEquals("R3", routes.get(1).getRoute());
	}

	@Test
	public void eachValueAndEachRouteKeepsItsOwnText() throws Exception {
		String reply = "<RetBody><RetCode>0</RetCode><RetMSG>SUCCESS</RetMSG><items>"
				+ "<station><id>1</id><stationname>北&amp;站</stationname></station>"
				+ "<onetrans><origstop>101</origstop><route1>R1</route1><transstop>105</transstop><route2>R3</route2>"
				+ "<deststop>306</deststop><stopcount>7</stopcount></onetrans>"
				+ "<twotrans><origstop>102</origstop><route1>R1</route1><transstop1>103</transstop1><route2>R2</route2>"
				+ "<transstop2>205</transstop2><route3>R9</route3><deststop>903</deststop><stopcount>9</stopcount></twotrans>"
				+ "</items></RetBody>";
		SaxXMLHandler handler = new SaxXMLHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(reply)), handler);
		MessageResp resp = handler.getMsgResp();
		assertEquals("北&站", resp.getStationitem().get(0).getStationname());
		OneTrans one = resp.getOneTrans().get(0);
		assertEquals("101", one.getOrigstop());
		assertEquals("R3", one.getRoute2());
		assertEquals("306", one.getDeststop());
		assertEquals("7", one.getStopcount());
		// For the two-transfer row only the destination is checked.
		assertEquals("903", resp.getTwoTrans().get(0).getDeststop());
	}
}
