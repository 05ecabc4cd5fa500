/*
 * Robolectric tests for the rules under the consultation screens. They check how ConsultAdapter
 * turns a parsed message list into row kinds and fills each row, and that
 * ConsultDetailInfoCallback leaves ConsultDetail.consultId at -1 when a successful reply has no
 * message. They also check the binary handshake FileUploader runs over a socket. In the upload
 * test, a background thread plays the server, reading the header and answering a status, while
 * upload() runs on the test thread. The test then compares what each side saw.
 */
package com.jalvinor.legalcloud.ui;

import static com.jalvinor.legalcloud.AppTestSupport.mountCard;
import static com.jalvinor.legalcloud.AppTestSupport.server;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.ConsultAdapter;
import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.json.ResponseParser;
import com.jalvinor.legalcloud.queue.FileUploader;
import com.jalvinor.legalcloud.queue.UploadBean;
import com.jalvinor.legalcloud.queue.UploadListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/** The rules the consultation jobs rest on: the kinds and sides of message rows, the upload socket. */
@RunWith(RobolectricTestRunner.class)
public class ConsultRulesTest {

	@Before
	public void setUp() {
		// Both AppTestSupport helpers run before every test, and the tests below rely on
		// server().getUrl() and StoragePaths.cacheDir after them.
		server();
		mountCard();
	}

	@Test
	public void adapterPicksTheRowByKindAndSideAndSizesVoiceByLength() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// All three voice rows share this URL, and the assertions only read the shown length and
		// bubble width, never what the URL returns.
		String none = server().getUrl() + "/upload/none.amr";
		// msge_type 1 is text, 2 a picture, 3 voice and 4 a hint; status 2 puts a text row on the
		// lawyer side and status 1 on the user side, while voice rows get one kind whatever their
		// status.
		JSONArray messages = new JSONArray()
				.put(new JSONObject("{id:1,status:2,msge_type:1,content:'请说明情况',create_at:'2024-05-01 10:00:00'}"))
				.put(new JSONObject("{id:2,status:1,msge_type:1,content:'押金的事'}"))
				.put(new JSONObject("{id:3,status:1,msge_type:2,showurl:'" + server().getUrl() + "/img/p.png'}"))
				.put(new JSONObject("{id:4,status:1,msge_type:3,audio_second:2000,downloadUrl:'" + none + "'}"))
				.put(new JSONObject("{id:5,status:1,msge_type:3,audio_second:20500,downloadUrl:'" + none + "'}"))
				.put(new JSONObject("{id:6,status:2,msge_type:3,audio_second:45000,downloadUrl:'" + none + "'}"))
				.put(new JSONObject("{id:7,status:1,msge_type:4,content:'提示'}"));
		// The parser takes the whole reply, with result_flag 0 and the array under result_info,
		// and gives one item per message in the same order.
		ArrayList items = ResponseParser.parseMessageList(new JSONObject().put("result_flag", 0).put("result_info", messages));
		ConsultAdapter adapter = new ConsultAdapter(items, host);
		int[] kinds = new int[items.size()];
		for (int i = 0; i < kinds.length; i++)
			kinds[i] = adapter.getItemViewType(i);
		// Traced row by row: lawyer text 0, user text 1, picture 3, the three voice rows 2
		// whatever their side, hint 4.
		assertArrayEquals(new int[] {0, 1, 3, 2, 2, 2, 4}, kinds);

		FrameLayout parent = new FrameLayout(host);
		// A null convertView makes the adapter inflate a fresh row each time, so no state carries
		// over from another position.
		View lawyer = adapter.getView(0, null, parent), user = adapter.getView(1, null, parent);
		TextView lawyerName = (TextView) lawyer.findViewById(R.id.tv_consult_user_name);
		// Only the lawyer row shows this fixed name and the message's create_at time; the user row
		// below hides its name view.
		assertEquals("云律师", lawyerName.getText().toString());
		assertEquals(View.VISIBLE, lawyerName.getVisibility());
		assertEquals("2024-05-01 10:00:00", ((TextView) lawyer.findViewById(R.id.tv_consult_hint_time)).getText().toString());
		assertEquals("请说明情况", ((TextView) lawyer.findViewById(R.id.tv_consult_content)).getText().toString());
		assertEquals(View.GONE, user.findViewById(R.id.tv_consult_user_name).getVisibility());
		assertEquals("押金的事", ((TextView) user.findViewById(R.id.tv_consult_content)).getText().toString());
		assertTrue(adapter.getView(2, null, parent).findViewById(R.id.iv_consult_picture) != null);
		assertEquals("提示", ((TextView) adapter.getView(6, null, parent).findViewById(R.id.tv_consult_hint)).getText().toString());

