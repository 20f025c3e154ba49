/*
 * Runs a screen for composing a tune key by key, plus a second mode that replays a saved piece. In
 * composing mode, getData builds the keyboard rows and their SoundPool samples from asset files. A
 * press on the play box then starts three things: a 10 ms tick counter, a microphone recording and
 * a Handler loop that scrolls each row's dots. Every key press and release is logged with its tick
 * time into creationArr. Saving uploads the chosen photos or video, an optional recorded backing
 * track and the microphone take in a fixed chain, and addCreation then posts the whole piece. When
 * a creationId extra is present (isK), the piece is fetched, the timer feeds its logged events
 * back to light the rows in step, and its audio plays; the editing controls return early in that
 * mode.
 */
package com.obrinex.zyy.activity.main;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.qqtheme.framework.util.ScreenUtils;
import cn.qqtheme.framework.widget.WheelView;
import cn.qqtheme.framework.widget.WheelView.OnItemSelectListener;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.bumptech.glide.Glide;
import com.obrinex.common.Global;
import com.obrinex.common.LoginEditText;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.common.ViewHolder;
import com.obrinex.zyy.adapter.main.CreationAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.model.CreationDataModel;
import com.obrinex.zyy.model.CreationModel;
import com.obrinex.zyy.model.DSModel;
import com.obrinex.zyy.model.UserModel;
import com.obrinex.zyy.utils.DeviceUtil;
import com.obrinex.zyy.utils.GlideEngine;
import com.obrinex.zyy.utils.Helper;
import com.obrinex.zyy.utils.MusicPlayUtil;
import com.obrinex.zyy.utils.MyToast;
import com.obrinex.zyy.utils.PrefsUtil;
import com.huhx0015.hxaudio.audio.HXMusic;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.luck.picture.lib.tools.SdkVersionUtils;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.logging.Logger;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.OnActivityResult;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

@EActivity(R.layout.activity_creation)
public class CreationActivity extends BaseActivity {

    /**
     * Request codes for the photo picker, the backing-track recorder and the video cropper. The
     * first and last are handled in onActivityResult; RECORD_AUDIO_CODE is handled by
     * recordResult.
     */
    private final static int PHOTO_SELECT_CODE = 1234;
    private final static int RECORD_AUDIO_CODE = 1111;
    private final static int VIDEO_CROP_CODE = 1334;
    @ViewById
    TextView mToolbarRightIB, mToolbarTitleTV;
    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    ConvenientBanner convenientBanner;
    @ViewById
    RecyclerView lvData;
    @ViewById
    RadioButton jiezou, sudu, yindiao;
    @ViewById
    CheckBox playBtn;
    @ViewById
    FrameLayout main_activity_bottom_FL;
    @ViewById
    RadioButton yueqi;
    @ViewById
    VideoView videoView;
    CreationAdapter adapter;
    /**
     * soundPool holds one sample per keyboard row. soundPool2 holds only the looping backing
     * track; getData rebuilds both.
     */
    SoundPool soundPool;
    SoundPool soundPool2;
    /**
     * True only when a creationId extra arrived. It switches the screen to replay and makes the
     * editing popups return at once.
     */
    boolean isK = false;
    @Extra
    DSModel dsModel;
    @Extra
    String creationId;
    Map<String, Integer> loadedSounds = new HashMap<String, Integer>();
    /**
     * The piece fetched in replay mode. changeMedia reads its playinfo and audio and needs it to
     * be non-null.
     */
    CreationDataModel creationModel;
    private String cretUrl;
    private String bgmUrl;
    private String tempBgmPath;
    private String bgmPath;
    private String creationName;
    private String creationContent;
    String videoUrl;
    private int backType = 0;// 0无 1照片 2视频
    private boolean isJian = false;
    /**
     * Local paths of the picked photos, in picking order. uploadPic uploads them in this same
     * order.
     */
    List<String> bannerList = new ArrayList<>();
    String videoPath;
    /**
     * Path handed back by the cropper. Null means there is no video background.
     */
    String CropVideoPath;
    MusicPlayUtil playUtil = null;
    /**
     * Rows flagged in the instrument file; their basic names fill the key wheel in yindiao.
     */
    List<CreationModel> yindiaoList = new ArrayList<>();
    /**
     * Maps each instrument label to the asset folder and json file name used by getData and
     * loadVoice. It holds 20 entries, matching the label array in yueqi.
     */
    HashMap<String, String> yueqiList = new HashMap<>();
    List<CreationModel> list = new ArrayList<>();
    /**
     * Wheel picks land in the Temp fields and are copied to the committed fields only when OK is
     * pressed.
     */
    private int selectJieZou1;
    private int selectJieZou1Temp;
    private String selectYinDiao = "";
    private String selectYinDiaoTemp = "";
    private String yueqiTempStr = "钢琴";
    String yueqiStr = "gangqin";
    String yueqiName = "钢琴";
    /**
     * Dot index at which new dots enter a row. It is set once in init from the screen width.
     */
    int scrollCount = 0;
    private int selectJieZou2;
    private int selectJieZou2Temp;
    /**
     * Committed speed, starting at 50. It sets the Handler step and is written into every logged
     * event.
     */
    private int selectSudu = 50;
    private int tempSudu = 50;
    /**
     * Base step in ms of the scrolling loop; see playBtn for how speed scales it.
     */
    private int baseScroll = 100;
    /**
     * Static tick counter. count * 10 gives the elapsed ms written into events and compared with
     * replay event times. stopTimer resets it to 0.
     */
    private static int count;
    /**
     * Both values are milliseconds passed to Timer.schedule. Period 10 makes each tick the 10 ms
     * that count * 10 assumes.
     */
    private static int delay = 10; // 延迟
    private static int period = 10; // 频率
    /**
     * A non-null mTimer also tells playBtn that a take has already started.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Events logged while composing: time, yueqi, sudu and file, plus endtime once the key is
     * released. submitResult sends it as one JSON string.
     */
    JSONArray creationArr = new JSONArray();
    /**
     * Replay queue parsed from the fetched playinfo. The timer removes events from its head as
     * they fall due.
     */
    JSONArray kCreationArr = new JSONArray();
    UserModel userModel;
    /**
     * Microphone recorder writing soundFile; it is null when no take is recording.
     */
    MediaRecorder mRecorder;
    File soundFile;

    @Click
    void mToolbarLeftIB() {
        finish();
    }

