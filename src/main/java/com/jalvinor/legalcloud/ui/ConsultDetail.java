/*
 * Shows and extends one consultation conversation. It loads history over HTTP, lets the user send
 * text, photos (from the camera or gallery) and voice, and shows a list of Product entries through
 * ConsultAdapter. Each outgoing message is first appended as a local entry whose end-time field
 * holds a negative timestamp. That same value goes with the HTTP request tag or the upload task,
 * and updateConsultItem later swaps the entry for the server's one. The static consultId is shared
 * by all sends and loads, is set from the launching intent in initPage and is reset to -1 on
 * destroy.
 */
package com.jalvinor.legalcloud.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.adapter.ConsultAdapter;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.http.HttpApi.HttpClient;
import com.jalvinor.legalcloud.image.ImageLoader;
import com.jalvinor.legalcloud.json.AudioRecorder;
import com.jalvinor.legalcloud.json.BitmapUtils;
import com.jalvinor.legalcloud.json.ImageIntentUtils;
import com.jalvinor.legalcloud.model.Product;
import com.jalvinor.legalcloud.queue.UploadBean;
import com.jalvinor.legalcloud.queue.UploadManager;
import com.jalvinor.legalcloud.queue.UploadTask;
import com.jalvinor.legalcloud.views.ExpandPullMoreListView;
import com.jalvinor.legalcloud.views.OnOptionListener;
import com.jalvinor.legalcloud.views.PhotoPickDialog;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.UUID;

public class ConsultDetail extends BaseActivity implements OnOptionListener {

	private final static int REQUEST_TAKE_PHOTO = 500;
	private final static int REQUEST_GALLERY_IMAGE = 501;
	/**
	 * Values for recordState as set by setRecordState; only cancel, start, short and stop have
	 * their own branch there.
	 */
	final int recordStateCancel = 0;
	final int recordStateStart = 1;
	final int recordStateShort = 2;
	private final int recordStateFinish = 3;
	final int recordStateStop = 4;
	DisplayMetrics displayMetrics;
	LinearLayout speechLayout;
	AudioRecorder speechRecorder;
	private ImageButton backButton;
	private ImageButton speechButton;
	Button pressedSpeechButton;
	private ImageButton photoInnerButton;
	private ImageButton photoOuterButton;
	private EditText textInput;
	Button sendButton;
	ExpandPullMoreListView consultList;
	Vibrator vibrator;
	TextView recordText;
	private ImageView recordImage;
	private ConsultDetailReceiver consultReceiver;
	private LinearLayout textInputLayout;
	ConsultAdapter consultAdapter;
	private InputMethodManager inputMethodManager;
	private PhotoPickDialog photoDialog;

	/**
	 * Conversation entries in display order, shared with ConsultAdapter; the first item's end time
	 * is sent as the paging cursor, and local entries are found here by their negative end time.
	 */
	ArrayList consultItems = new ArrayList();
	boolean isNewConsult = false;
	private Uri photoUri;
	private int inputMode = 0;
	int recordState = 0;
	/**
	 * Static so other classes can read the open conversation's id; -1 means no conversation is
	 * known yet.
	 */
	public static long consultId = -1L;
	boolean hasMoreConsults = false;
	/**
	 * Both handlers are created with the activity, so their callbacks run on the main thread.
	 */
	Handler messageHandler = new Handler(new ConsultDetailMessageHandler(this));
	Handler speechHandler = new Handler(new ConsultDetailBundleHandler(this));

	/**
	 * Shortcut for non-audio messages, which carry no duration.
	 */
	private Product createConsultBean(int type, String content) {
		return buildConsultBean(type, content, 0L);
	}

