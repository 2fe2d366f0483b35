/*
 * Drives MainActivity under Robolectric against the test backend to check the home map: the
 * located city and its zone, the map centre, the nearby-courier lines and markers, and what a city
 * picked in SelectCityActivity changes. Every test goes through home(), which signs a user in,
 * starts BaiduLBSService before the activity is built so a location fix exists, and then waits for
 * both the matched zone and the visible scan_success view. MainActivity.zone and mycityZone are
 * static and shared by all tests, so setUp resets them and tearDown removes the location
 * properties one test sets. Expected courier data is always fetched from the backend for the map's
 * current centre, so assertions follow wherever the map points.
 */
package com.gartavia.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.model.LatLng;
import com.gartavia.client.jsonbean.openCity;
import com.gartavia.client.service.BaiduLBSService;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Job: the home map (located city, open zone, nearby couriers, city picker). */
@RunWith(RobolectricTestRunner.class)
public class HomeMapTest {

	@Before
	public void setUp() {
		// The backend is obtained before anything signs in; the statics are cleared because a zone
		// left by an earlier test would satisfy the wait in home() before this test's location is
		// matched.
		TestSupport.backend();
		// a fresh process: no zone matched yet
		MainActivity.zone = null;
		MainActivity.mycityZone = null;
	}

	@After
	public void tearDown() {
		// locationOutsideOpenCitiesSaysNotOpen moves the fix with these two properties; clearing
		// them keeps that position out of later tests.
		System.clearProperty("location.latitude");
		System.clearProperty("location.longitude");
	}

	/**
	 * Controller of the activity home() built, kept so cityPickerResultMovesMapAndZone can pause,
	 * stop and restart that same instance.
	 */
	private ActivityController<MainActivity> homeScreen;

	/** A user who logged in before opens the home screen after the location service got its fix. */
	private MainActivity home(String phone) {
		TestSupport.signIn(RuntimeEnvironment.getApplication(), phone);
		// The service is created and given one start command (flags 0, start id 1) before
		// MainActivity exists, so the activity finds a fix when it asks; idling 50 ms lets the
		// service's posted work run.
		Robolectric.buildService(BaiduLBSService.class).create().startCommand(0, 1);
		TestSupport.idleFor(50);
		homeScreen = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = homeScreen.get();
		// Waits up to 5000 ms for both conditions: a set mycityZone alone does not mean the screen
		// has shown scan_success yet.
		TestSupport.idleUntil(() -> MainActivity.mycityZone != null
				&& main.findViewById(R.id.scan_success).getVisibility() == View.VISIBLE, 5000);
		return main;
	}

	private static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private static BaiduMap map(MainActivity main) {
		return ((MapView) main.findViewById(R.id.map_view)).getMap();
	}

	/** The markers on the map (the stand-in keeps them in its overlay list). */
	private static int markers(BaiduMap map) throws Exception {
		// Counts only the Marker entries of BaiduMap's private overlays list, read by reflection,
		// so other overlay kinds are ignored; a map without markers gives 0.
		Field f = BaiduMap.class.getDeclaredField("overlays");
		f.setAccessible(true);
		int n = 0;
		for (Object o : (List<?>) f.get(map)) {
			n += o instanceof Marker ? 1 : 0;
		}
		return n;
	}

	/** What the stand-in answers for couriers near the map's centre. */
	private static JsonObject couriersAtCentre(BaiduMap map) {
		// Queries the same nearby-courier endpoint with the map's current target, so the expected
		// people, minutes and postmans come from the point the screen is centred on, not a fixed
		// one.
		LatLng c = map.getMapStatus().target;
		return TestSupport.get("near/postman?page=1&limit=10&longitude=" + c.longitude + "&latitude=" + c.latitude, null);
	}

