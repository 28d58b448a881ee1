/*
 * Checks that BIEventSender writes an update_status of 1 after success and 0 after failure, plus a
 * Time stamp, into the map the caller hands it. It also checks that an exception thrown from
 * BI.update never leaves onSuccess or onFailure.
 */
package com.zensatec.slots.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zensatec.BI;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class BIEventSenderTest {

	@Test
	public void statusAndTimeGoIntoTheCallersMap() {
		BIEventSender sender = new BIEventSender(new BI());
		long before = System.currentTimeMillis();
		Map<String, Object> success = new HashMap<>();
		// The old value must be overwritten with the status, not kept.
		success.put("update_status", "old");
		sender.onSuccess(success);
		Map<String, Object> failure = new HashMap<>();
		sender.onFailure(failure);

		assertEquals(1, success.get("update_status"));
		assertEquals(0, failure.get("update_status"));
		// Time must be a Long no earlier than the clock reading taken before the calls.
		assertTrue((Long) failure.get("Time") >= before);
	}

	@Test
	public void failingSendNeverReachesTheCaller() {
		// update throws on every call, so either sender call below would fail the test if the
		// exception escaped.
		BI broken = new BI() {
			@Override
			public Event update(String user, String fact, Map<String, Object> data) {
				throw new IllegalStateException("BI is down");
			}
		};
		Map<String, Object> data = new HashMap<>();
		new BIEventSender(broken).onFailure(data);
		// The no-argument onSuccess must swallow the failure as well.
		new BIEventSender(broken).onSuccess();

		assertEquals(0, data.get("update_status"));
	}
}
