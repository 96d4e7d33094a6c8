/*
 * Tests a page that emits a Highstock chart. One test renders it through Tapestry's PageTester and
 * checks the script tag and the inlined chart JSON. The other calls getOptions directly while the
 * thread is interrupted and checks that the whole series still comes back.
 */
package be.velroto.tapestry5.high.test.pages;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.apache.tapestry5.dom.Document;
import org.apache.tapestry5.json.JSONArray;
import org.apache.tapestry5.json.JSONObject;
import org.apache.tapestry5.test.PageTester;
import org.junit.Test;

public class HighstockOneRequestTest {

	@Test
	public void pageRendersTheStockChartWithTheOptions()
	{
		PageTester tester = new PageTester("be.velroto.tapestry5.high.test", "app");
		try {
			Document document = tester.renderPage("HighstockOneRequest");
			assertNotNull(document.getRootElement().getElementByAttributeValue("src", "/webjars/highstock/5.0.14/highstock.js"));
			// Stripping all whitespace keeps the checks independent of JSON formatting.
			String markup = document.toString().replaceAll("\\s", "");
			assertTrue(markup.contains("Highcharts.stockChart('container',{"));
			assertTrue(markup.contains("\"name\":\"AAPL\""));
			assertTrue(markup.contains("\"data\":[[1171584000000,84.83],"));
			assertTrue(markup.contains(",[1392249600000,544.43]]"));
		} finally {
			// Shutting down in finally releases the registry even when an assertion fails.
			tester.shutdown();
		}
	}

	@Test
	public void interruptedWaitStillReturnsAllOptions()
	{
		Thread.currentThread().interrupt();
		JSONObject options = new HighstockOneRequest().getOptions();
		// Clears the interrupt flag so it cannot leak into later tests on this thread.
		Thread.interrupted();
		JSONArray data = options.getJSONArray("series").getJSONObject(0).getJSONArray("data");
		assertEquals(1775, data.length());
		// Index 1774 is the last of the 1775 points, the same value the markup test checks.
		assertEquals(544.43, data.getJSONArray(1774).getDouble(1), 0);
	}
}