    @AfterViews
    void init() {
        // The presence of a creationId alone selects replay mode.
        if (creationId != null) {
            isK = true;
        }

        WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
        //为获取屏幕宽、高
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        float density = dm.density;
        int densityDPI = dm.densityDpi;

        // Converts pixels to dp, for example 1080 px at density 3.0 gives 360 dp.
        int screenWidth = (int) (width / density);// 屏幕宽度(dp)

        // Integer division: 360 dp gives (360 - 104) / 6 = 42, so dots enter each row at index 42.
        scrollCount = (screenWidth - 104) / 6;

        // Instrument labels paired with the asset names that getData loads as "<name>.json" and
        // loadVoice as "<name>/<FILE>".
        yueqiList.put("钢琴", "gangqin");
        yueqiList.put("唢呐", "suona");
        yueqiList.put("巴乌", "bawu");
        yueqiList.put("古琴", "guqin");
        yueqiList.put("笛子", "dizi");
        yueqiList.put("古筝", "guzheng");
        yueqiList.put("二胡", "erhu");
        yueqiList.put("铃声", "lingsheng");
        yueqiList.put("号", "hao");
        yueqiList.put("马头琴", "matouqin");

        yueqiList.put("弦乐", "xuanyue");
        yueqiList.put("编钟", "bianzhong");
        yueqiList.put("管风琴", "guanfengqin");
        yueqiList.put("竖琴", "shuqin");
        yueqiList.put("萨克斯", "sakesi");

        yueqiList.put("电吉他", "dianjita");
        yueqiList.put("双簧管", "shuanghuangguan");
        yueqiList.put("京胡", "jinghu");
        yueqiList.put("琵琶", "pipa");
        yueqiList.put("手风琴", "shoufengqin");

        mToolbarTitleTV.setText("切换");
        mToolbarRightIB.setText("保存");

        // Saving is offered only while composing.
        if (isK) {
            mToolbarRightIB.setVisibility(View.GONE);
        } else {
            mToolbarRightIB.setVisibility(View.VISIBLE);
        }
        // The adapter calls the first callback when a key is pressed and the second when it is
        // released.
        adapter = new CreationAdapter(this, isK, list, scrollCount, new ViewHolder.ViewHolderInterface.common_click() {
            @Override
            public void click(Context context, int position, View v) {
                // Presses do nothing unless the play box is checked, so only timed notes are
                // logged.
                if (!playBtn.isChecked()) {
                    return;
                }
                CreationModel m = list.get(position);
                // The press is logged and sounded before its dot is placed.
                palyStatic(position, m);
                HashMap<Integer, Integer> dianValue = m.getDians();
                // Value 1 marks the press at scrollCount, or at scrollCount / 2 in replay mode (42
                // gives 21). The Handler loop then moves it one index left per tick.
                dianValue.put(isK ? scrollCount / 2 : scrollCount, 1);
                m.setDians(dianValue);
                m.setK(isK);

                m.setRecyclerView((RecyclerView) v);

            }
        }, new ViewHolder.ViewHolderInterface.common_click() {

            @Override
            public void click(Context context, int position, View v) {
                if (!playBtn.isChecked()) {
                    return;
                }
                CreationModel m = list.get(position);

                // Searches from the newest event backwards, so a release closes the latest press
                // of this key. It stamps endtime in the same ms units as time. The file name is
                // upper-cased to match how palyStatic stored it.
                for (int i = creationArr.size() - 1; i >= 0; i--) {
                    com.alibaba.fastjson.JSONObject event = creationArr.getJSONObject(i);
                    String fileName = event.getString("file");
                    if (fileName.equals(m.getFileName().toUpperCase())) {
                        creationArr.getJSONObject(i).put("endtime", count * 10);
                        break;
                    }
                }

                // For these seven instruments the sample is left to ring out and only the held
                // state ends. For every other instrument the playing stream is stopped at once.
                if (yueqiStr.equals("gangqin") || yueqiStr.equals("guzheng") || yueqiStr.equals("guqin") || yueqiStr.equals("pipa") || yueqiStr.equals("lingsheng") || yueqiStr.equals("shuqin") || yueqiStr.equals("bianzhong")) {
                    m.setPlayNow(false);
                } else {
                    cancleVoice(m);
                }
            }

        });
        lvData.setLayoutManager(new LinearLayoutManager(this));
        lvData.setAdapter(adapter);

        if (isK) {
            // Builds a pool and fetches the piece. If no dsModel extra came, the first entry of
            // tone_list.json is used, because changeYinDiao reads dsModel.getStyle() whenever
            // getData runs.
            loadSoundPool();
            getCreationById();
            if (dsModel == null) {
                String json = Global.getJson("tone_list.json", this);
                com.alibaba.fastjson.JSONObject root = JSON.parseObject(json);
                List<DSModel> temp = JSON.parseArray(root.getString("list"), DSModel.class);
                dsModel = temp.get(0);
            }
        } else
            getData();
        // User info is fetched in both modes.
        getUserDataWithAPI();
    }

    /**
     * The instrument comes from the "yueqi" of the first playinfo entry, and getData builds its
     * keyboard (stopping any timer). changeMedia runs last and needs a non-null creationModel: it
     * starts the replay timer together with the audio, so the notes light up in time with it.
     */
    void getCreationBack() {
        loadedSounds.clear();
        if (creationModel != null) {
            JSONArray arr = JSONArray.parseArray(creationModel.getPlayinfo());
            // An empty playinfo array leaves the keyboard unbuilt, but changeMedia still runs.
            if (arr.size() > 0) {
                com.alibaba.fastjson.JSONObject first = arr.getJSONObject(0);
                yueqiStr = first.getString("yueqi");
                getData();
            }
        }
        changeMedia();
    }