		// a voice bubble grows with whole seconds from a quarter to five sevenths of the screen
		int width = host.getResources().getDisplayMetrics().widthPixels, max = width * 5 / 7;
		// audio_second is read in milliseconds and cut to whole seconds: 2000 gives 2 s and the
		// minimum width/4, 20500 gives 20 s and max*20/30, and 45000 is past 30 s so it stays at
		// max; with a width of 700, max is 500 and the 20 s bubble is 333.
		int[] expected = {width / 4, max * 20 / 30, max};
		// The label is the whole seconds followed by a double quote, so 20500 ms shows 20, not 21.
		String[] shown = {"2\"", "20\"", "45\""};
		for (int i = 0; i < 3; i++) {
			View row = adapter.getView(3 + i, null, parent);
			assertEquals(shown[i], ((TextView) row.findViewById(R.id.tv_consult_speech_time)).getText().toString());
			assertEquals(expected[i], row.findViewById(R.id.iv_consult_speech).getLayoutParams().width);
		}
	}

	@Test
	public void aNewConsultsReplyWithoutItsMessageOpensNoThread() throws Exception {
		ConsultDetail detail = Robolectric.buildActivity(ConsultDetail.class).setup().get();
		// The reply reports success but carries no result_info, which is the case under test.
		new ConsultDetailInfoCallback(detail).onResponse(new JSONObject().put("result_flag", 0), null);
		// consultId is static, so the assertion reads the value the callback left behind; -1 means
		// no thread was opened.
		assertEquals(-1L, ConsultDetail.consultId);
	}

	/** What the upload listener heard. */
	static class Heard implements UploadListener {
		final List<String> calls = new ArrayList<>();

		@Override public void onStart(UploadBean bean) { calls.add("start"); }
		@Override public void onProgress(UploadBean bean, String progress) { calls.add("progress " + progress); }
		@Override public String onResult(UploadBean bean, String result) { calls.add("result " + result); return null; }
	}

	@Test
	public void uploadSendsTheHeaderThenTheFileOnlyWhenTheServerAnswersZero() throws Exception {
		// The odd name shows that the uploader sends the file's own name with the bean's suffix
		// appended ("-12345.jpg"); 70000 bytes is more than one 65536-byte chunk, so the body goes
		// in two pieces.
		File file = new File(StoragePaths.cacheDir, "-12345");
		byte[] content = new byte[70000];
		for (int i = 0; i < content.length; i++)
			content[i] = (byte) i;
		Files.write(file.toPath(), content);
		ExecutorService pool = Executors.newSingleThreadExecutor();
		// Answer 0 lets the body through; answers 1 and 2 must stop the client after the header.
		for (int status = 0; status <= 2; status++) {
			// Port 0 takes a free port and the backlog of 1 allows the single client; the socket
			// closes at the end of each round.
			try (ServerSocket listen = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
				final int answer = status;
				Future<List<Object>> received = pool.submit(() -> {
					List<Object> got = new ArrayList<>();
					// The header is read in the exact order and widths the client writes: long,
					// int, long, long length, UTF name, int chunk size, long voice length; any
					// change on one side desynchronises every later field.
					try (Socket s = listen.accept(); DataInputStream in = new DataInputStream(s.getInputStream());
							DataOutputStream out = new DataOutputStream(s.getOutputStream())) {
						got.add(in.readLong()); // customer
						got.add(in.readInt()); // kind
						got.add(in.readLong()); // thread
						long length = in.readLong();
						got.add(length);
						got.add(in.readUTF());
						got.add(in.readInt()); // chunk size
						got.add(in.readLong()); // voice length
						// The server answers with one int after the header, and the client decides
						// from it whether to send the body.
						out.writeInt(answer);
						if (answer == 0) {
							byte[] body = new byte[(int) length];
							in.readFully(body);
							got.add(body);
							// writeUTF frames the JSON with its length, so the client reads it
							// back as one string and hands it to onResult.
							out.writeUTF("{\"result_flag\":0,\"result_info\":{\"id\":9}}");
						}
						out.flush();
						// Blocking here until the client closes keeps the server end open while
						// the client still reads the answer.
						in.read(); // until the client closes
					}
					return got;
				});
				// The header seen by the server shows how the arguments map: 42 goes out as the
				// customer, 2 as the kind and 7 as the thread.
				UploadBean bean = new UploadBean("task", 42L, 7L, 2, file.getPath());
				bean.suffix = ".jpg";
				bean.duration = 0;
				Heard heard = new Heard();
				// upload() runs on this thread and returns only after the exchange, so
				// received.get() below cannot hang on a client still running.
				new FileUploader("127.0.0.1", listen.getLocalPort(), bean, heard).upload();
				List<Object> got = received.get();
				// The first seven items are the header in read order, the same in every round.
				assertEquals(List.of(42L, 2, 7L, 70000L, "-12345.jpg", 65536, 0L), got.subList(0, 7));
				if (status == 0) {
					assertArrayEquals(content, (byte[]) got.get(7));
					// Progress after the first chunk is 65536 / 70000 = 93.62 percent, then 100.00
					// after the last 4464 bytes, then the server's JSON string as the result.
					assertEquals(List.of("progress 93.62", "progress 100.00", "result {\"result_flag\":0,\"result_info\":{\"id\":9}}"), heard.calls);
					assertEquals(70000, bean.uploadedBytes);
				} else {
					// Only the header was read, so the server took no body after a non-zero
					// answer.
					assertEquals(7, got.size());
					// After a non-zero answer the listener hears only onStart, with no progress
					// and no result.
					assertEquals(List.of("start"), heard.calls);
				}
			}
		}
		pool.shutdown();

		// A refused connection ends with an empty result, so the screen stops waiting.
		int closed;
		// Binding and then closing at once yields a port that nothing listens on, so the connect
		// below is refused.
		try (ServerSocket gone = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
			closed = gone.getLocalPort();
		}
		Heard heard = new Heard();
		new FileUploader("127.0.0.1", closed, new UploadBean("task", 42L, 7L, 2, file.getPath()), heard).upload();
		// A refused connection reports only onResult with a null result.
		assertEquals(List.of("result null"), heard.calls);
	}
}
