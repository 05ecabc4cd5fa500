/*
 * A handle for one request, to which the caller can attach any object as a tag.
 */
package com.jalvinor.legalcloud.http;

/**
 * 一次请求：request/post 返回它，回调时原样传回
 */
public class ApiRequest {
	private Object tag;

	public ApiRequest setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	public Object getTag() {
		return tag;
	}
}
