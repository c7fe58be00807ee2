package com.solroro.event;

/**
 * What EventBus carries between screens: the kind of event and up to six values, which each
 * poster fills as its handlers read them.
 */
public class EventAction {
	/**
	 * Set only in the constructor.
	 */
	private EventType type;
	public Object data1;
	public Object data2;
	public Object data3;
	public Object data4;
	public Object data5;
	/**
	 * All six fields are public. data6 has no getter and is read directly.
	 */
	public Object data6;

	public EventAction(EventType type) {
		this.type = type;
	}

	public EventType getType() {
		return type;
	}

	public Object getData1() {
		return data1;
	}

	public Object getData2() {
		return data2;
	}

	public Object getData3() {
		return data3;
	}

	public Object getData4() {
		return data4;
	}

	public Object getData5() {
		return data5;
	}
}
