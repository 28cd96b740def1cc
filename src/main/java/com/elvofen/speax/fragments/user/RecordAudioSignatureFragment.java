/*
 * Records a short voice signature while the record button is held, lets the user play back the new
 * take or the stored signature, and uploads the kept take as a profile update. A touch down starts
 * the recorder and a once-a-second countdown on the main handler. Release stops it, and
 * stopRecording keeps the take only if it lasts at least two seconds, replacing any earlier take.
 * The player reports state changes to onStateChanged, which swaps the play icon and runs a
 * remaining-time timer. The upload result arrives through onResult, which with checkNext set
 * routes on to the next unfinished setup page.
 */
package com.elvofen.speax.fragments.user;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.elvofen.speax.R;
import com.elvofen.speax.audio.SpeaxAudioPlayer;
import com.elvofen.speax.audio.SpeaxAudioRecorder;
import com.elvofen.speax.database.DatabaseManager;
import com.elvofen.speax.h.message.Anchor;
import com.elvofen.speax.fragments.main.BaseFragment;
import com.elvofen.speax.proto.CallModels;
import com.elvofen.speax.scene.NetSceneQueue;
import com.elvofen.speax.scene.RequestDispatcher;
import com.elvofen.speax.scene.ResultCallback;
import com.elvofen.speax.protocol.request.UpdateProfileRequest;
import com.elvofen.speax.response.UpdatePriceResponse;
import com.elvofen.speax.util.AppContext;
import com.elvofen.speax.util.AppLog;
import com.elvofen.speax.common.ui.AppDirs;
import com.elvofen.speax.common.ui.StreamUtils;
import com.elvofen.speax.views.Header;
import com.elvofen.speax.views.TrackView;

import java.io.File;

public class RecordAudioSignatureFragment extends BaseFragment implements View.OnTouchListener, SpeaxAudioPlayer.StateListener, ResultCallback, TrackView.TrackDataSource {

	@BindView(R.id.record_finish_btn) TextView recordFinishBtn;

	@BindView(R.id.header) Header header;

	@BindView(R.id.play_btn) ImageView playBtn;
	@BindView(R.id.play_text) TextView playText;

	@BindView(R.id.record_btn) ImageView recordBtn;
	@BindView(R.id.record_text) TextView recordText;

	@BindView(R.id.record_time) TextView recordTime;

	@BindView(R.id.track_view) TrackView trackView;

	private SpeaxAudioRecorder audioRecorder;
	private SpeaxAudioPlayer audioPlayer;

	/**
	 * Shows the seconds left in playback: a duration of 8000 ms at position 2500 ms gives 5500 /
	 * 1000 = "5''". It cancels recordTimer first so only one timer writes recordTime, and it
	 * reposts itself each second until onStateChanged or onDestroyView removes it.
	 */
	private Runnable playbackTimer = new Runnable() {

		@Override
		public void run() {
			AppContext.mainHandler.removeCallbacks(recordTimer);

			recordTime.setText((audioPlayer.getDuration() - audioPlayer.getCurrentPosition()) / 1000 + "''");

			AppContext.mainHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * Counts down the 10 s recording limit and cancels playbackTimer so the two timers never run
	 * together. At 3400 ms recorded it shows 6600 / 1000 = "6''". Once the limit is reached it
	 * stops the recorder and asks the user to lift the finger, and it keeps reposting until
	 * stopRecording removes it.
	 */
	private Runnable recordTimer = new Runnable() {

		@Override
		public void run() {
			AppContext.mainHandler.removeCallbacks(playbackTimer);

			// recording is limited to 10 seconds
			long duration = 10000L - audioRecorder.getDuration();
			if (duration > 0) {
				recordTime.setText(duration / 1000 + "''");
			} else {
				audioRecorder.stopRecording();
				recordTime.setText(getString(R.string.release_finger_finish_record));
			}

			AppContext.mainHandler.postDelayed(this, 1000);
		}
	};

	/**
	 * tempRecordFile is the take being recorded. recordFile is the last take that passed the
	 * length check, and it is what play and upload use.
	 */
	private File tempRecordFile;
	private File recordFile;
	private long recordDuration;
	/**
	 * Kept so onResult can tell this fragment's own upload apart from other type 15 results.
	 */
	private UpdateProfileRequest uploadRequest;

	/**
	 * URL of the signature already stored for the session user, read in onCreate; null or empty
	 * means there is none.
	 */
	private String signatureUrl;

	/**
	 * Set from the check_next argument. When true, this page is a step in profile setup and, after
	 * a successful upload, moves on to the first unfinished step instead of only going back.
	 */
	private boolean checkNext;

	Unbinder unbinder;

	/**
	 * Same as newInstance(false), so a successful upload just returns to the previous page.
	 */
	public static RecordAudioSignatureFragment newInstance() {
		return newInstance(false);
	}

	public static RecordAudioSignatureFragment newInstance(boolean checkNext) {
		RecordAudioSignatureFragment newFragment = new RecordAudioSignatureFragment();

		Bundle args = new Bundle();
		args.putBoolean("check_next", checkNext);
		newFragment.setArguments(args);

		return newFragment;
	}

	private void handleRecordTouch(MotionEvent event) {
		// On press, playback is stopped and a fresh temporary .m4a file in the audio directory
		// becomes the target. If the recorder cannot start, the alert's OK button leaves this
		// page. Exceptions such as a failed file creation are only logged.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			try {
                audioPlayer.stop();

				tempRecordFile = File.createTempFile("record_", ".m4a", AppDirs.getAudioDir());
				if (audioRecorder.startRecording(tempRecordFile.getAbsolutePath())) {
					startRecordTimer();
				} else {
					getMainActivity().showAlertDialog(getString(R.string.record_failed_title), getString(R.string.record_failed_msg), getString(R.string.ok), null, false, new Runnable() {
						@Override
						public void run() {
							getMainActivity().onBackPressed();
						}
					}, null);
				}
			} catch (Exception e) {
				AppLog.errorException(e);
			}
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			audioRecorder.stopRecording();
			stopRecording();
		}
	}

