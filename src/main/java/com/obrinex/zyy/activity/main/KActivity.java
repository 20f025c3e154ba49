/*
 * Shows a user's creations in a pull-to-refresh list and, on tap, opens a bottom popup that plays
 * the chosen creation. The list pages through creationList. The popup's like, collect and comment
 * buttons call the API and write results back into the same CreationDataModel objects the list
 * adapter shows. Playback combines an optional audio track, an optional looping video and a 10 ms
 * Timer that replays asset samples from the creation's play info through a SoundPool. changeMedia
 * must run after the popup's views are stored in fields, and stopTimer before startTimer, so each
 * creation starts from a fresh Timer and count zero.
 */
package com.obrinex.zyy.activity.main;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.obrinex.common.Global;
import com.obrinex.common.model.PageInfo;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.CreationCommentAdapter;
import com.obrinex.zyy.adapter.main.KAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.customview.NoScrollListView;
import com.obrinex.zyy.model.BBSCommentModel;
import com.obrinex.zyy.model.CreationDataModel;
import com.obrinex.zyy.model.UserModel;
import com.obrinex.zyy.utils.MyToast;
import com.huhx0015.hxaudio.audio.HXMusic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;
import org.song.videoplayer.DemoQSVideoView;
import org.song.videoplayer.PlayListener;

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

@EActivity(R.layout.activity_k)
public class KActivity extends BaseActivity {

    @ViewById
    ImageButton mToolbarLeftIB;
    @ViewById
    TextView mToolbarTitleTV;
    @ViewById
    NoScrollListView scroll_log;
    @ViewById
    TwinklingRefreshLayout refresh;

    /**
     * Rows shown by adapter; getCreations replaces or extends it, and addZan, deleteClick and
     * getCommentList edit its items in place before notifying the adapter.
     */
    private List<CreationDataModel> list = new ArrayList<>();
    KAdapter adapter;
    /**
     * Comment page for the comment popup; reset to 1 whenever the popup opens or a comment is
     * posted, and stepped back after a failed load-more.
     */
    private int commentPage = 1;

    /**
     * Filled from the launching intent's userId extra and passed to creationList; it stays null if
     * the extra is absent.
     */
    @Extra
    String userId;
    UserModel userModel;

    /**
     * Tick counter for the playback timer. Each tick adds one, so count * 10 approximates the
     * elapsed milliseconds. It is static, so every instance shares it, and stopTimer resets it to
     * 0.
     */
    private static int count = 0;
    /**
     * Start delay and repeat period for the timer, in milliseconds; the * 10 in the timer's time
     * check matches a period of 10.
     */
    private static int delay = 10; //毫秒
    private static int period = 10; //毫秒

    /**
     * Views of the most recently opened play popup, looked up in playClick. They stay null until a
     * popup first opens, which is why addZan checks btn_zan and stopPlaybackVideo catches
     * exceptions.
     */
    DemoQSVideoView videoView;
    CircleImageView avatar;
    ImageButton btn_zan;
    ImageButton btnCollect;
    TextView tvZan;
    TextView tvComment;
    ImageButton btnComment;

