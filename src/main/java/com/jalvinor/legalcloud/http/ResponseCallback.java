/*
 * Receives a successful result together with the request handle that produced it.
 */
package com.jalvinor.legalcloud.http;

/**
 * 请求成功时在主线程收到服务器返回的整个 JSON 信封
 */
public interface ResponseCallback<T> {
	void onResponse(T response, ApiRequest request);
}