    /**
     * Makes a 100-stream pool only when none exists. In replay mode getData later releases it and
     * builds one sized to the keyboard.
     */
    void loadSoundPool() {
        if (soundPool == null) {
            // API 21 and later use the Builder with music-stream attributes; older versions use
            // the legacy constructor with the same stream type.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(100);
                //AudioAttributes是一个封装音频各种属性的方法
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                //加载一个AudioAttributes
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
            }
        }
    }

    void changeMedia() {
        CreationDataModel m = creationModel;
        // The photo slideshow is hidden during replay.
        convenientBanner.setVisibility(View.GONE);
        // The queue is re-parsed from playinfo each time, so a replay always starts from the first
        // event.
        kCreationArr = JSONArray.parseArray(m.getPlayinfo());
        loadedSounds.clear();

        // Restarting the timer sets count back to 0, so the event times line up with the audio
        // that starts next.
        stopTimer();
        startTimer();

        if (m.getAudio() != null) {
            // Any earlier track is stopped, then the piece's audio is played once without looping.
            HXMusic.stop();
            HXMusic.music().load(Global.getUrlWithImg(m.getAudio())).gapless(true).looped(false).play(this);
        }
    }

    /**
     * Pauses the background video only when the view allows it, and pauses the audio track.
     */
    void pauseShow() {
        if (videoView.canPause()) {
            videoView.pause();
        }
        HXMusic.pause();
    }

    /**
     * Resumes the video only if it is not already playing, and resumes the audio track.
     */
    void goShow() {
        if (!videoView.isPlaying())
            videoView.resume();
        HXMusic.resume(this);
    }

    /**
     * On success the fetched model is stored and getCreationBack rebuilds the keyboard and starts
     * replay. On failure the server's message is shown as a toast.
     */
    void getCreationById() {
        APIManager.getInstance().getCreationById(this, creationId, new APIManager.APIManagerInterface.common_object<CreationDataModel>() {

            @Override
            public void Success(Context context, CreationDataModel creationModel) {
                CreationActivity.this.creationModel = creationModel;
                getCreationBack();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                try {
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    void getUserDataWithAPI() {
        // Without a stored token no request is made. Otherwise a loading dialog covers the request
        // and is hidden on either outcome.
        if (PrefsUtil.getString(this, Global.TOKEN) == null)
            return;
        showBlackLoading("获取个人信息中...");
        APIManager.getInstance().getMemberInfo(this, new APIManager.APIManagerInterface.common_object() {

            @Override
            public void Success(Context context, Object data) {
                userModel = (UserModel) data;
                hideProgressDialog();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
            }

        });
    }

    /* 停止定时器 */
    private void stopTimer() {
        // Both objects are cancelled and cleared, because a cancelled Timer or TimerTask cannot be
        // scheduled again; startTimer then builds fresh ones.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }
        count = 0;
    }

    /* 开启定时器 */
    private void startTimer() {
        // Both branches schedule one task every 10 ms after a 10 ms start delay. The replay task
        // drains kCreationArr, while the composing task only advances count.
        if (isK) {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {

                    @Override
                    public void run() {

                        boolean isHave = false;// 判断是否在队列里有匹配的数据

                        // The scan stops at the first event not yet due, so it relies on the queue
                        // being in time order. Example at count 50 (500 ms) with times 100, 300
                        // and 600: events 0 and 1 are posted, event 2 ends the scan, and indices 1
                        // and 0 are removed.
                        if (kCreationArr.size() > 0) {
                            for (int i = 0; i < kCreationArr.size(); i++) {
                                com.alibaba.fastjson.JSONObject object = kCreationArr.getJSONObject(i);
                                Long time = object.getLong("time");
                                if (time < count * 10) {
                                    // Upper-cased to match the row names, which are also compared
                                    // upper-cased.
                                    String fileName = object.getString("file").toUpperCase();
                                    // The row is marked on the UI thread, which alone changes and
                                    // walks the dot maps.
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            for (CreationModel model : list) {
                                                if (fileName.equals(model.getFileName().toUpperCase())) {
                                                    model.setkNow(true);
                                                    // endtime is absent for a press that was never
                                                    // released. The Handler then gives that row no held
                                                    // dots.
                                                    model.setEndTime(object.getLong("endtime"));
                                                    HashMap<Integer, Integer> dianValue = model.getDians();
                                                    dianValue.put(scrollCount, 1);
                                                    model.setDians(dianValue);
                                                    break;
                                                }
                                            }
                                        }
                                    });

                                    // When the last event is due as well, the whole queue up to it
                                    // is removed in one pass.
                                    if (i >= kCreationArr.size() - 1) {
                                        for (int j = i; j >= 0; j--) {
                                            kCreationArr.remove(j);
                                        }
                                    } else {
                                        isHave = true;
                                    }
                                } else {
                                    if (isHave) {
                                        for (int j = i - 1; j >= 0; j--) {
                                            kCreationArr.remove(j);
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // count advances after the scan, so an event posts on the first tick at
                        // which count * 10 exceeds its time.
                        count++;
                    }
                };
            }
            if (mTimer != null && mTimerTask != null) {
                mTimer.schedule(mTimerTask, delay, period);
            }
        } else {
            if (mTimer == null) {
                mTimer = new Timer();
            }
            if (mTimerTask == null) {
                mTimerTask = new TimerTask() {

                    @Override
                    public void run() {

                        // While paused, the task keeps sleeping in 10 ms steps without returning,
                        // so count stands still. The Timer runs its tasks on one thread, so later
                        // runs wait until isPause clears.
                        do {
                            try {
                                Thread.sleep(period);
                            } catch (InterruptedException e) {
                            }
                        } while (isPause);
                        count++;
                    }
                };
            }
            if (mTimer != null && mTimerTask != null) {
                mTimer.schedule(mTimerTask, delay, period);
            }
        }
    }

    @OnActivityResult(RECORD_AUDIO_CODE)
    void recordResult(int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            tempBgmPath = data.getStringExtra("file");
        }
    }

    /**
     * Needs soundPool2 from getData. It loads bgmPath and, once loading completes, plays it at
     * full volume looping without end (loop -1).
     */
    void changeBgm() {
        int voiceId = soundPool2.load(bgmPath, Integer.MAX_VALUE);
        soundPool2.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // 当异步加载完成后执行的方法
                Logger.getLogger("音效加载完成").info(sampleId + "-----" + status);
                soundPool2.play(voiceId, 1.0F, 1.0F, 1, -1, 1);
            }
        });
    }

    @Click
    void jiezou() {
        if (isK) {
            return;
        }
        // A zero becomes 1, so OK never commits 0 when a wheel was never turned.
        selectJieZou1Temp = selectJieZou1Temp == 0 ? 1 : selectJieZou1Temp;
        selectJieZou2Temp = selectJieZou2Temp == 0 ? 1 : selectJieZou2Temp;
        OnClickListener clickL = new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel only restores the button colour; the committed values stay as they were.
                jiezou.setTextColor(getResources().getColor(R.color.common_text_color));

            }
        };
        QuickPopupConfig config = new QuickPopupConfig().gravity(Gravity.BOTTOM).withClick(R.id.cancleBtn, clickL, true).withClick(R.id.okBtn, new OnClickListener() {

            @Override
            public void onClick(View v) {
                jiezou.setTextColor(getResources().getColor(R.color.common_text_color));
                // OK copies the wheel picks and shows them as numerator/denominator, for example
                // 3/4.
                selectJieZou1 = selectJieZou1Temp;
                selectJieZou2 = selectJieZou2Temp;
                jiezou.setText(selectJieZou1 + "/" + selectJieZou2);

                // A take returned by the recorder is adopted and started only here. The pending
                // path is then cleared so it is not adopted twice.
                if (tempBgmPath != null) {
                    bgmPath = tempBgmPath;
                    changeBgm();
                    tempBgmPath = null;
                }

            }
        }, true).withClick(R.id.btn_record, new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clears any earlier take, so a recording that is abandoned or returns without a
                // result is not adopted on OK.
                tempBgmPath = null;
                RecordAudioActivity_.intent(CreationActivity.this).startForResult(RECORD_AUDIO_CODE);
            }
        }, false).backgroundColor(getResources().getColor(R.color.transparent));
        QuickPopup basePopup = QuickPopupBuilder.with(this).contentView(R.layout.layout_jiezou).config(config).show();

        WheelView item0 = basePopup.findViewById(R.id.wheelView);
        item0.setCycleDisable(true);
        item0.setTextSize(14);
        item0.setDividerColor(getResources().getColor(R.color.transparent));
        item0.setTextColor(getResources().getColor(R.color.common_text_color), getResources().getColor(R.color.common_light_color));
        ViewGroup.LayoutParams lp = item0.getLayoutParams();
        // Each wheel gets half of 60 % of the width left after 30 dp. For example, 1080 px at
        // density 3 gives (1080 - 90) * 6 / 10 / 2 = 297 px.
        lp.width = ((ScreenUtils.widthPixels(this) - DeviceUtil.dip2px(this, 30)) * 6) / 10 / 2;
        item0.setLayoutParams(lp);
        final String SUFIX[] = new String[64];
        int selectIndex = 0;
        // The items are "1" to "64", and the committed numerator is preselected. A numerator of 0
        // leaves index 0, showing "1".
        for (int j = 0; j < 64; j++) {
            SUFIX[j] = (j + 1) + "";
            if (j + 1 == selectJieZou1) {
                selectIndex = j;
            }
        }
        if (SUFIX.length == 0) {
            return;
        }
        item0.setItems(SUFIX, selectIndex);
        item0.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                // Rejects only indices past the array length.
                if (selectedIndex > SUFIX.length) {
                    return;
                }
                String turn = SUFIX[selectedIndex];
                selectJieZou1Temp = Integer.valueOf(turn);

            }
        });

        item0 = basePopup.findViewById(R.id.wheelView2);
        item0.setCycleDisable(true);
        item0.setTextSize(14);
        item0.setDividerColor(getResources().getColor(R.color.transparent));
        item0.setTextColor(getResources().getColor(R.color.common_text_color), getResources().getColor(R.color.common_light_color));
        item0.setLayoutParams(lp);
        // Denominators are powers of two, and the committed one is preselected.
        final String SUFIX2[] = {"1", "2", "4", "8", "16", "32", "64"};
        selectIndex = 0;
        for (int j = 0; j < SUFIX2.length; j++) {
            if (SUFIX2[j].equals(selectJieZou2 + "")) {
                selectIndex = j;
                break;
            }
        }
        if (SUFIX2.length == 0) {
            return;
        }
        item0.setItems(SUFIX2, selectIndex);
        item0.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                if (selectedIndex > SUFIX2.length) {
                    return;
                }
                String turn = SUFIX2[selectedIndex];
                selectJieZou2Temp = Integer.valueOf(turn);

            }
        });
        jiezou.setTextColor(getResources().getColor(R.color.common_light_color));

    }

    @Click
    void yueqi() {
        if (isK) {
            return;
        }
        // Changing instrument runs getData, which stops the timer and rebuilds the sound pools, so
        // it is refused while the play box is checked.
        if (playBtn.isChecked()) {
            MyToast.showToast(this, "请先停止作曲");
            return;
        }
        OnClickListener clickL = new OnClickListener() {

            @Override
            public void onClick(View v) {
                yueqi.setTextColor(getResources().getColor(R.color.common_text_color));

            }
        };
        QuickPopupConfig config = new QuickPopupConfig().gravity(Gravity.BOTTOM).withClick(R.id.bottom, clickL, true).withClick(R.id.cancleBtn, clickL, true).withClick(R.id.okBtn, new OnClickListener() {

            @Override
            public void onClick(View v) {
                yueqi.setTextColor(getResources().getColor(R.color.common_text_color));

                // Maps the picked label to its asset name, shows the label, and rebuilds the
                // keyboard and its samples for that instrument.
                yueqiName = yueqiTempStr;
                yueqiStr = yueqiList.get(yueqiName);

                yueqi.setText(yueqiName);
                getData();
            }
        }, true).withClick(R.id.modal, clickL, true).backgroundColor(getResources().getColor(R.color.transparent));
        QuickPopup basePopup = QuickPopupBuilder.with(this).contentView(R.layout.layout_yindiao).config(config).show();

        WheelView item0 = basePopup.findViewById(R.id.wheelView);
        item0.setCycleDisable(true);
        item0.setTextSize(14);
        item0.setDividerColor(getResources().getColor(R.color.transparent));
        item0.setTextColor(getResources().getColor(R.color.common_text_color), getResources().getColor(R.color.common_light_color));
        ViewGroup.LayoutParams lp = item0.getLayoutParams();
        lp.width = ScreenUtils.widthPixels(this);
        item0.setLayoutParams(lp);
        // Labels are in the same order as the keys of yueqiList. The preselect loop below is
        // bounded by the map's size, 20, which equals this array's length.
        final String SUFIX[] = {"钢琴", "唢呐", "巴乌", "古琴", "笛子", "古筝", "二胡", "铃声", "号", "马头琴", "弦乐", "编钟", "管风琴", "竖琴", "萨克斯", "电吉他", "双簧管", "京胡", "琵琶", "手风琴"};
        int selectIndex = 0;
        for (int j = 0; j < yueqiList.size(); j++) {
            if (SUFIX[j].equals(yueqiName)) {
                selectIndex = j;
            }
        }
        if (SUFIX.length == 0) {
            return;
        }
        item0.setItems(SUFIX, selectIndex);
        item0.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                if (selectedIndex > SUFIX.length) {
                    return;
                }
                String turn = SUFIX[selectedIndex];
                yueqiTempStr = turn;

            }
        });
        yueqi.setTextColor(getResources().getColor(R.color.common_light_color));
    }

    void choiceBackImg() {
        // Opens the photo selector with a camera option, allowing up to 20 pictures. The result is
        // handled under PHOTO_SELECT_CODE in onActivityResult.
        Intent intent = new Intent(CreationActivity.this, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, true);
        // 最大图片选择数量
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 20);
        // 设置模式 (支持 单选/MultiImageSelectorActivity.MODE_SINGLE 或者 多选/MultiImageSelectorActivity.MODE_MULTI)
        intent.putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE, MultiImageSelectorActivity.MODE_MULTI);
        startActivityForResult(intent, PHOTO_SELECT_CODE);
    }

    void choiceBackVideo() {
        // A picked or filmed video first goes through VideoCropActivity. Only the cropped path
        // that comes back is used as the background.
        OnResultCallbackListener callbackListener = new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(List<LocalMedia> result) {
                // Selection is single, so only the first result is used.
                videoPath = result.get(0).getRealPath();
                Intent intent = new Intent(CreationActivity.this, VideoCropActivity.class);
                intent.putExtra("PATH", videoPath);
                startActivityForResult(intent, VIDEO_CROP_CODE);
            }

            @Override
            public void onCancel() {
                // Backing out of the picker keeps the background already chosen.
                setBackType(CropVideoPath != null ? 2 : bannerList.size() > 0 ? 1 : 0);
            }
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);// 代表一个对话框
        builder.setTitle("选择视频").setItems(new String[]{"照相机", "相册", "取消视频"}, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (which == 0) {
                    PictureSelector.create(CreationActivity.this)
                            .openCamera(PictureMimeType.ofVideo())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .closeAndroidQChangeWH(true)
                            .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                            .selectionMode(PictureConfig.SINGLE)
                            .isPreviewVideo(true)
                            .isCamera(false)
                            .forResult(callbackListener);
                } else if (which == 1) {
                    PictureSelector.create(CreationActivity.this)
                            .openGallery(PictureMimeType.ofVideo())
                            .loadImageEngine(GlideEngine.createGlideEngine())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .closeAndroidQChangeWH(true)
                            .closeAndroidQChangeVideoWH(!SdkVersionUtils.checkedAndroid_Q())
                            .selectionMode(PictureConfig.SINGLE)
                            .isPreviewVideo(true)
                            .isCamera(false)
                            .forResult(callbackListener);
                } else {
                    // Removing the video clears both paths and falls back to the slideshow if
                    // photos exist. loadVideo runs after setBackType so that its hiding of the
                    // empty video view overrides the VISIBLE that setBackType sets for type 0.
                    dialog.dismiss();
                    videoPath = null;
                    CropVideoPath = null;
                    setBackType(bannerList.size() > 0 ? 1 : 0);
                    loadVideo();
                }

            }
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Playback errors are printed only, so callers can stop the video in any state.
     */
    private void stopPlaybackVideo() {
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void loadVideo() {
        // The background video plays muted and in a loop.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mp.setVolume(0, 0);
                mp.setLooping(true);
                videoView.start();
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaybackVideo();
            }
        });
        // Returning true marks the error as handled, so the completion listener is not also called
        // for it.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaybackVideo();
                return true;
            }
        });
        try {
            // Visibility is set before the path is parsed, so a cleared path hides the view even
            // when parsing or setVideoURI ends in the catch.
            videoView.setVisibility(CropVideoPath == null ? View.GONE : View.VISIBLE);
            Uri uri = Uri.parse(CropVideoPath);
            videoView.setVideoURI(uri);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Picks the background video back up when the screen returns.
        if (!videoView.isPlaying()) {
            videoView.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses the background video while the screen is not in front.
        if (videoView.canPause()) {
            videoView.pause();
        }
    }

    @Click
    void sudu() {
        if (isK) {
            return;
        }
        OnClickListener clickL = new OnClickListener() {

            @Override
            public void onClick(View v) {
                sudu.setTextColor(getResources().getColor(R.color.common_text_color));

            }
        };
        QuickPopupConfig config = new QuickPopupConfig().gravity(Gravity.BOTTOM).withClick(R.id.bottom, clickL, true).withClick(R.id.cancleBtn, clickL, true).withClick(R.id.modal, clickL, true).withClick(R.id.okBtn, new OnClickListener() {

            @Override
            public void onClick(View v) {
                selectSudu = tempSudu;
                sudu.setTextColor(getResources().getColor(R.color.common_text_color));
                sudu.setText("" + selectSudu);

            }
        }, true).backgroundColor(getResources().getColor(R.color.transparent));
        QuickPopup basePopup = QuickPopupBuilder.with(this).contentView(R.layout.layout_sudu).config(config).show();

        BubbleSeekBar bb = basePopup.findViewById(R.id.seek_bar);
        // The bar opens at the committed speed.
        bb.setProgress(selectSudu);
        bb.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {
                tempSudu = progress;
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {

            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

            }
        });

        sudu.setTextColor(getResources().getColor(R.color.common_light_color));
    }

    void changeYinDiao() {
        // An empty key becomes "b". Any other key text is shown on the button, including the
        // placeholder label that getData leaves in selectYinDiao.
        if (selectYinDiao.length() != 0) {
            yindiao.setText(selectYinDiao);
        } else {
            selectYinDiao = "b";
        }

        // Finds the first row whose name, with blanks and digits removed, matches the key,
        // ignoring case. If none matches, the index stays 0.
        int tempIndex = 0;
        for (int i = 0; i < list.size(); i++) {
            if (selectYinDiao.toLowerCase().equals(Helper.getStringNoBlank(list.get(i).getName()).replaceAll("\\d", "").toLowerCase())) {
                tempIndex = i;
                break;
            }
        }

        List<Integer> style = dsModel.getStyle();

        // Rows from the key downwards take offset (i - tempIndex) % 12 and get showPlay false when
        // style contains it. For example, with tempIndex 5, row 5 has offset 0 and row 18 has
        // offset 1.
        for (int i = tempIndex; i < list.size(); i++) {
            CreationModel creationModel = list.get(i);
            if (style.contains((i - tempIndex) % 12)) {
                creationModel.setShowPlay(false);
            } else {
                creationModel.setShowPlay(true);
            }
            // Only rows of the key's name get a split colour. For key "c", row "c" or "c1" gets
            // red, "c3" gets grey, and "d1" gets none.
            if (selectYinDiao.toLowerCase().equals(Helper.getStringNoBlank(list.get(i).getName()).replaceAll("\\d", "").toLowerCase())) {
                if (selectYinDiao.toLowerCase().equals(Helper.getStringNoBlank(list.get(i).getName())) || (selectYinDiao + "1").toLowerCase().equals(Helper.getStringNoBlank(list.get(i).getName()))) {
                    creationModel.setSplitColor("#ff0000");
                } else {
                    creationModel.setSplitColor("#e4e4e4");
                }
            } else {
                creationModel.setSplitColor("");
            }
            list.set(i, creationModel);
        }
        // Rows above the key count back from 12. For example, with tempIndex 5, row 4 checks
        // offset 11 and row 0 checks offset 7.
        for (int i = tempIndex - 1; i >= 0; i--) {
            CreationModel creationModel = list.get(i);
            if (style.contains(12 - (tempIndex - i))) {
                creationModel.setShowPlay(false);
            } else {
                creationModel.setShowPlay(true);
            }
            if (selectYinDiao.toLowerCase().equals(Helper.getStringNoBlank(list.get(i).getName()).replaceAll("\\d", "").toLowerCase())) {
                if (selectYinDiao.toLowerCase().equals(Helper.getStringNoBlank(list.get(i).getName())) || (selectYinDiao + "1").toLowerCase().equals(Helper.getStringNoBlank(list.get(i).getName()))) {
                    creationModel.setSplitColor("#ff0000");
                } else {
                    creationModel.setSplitColor("#e4e4e4");
                }
            } else {
                creationModel.setSplitColor("");
            }
            list.set(i, creationModel);
        }


        // All rows are redrawn, then the list scrolls towards the key.
        adapter.notifyDataSetChanged();

        scrollToName();

    }


    @Click
    void mToolbarTitleTV() {
        // Flips the isJian flag passed to the adapter and redraws every row.
        isJian = !isJian;
        adapter.setJian(isJian);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        // Releases both sound pools, the video, the timer and the recorder in turn.
        super.onDestroy();
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (soundPool2 != null) {
            soundPool2.release();
            soundPool2 = null;
        }
        stopPlaybackVideo();
        stopTimer();
        stopRecord();
        // The replayed creation's audio track ends with the screen.
        if (isK) {
            HXMusic.stop();
        }

        // Dropping every pending message and posted row update last means no scroll tick or replay
        // marking runs after the screen is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Click
    void mToolbarRightIB() {
        // The cancel button only closes the popup.
        OnClickListener click1 = new OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        };
        QuickPopupConfig config = new QuickPopupConfig()
                .withClick(R.id.btn_cancel, click1, true)
                .withClick(R.id.choiceBack, new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(CreationActivity.this);// 代表一个对话框
                        builder.setTitle("选择背景").setItems(new String[]{"幻灯片", "视频"}, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (which == 0) {
                                    choiceBackImg();
                                } else if (which == 1) {
                                    choiceBackVideo();
                                }
                            }
                        });
                        builder.create().show();
                    }
                }, false)
                .withClick(R.id.btn_submit, new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The submit button's grandparent must be the form holding both edtName
                        // and edtContent.
                        LinearLayout form = (LinearLayout) v.getParent().getParent();
                        LoginEditText et = form.findViewById(R.id.edtName);
                        creationName = et.getText().toString().trim();
                        if (TextUtils.isEmpty(creationName)) {
                            MyToast.showToast(CreationActivity.this, "请填写名称");
                            return;
                        }
                        et = form.findViewById(R.id.edtContent);
                        creationContent = et.getText().toString().trim();
                        if (TextUtils.isEmpty(creationContent)) {
                            MyToast.showToast(CreationActivity.this, "请填写您的想法");
                            return;
                        }
                        // A background is required: at least one photo or a cropped video.
                        if (bannerList.size() == 0 && (CropVideoPath == null || CropVideoPath.length() == 0)) {
                            MyToast.showToast(CreationActivity.this, "请选择背景");
                            return;
                        }
                        showBlackLoading("添加中");
                        // Every path ends in uploadAudio, then submit, then submitResult. Photos
                        // are uploaded first, or the video; type 1 with no photos goes straight to
                        // the audio steps.
                        if (backType == 1) {
                            if (bannerList.size() == 0) {
                                uploadAudio();
                            } else {
                                urls = new ArrayList<>();
                                uploadPic(0);
                            }
                        } else if (backType == 2) {
                            // Photo urls of an earlier, failed submission are not sent with the video.
                            urls = null;
                            uploadVideo();
                        } else {
                            uploadAudio();
                        }

                    }
                }, false)
                .gravity(Gravity.CENTER);
        QuickPopupBuilder.with(this).contentView(R.layout.layout_creation_sub).config(config).show();

    }

    void uploadVideo() {
        // Uses a fresh APIManager instance. On success the returned url becomes videoUrl and the
        // chain continues; on failure the dialog is hidden and the chain ends.
        new APIManager().upload_img(CreationActivity.this, new File(CropVideoPath), new APIManager.APIManagerInterface.baseBlock() {

            @Override
            public void Success(Context context, JSONObject response, int statusCode) {
                try {
                    JSONObject result = response.getJSONObject("result");
                    String url = result.getString("url");
                    videoUrl = url;

                    uploadAudio();

                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int statusCode) {
                hideProgressDialog();
            }

        });
    }

    /**
     * Uploaded photo urls in bannerList order. It is null for a video submission.
     */
    ArrayList<String> urls;

    /**
     * Uploads one photo at a time and recurses on success. For example, three photos run
     * uploadPic(0), (1) and (2), and then uploadAudio. A failure hides the dialog and stops at
     * that photo. Expects urls to be set and position within bannerList.
     */
    void uploadPic(final int position) {
        new APIManager().upload_img(CreationActivity.this, new File(bannerList.get(position)), new APIManager.APIManagerInterface.baseBlock() {

            @Override
            public void Success(Context context, JSONObject response, int statusCode) {
                try {
                    JSONObject result = response.getJSONObject("result");
                    String url = result.getString("url");
                    urls.add(url);
                    if (position == bannerList.size() - 1) {
                        uploadAudio();
                    } else {
                        uploadPic(position + 1);
                    }

                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int statusCode) {
                hideProgressDialog();
            }

        });
    }

    void uploadAudio() {
        // With no backing track, the upload is skipped and bgmUrl stays as it was.
        if (bgmPath == null) {
            submit();
            return;
        }
        APIManager.getInstance().upload_img(CreationActivity.this, new File(bgmPath), new APIManager.APIManagerInterface.baseBlock() {

            @Override
            public void Success(Context context, JSONObject response, int statusCode) {
                try {
                    JSONObject result = response.getJSONObject("result");
                    String url = result.getString("url");
                    bgmUrl = url;

                    submit();

                } catch (com.alibaba.fastjson.JSONException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    hideProgressDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int statusCode) {
                hideProgressDialog();
            }

        });
    }

    void submit() {
        // Stopping the recorder first finishes the sound.amr take. The path below is the same one
        // startRecord writes to.
        stopRecord();
        try {
            APIManager.getInstance().upload_img(CreationActivity.this, new File(Environment.getExternalStorageDirectory().getCanonicalFile() + "/sound.amr"), new APIManager.APIManagerInterface.baseBlock() {

                @Override
                public void Success(Context context, JSONObject response, int statusCode) {
                    try {
                        JSONObject result = response.getJSONObject("result");
                        String url = result.getString("url");
                        cretUrl = url;

                        submitResult();

                    } catch (com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        hideProgressDialog();
                        e.printStackTrace();
                    }
                }

                @Override
                public void Failure(Context context, JSONObject response, int statusCode) {
                    hideProgressDialog();
                }

            });
        } catch (IOException e) {
        }
    }

    void submitResult() {
        // pic is all photo urls joined with commas. cover is the first url, or "" when none was
        // uploaded.
        String pic = listToString(urls);
        String cover = urls != null && urls.size() > 0 ? urls.get(0) : "";
        List<CreationModel> temp = new ArrayList<>();
        temp.addAll(list);
        for (int i = 0; i < creationArr.size(); i++) {
            com.alibaba.fastjson.JSONObject json = creationArr.getJSONObject(i);
            for (CreationModel model : temp) {
                if (json.getString("file").equals(model.getFileName())) {
                    break;
                }
            }
        }


        // The logged events are sent as one JSON array string together with the uploaded urls and
        // texts.
        APIManager.getInstance().addCreation(this, cretUrl, creationContent, pic, videoUrl, bgmUrl, creationName, creationArr.toJSONString(), cover, new APIManager.APIManagerInterface.baseBlock() {

            @Override
            public void Success(Context context, JSONObject response, int statusCode) {
                hideProgressDialog();
                // Only status 200 counts as saved and closes the screen with RESULT_OK. Any other
                // status shows the server's message.
                if (statusCode == 200) {
                    MyToast.showToast(context, "添加成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    try {
                        MyToast.showToast(context, response.getString("message"));
                    } catch (com.alibaba.fastjson.JSONException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int statusCode) {
                hideProgressDialog();
            }

        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PHOTO_SELECT_CODE) {
            if (resultCode == RESULT_OK) {
                // Switches to the slideshow, then replaces the earlier pick with the new one.
                setBackType(1);
                ArrayList<String> list = data.getStringArrayListExtra(MultiImageSelectorActivity.EXTRA_RESULT);
                bannerList.clear();
                bannerList.addAll(list);
                // Each page is drawn by NetworkImageHolderView and the pages turn every 2000 ms.
                convenientBanner.setPages(new CBViewHolderCreator() {
                    @Override
                    public Object createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, bannerList).startTurning(2000).setOnItemClickListener(null);
                convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                    }
                });
            }
        } else if (requestCode == VIDEO_CROP_CODE) {
            if (resultCode == RESULT_OK) {
                // The cropper's path is loaded first, then the video view is shown as the
                // background.
                CropVideoPath = data.getStringExtra("PATH");
                loadVideo();
                setBackType(2);
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Click
    void yindiao() {
        // Refused in replay mode. The wheel edits selectYinDiaoTemp, and OK commits it.
        if (isK) {
            return;
        }
        OnClickListener clickL = new OnClickListener() {

            @Override
            public void onClick(View v) {
                yindiao.setTextColor(getResources().getColor(R.color.common_text_color));

            }
        };
        QuickPopupConfig config = new QuickPopupConfig().gravity(Gravity.BOTTOM).withClick(R.id.bottom, clickL, true).withClick(R.id.cancleBtn, clickL, true).withClick(R.id.okBtn, new OnClickListener() {

            @Override
            public void onClick(View v) {
                yindiao.setTextColor(getResources().getColor(R.color.common_text_color));
                // If the wheel was never turned, the temp value still holds the last pick, or ""
                // at first, which becomes "b".
                selectYinDiao = selectYinDiaoTemp;
                scrollToName();
                if (selectYinDiao.length() == 0) {
                    selectYinDiao = "b";
                }
                changeYinDiao();

            }
        }, true).withClick(R.id.modal, clickL, true).backgroundColor(getResources().getColor(R.color.transparent));
        QuickPopup basePopup = QuickPopupBuilder.with(this).contentView(R.layout.layout_yindiao).config(config).show();

        WheelView item0 = basePopup.findViewById(R.id.wheelView);
        item0.setCycleDisable(true);
        item0.setTextSize(14);
        item0.setDividerColor(getResources().getColor(R.color.transparent));
        item0.setTextColor(getResources().getColor(R.color.common_text_color), getResources().getColor(R.color.common_light_color));
        ViewGroup.LayoutParams lp = item0.getLayoutParams();
        lp.width = ScreenUtils.widthPixels(this);
        item0.setLayoutParams(lp);
        // Items are the flagged rows' basic names in lower case. The last one equal to the current
        // key is preselected.
        final String SUFIX[] = new String[yindiaoList.size()];
        int selectIndex = 0;
        for (int i = 0; i < yindiaoList.size(); i++) {
            SUFIX[i] = yindiaoList.get(i).getBasic().toLowerCase();
            if (SUFIX[i].equals(selectYinDiao.toLowerCase())) {
                selectIndex = i;
            }
        }

        if (SUFIX.length == 0) {
            return;
        }
        item0.setItems(SUFIX, selectIndex);
        item0.setOnItemSelectListener(new OnItemSelectListener() {
            @Override
            public void onSelected(int selectedIndex) {
                if (selectedIndex > SUFIX.length) {
                    return;
                }
                String turn = SUFIX[selectedIndex];
                selectYinDiaoTemp = turn;

            }
        });
        yindiao.setTextColor(getResources().getColor(R.color.common_light_color));

    }

    public void scrollToName() {
        // Counts the rows before the first exact name match and stops one short of it. A match at
        // row 3 gives 2, a match at row 0 gives -1 and no scroll, and no match among 10 rows gives
        // 9.
        int selectIndex = -1;
        for (CreationModel creationModel : list) {
            if (selectYinDiao.toLowerCase().equals(creationModel.getName().toLowerCase())) {
                break;
            }
            selectIndex++;
        }
        if (selectIndex == -1) {
            return;
        }
        View firstVisibleChildView = lvData.getChildAt(0);
        int itemHeight = 0;
        if (firstVisibleChildView != null) {
            itemHeight = firstVisibleChildView.getTop();
        }
        lvData.scrollToPosition(selectIndex);
    }

    void getData() {
        // Reads the instrument file "<yueqiStr>.json" from assets and parses its "list" array.
        String json = Global.getJson(yueqiStr + ".json", this);
        com.alibaba.fastjson.JSONObject root = JSON.parseObject(json);
        List<CreationModel> temp = JSON.parseArray(root.getString("list"), CreationModel.class);
        list.clear();
        yindiaoList.clear();
        for (int i = 0; i < temp.size(); i++) {
            CreationModel m = temp.get(i);
            // Only rows with a name become keys, each with an empty dot map. Flagged rows join the
            // key wheel even when unnamed.
            if (!m.getName().isEmpty()) {
                m.setDians(new HashMap<Integer, Integer>());
                list.add(m);
            }
            if (m.isYindiao()) {
                yindiaoList.add(m);
            }
        }

        // Old pools are released before new ones are built, so samples from the previous
        // instrument do not stay loaded.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (soundPool2 != null) {
            soundPool2.release();
            soundPool2 = null;
        }
        // This sets count back to 0 and clears mTimer, so the next play press starts a new take.
        stopTimer();
        changeYinDiao();
        // Leaves the placeholder label as the key. The next getData call writes that label onto
        // the button and, since no row matches it, starts the style pattern at row 0.
        selectYinDiao = "音调";

        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(list.size());
                //AudioAttributes是一个封装音频各种属性的方法
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                //加载一个AudioAttributes
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                soundPool = new SoundPool(list.size(), AudioManager.STREAM_MUSIC, 0);
            }
        }

        if (soundPool2 == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(1);
                //AudioAttributes是一个封装音频各种属性的方法
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                //加载一个AudioAttributes
                builder.setAudioAttributes(attrBuilder.build());
                soundPool2 = builder.build();
            } else {
                soundPool2 = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
            }
        }

        // Starts the sequential load of every key sample.
        loadVoice(0);
    }

    void loadVoice(final int index) {
        // Loads samples one at a time. Each completion callback loads the next index. For three
        // rows: 0, 1, 2, then index 3 hides the loading dialog. A missing file skips to the next
        // row, and a row with no file name ends the chain.
        if (index >= list.size()) {
            hideProgressDialog();
            return;
        }
        if (soundPool == null) {
            return;
        }
        final CreationModel m = list.get(index);
        if (m.getFileName() == null) {
            return;
        }
        int voiceId = -1;
        try {
            voiceId = soundPool.load(getAssets().openFd(yueqiStr + "/" + m.getFileName().toUpperCase()), Integer.MAX_VALUE);
        } catch (IOException e) {
            loadVoice(index + 1);
            e.printStackTrace();
            return;
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // 当异步加载完成后执行的方法
                loadVoice(index + 1);

            }
        });
        m.setVoiceId(voiceId);
    }

    /**
     * Maps a key's file name to its playing stream id, stored as a string.
     */
    HashMap<String, String> currentVoice = new HashMap<>();

    public void cancleVoice(CreationModel creationModel) {
        // Stops the key's stream only if one is recorded, then clears its held state either way.
        String playId = currentVoice.get(creationModel.getFileName());
        if (soundPool != null && playId != null) {
            soundPool.stop(Integer.valueOf(playId));
            currentVoice.remove(creationModel.getFileName());
        }
        creationModel.setPlayNow(false);
    }

    public void palyStatic(int index, CreationModel creationModel) {

        com.alibaba.fastjson.JSONObject object = new com.alibaba.fastjson.JSONObject();
        // The press is logged first, with time in ms (count * 10) and the current instrument and
        // speed.
        object.put("time", count * 10);
        object.put("yueqi", yueqiStr);
        object.put("sudu", selectSudu);
        object.put("file", creationModel.getFileName().toUpperCase());
        creationArr.add(object);

        final String fileName = creationModel.getFileName();
        try {
            // A voiceId of 0 means loadVoice has not stored a sample yet. The sample is then
            // loaded now and played when the load completes.
            if (creationModel.getVoiceId() == 0) {
                final int finalVoiceId = soundPool.load(getAssets().openFd(yueqiStr + "/" + creationModel.getFileName().toUpperCase()), Integer.MAX_VALUE);

                soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {

                    @Override
                    public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                        // 当异步加载完成后执行的方法
                        int playId = pool.play(finalVoiceId, 1.0F, 1.0F, 1, 0, 1);
                        currentVoice.put(fileName, playId + "");

                        // setPlayNow(true) runs right after the load request. So this short 150 ms
                        // stop applies only when the key was released before the load finished.
                        if (!creationModel.isPlayNow()) {
                            TimerTask tt = new TimerTask() {

                                @Override
                                public void run() {
                                    pool.stop(playId);
                                    currentVoice.remove(creationModel.getFileName());
                                }

                            };

                            Timer plays = new Timer();
                            plays.schedule(tt, 150);
                        }
                    }
                });
                creationModel.setVoiceId(finalVoiceId);
            } else {
                // Already loaded: plays once at full volume and records the stream so a release
                // can stop it.
                int playId = soundPool.play(creationModel.getVoiceId(), 1.0F, 1.0F, 1, 0, 1);
                currentVoice.put(fileName, playId + "");
            }

            // Marks the key as held, so the Handler adds held dots until the release clears it.
            creationModel.setPlayNow(true);

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Toggled by later presses of the play box. The composing timer task holds count still while
     * it is true.
     */
    private boolean isPause;

    @Click
    void playBtn() {
        // The first press of a take starts the tick counter and the recording. Later presses only
        // pause or resume them. In replay mode changeMedia has already created mTimer, so a press
        // only flips isPause, which the replay task never reads.
        if (mTimer == null) {
            isPause = false;
            startTimer();
            startRecord();
        } else {
            isPause = !isPause;
            if (isPause) {
                pauseRecord();
            } else {
                reRecord();
            }
        }

        if (playBtn.isChecked()) {
            // The delay in ms is baseScroll * 2 - baseScroll * (selectSudu - 50) / 50: selectSudu 0
            // gives 300, 50 gives 200 and 100 gives 100, two ms less for every step of speed.
            handler.sendEmptyMessageDelayed(1, baseScroll * 2 - baseScroll * (selectSudu - 50) / 50);
        } else {
            // Unchecking stops the scrolling loop.
            handler.removeMessages(1);
        }
    }

    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            if (!playBtn.isChecked()) {
                return;
            }
            // The next tick is queued before the work, using the same speed-based delay, so a
            // speed change applies from the next step.
            handler.sendEmptyMessageDelayed(msg.what, baseScroll * 2 - baseScroll * (selectSudu - 50) / 50);
            // Each row with dots shifts every dot one index left, and index 0 drops off. For
            // example, {42:1, 41:2} becomes {41:1, 40:2}.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getDians().size() > 0) {
                    HashMap<Integer, Integer> dianValue = new HashMap<Integer, Integer>();
                    HashMap<Integer, Integer> temp = list.get(i).getDians();
                    for (Map.Entry<Integer, Integer> entry : temp.entrySet()) {
                        if (entry.getKey() >= 1) {
                            dianValue.put(entry.getKey() - 1, entry.getValue());
                        }
                    }
                    // A held key adds value 2 at its entry index each tick, so a long press draws
                    // a trail behind its first dot.
                    if (list.get(i).isPlayNow()) {
                        if (list.get(i).isK()) {
                            dianValue.put(scrollCount / 2, 2);
                        } else {
                            dianValue.put(scrollCount, 2);
                        }
                    }
                    // A replayed row keeps adding held dots until count * 10 passes the event's
                    // endtime.
                    if (list.get(i).iskNow() && list.get(i).getEndTime() != null && list.get(i).getEndTime() >= count * 10) {
                        dianValue.put(scrollCount, 2);
                    }
                    list.get(i).setDians(dianValue);

                    if (temp.size() > 0 || dianValue.size() > 0) {
                        // Passes a payload to notifyItemChanged so the adapter can refresh just
                        // the changed row.
                        adapter.notifyItemChanged(i, R.id.recyclerView);
                    }

                }
            }
        }
    };

    public String listToString(List<String> list) {
        // Joins with commas and no spaces: ["a", "b"] gives "a,b". Null or empty gives "".
        if (list == null || list.size() == 0) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        boolean flag = true;
        for (String string : list) {
            if (flag) {
                flag = false;
            } else {
                builder.append(",");
            }
            builder.append(string);
        }

        return builder.toString();

    }

    void changeYueQi() {
    }


    /**
     * Slideshow page showing one picked photo, stretched to fill the page (FIT_XY).
     */
    private class NetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context, final int position, String data) {
            Glide.with(context).load(data).into(imageView);
        }
    }

    /**
     * Same page layout, with loading left to Global.loadImg.
     */
    private class WebNetworkImageHolderView implements Holder<String> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(final Context context, final int position, String data) {
            Global.loadImg(context, imageView, data);
        }
    }

    public int getBackType() {
        return backType;
    }

    public void setBackType(int backType) {
        // Type 1 shows the slideshow. Any other value, 0 included, shows the video view instead.
        this.backType = backType;
        if (backType == 1) {
            videoView.setVisibility(View.GONE);
            convenientBanner.setVisibility(View.VISIBLE);
        } else {
            videoView.setVisibility(View.VISIBLE);
            convenientBanner.setVisibility(View.GONE);
        }
    }

    //=======================录音
    void startRecord() {
        try {

            // Each take overwrites sound.amr at the external storage root, the file that submit
            // uploads. Any earlier recorder is stopped and released first.
            soundFile = new File(Environment.getExternalStorageDirectory().getCanonicalFile() + "/sound.amr");

            stopRecord();
            mRecorder = new MediaRecorder();

            // Records the microphone as AMR narrowband. Any setup or start failure is only
            // printed.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);//内容输出格式
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);//音频编码格式
            mRecorder.setOutputFile(soundFile.getAbsolutePath());

            mRecorder.prepare();
            mRecorder.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    void pauseRecord() {
        // Pausing needs API 24 or later. On older devices the recording keeps running through a
        // pause.
        if (mRecorder != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mRecorder.pause();
            }
        }
    }

    void reRecord() {
        // Resumes only on API 24 or later, mirroring pauseRecord.
        if (mRecorder != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            mRecorder.resume();
        }
    }

    void stopRecord() {
        // stop() throws on a recorder whose start failed. Either way the recorder is released, so
        // a new take, a second save or the screen's end finds the microphone free.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }
    }
}
