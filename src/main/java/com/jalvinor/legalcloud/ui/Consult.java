/*
 * Lets a signed-in user compose a consultation from typed text, one photo (camera or gallery) and
 * one voice recording, then hands them to ConsultDetail. The photo and recorder dialogs call back
 * into onOptionSelected and onActionSelected. Camera and gallery results return through
 * onActivityResult, which decodes the image into photoView. The flags hasPhoto and hasSpeech, with
 * photoPath, speechPath and speechSeconds, record what is attached, and submit, back handling and
 * the playback toggle all read them. One AudioPlayer plays the recording for the life of the
 * screen and is released in onDestroy.
 */
package com.jalvinor.legalcloud.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalvinor.legalcloud.R;
import com.jalvinor.legalcloud.core.SessionManager;
import com.jalvinor.legalcloud.core.StoragePaths;
import com.jalvinor.legalcloud.json.AppLogger;
import com.jalvinor.legalcloud.json.AudioPlayer;
import com.jalvinor.legalcloud.json.BitmapUtils;
import com.jalvinor.legalcloud.json.ImageIntentUtils;
import com.jalvinor.legalcloud.json.SystemUtils;
import com.jalvinor.legalcloud.views.ConfirmDialog;
import com.jalvinor.legalcloud.views.OnOptionListener;
import com.jalvinor.legalcloud.views.PhotoPickDialog;
import com.jalvinor.legalcloud.views.RecordDialog;
import com.jalvinor.legalcloud.views.ViewActionListener;

import java.io.File;

public class Consult extends BaseActivity implements OnOptionListener, ViewActionListener
{
    // 提交
    private Button submitButton;
    
    // 返回
    private ImageButton backButton;
    
    // 输入框
    EditText contentInput;
    
    // 拨打400电话
    private Button dialButton;
    
    // 照片
    private Button photoButton;
    
    // 话筒
    private Button speechButton;
    
    // 标识图片
    boolean hasPhoto = false;
    
    // 照片视图
    ImageView photoView;
    
    // 语音
    TextView speechText;
    
    // 语音帧布局
    FrameLayout speechLayout;
    
    // 语音图片
    private ImageView speechIcon;
    
    // 标识语音
    boolean hasSpeech = false;
    
    // 选取照片
    private PhotoPickDialog photoChooser;
    
    // 录音
    private RecordDialog speechDialog;
    
    /**
     * Length and file of the last accepted recording, taken from the recorder dialog; submit and
     * playback use these, not a later recording that was cancelled or too short.
     */
    private long speechSeconds = 0L;
    /**
     * Path of the accepted recording; it stays null until a recording of at least one second is
     * accepted, and a click on speechLayout will not play while it is empty.
     */
    private String speechPath;
    
    // 播放录音
    private AudioPlayer audioPlayer;
    
    // 照相保存路径
    private Uri photoUri;
    
    // 删除语音对话框
    ConfirmDialog deleteSpeechDialog;
    
    // 删除图片对话框
    ConfirmDialog deletePictureDialog;
    
    // 放弃咨询对话框
    ConfirmDialog giveUpDialog;
    
