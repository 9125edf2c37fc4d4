package com.lc.ibps.cloud.entity;

/**
 * Reply body of the exception handlers: a state code and the cause.
 */
public class APIResult<T> {

	private int state;
	private String cause;

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getCause() {
		return cause;
	}

	public void setCause(String cause) {
		this.cause = cause;
	}
}
