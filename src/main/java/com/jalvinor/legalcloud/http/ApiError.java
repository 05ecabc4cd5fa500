/*
 * A checked exception that carries a message and the cause of a failure.
 */
package com.jalvinor.legalcloud.http;

/**
 * 网络错误：连接失败、HTTP 状态不是 200，或返回的不是 JSON
 */
public class ApiError extends Exception {
	public ApiError(String message, Throwable cause) {
		super(message, cause);
	}
}
