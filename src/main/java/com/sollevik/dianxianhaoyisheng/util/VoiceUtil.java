/*
 * Reads text aloud with the platform text-to-speech engine, splitting it into sentences and
 * queueing each one as its own utterance. Each utterance id carries a session number and the piece
 * index. Every new read, pause, resume or stop bumps the session, so callbacks from utterances
 * queued earlier are ignored. Callbacks arrive on a speech thread and all public methods are
 * synchronized. index always names the last piece that started, which is where resume begins.
 */
package com.sollevik.dianxianhaoyisheng.util;

import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

import com.sollevik.dianxianhaoyisheng.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 语音朗读（系统 TextToSpeech）：文本按句分段排队朗读，可暂停、继续、停止；
 * 开始朗读发 MessageEvent("start")，读完或停止发 MessageEvent("stop")
 */
public class VoiceUtil extends UtteranceProgressListener implements TextToSpeech.OnInitListener {
    private final Context context;
    private TextToSpeech tts;
    /**
     * This is false until onInit reports success, and false again after release; speakFrom does
     * nothing while it is false.
     */
    private boolean ready;
    private final List<String> pieces = new ArrayList<>();
    private int index;      // 当前段
    private int session;    // 每次朗读/停止加一，旧回调据此忽略
    private boolean paused;

    public VoiceUtil(Context context) {
        this.context = context.getApplicationContext();
        tts = new TextToSpeech(this.context, this);
    }

    // release 之后再开启：同一对象换上新引擎，各页面手里的这个对象随之恢复朗读
    public synchronized void reopen() {
        stop();
        tts = new TextToSpeech(context, this);
    }

    @Override
    public synchronized void onInit(int status) {
        if (status == TextToSpeech.SUCCESS) {
            tts.setLanguage(Locale.CHINESE);
            tts.setOnUtteranceProgressListener(this);
            ready = true;
            // Text given before the engine was ready is kept, so it starts here once
            // initialisation succeeds.
            if (!pieces.isEmpty() && !paused) {
                speakFrom(index);
            }
        }
    }

    // 分段朗读
    public synchronized void batchSpeak(String text) {
        session++;
        pieces.clear();
        // The lookbehind splits after each sentence mark or newline and keeps the mark. For
        // example "你好。再见！" gives "你好。" and "再见！". Blank pieces are dropped.
        for (String s : (text == null ? "" : text).split("(?<=[。！？；!?;\\n])")) {
            if (s.trim().length() > 0) {
                pieces.add(s);
            }
        }
        index = 0;
        paused = false;
        speakFrom(0);
    }

    // 暂停：停下并记住当前段
    public synchronized void pause() {
        paused = true;
        session++;
        tts.stop();
    }

    // 从暂停的那段继续
    public synchronized void resume() {
        if (paused) {
            paused = false;
            session++;
            // The paused piece is spoken again from its start, not from the word where it stopped.
            speakFrom(index);
        }
    }

    public synchronized void stop() {
        session++;
        paused = false;
        pieces.clear();
        index = 0;
        tts.stop();
        EventBus.getDefault().post(new MessageEvent("stop"));
    }

    // 关闭引擎：到 reopen 的新引擎就绪前什么也不读
    public synchronized void release() {
        stop();
        ready = false;
        tts.shutdown();
    }

    @SuppressWarnings("deprecation")
    private void speakFrom(int from) {
        if (!ready) {
            return;
        }
        for (int i = from; i < pieces.size(); i++) {
            HashMap<String, String> params = new HashMap<>();
            params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, session + ":" + i);
            // The first piece flushes whatever the engine was saying, and the rest queue behind
            // it.
            tts.speak(pieces.get(i), i == from ? TextToSpeech.QUEUE_FLUSH : TextToSpeech.QUEUE_ADD, params);
        }
    }

    // 回调在朗读线程上；只处理本次 session 的段
    private int pieceOf(String utteranceId) {
        String[] p = utteranceId.split(":");
        // For example, with session 3 the id "3:2" gives 2 and "2:5" gives -1.
        return Integer.parseInt(p[0]) == session ? Integer.parseInt(p[1]) : -1;
    }

    @Override
    public synchronized void onStart(String utteranceId) {
        int i = pieceOf(utteranceId);
        if (i >= 0) {
            index = i;
            EventBus.getDefault().post(new MessageEvent("start"));
        }
    }

    @Override
    public synchronized void onDone(String utteranceId) {
        int i = pieceOf(utteranceId);
        // Only the final piece of the current session ends the reading and posts "stop"; earlier
        // pieces just finish.
        if (i >= 0 && i == pieces.size() - 1) {
            pieces.clear();
            index = 0;
            EventBus.getDefault().post(new MessageEvent("stop"));
        }
    }

    @Override
    public synchronized void onError(String utteranceId) {
        // A failed piece is handled like a finished one, so an error on the last piece still ends
        // the reading.
        onDone(utteranceId);
    }
}
