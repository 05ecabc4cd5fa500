/*
 * Tests the app's HTTP layer against a local HttpServer on a free port. The server records each
 * request's path and URL-decoded body and answers with a JSON envelope that echoes the body, or
 * with HTML for paths ending in bad.action. The callbacks store the reply, the request and the
 * calling thread, and waitFor polls until either callback has fired. The ServerUrl property is
 * cleared around each test, so only the third test redirects traffic.
 */
package com.jalvinor.legalcloud.http;

import static com.jalvinor.legalcloud.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HttpApiTest {
	private HttpServer server;
	private String base;
	/**
	 * volatile because the server's handler thread writes these fields and the test thread reads
	 * them.
	 */
	private volatile String lastBody;
	private volatile String lastPath;

	private JSONObject response;
	private ApiRequest responseRequest;
	private Thread responseThread;
	private ApiError error;

	private final ResponseCallback<JSONObject> callback = new ResponseCallback<JSONObject>() {
		@Override
		public void onResponse(JSONObject json, ApiRequest request) {
			response = json;
			responseRequest = request;
			responseThread = Thread.currentThread();
		}
	};

	private final HttpApi.ErrorCallback errorCallback = new HttpApi.ErrorCallback() {
		@Override
		public void onError(ApiError e) {
			error = e;
		}
	};

	@Before
	public void startServer() throws Exception {
		System.clearProperty(ServerUrl.PROPERTY);
		// Port 0 lets the system choose a free port, which is read back into base below.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			lastPath = exchange.getRequestURI().getPath();
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream buf = new ByteArrayOutputStream();
			in.transferTo(buf);
			// Decoding the whole body lets the assertions compare readable text instead of its
			// percent-encoded form.
			lastBody = URLDecoder.decode(buf.toString("UTF-8"), "UTF-8");
			byte[] reply = (lastPath.endsWith("bad.action") ? "<html>oops</html>"
					: "{\"result_flag\":0,\"result_message\":\"\",\"result_info\":{\"echo\":\"" + lastBody + "\"}}")
					.getBytes("UTF-8");
			exchange.sendResponseHeaders(200, reply.length);
			OutputStream os = exchange.getResponseBody();
			os.write(reply);
			os.close();
		});
		server.start();
		base = "http://127.0.0.1:" + server.getAddress().getPort();
	}

	@After
	public void stopServer() {
		server.stop(0);
		System.clearProperty(ServerUrl.PROPERTY);
	}

	private void waitForReply() {
		waitFor("reply", () -> response != null || error != null);
	}

	@Test
	public void replyReachesCallbackOnMainThreadWithTagSetAfterTheCall() throws Exception {
		Map<String, String> params = new HashMap<String, String>();
		params.put("content", "你好 a&b");
		ApiRequest request = HttpApi.HttpClient.post(base + "/consult/consult!insertConsult.action", params,
				callback, errorCallback);
		// The tag is set after post has returned, yet the callback sees it, so the reply is
		// handled later on the main looper and not during post.
		request.setTag(Long.valueOf(-5));
		waitForReply();

		assertNull(error);
		assertNotNull(response);
		assertEquals(0, response.getInt("result_flag"));
		assertEquals("content=你好 a&b", response.getJSONObject("result_info").getString("echo"));
		assertSame(request, responseRequest);
		assertEquals(Long.valueOf(-5), responseRequest.getTag());
		// Compares thread objects to show that the callback runs on the main looper's thread.
		assertSame(Looper.getMainLooper().getThread(), responseThread);
	}

	@Test
	public void refusedConnectionAndNonJsonReplyReachErrorCallback() throws Exception {
		// Binding port 0 and then closing the socket gives a port with nothing listening, so the
		// connection is refused.
		ServerSocket free = new ServerSocket(0);
		int closedPort = free.getLocalPort();
		free.close();
		HttpApi.HttpClient.request("http://127.0.0.1:" + closedPort + "/a!b.action", new HashMap<String, String>(),
				callback, errorCallback);
		waitForReply();
		assertNotNull(error);
		assertNull(response);

		// Reset so that the second waitForReply waits for this call's error, not the first one's.
		error = null;
		HttpApi.client.post(base + "/x/bad.action", new HashMap<String, String>(), callback, errorCallback);
		waitForReply();
		assertNotNull(error);
		assertNull(response);
	}

	@Test
	public void serverSettingSendsOtherHostsAndHttpsToThisMachine() throws Exception {
		System.setProperty(ServerUrl.PROPERTY, base);
		HttpApi.HttpClient.request("https://www.lawservice.example/consult/consult!consultList.action",
				new HashMap<String, String>(), callback, errorCallback);
		waitForReply();
		assertNull(error);
		assertNotNull(response);
		assertEquals("/consult/consult!consultList.action", lastPath);
		// rewrite replaces the scheme and host with base, collapses the doubled slash after the
		// host, and leaves the query, including the URL inside it, unchanged.
		assertEquals(base + "/lsh/a!b.action?url=http://x", ServerUrl.rewrite("http://192.168.6.243//lsh/a!b.action?url=http://x"));
	}
}