	/**
	 * Type 1 is text kept in the name field, type 2 an image path and type 3 an audio path with
	 * its duration in the update-time field; other types get only the common fields. The entry is
	 * appended to the list as a side effect.
	 */
	private Product buildConsultBean(int type, String content, long duration) {
		Product consult = new Product();
		if (type == 1) {
			consult.setName(content);
		} else if (type == 2) {
			consult.setName("\u56fe\u7247");
			consult.setImageUrl(content);
		} else if (type == 3) {
			consult.setName("\u97f3\u9891");
			consult.setImageUrl(content);
			consult.setUpdateTime(duration);
		}
		// Start-time holds the customer id and expire-time holds the conversation id, the same
		// values sent with uploads and requests.
		consult.setStartTime(SessionManager.getUser().getCustomerId());
		consult.setType(type);
		consult.setExpireTime(ConsultDetail.consultId);
		consult.setStatus(1);
		// local messages get a negative id until the server's copy replaces them
		long timestamp = System.currentTimeMillis();
		// Negating keeps these keys apart from non-negative end times, which updateConsultItem
		// skips; e.g. a clock of 5000 ms gives -5000, while a reading of zero or below is kept as
		// it is.
		consult.setEndTime(timestamp > 0L ? -timestamp : timestamp);
		consult.setContent(new Timestamp(System.currentTimeMillis()).toString());
		// Before the adapter exists, the entry is built but not listed, and updateConsultItem
		// later appends the replacement instead.
		if (consultItems != null && consultAdapter != null) {
			consultItems.add(consult);
			consultAdapter.notifyDataSetChanged();
		}
		return consult;
	}

	/**
	 * Searches from the end and replaces the newest local entry whose end time equals the given
	 * negative key; e.g. keys [-10, -20, -30] with endTime -20 replace index 1. If nothing
	 * matches, or the key is not negative, the new entry is appended. The adapter is created and
	 * attached on first use.
	 */
	void updateConsultItem(long endTime, Product consultBean) {
		if (consultBean == null) {
			return;
		}
		if (consultItems == null) {
			consultItems = new ArrayList();
		}
		int i = -1;
		for (i = consultItems.size() - 1; i > -1; i--) {
			Product bean = (Product) consultItems.get(i);
			if (bean == null || bean.getEndTime() >= 0L || endTime != bean.getEndTime()) {
				continue;
			}
			consultItems.set(i, consultBean);
			break;
		}

		// A loop that runs out leaves i at -1, while a break keeps the matched index, so this
		// check tells the two apart.
		if (i < 0) {
			consultItems.add(consultBean);
		}
		if (consultAdapter == null) {
			consultAdapter = new ConsultAdapter(consultItems, context);
			this.consultList.setAdapter(this.consultAdapter);
		} else {
			this.consultAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Resolves the picked content Uri to a file path. A null path is ignored silently and a
	 * missing file shows a toast. The sample decode only gates the send, so files that cannot be
	 * decoded are dropped.
	 */
	private void handleGalleryImage(Intent intent) {
		Uri uri = intent.getData();
		String realPath = ImageIntentUtils.getRealPath(context, uri);
		if (realPath != null) {
			if (!new File(realPath).exists()) {
				Toast.makeText(context, (getString(R.string.hint_no_exist_photo)), Toast.LENGTH_SHORT).show();
				return;
			}
			Bitmap bitmap = BitmapUtils.decodeSampled(realPath, null, 500, false, 0);
			if (bitmap != null) {
				sendMediaPath(realPath, 2);
			}
		}
	}

	/**
	 * Builds the local entry, then queues an UploadTask with a ConsultUploadCallback; totalSize
	 * carries the entry's negative key rather than a size.
	 */
	void uploadConsultMedia(String mediaPath, int mediaType, long duration) {
		String path = mediaPath;
		String suffix = null;
		if (mediaType == 2) {
			Bitmap bitmap = BitmapUtils.decodeSampled(path, null, 500, false, 0);
			if (bitmap != null) {
				// The extension is taken only when the last dot follows the last slash: "/a/b.jpg"
				// gives ".jpg", "/a.b/c" gives none. It is read before path is replaced by the
				// saved copy.
				if (path.lastIndexOf(".") > path.lastIndexOf("/"))
					suffix = path.substring(path.lastIndexOf("."));
				// The entry and the upload both use the path returned here, not the picked file;
				// audio paths pass through unchanged.
				path = ImageLoader.getInstance().saveBitmap(bitmap, context,
						path);
			}
		}
		
		Product consultBean = buildConsultBean(mediaType, path, duration);
		UUID uuid = UUID.randomUUID();
		UploadBean uploadBean = new UploadBean(uuid.toString(), SessionManager
				.getUser().getCustomerId(), consultId, mediaType, path);
		uploadBean.totalSize = consultBean.getEndTime();
		uploadBean.duration = duration;
		uploadBean.suffix = suffix;
		UploadTask task = new UploadTask(uploadBean, new ConsultUploadCallback(
				this));
		UploadManager.getInstance().addTask(task);
	}
	

	/**
	 * Stops the list's refresh indicator when not logged in and shows a toast for empty text.
	 * Otherwise it appends the local entry, clears the box, then posts, setting the entry's key as
	 * the request tag.
	 */
	private void sendTextConsult(String content) {
		if (SessionManager.checkLogin(context) == false) {
			consultList.completeRefresh();
			return;
		}
		if (TextUtils.isEmpty(content)) {
			showToast(R.string.hint_null_consult_text);
			return;
		}
		Product consult = createConsultBean(1, content);
		textInput.setText("");
		HashMap params = new HashMap();
		params.put("content", content);
		params.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));
		params.put("consult_id", String.valueOf(consultId));
		// Same is_client value as loadConsultList sends.
		params.put("is_client", String.valueOf(2));
		HttpClient.post(
				"https://www.consult-host.example/consult/consult!insertConsult.action", params,
				new ConsultDetailInfoCallback(this), new ConsultDetailErrorCallback(
						this)).setTag(Long.valueOf(consult.getEndTime()));
	}

