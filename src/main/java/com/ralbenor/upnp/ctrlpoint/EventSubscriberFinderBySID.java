package com.ralbenor.upnp.ctrlpoint;

import com.ralbenor.util.CollectionUtils;

public class EventSubscriberFinderBySID implements CollectionUtils.Predicate<EventSubscriber> {
	private final String _sid;

	public EventSubscriberFinderBySID(String sid) {
		_sid = sid;
	}

	@Override
	public boolean isTrue(EventSubscriber item) {
		return item.GetSID().equalsIgnoreCase(_sid);
	}
}
