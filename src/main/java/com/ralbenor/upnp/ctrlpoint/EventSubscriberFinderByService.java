package com.ralbenor.upnp.ctrlpoint;

import com.ralbenor.upnp.device.Service;
import com.ralbenor.util.CollectionUtils;

public class EventSubscriberFinderByService implements CollectionUtils.Predicate<EventSubscriber> {
	private final Service _service;

	public EventSubscriberFinderByService(Service service) {
		_service = service;
	}

	@Override
	public boolean isTrue(EventSubscriber item) {
		return item.GetService() == _service;
	}
}