	private void initViews() {
		header.setTitleResWithVisibility(R.string.record_audio_signature_title, View.VISIBLE);
		header.initBackButton();

		// Playback is offered only when a stored signature exists, until a new take is kept.
		playBtn.setEnabled(!TextUtils.isEmpty(signatureUrl));

		// The label matches where onResult will go: finish when the profile is valid and has a
		// positive unit price, otherwise next.
		if (checkNext) {
			Anchor me = DatabaseManager.getInstance().getSessionTable().getUser();
			if (me.isValid() && !(me.unitPrice <= 0.0F)) {
				recordFinishBtn.setText(R.string.finish);
			} else {
				recordFinishBtn.setText(R.string.next);
			}
		}
	}

	private void setupListeners() {
		trackView.setTrackDataSource(this);
		recordBtn.setOnTouchListener(this);
	}

	/**
	 * Runs the first tick at once so the countdown appears on press; each tick then reposts
	 * itself.
	 */
	private void startRecordTimer() {
		AppContext.mainHandler.removeCallbacks(playbackTimer);

		recordTimer.run();
	}

	private void stopRecording() {
		recordDuration = audioRecorder.getDuration();
		AppContext.mainHandler.removeCallbacks(recordTimer);

		// A rejected take still shows its length (1500 ms shows "1''"), and recordFile keeps the
		// earlier accepted take, so play and upload still use that one.
		recordTime.setText(recordDuration / 1000 + "''");
		// recordings shorter than 2 seconds are rejected
		if (audioRecorder.getDuration() < 2000L) {
			Toast.makeText(getMainActivity(), getString(R.string.record_time_too_short), Toast.LENGTH_LONG).show();
			if (tempRecordFile != null) {
				tempRecordFile.delete();
			}
		} else {
			// The take this one replaces is deleted.
			if (recordFile != null && recordFile != tempRecordFile) {
				recordFile.delete();
			}
			// The kept take becomes the file that play and upload use, and both buttons are
			// enabled for it.
			recordFile = tempRecordFile;
			playBtn.setEnabled(true);
			recordFinishBtn.setEnabled(true);
		}
	}

	@Override
	public void onStateChanged(int newState) {
		// state 1: not playing, state 4: playing
		switch (newState) {
		case 1:
			AppContext.mainHandler.removeCallbacks(playbackTimer);
			// Going idle restores the length that was shown before playback started.
			recordTime.setText(recordDuration / 1000 + "''");
			playBtn.setImageResource(R.drawable.a_ic_play);
			break;
		// There is no break here: after starting the remaining-time timer, this case falls through
		// so the pause icon is also set, as it is for every state other than 1.
		case 4:
			recordDuration = audioPlayer.getDuration() - audioPlayer.getCurrentPosition();
			playbackTimer.run();
		default:
			playBtn.setImageResource(R.drawable.a_ic_pause);
			break;
		}
	}

