/*
 * Reports whether an update succeeded to the BI object. Each onSuccess or onFailure call adds a
 * status ordinal (SUCCESS 1, FAILURE 0) and the current time in milliseconds to a map, then sends
 * it under the fixed user and fact strings.
 */
package com.zensatec.slots.api;

import com.zensatec.BI;

import java.util.HashMap;
import java.util.Map;

public class BIEventSender {
	public enum status {
		FAILURE, SUCCESS
	}

	private BI bi;
	private String fact = "GameLogic";
	private String user = "SlotsMath";

	public BIEventSender(BI bi) {
		this.bi = bi;
	}

	public void onFailure() {
		Map<String, Object> data = new HashMap<>();
		onFailure(data);
	}

	/**
	 * Writes into the caller's map rather than a copy. Any Throwable from update or send is caught
	 * and dropped, so a reporting failure never reaches the caller.
	 */
	public void onFailure(Map<String, Object> data) {
		data.put("update_status", status.FAILURE.ordinal());
		data.put("Time", System.currentTimeMillis());

		try {
			bi.update(user, fact, data).send();
		} catch (Throwable ex) {
		}
	}

	public void onSuccess() {
		Map<String, Object> data = new HashMap<>();
		onSuccess(data);
	}

	public void onSuccess(Map<String, Object> data) {
		data.put("update_status", status.SUCCESS.ordinal());
		data.put("Time", System.currentTimeMillis());

		try {
			bi.update(user, fact, data).send();
		} catch (Throwable ex) {
		}
	}
}