	final void sendMediaPath(String mediaPath, int mediaType) {
		uploadConsultMedia(mediaPath, mediaType, 0L);
	}

	/**
	 * Toggles every input control together; initPage disables them while a new consultation's
	 * first message is sent.
	 */
	void setInputEnabled(boolean enabled) {
		speechButton.setEnabled(enabled);
		photoInnerButton.setEnabled(enabled);
		photoOuterButton.setEnabled(enabled);
		pressedSpeechButton.setEnabled(enabled);
		recordText.setEnabled(enabled);
		recordImage.setEnabled(enabled);
		textInput.setEnabled(enabled);
		sendButton.setEnabled(enabled);
	}

	/**
	 * Every call first shows the speech panel with the button selected and blue hint text, then
	 * each branch adjusts it; stop is the only branch that hides the panel again.
	 */
	final void setRecordState(int state) {
		recordState = state;
		speechLayout.setVisibility(View.VISIBLE);
		pressedSpeechButton.setSelected(true);
		pressedSpeechButton.setText(getString(R.string.speech_over));
		recordText.setTextColor(getResources().getColor(R.color.btn_bg_base_blue));
		if (state == recordStateCancel) {
			recordImage.setImageResource(R.drawable.ic_record_cancel);
			pressedSpeechButton.setText(getString(R.string.speech_cancel));
			recordText.setText(R.string.speech_cancel_hint);
			recordText.setTextColor(getResources().getColor(
					R.color.btn_bg_orange));
		} else if (recordState == recordStateStart) {
			speechLayout.setVisibility(View.VISIBLE);
			recordImage.setImageResource(R.drawable.anim_record);
			// The start hint is set only during the first five recorder seconds; after that the
			// text is left unchanged here.
			if (speechRecorder.getSeconds() < 5) {
				recordText.setText(R.string.speech_start_hint);
			}
			((AnimationDrawable) this.recordImage.getDrawable()).start();
		} else if (state == recordStateShort) {
			pressedSpeechButton.setSelected(false);
			pressedSpeechButton.setText(getString(R.string.speech_start));
			recordImage.setImageResource(R.drawable.ic_record_short_time);
			recordText.setText(R.string.speech_short_hint);
			// The short-recording notice is handled by ConsultDetailHideHandler through a message
			// sent one second later.
			Handler handler = new Handler(new ConsultDetailHideHandler(this));
			handler.sendEmptyMessageDelayed(0, 1000L);
		} else if (state == recordStateStop) {
			// The cast fails if the image is not an animation, for example when stop follows a
			// short recording; that exception is ignored so the panel still resets.
			try {
				((AnimationDrawable) this.recordImage.getDrawable()).stop();
			} catch (Exception exception) {
				;
			}
			pressedSpeechButton.setSelected(false);
			pressedSpeechButton.setText(getString(R.string.speech_start));
			speechLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Mode 0 shows the text box and send button. Mode 1 shows the hold-to-talk button and the
	 * outer photo button and hides the soft keyboard. onClick flips between the two.
	 */
	private void updateInputMode() {
		if (inputMode == 0) {
			speechButton.setImageResource(R.drawable.ic_consult_speech);
			textInputLayout.setVisibility(View.VISIBLE);
			sendButton.setVisibility(View.VISIBLE);
			pressedSpeechButton.setVisibility(View.GONE);
			photoOuterButton.setVisibility(View.GONE);
		} else if(inputMode == 1) {
			speechButton.setImageResource(R.drawable.ic_consult_keyboard);
			textInputLayout.setVisibility(View.GONE);
			sendButton.setVisibility(View.GONE);
			pressedSpeechButton.setVisibility(View.VISIBLE);
			photoOuterButton.setVisibility(View.VISIBLE);
			inputMethodManager = (InputMethodManager) getSystemService("input_method");
			inputMethodManager.hideSoftInputFromWindow(textInput.getWindowToken(), 2);
		}
	}

	/**
	 * Uses the first entry's end time as the paging cursor; e.g. a first entry with end time 1200
	 * gives "1200". An empty list gives "" and clears hasMoreConsults; any other case sets it.
	 */
	private String getLastConsultId() {
		String id = "";
		if (consultItems != null && !consultItems.isEmpty()) {
			id = String.valueOf(((Product) consultItems.get(0)).getEndTime());
		}
		if (id.equals("")) {
			hasMoreConsults = false;
		} else {
			hasMoreConsults = true;
		}
		return id;
	}

	/**
	 * Shows the loading state and requests history for the current consultId from the cursor;
	 * responses go to ConsultDetailHistoryCallback and failures to ConsultDetailLoadFailCallback.
	 */
	final void loadConsultList() {
		if (SessionManager.checkLogin(context) == false) {
			consultList.completeRefresh();
			return;
		}
		showLoading();
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("next_id", getLastConsultId());
		params.put("consult_id", String.valueOf(consultId));
		params.put("customerId", String.valueOf(SessionManager.getUser().getCustomerId()));
		params.put("is_client", String.valueOf(2));
		HttpClient.post("https://www.consult-host.example/consult/consult!consultListById.action", params, new ConsultDetailHistoryCallback(this), new ConsultDetailLoadFailCallback(this));
	}

	private void showPhotoDialog() {
		WindowManager windowManager = getWindowManager();
		DisplayMetrics metrics = new DisplayMetrics();
		windowManager.getDefaultDisplay().getMetrics(metrics);
		// The dialog height is half the screen height, e.g. 960 pixels on a 1920-pixel-high
		// display.
		photoDialog = new PhotoPickDialog(context, metrics.heightPixels / 2);
		photoDialog.setOnOptionListener(this);
		photoDialog.show();
	}

	/**
	 * Uses the Uri kept from onOptionSelected, since the camera writes to that file; null means no
	 * capture was started here.
	 */
	private void handleCameraResult() {
		if (photoUri != null) {
			Bitmap bitmap = BitmapUtils.decodeSampled(photoUri.getPath(), null,
					500, false, 0);
			if (bitmap != null) {
				sendMediaPath(photoUri.getPath(), 2);
			}
		}
	}

	protected void initViews() {
		backButton = (ImageButton) findViewById(R.id.ib_left);
		consultList = (ExpandPullMoreListView) findViewById(R.id.lv_consult_detail);
		textInputLayout = (LinearLayout) findViewById(R.id.ll_text_input);
		speechButton = (ImageButton) findViewById(R.id.ib_speech);
		pressedSpeechButton = (Button) findViewById(R.id.bt_pressed_speech);
		photoInnerButton = (ImageButton) findViewById(R.id.ib_photo_inner);
		photoOuterButton = (ImageButton) findViewById(R.id.ib_photo_outer);
		textInput = (EditText) findViewById(R.id.et_text_input);
		sendButton = (Button) findViewById(R.id.bt_text_send);
		speechLayout = (LinearLayout) findViewById(R.id.speech_layout);
		recordText = (TextView) findViewById(R.id.tv_record);
		recordImage = (ImageView) findViewById(R.id.iv_record);
	}

	@Override
	public void onOptionSelected(View view, int option) {
		switch (option) {
		case 0:
			// A unique name per capture comes from the current milliseconds, and the Uri is kept
			// in photoUri for handleCameraResult.
			photoUri = Uri.fromFile(new File((new StringBuilder())
					.append(StoragePaths.photographDir)
					.append("/")
					.append(System.currentTimeMillis())
					.append("pto.png").toString()));
			ImageIntentUtils.takePhoto(this, REQUEST_TAKE_PHOTO, photoUri);
			break;
		case 1:
			ImageIntentUtils.pickImage(this, REQUEST_GALLERY_IMAGE);
			break;
		}
	}

	/**
	 * Must run after initViews, because it wires listeners onto the views found there.
	 */
	protected void initPage() {
		displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		inputMethodManager = (InputMethodManager) getSystemService("input_method");
		vibrator = (Vibrator) getSystemService("vibrator");
		speechLayout.setVisibility(View.GONE);
		backButton.setOnClickListener(this);
		speechButton.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		photoInnerButton.setOnClickListener(this);
		photoOuterButton.setOnClickListener(this);
		((TextView) findViewById(R.id.tv_title))
				.setText(R.string.consult_online_detail);
		pressedSpeechButton.setOnTouchListener(new ConsultDetailVoiceTouchListener(this));
		if (inputMethodManager.isActive()) {
			inputMethodManager.toggleSoftInput(1, 2);
		}
		// Resets the static id first, so a value left by an earlier screen is not reused when the
		// intent carries no "id".
		consultId = -1L;
		if (getIntent() != null) {
			consultId = getIntent().getLongExtra("id", -1L);
		}
		consultList.setOnPullMoreListener(new ConsultDetailFinishListener(
				this));
		// The send button starts disabled before any text is typed.
		sendButton.setEnabled(false);
		textInput.addTextChangedListener(new InputTextWatcher(this));

		inputMode = 0;
		updateInputMode();
		
		// There are three starts: an id in the intent triggers a list refresh; a "consult_bean"
		// extra supplies the id from its expire-time field and loads directly; neither means a new
		// consultation.
		if (consultId == -1L) {
			Product bean = (Product) getIntent().getSerializableExtra(
					"consult_bean");
			if (bean == null) {
				isNewConsult = true;
				setInputEnabled(false);
				String startText = getIntent().getStringExtra("text");
				String speechUrl = getIntent().getStringExtra("speech_url");
				String pictureUrl = getIntent().getStringExtra("picture_url");
				showLoading();
				// Only the first non-empty extra is sent, in the order text, speech, picture.
				if (!TextUtils.isEmpty(startText)) {
					sendTextConsult(startText);
				} else if (!TextUtils.isEmpty(speechUrl)) {
					int timeLength = getIntent().getIntExtra(
							"speech_time_length", 0);
					// Speech is uploaded as type 3, with its length from "speech_time_length".
					uploadConsultMedia(speechUrl, 3, timeLength);
				} else if (!TextUtils.isEmpty(pictureUrl)) {
					sendMediaPath(pictureUrl, 2);
				}
			} else {
				consultId = bean.getExpireTime();
				loadConsultList();
			}
		} else {
			consultList.startRefresh();
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case REQUEST_TAKE_PHOTO:
			// Any result other than cancelled counts, since the camera writes to photoUri rather
			// than returning data.
			if (resultCode != Activity.RESULT_CANCELED) {
				handleCameraResult();
			}
			break;
		case REQUEST_GALLERY_IMAGE:
			// Gallery results need the returned intent, because the image Uri is read from it.
			if (intent != null) {
				if (resultCode != Activity.RESULT_CANCELED) {
					handleGalleryImage(intent);
				}
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View view) {
		if (view == backButton) {
			onBackPressed();
		} else if (view == speechButton) {
			
			if (inputMode == 0) {
				inputMode = 1;
			} else if (inputMode == 1) {
				inputMode = 0;
			}
			
			updateInputMode();

		} else if (view == sendButton) {
			
			sendTextConsult(textInput.getText().toString());
			
		} else if (view == photoInnerButton || view == photoOuterButton) {
			
			showPhotoDialog();
		}
	}

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.consult_detail);
		initViews();
		initPage();
	}

	@Override
	protected void onDestroy() {
		if (consultAdapter != null) {
			consultAdapter.resetPlayback();
		}
		// Clears the static id so it does not outlive this screen.
		consultId = -1L;
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		// The receiver exists once onResume has run; it is reused across resumes and is registered
		// only while the activity is in the foreground.
		if (consultReceiver != null) {
			unregisterReceiver(consultReceiver);
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (consultReceiver == null) {
			consultReceiver = new ConsultDetailReceiver(this);
		}
		IntentFilter intentfilter = new IntentFilter("com.jalvinor.legalcloud.consult.receiver");
		registerReceiver(consultReceiver, intentfilter);
		super.onResume();
	}
}
