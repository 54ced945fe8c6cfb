package org.fenlanix.tjdt.service;

import static org.junit.Assert.assertEquals;

import java.io.StringReader;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.fenlanix.tjdt.service.data.DirectTrans;
import org.junit.Test;
import org.xml.sax.InputSource;

public class SaxXMLHandlerTest {

	@Test
	public void twoDirectRoutesGiveTwoRows() throws Exception {
		String reply = "<RetBody><RetCode>0</RetCode><RetMSG>SUCCESS</RetMSG><items>"
				+ "<directtrans><StartStop>601</StartStop><EndStop>607</EndStop><Route>R6</Route><StopCount>6</StopCount></directtrans>"
				+ "<directtrans><StartStop>301</StartStop><EndStop>308</EndStop><Route>R3</Route><StopCount>7</StopCount></directtrans>"
				+ "</items></RetBody>";
		SaxXMLHandler handler = new SaxXMLHandler();
		SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(reply)), handler);
		List<DirectTrans> routes = handler.getMsgResp().getDirectTrans();
		assertEquals(2, routes.size());
		assertEquals("R6", routes.get(0).getRoute());
		assertEquals("R3", routes.get(1).getRoute());
	}
}