    /**
     * Releases the SoundPool, cancels the timer and pauses any video, so no sound or scheduled
     * task outlives the activity.
     */
    @Override
    protected void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        stopTimer();
        stopPlaybackVideo();
        super.onDestroy();
    }

    @AfterViews
    void init() {
        mToolbarTitleTV.setText("K曲");

        // The first callback opens the play popup for the tapped row; the second opens that
        // creation's detail screen by id.
        adapter = new KAdapter(this, list, R.layout.item_k, new KAdapter.BtnClicklistener() {
            @Override
            public void Click(CreationDataModel model) {
                playClick(model);
            }
        }, new KAdapter.BtnClicklistener() {
            @Override
            public void Click(CreationDataModel model) {

                CreationActivity_.intent(KActivity.this).creationId(model.getId()).start();
            }
        });
        scroll_log.setAdapter(adapter);

        // Pull-down resets to page 1 and load-more advances one page; getCreations then reads
        // pageIndex to decide between replacing and appending.
        initRefresh(refresh, false, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                pageIndex = 1;
                getCreations();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                pageIndex++;
                getCreations();
            }
        });
        getCreations();
    }

    void setDataToView() {}

    /**
     * Toggles the like for model; the server's result.zan decides the new state. With zanCount 5,
     * zan 1 gives hasZan 1 and count 6, while zan 0 gives hasZan 0 and count 4. The popup's button
     * and counter are refreshed too once a popup has been opened.
     */
    void addZan(final CreationDataModel model) {
        APIManager.getInstance().addZanCreation(this, model.getId(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                hideProgressDialog();
                try {
                    // Finds the item by id. The loop leaves index at list.size() when no id
                    // matches, e.g. after a refresh dropped it; the model itself is updated then.
                    int index = 0;
                    for (CreationDataModel m : list) {
                        if (m.getId().equals(model.getId())) {
                            break;
                        }
                        index++;
                    }
                    CreationDataModel item = index < list.size() ? list.get(index) : model;

                    if (response.getJSONObject("result").getInt("zan") == 1) {
                        item.setHasZan(1);
                        item.setZanCount(item.getZanCount() + 1);
                    } else {
                        item.setHasZan(0);
                        item.setZanCount(item.getZanCount() - 1);
                    }
                    adapter.notifyDataSetChanged();

                    // btn_zan and tvZan are looked up together in playClick, so this one check
                    // covers both.
                    if (btn_zan != null) {
                        btn_zan.setImageResource(item.getHasZan() == 1 ? R.mipmap.zaned : R.mipmap.zan);
                        tvZan.setText("" + item.getZanCount());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                hideProgressDialog();
                try {
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Removes the item locally only after the server confirms the delete. It locates the item by
     * id, like addZan; an item no longer in list is left alone.
     */
    void deleteClick(final CreationDataModel model) {
        APIManager.getInstance().deleteCreation(this, model.getId(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int code) {
                hideProgressDialog();
                int index = 0;
                for (CreationDataModel m : list) {
                    if (m.getId().equals(model.getId())) {
                        break;
                    }
                    index++;
                }
                if (index < list.size()) {
                    list.remove(index);
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void Failure(Context context, JSONObject response, int code) {
                hideProgressDialog();
                try {
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Page 1 replaces the current rows and later pages are appended. Both callbacks end the
     * refresh and the load-more animations, because either one may be running. A failed load-more
     * steps pageIndex back, so the next one asks for the same page.
     */
    void getCreations() {
        APIManager.getInstance().creationList(this, 1, userId, pageIndex, pageSize, new APIManager.APIManagerInterface.common_list<CreationDataModel>() {
            @Override
            public void Success(Context context, List<CreationDataModel> data, PageInfo meta) {
                if (pageIndex == 1) {
                    list.clear();
                }
                list.addAll(data);
                adapter.notifyDataSetChanged();
                refresh.finishLoadmore();
                refresh.finishRefreshing();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                if (pageIndex > 1) {
                    pageIndex--;
                }
                refresh.finishLoadmore();
                refresh.finishRefreshing();
                try {
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the bottom play popup for model, stores its views in the shared fields and starts
     * playback through changeMedia. The like, collect and comment buttons are wired to act on this
     * same model object.
     */
    void playClick(final CreationDataModel model) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        // The true flag makes close and avatar dismiss the popup; the listener itself does
        // nothing.
        QuickPopupConfig config = new QuickPopupConfig()
                .gravity(Gravity.BOTTOM)
                .withClick(R.id.close, listener, true)
                .withClick(R.id.avatar, listener, true);

        QuickPopup popup = QuickPopupBuilder.with(this)
                .contentView(R.layout.fragment_guanshang)
                .config(config)
                .show();
        // Dismissing the popup pauses the video and stops the timer and the audio track, so
        // nothing keeps playing after it closes.
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                stopPlaybackVideo();
                stopTimer();
                HXMusic.stop();
            }
        });
        // These lookups must come before changeMedia, which reads avatar, videoView, btn_zan,
        // btnCollect, tvZan and tvComment.
        avatar = popup.findViewById(R.id.avatar);
        videoView = popup.findViewById(R.id.videoView);
        btn_zan = popup.findViewById(R.id.btn_zan);
        btnCollect = popup.findViewById(R.id.btnCollect);
        tvZan = popup.findViewById(R.id.tvZan);
        tvComment = popup.findViewById(R.id.tvComment);
        btnComment = popup.findViewById(R.id.btnComment);

        changeMedia(model);

        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                APIManager.getInstance().collect(KActivity.this, model.getId(), new APIManager.APIManagerInterface.baseBlock() {
                    @Override
                    public void Success(Context context, JSONObject response, int code) {
                        hideProgressDialog();
                        try {
                            // The new collect state is read from result.zan: 1 marks the model
                            // collected and any other value uncollected. Only the model and this
                            // button change; the list adapter is not notified.
                            if (response.getJSONObject("result").getInt("zan") == 1) {
                                model.setHasCollect(1);
                            } else {
                                model.setHasCollect(0);
                            }
                            btnCollect.setImageResource(model.getHasCollect() == 1 ? R.mipmap.collected : R.mipmap.collect);

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Failure(Context context, JSONObject response, int code) {
                        hideProgressDialog();
                        try {
                            MyToast.showToast(context, response.getString("message"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });

        btn_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addZan(model);
            }
        });

        btnComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentClick(model);
            }
        });
    }

    /**
     * Opens the comment popup for model. The first page is requested before the popup exists. Its
     * callbacks use commentRefresh and creationCommentAdapter, which are assigned further down.
     */
    void commentClick(final CreationDataModel model) {
        commentPage = 1;
        getCommentList(model);

        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        };

        QuickPopupConfig config = new QuickPopupConfig()
                .gravity(Gravity.BOTTOM)
                .withClick(R.id.close, listener, true);

        QuickPopup popup = QuickPopupBuilder.with(this)
                .contentView(R.layout.layout_comment)
                .config(config)
                .show();

        ListView listView = popup.findViewById(R.id.lvCall);

        // Kept in a field so getCommentList's callbacks can end this popup's refresh and load-more
        // animations.
        commentRefresh = popup.findViewById(R.id.refresh);
        initRefresh(commentRefresh, true, new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                super.onRefresh(refreshLayout);
                commentPage = 1;
                getCommentList(model);
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout refreshLayout) {
                super.onLoadMore(refreshLayout);
                commentPage++;
                getCommentList(model);
            }
        });

        // A new adapter is made for each popup, but it always shows the shared commentModels list
        // that getCommentList fills.
        creationCommentAdapter = new CreationCommentAdapter(this, commentModels, R.layout.item_record);
        listView.setAdapter(creationCommentAdapter);

        Button btn_publish = popup.findViewById(R.id.btn_publish);
        final EditText ed_comment = popup.findViewById(R.id.ed_comment);
        // Publishing is wired only when the layout provides the button.
        if (btn_publish != null) {
            btn_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only input is rejected with a toast, and no request is
                    // sent.
                    if (ed_comment.getText().toString().trim().length() == 0) {
                        MyToast.showToast(KActivity.this, "请输入内容");
                        return;
                    }
                    showBlackLoading();
                    // The untrimmed text is posted against model's id.
                    APIManager.getInstance().addBBSComment(KActivity.this, model.getId(), null, 1, ed_comment.getText().toString(), new APIManager.APIManagerInterface.baseBlock() {
                        @Override
                        public void Success(final Context context, JSONObject response, int code) {
                            hideProgressDialog();

                            // Only code 200 counts as posted. The input is emptied and page 1 is
                            // then reloaded so the new comment appears. Any other code shows the
                            // server's message on the UI thread.
                            if (code == 200) {
                                ed_comment.setText("");
                                commentPage = 1;
                                getCommentList(model);
                            } else {
                                KActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            MyToast.showToast(context, response.getString("message"));
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            }
                        }

                        @Override
                        public void Failure(Context context, JSONObject response, int code) {
                            hideProgressDialog();
                            try {
                                MyToast.showToast(context, response.getString("message"));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Comments for the creation whose popup was opened last, shared by getCommentList and
     * creationCommentAdapter; a page-1 load for another creation replaces them.
     */
    List<BBSCommentModel> commentModels = new ArrayList<>();
    CreationCommentAdapter creationCommentAdapter;
    TwinklingRefreshLayout commentRefresh;

    /**
     * Loads page commentPage for model; page 1 replaces commentModels and later pages append. The
     * first two loaded comments are then copied into model.getComments() as the row's preview.
     * With 5 loaded the preview holds comments 0 and 1, with 1 loaded only that one, and with none
     * loaded the preview is left unchanged.
     */
    void getCommentList(final CreationDataModel model) {
        APIManager.getInstance().commentList(this, model.getId(), commentPage, pageSize, new APIManager.APIManagerInterface.common_list<BBSCommentModel>() {
            @Override
            public void Success(Context context, List<BBSCommentModel> data, PageInfo meta) {
                if (commentPage == 1) {
                    commentModels.clear();
                }
                commentModels.addAll(data);
                if (commentModels.size() > 0) {
                    model.getComments().clear();
                    model.getComments().add(commentModels.get(0));
                    if (commentModels.size() > 1) {
                        model.getComments().add(commentModels.get(1));
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
                if (creationCommentAdapter != null) {
                    creationCommentAdapter.notifyDataSetChanged();
                }
                commentRefresh.finishLoadmore();
                commentRefresh.finishRefreshing();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
                // Stepping back means the next load-more asks for the same page again.
                if (commentPage > 1) {
                    commentPage--;
                }
                commentRefresh.finishLoadmore();
                commentRefresh.finishRefreshing();
                try {
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Fills the popup views from model and restarts playback: a new SoundPool, the play info
     * parsed into creationArr, a fresh timer from count 0, then the audio track and the video when
     * they are present.
     */
    void changeMedia(CreationDataModel model) {
        Global.loadImg(this, avatar, model.getAuthorAvatar());
        videoView.setVisibility(View.GONE);
        btn_zan.setImageResource(model.getHasZan() == 1 ? R.mipmap.zaned : R.mipmap.zan);
        btnCollect.setImageResource(model.getHasCollect() == 1 ? R.mipmap.collected : R.mipmap.collect);
        tvZan.setText("" + model.getZanCount());
        tvComment.setText("" + model.getCommentCount());
        loadSoundPool();
        creationArr = JSONArray.parseArray(model.getPlayinfo());
        // Sample ids belong to the pool they were loaded into, so the cache is emptied together
        // with the pool just replaced.
        loadedSounds.clear();
        // stopTimer cancels the old Timer and task and resets count. A cancelled java.util.Timer
        // cannot be scheduled again, so startTimer then builds new ones.
        stopTimer();
        startTimer();
        if (model.getAudio() != null) {
            HXMusic.music().load(Global.getUrlWithImg(model.getAudio())).gapless(true).looped(false).play(this);
        }
        // Without a video the view stays hidden and only the audio track and the samples play.
        if (model.getMidea() == null) {
            return;
        }

        videoView.setVisibility(View.VISIBLE);
        videoView.setUp(Global.getUrlWithImg(model.getMidea()));
        videoView.isShowWifiDialog = false;
        Glide.with(this).load(Global.getUrlWithImg(model.getCover())).into(videoView.getCoverImageView());

        videoView.setPlayListener(new PlayListener() {
            @Override
            public void onStatus(int status) {
                // 状态5时重新播放
                if (status == DemoQSVideoView.STATE_AUTO_COMPLETE) {
                    videoView.play();
                }
            }

            @Override
            public void onMode(int i) {
            }

            @Override
            public void onEvent(int i, Integer... integers) {
            }
        });
        videoView.enterFullMode = 1;
        videoView.setAspectRatio(1);
        videoView.play();
    }

    /**
     * videoView is null until a play popup has opened, so pause can throw when called from
     * onDestroy; the catch absorbs that.
     */
    private void stopPlaybackVideo() {
        try {
            videoView.pause();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps an upper-cased sample file name to its SoundPool sample id, so each file is loaded once
     * per pool.
     */
    Map<String, Integer> loadedSounds = new HashMap<>();
    /**
     * Pending sample events from the play info, each read for time, file and yueqi; the timer
     * removes entries once they have played.
     */
    JSONArray creationArr = new JSONArray();
    SoundPool soundPool;

    /**
     * Releases any current pool and builds a new one allowing 100 simultaneous streams on the
     * music stream. API 21 and later use SoundPool.Builder; older versions use the constructor.
     */
    void loadSoundPool() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入最多播放音频数量
                builder.setMaxStreams(100);
                //AudioAttributes是一个封装音频各种属性的方法
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                //加载一个AudioAttributes
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                //设置maxStreams=100
                soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
            }
        }
    }

    /**
     * Both are null between stopTimer and the next startTimer.
     */
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Each tick plays every event whose time is below count * 10 and drops it from creationArr. At
     * count 3 the threshold is 30, so with times 0, 20 and 45 the first two play. The scan stops
     * at 45 and removes indices 1 and 0, leaving 45 at the front. Playing the last event empties
     * the array.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    boolean isFind = false;
                    for (int i = 0; i < creationArr.size(); i++) {
                        com.alibaba.fastjson.JSONObject o = creationArr.getJSONObject(i);
                        // The scan stops at the first event not yet due, so entries after it are
                        // not checked on this tick.
                        if (o.getLong("time") >= count * 10) {
                            if (isFind) {
                                // Removing from the highest index down keeps the indices still to
                                // be removed from shifting.
                                for (int k = i - 1; k >= 0; k--) {
                                    creationArr.remove(k);
                                }
                            }
                            break;
                        } else {
                            String fileKey = o.getString("file").toUpperCase(); // 文件名全转大写
                            try {
                                if (loadedSounds.get(fileKey) == null) {
                                    // A file not yet cached is loaded from assets under its yueqi
                                    // folder. It plays from the load-complete listener once ready,
                                    // not on this tick. Its id is cached so later events play it
                                    // directly.
                                    final int voiceId = soundPool.load(KActivity.this.getAssets().openFd(o.getString("yueqi") + "/" + fileKey), Integer.MAX_VALUE);
                                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                        @Override
                                        public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                            soundPool.play(sampleId, 1, 1, 1, 0, 1);
                                        }
                                    });
                                    loadedSounds.put(fileKey, voiceId);
                                } else {
                                    soundPool.play(loadedSounds.get(fileKey), 1, 1, 1, 0, 1);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            if (i < creationArr.size() - 1) {
                                // 可以播放了
                                isFind = true;
                            } else {
                                // 到了最后一个就清除所有
                                for (int k = i; k >= 0; k--) {
                                    creationArr.remove(k);
                                }
                                break;
                            }
                        }
                    }
                    count++;
                }
            };
        }

        //每隔10毫秒执行一次
        if (mTimer != null && mTimerTask != null) {
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    /**
     * Cancels and drops both the Timer and the task, then resets the shared count so the next
     * playback starts at time 0.
     */
    private void stopTimer() {

        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        if (mTimerTask != null) {
            mTimerTask.cancel();
            mTimerTask = null;
        }

        //一些参数复位
        count = 0;
    }

    /**
     * The toolbar's back button closes the activity.
     */
    @Click
    void mToolbarLeftIB() {
        finish();
    }

    /**
     * Banner page holder: createView builds an ImageView stretched with FIT_XY, and UpdateUI loads
     * the given image string into it.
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
        public void UpdateUI(Context context, int position, String data) {
            Global.loadImg(context, imageView, data);
        }
    }

}