	@Test
	public void locatedInOpenCityShowsZoneAndNearbyCouriers() throws Exception {
		// A fix inside 郑州市 must give the zone "0371" and centre the map on the service's fix to
		// within 1e-9 degrees.
		MainActivity main = home("13900450011");

		assertEquals("郑州市", text(main, R.id.home_location_text));
		assertEquals("0371", MainActivity.zone);
		LatLng centre = map(main).getMapStatus().target;
		assertEquals(BaiduLBSService.getmLoation().getLatitude(), centre.latitude, 1e-9);
		assertEquals(BaiduLBSService.getmLoation().getLongitude(), centre.longitude, 1e-9);

		JsonObject near = couriersAtCentre(map(main));
		int people = near.get("people").getAsInt();
		// Requiring at least one courier keeps the text check from passing on an empty answer;
		// with 4 people the line must read 附近有4位跑客.
		assertTrue(people > 0);
		assertEquals("附近有" + people + "位跑客", text(main, R.id.around_num));
		assertEquals(View.VISIBLE, main.findViewById(R.id.around_num).getVisibility());
		assertEquals("最快" + near.get("minutes").getAsString() + "分钟可上门取货", text(main, R.id.around_time));
		// One marker per courier in the backend's postmans array.
		assertEquals(near.getAsJsonArray("postmans").size(), markers(map(main)));
	}

	@Test
	public void cityPickerResultMovesMapAndZone() throws Exception {
		MainActivity main = home("13900450012");
		assertEquals("二七广场", text(main, R.id.address_title));
		// a second home opened on top (as the services screen's back does) and left again
		homeScreen.pause().stop();
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		homeScreen.restart().start().resume();
		main.findViewById(R.id.home_location_text).performClick();
		ShadowActivity.IntentForResult picker = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SelectCityActivity.class.getName(), picker.intent.getComponent().getClassName());

		SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, picker.intent).setup().get();
		GridView grid = (GridView) select.findViewById(R.id.public_hotcity_list);
		// The hot-city grid fills asynchronously, so the test waits for more than one entry before
		// searching it for 北京市.
		TestSupport.idleUntil(() -> grid.getAdapter().getCount() > 1, 5000);
		int beijing = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("北京市".equals(((openCity.ZonesBean) grid.getAdapter().getItem(i)).getName())) {
				beijing = i;
			}
		}
		// Tapping the Beijing item must finish the picker with result code 2; its result intent is
		// then handed to main under the picker's own request intent.
		grid.performItemClick(null, beijing, beijing);
		assertEquals(2, shadowOf(select).getResultCode());
		Intent result = shadowOf(select).getResultIntent();

		shadowOf(main).receiveResult(picker.intent, 2, result);
		TestSupport.idleFor(100);

		assertEquals("北京市", text(main, R.id.home_location_text));
		assertEquals("010", MainActivity.zone);
		LatLng centre = map(main).getMapStatus().target;
		// After the result the map is centred on Beijing's coordinates to within 1e-6 degrees and
		// the zone is "010".
		assertEquals(39.9042, centre.latitude, 1e-6);
		assertEquals(116.4074, centre.longitude, 1e-6);
		// this home's own address header follows its map
		TestSupport.idleUntil(() -> !text(main, R.id.address_title).equals("二七广场"), 5000);
		// the moved map asks for the couriers near Beijing and marks them
		JsonObject near = couriersAtCentre(map(main));
		// The courier query runs after the move, so the fastest-time line is awaited until it
		// matches the backend's answer for the new centre.
		TestSupport.idleUntil(() -> text(main, R.id.around_time).equals("最快" + near.get("minutes").getAsString() + "分钟可上门取货"), 5000);
		assertEquals(near.getAsJsonArray("postmans").size(), markers(map(main)));
	}

	@Test
	public void locationOutsideOpenCitiesSaysNotOpen() throws Exception {
		// 洛阳市: a city of the place table that is not an open zone
		System.setProperty("location.latitude", "34.6800");
		// These properties put the fix in 洛阳市, a city of the place table without an open zone:
		// zone stays null, the two courier lines show the not-open texts and no marker is drawn.
		System.setProperty("location.longitude", "112.4350");
		MainActivity main = home("13900450013");

		assertEquals("洛阳市", text(main, R.id.home_location_text));
		assertNull(MainActivity.zone);
		assertEquals("该地区暂未开通服务", text(main, R.id.around_num));
		assertEquals(View.VISIBLE, main.findViewById(R.id.around_num).getVisibility());
		assertEquals("敬请期待", text(main, R.id.around_time));
		assertEquals(0, markers(map(main)));
	}
}
