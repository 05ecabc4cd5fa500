/*
 * Swaps the scheme, host and port of request addresses for a server given as a system property.
 */
package com.jalvinor.legalcloud.http;

/**
 * 服务器设置：系统属性 legalcloud.server（如 http://127.0.0.1:8765）设置后，
 * 所有请求地址的协议、主机和端口换成它，路径（连续的斜杠合为一个）和参数不变；未设置时地址原样使用。
 */
public class ServerUrl {
	public static final String PROPERTY = "legalcloud.server";

	public static String rewrite(String url) {
		String server = System.getProperty(PROPERTY);
		if (server == null || server.length() == 0 || url == null)
			return url;
		int start = url.indexOf("://");
		if (start < 0)
			return url;
		// Finds the first slash after the host; with none, only the server is returned.
		int path = url.indexOf('/', start + 3);
		String base = server;
		if (base.endsWith("/"))
			base = base.substring(0, base.length() - 1);
		if (path < 0)
			return base;
		String rest = url.substring(path);
		int query = rest.indexOf('?');
		if (query < 0)
			query = rest.length();
		return base + rest.substring(0, query).replaceAll("/{2,}", "/") + rest.substring(query);
	}
}
