/*
 * Each tap on the speak button starts one recognition session with the device's speech recognizer.
 * The recognizer is created the first time it is needed and reported back to this dialog. The top
 * result of each session is appended to the editable text, so several sessions add up and the user
 * can correct the words before sending. Send hands the trimmed text to the chat view holder set by
 * setChatRoomViewHolder, which must be set before the user taps send.
 */
package com.obtarel.im.im_chart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obtarel.im.R;
import com.obtarel.im.im_chart.view_holder.ChatRoomViewHolder;
import com.obtarel.im.utils.ToastUtil;

import java.util.ArrayList;

/**
 * Speech to text for the chat: 点击说话 listens with the device's speech recognizer, the words can be corrected,
 * 发送 sends them as a text message of the chat.
 */
public class ChatVoiceInputDialog extends DialogFragment implements RecognitionListener {
    /**
     * When this is null, send just closes the dialog.
     */
    private ChatRoomViewHolder mChatRoomViewHolder;
    /**
     * The recognizer is null until the first listen() and again after onDestroyView.
     */
    private SpeechRecognizer mRecognizer;
    private EditText mText;
    private TextView mSpeak;

    public void setChatRoomViewHolder(ChatRoomViewHolder chatRoomViewHolder) {
        mChatRoomViewHolder = chatRoomViewHolder;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_chat_voice_input, container, false);
        mText = view.findViewById(R.id.et_content);
        mSpeak = view.findViewById(R.id.btn_speak);
        mSpeak.setOnClickListener(v -> listen());
        view.findViewById(R.id.btn_send).setOnClickListener(v -> {
            String text = mText.getText().toString().trim();
            // Empty or whitespace-only text sends nothing, but the dialog closes either way.
            if (!text.isEmpty() && mChatRoomViewHolder != null) {
                mChatRoomViewHolder.sendText(text);
            }
            dismiss();
        });
        return view;
    }

    private void listen() {
        // On a device with no recognition service, a hint is shown instead of listening.
        if (!SpeechRecognizer.isRecognitionAvailable(requireContext())) {
            ToastUtil.show("语音识别不可用");
            return;
        }
        // One recognizer is reused across taps, with this dialog as its listener.
        if (mRecognizer == null) {
            mRecognizer = SpeechRecognizer.createSpeechRecognizer(requireContext());
            mRecognizer.setRecognitionListener(this);
        }
        // The label shows listening until onResults or onError puts it back.
        mSpeak.setText("正在听…");
        // The free-form language model asks for ordinary dictation rather than short commands.
        mRecognizer.startListening(new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
                .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM));
    }

    @Override
    public void onResults(Bundle results) {
        ArrayList<String> words = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (words != null && !words.isEmpty()) {
            // Only the first, best-ranked candidate is used. It is appended after any earlier
            // text, not in its place.
            mText.append(words.get(0));
        }
        mSpeak.setText("点击说话");
    }

    @Override
    public void onError(int error) {
        // Any recognition error, including silence, resets the label so the user can tap again.
        mSpeak.setText("点击说话");
        ToastUtil.show("没有听清，请再说一次");
    }

    /**
     * The remaining listener callbacks are not needed and do nothing.
     */
    @Override
    public void onReadyForSpeech(Bundle params) {
    }

    @Override
    public void onBeginningOfSpeech() {
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The recognizer is destroyed with the view and nulled, so a new view creates a fresh one
        // on its next listen().
        if (mRecognizer != null) {
            mRecognizer.destroy();
            mRecognizer = null;
        }
    }
}