	@Override
	public void onResult(int errType, int errCode, String errMsg, RequestDispatcher scene) {
		// Only this fragment's own upload is handled; other type 15 results are ignored here.
		if (scene == uploadRequest) {
			getMainActivity().dismissProgressDialog();

			// A nonzero errType only closes the progress dialog. A nonzero status code shows the
			// server's message and stays on the page.
			if (errType == 0) {
				CallModels.UpdatePriceResult result = ((UpdatePriceResponse)uploadRequest.request.getResponse()).result;
				if (result.hasStatus()) {
					if (result.getStatus().getCode() == 0) {
						Toast.makeText(getContext(), getString(R.string.update_voice_signature_success), Toast.LENGTH_LONG).show();
						// With checkNext, routing goes to profile details if the profile is not
						// yet valid, then to price setting if unitPrice is zero or less, and
						// otherwise back.
						if (checkNext) {
							Anchor me = DatabaseManager.getInstance().getSessionTable().getUser();
							if (!me.isValid()) {
								getMainActivity().replaceFragment(this, SetDetailProfileFragment.newInstance(true), true, "set_detail_profile_fragment");
							} else if (me.unitPrice <= 0) {
								getMainActivity().replaceFragment(this, ChatPriceSettingFragment.newInstance(true), true, "chat_price_setting_fragment");
							} else {
								getMainActivity().onBackPressed();
							}
						} else {
							getMainActivity().onBackPressed();
						}
					} else {
						Toast.makeText(getMainActivity(), result.getStatus().getMessage(), Toast.LENGTH_LONG).show();
					}
				}
			}
		}
	}

	@Override
	protected void registerListeners() {
		// Registered under the same type that SetDetailProfileFragment uses for its
		// UpdateProfileRequest updates.
		NetSceneQueue.getInstance().registerListener(15, this);
	}

	@Override
	protected void unregisterListeners() {
		NetSceneQueue.getInstance().unregisterListener(15, this);
	}

	@Override
	protected void initData() {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (v.getId()) {
		case R.id.record_btn:
			handleRecordTouch(event);
			break;
		}

		// Returning true consumes the touch, so the record button keeps receiving the up and
		// cancel events that end a take.
		return true;
	}

	/**
	 * Sets the source and prepares the player; state changes come back through onStateChanged.
	 */
	public void playAudio(String uri) {
		audioPlayer.setDataSource(uri);
		audioPlayer.prepare();
	}

	/**
	 * Stops any playback before reading the kept take from disk, and an empty or unreadable file
	 * sends nothing. Only the audio argument of the request is filled. The others get the same
	 * empty values that SetDetailProfileFragment passes for fields it leaves unchanged.
	 */
	public void uploadSignature() {
		if (audioPlayer.getState() != 1) {
			audioPlayer.stop();
		}

		byte[] audioBuffer = StreamUtils.readUriBytes(Uri.fromFile(recordFile));
		if (audioBuffer != null && audioBuffer.length > 0) {
			uploadRequest = new UpdateProfileRequest(null, null, 0, false, 0.0f, audioBuffer, 0, null, null);
			getMainActivity().showProgressDialog(getString(R.string.update_voice_signature), false);
			NetSceneQueue.getInstance().runScene(uploadRequest);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		checkNext = getArguments().getBoolean("check_next");

		audioRecorder = new SpeaxAudioRecorder();
		// Looks up the session user's stored voice signature URL once per fragment instance.
		signatureUrl = DatabaseManager.getInstance().getUserTable().getUser(DatabaseManager.getInstance().getSessionTable().getUid()).voiceSignatureUrl;
		audioPlayer = new SpeaxAudioPlayer();
		audioPlayer.setListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_record_adio_signature, container, false);
		unbinder = ButterKnife.bind(this, view);
		// onDestroyView detaches the listener, so a view made again sets it back.
		audioPlayer.setListener(this);

		initViews();
		setupListeners();

		// An existing signature is loaded into the player each time the view is built.
		if (!TextUtils.isEmpty(signatureUrl)) {
			playAudio(signatureUrl);
		}

		return view;
	}

	@Override
	public void onDestroy() {
		// The recorder and player are created in onCreate and live as long as the fragment, so
		// they are released here rather than with the view.
		audioRecorder.release();
		audioPlayer.release();

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		// Both timers write to recordTime, so they are removed before unbind clears the bound
		// views.
		AppContext.mainHandler.removeCallbacks(playbackTimer);
		AppContext.mainHandler.removeCallbacks(recordTimer);
		audioPlayer.setListener(null);

		if (unbinder != null) {
			unbinder.unbind();
		}

		super.onDestroyView();
	}

	@OnClick({R.id.play_btn, R.id.record_finish_btn})
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.play_btn:
			// When the player is idle, it plays the kept take if there is one and otherwise the
			// stored signature; in any other state it stops playback.
			if (audioPlayer.getState() == 1) {
				playAudio(recordFile == null ? signatureUrl : Uri.fromFile(recordFile).toString());
			} else {
				audioPlayer.stop();
			}
			break;
		case R.id.record_finish_btn:
			uploadSignature();
		}
	}

	/**
	 * Feeds the TrackView, which setupListeners registers with this as its data source, with the
	 * recorder's current amplitude.
	 */
	@Override
	public float getAmplitude() {
		return audioRecorder.getAmplitude();
	}

}