    // 选择图片后回调处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    { 
        // 500 and 501 must match the codes passed to takePhoto and pickImage in onOptionSelected;
        // a result code of 0 (cancelled) is ignored.
        switch (requestCode)
        {
            case 500:
                // The camera writes straight to photoUri, so only the result code is checked and
                // the returned intent is not read.
                if(resultCode != 0)
                {
                    loadCapturedPhoto();
                }
                break;
            case 501:
                // The gallery's choice arrives as the intent's data Uri, so a null intent leaves
                // the current photo unchanged.
                if(data != null)
                {
                    if(resultCode != 0)
                    {
                        // 获取路径
                        loadPickedPhoto(data);
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 自定义帮助类-选取图片
    private void showPhotoChooser()
    {
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The chooser is rebuilt on each call at half the screen height, e.g. 960 px on a 1920 px
        // display.
        photoChooser = new PhotoPickDialog(context, metric.heightPixels / 2);
        photoChooser.setOnOptionListener(this);
        photoChooser.show();
    }
    
    // 自定义帮助类-录音
    private void showSpeechRecorder()
    {
        // Without mounted external storage no recorder is shown and the tap does nothing.
        if(SystemUtils.isSdCardMounted())
        {
            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            // Created once and kept; each show records into a new file, read when the recording
            // is accepted.
            if (speechDialog == null)
            {
                // Uses the same half-screen height as the photo chooser.
                speechDialog = new RecordDialog(context, metric.heightPixels / 2);
                speechDialog.setOnRecordListener(this);
            }
            speechDialog.show();
        }
    }
    
    // 添加照片
    @Override
    public void onOptionSelected(View view, int position)
    {
        switch(position)
        {
            case 0:
                // Position 0 is the camera: the file name carries the current time in
                // milliseconds, so each capture gets a new file, and photoUri is kept so
                // loadCapturedPhoto can read it when the result returns.
                photoUri = Uri.fromFile(new File(StoragePaths.photographDir + "/" + System.currentTimeMillis() + "pto.png"));
                ImageIntentUtils.takePhoto(this, 500, photoUri);
                break;
            case 1:
                // Position 1 opens the gallery; the chosen image's path is resolved later in
                // loadPickedPhoto.
                ImageIntentUtils.pickImage(this, 501);
                break;
            default:
                break;
        }
    }
    
    // 删除图片
    final void confirmDeletePicture()
    {
        deletePictureDialog = new ConfirmDialog(context, R.string.hint_delete_picture, null, new ConsultDialogDismissListener(this));
        deletePictureDialog.show();
    }
    
    // 删除语音
    final void confirmDeleteSpeech()
    {
        // Playback is stopped first so the recording is not still sounding while the delete prompt
        // is open.
        stopSpeech();
        deleteSpeechDialog = new ConfirmDialog(context, R.string.hint_delete_speech, null, new ConsultInputClearListener(this));
        deleteSpeechDialog.show();
    }

    // 放弃编辑
    private void confirmGiveUp()
    {
        giveUpDialog = new ConfirmDialog(context, R.string.hint_give_up_consult, null, new ConsultExitClickListener(this));
        giveUpDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // initViews must run before initTitleAndButtons, which uses the views it looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.consult);
        initViews();
        initTitleAndButtons();
    }

    protected void initViews()
    {
        backButton = (ImageButton) findViewById(R.id.ib_left);
        submitButton = (Button)findViewById(R.id.bt_right);
        contentInput = (EditText) findViewById(R.id.et_content);
        dialButton = (Button)findViewById(R.id.bt_dial);
        photoButton = (Button)findViewById(R.id.bt_consult_photo);
        speechButton = (Button)findViewById(R.id.bt_consult_speech);
        photoView = (ImageView)findViewById(R.id.iv_photo);
        speechText = (TextView)findViewById(R.id.tv_speech);
        speechLayout = (FrameLayout)findViewById(R.id.fl_speech);
        speechIcon = (ImageView)findViewById(R.id.iv_speech);

        backButton.setOnClickListener(this);
        dialButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        photoButton.setOnClickListener(this);
        speechButton.setOnClickListener(this);
        photoView.setOnClickListener(this);
        speechLayout.setOnClickListener(this);
    }

    protected void initTitleAndButtons()
    {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.consult_online);
        submitButton.setVisibility(View.VISIBLE);
        submitButton.setText(R.string.submit);
        // Both attachment areas start hidden and are shown only once a photo or recording has been
        // loaded.
        speechLayout.setVisibility(View.GONE);
        photoView.setVisibility(View.GONE);
        HideKeyboard();
        ((AnimationDrawable)speechIcon.getDrawable()).stop();
        // This single player is reused for every playback and released in onDestroy.
        audioPlayer = new AudioPlayer();
        speechLayout.setOnLongClickListener(new ConsultVoiceLongClickListener(this));
        photoView.setOnLongClickListener(new ConsultTextLongClickListener(this));
    }

    /**
     * Uses the input box's window token, so it must run after initViews has looked up
     * contentInput.
     */
    private void HideKeyboard()
    {
        ((InputMethodManager)getSystemService("input_method")).hideSoftInputFromWindow(contentInput.getWindowToken(), 0);
    }

    @Override
    public void onActionSelected(View view, int position)
    {
        // Every branch dismisses the recorder; only position 1 can accept the recording.
        switch(position)
        {
            case 0:
                speechDialog.dismiss();
                break;
            
            case 1:
                // Recordings under one second are rejected with a toast and leave hasSpeech
                // and the accepted recording unchanged.
                if(speechDialog.getDuration() < 1)
                {
                    showToast(R.string.hint_record_short_time);
                }
                else
                {
                    speechSeconds = speechDialog.getDuration();
                    speechPath = speechDialog.getFilePath();
                    showSpeechDuration(String.valueOf(speechSeconds));
                }
                speechDialog.dismiss();
                break;
            default:
                speechDialog.dismiss();
                break;
        }
    }

    // 加载图片
    private void loadPickedPhoto(Intent data)
    {
        Uri uri = data.getData();
        // A null path means the Uri could not be turned into a file path, and the photo stays as
        // it was.
        String photoPath = ImageIntentUtils.getRealPath(context, uri);
        if(photoPath != null)
        {
            File file = new File(photoPath);
            if(!file.exists())
            {
                // Reached when the path resolves but no file exists there; the earlier photo, if
                // any, is kept.
                Toast.makeText(context, getString(R.string.hint_no_exist_photo), Toast.LENGTH_SHORT).show();
            }
            else
            {
                Bitmap bitmap = BitmapUtils.decodeSampled(photoPath, null, 500, false, 0);
                if(bitmap != null)
                {
                    photoView.setImageBitmap(bitmap);
                    photoView.setVisibility(View.VISIBLE);
                    hasPhoto = true;
                    // photoPath and hasPhoto change only after a successful decode, so a failed
                    // decode keeps any earlier photo and its path together.
                    this.photoPath = photoPath;
                }
            }
        }
    }
    
    /**
     * Path of the photo currently shown; it is sent on submit and opened full screen on click, and
     * each successful load replaces it.
     */
    private String photoPath;

    // 加载拍摄照片
    private void loadCapturedPhoto()
    {
        if (photoUri != null)
        {
            // Decodes the file named by the Uri built in onOptionSelected; a null bitmap leaves
            // the earlier photo in place.
            Bitmap bitmap = BitmapUtils.decodeSampled(photoUri.getPath(), null, 500, false, 0);
            if (bitmap != null)
            {
                photoView.setImageBitmap(bitmap);
                photoView.setVisibility(View.VISIBLE);
                hasPhoto = true;
                photoPath = photoUri.getPath();
            }
        }
    }
    
    // 显示语音时长
    private void showSpeechDuration(String timeLength)
    {
        // For "12" the label reads "12s"; the text replaces the animated icon, and hasSpeech marks
        // the recording as attached.
        speechText.setText(timeLength + "s");
        speechLayout.setVisibility(View.VISIBLE);
        speechText.setVisibility(View.VISIBLE);
        speechIcon.setVisibility(View.GONE);
        hasSpeech = true;
    }
    
    // 播放录音
    private void playSpeech()
    {
        // Plays the accepted recording; the caller checks that the path is non-empty.
        audioPlayer.setDataSource(new File(speechPath));
        ((AnimationDrawable)speechIcon.getDrawable()).start();
        // The completion listener is set again on every play, before playback starts.
        audioPlayer.setOnCompletionListener(new ConsultPlaybackCompletionListener(this));
        audioPlayer.play();
    }
    
    // 停止播放
    final void stopSpeech()
    {
        ((AnimationDrawable)speechIcon.getDrawable()).stop();
        // The player is stopped only while it is playing, but the animation is stopped in every
        // case.
        if(audioPlayer != null && audioPlayer.isPlaying())
        {
            audioPlayer.stop();
        }
        // Swaps back to the duration text; this also runs from onPause and before the dialogs when
        // nothing is playing.
        speechIcon.setVisibility(View.GONE);
        speechText.setVisibility(View.VISIBLE);
    }
    
    @Override
    public void onBackPressed()
    {
        // Leaving without a prompt needs all three inputs empty; any text, photo or recording asks
        // for confirmation first.
        if(!hasPhoto && !hasSpeech && TextUtils.isEmpty(contentInput.getText()))
        {
            super.onBackPressed();
        }
        else
        {
            confirmGiveUp();
        }
    }

    @Override
    public void onClick(View view)
    {
        if(view == backButton)
        {
            onBackPressed();
        }
        else if(view == dialButton)
        {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:4000000000"));
            startActivity(intent);
        }
        else if(view == submitButton)
        {
            if(SessionManager.checkLogin(context))
            {
                // An empty submission is refused with a toast and nothing is sent.
                if(TextUtils.isEmpty(contentInput.getText()) && !hasPhoto && !hasSpeech)
                {
                    showToast(R.string.hint_invalid_submit);
                }
                else
                {
                    // Playback stops before the screen hands off to ConsultDetail.
                    stopSpeech();
                    Intent intent = new Intent(context, ConsultDetail.class);
                    if(!TextUtils.isEmpty(contentInput.getText()))
                    {
                        intent.putExtra("text", contentInput.getText().toString());
                    }
                    // The accepted duration is sent in milliseconds, so 12 becomes 12000.
                    if(hasSpeech && speechDialog != null)
                    {
                        intent.putExtra("speech_url", speechPath);
                        AppLogger.error("speechTime = " + speechSeconds);
                        intent.putExtra("speech_time_length", (int) speechSeconds * 1000);
                    }
                    if(hasPhoto)
                    {
                        intent.putExtra("picture_url", photoPath);
                    }
                    startActivity(intent);
                    // Clearing the flags and the text makes the onBackPressed call below pass its
                    // empty check, so the screen closes without the give-up prompt.
                    hasPhoto = false;
                    hasSpeech = false;
                    contentInput.setText("");
                    this.onBackPressed();
                }
            }
        }
        else if(view == photoButton)
        {
            stopSpeech();
            showPhotoChooser();
        }
        else if(view == speechButton)
        {
            stopSpeech();
            showSpeechRecorder();
        }
        else if(view == photoView)
        {
           // Opens the shown photo by its path in DisplayPicture.
           startActivity(new Intent(this, DisplayPicture.class).putExtra("path", photoPath));
        }
        else if(view == speechLayout)
        {
            // Only an accepted recording can play; tapping before one exists does nothing.
            if(speechDialog != null && !TextUtils.isEmpty(speechPath))
            {
                // The animated icon replaces the text for the toggle; stopSpeech swaps them back.
                speechIcon.setVisibility(View.VISIBLE);
                speechText.setVisibility(View.GONE);
                if (audioPlayer.isPlaying())
                {
                    stopSpeech();
                }
                else
                {
                    playSpeech();
                }
            }
        }
    }
    
    @Override
    protected void onDestroy()
    {
        if(audioPlayer != null)
        {
            audioPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {            
        // Playback stops whenever the screen leaves the foreground.
        stopSpeech();
        super.onPause();
    }
}
