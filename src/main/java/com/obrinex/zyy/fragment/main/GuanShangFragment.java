/*
 * Shows a paged feed of creations one at a time: a swipe over the top area moves to the next or
 * previous creation, and each move redraws the author, the like and collect state, and the counts.
 * It also starts the creation's video, its audio track and a timed replay of its recorded notes.
 * The feed list, the current index and the replay state are fields shared by the gesture handler,
 * changeMedia, a background timer and the server callbacks. getData fills the list page by page
 * and shows the first creation once the first page arrives. Visibility callbacks pair pauseShow
 * with goShow to pause and resume playback. Buttons open the author's page, toggle like or
 * collect, open a paged comment popup, or download the video and register it with the media store.
 */
package com.obrinex.zyy.fragment.main;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.obrinex.common.Global;
import com.obrinex.common.model.PageInfo;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.activity.main.UserCenterActivity_;
import com.obrinex.zyy.adapter.CreationCommentAdapter;
import com.obrinex.zyy.api.APIManager;
import com.obrinex.zyy.fragment.common.BaseLazyFragment;
import com.obrinex.zyy.model.BBSCommentModel;
import com.obrinex.zyy.model.CreationDataModel;
import com.obrinex.zyy.utils.MyToast;
import com.huhx0015.hxaudio.audio.HXMusic;
import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.song.videoplayer.DemoQSVideoView;
import org.song.videoplayer.PlayListener;

import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * 欣赏的的子页面
 */
@EFragment(R.layout.fragment_guanshang)
public class GuanShangFragment extends BaseLazyFragment {
    /**
     * The surface that takes swipes; its touch listener passes every event to mDetector.
     */
    @ViewById
    View topWrapper;
    /**
     * Created in onFirstUserVisible, so touches are only read after the feed is first shown.
     */
    GestureDetector mDetector;
    /**
     * Minimum travel in pixels, on one axis, between the down and up points for a fling to count
     * as a swipe.
     */
    protected static final float FLIP_DISTANCE = 50;

    @ViewById
    ConvenientBanner convenientBanner;
    @ViewById
    DemoQSVideoView videoView;
    @ViewById
    CircleImageView avatar;
    @ViewById
    TextView tvZan,tvComment;
    @ViewById
    ImageButton btn_zan,btnCollect;
    @ViewById
    RelativeLayout rltView;
    /**
     * Set by pauseShow and cleared by goShow; while it is set the replay timer skips its ticks and
     * the audio track stays paused.
     */
    boolean backPause = false;

    /**
     * Shared with the comment adapter, so filling this list and calling notifyDataSetChanged
     * updates the popup.
     */
    List<BBSCommentModel> commentModels = new ArrayList<>();
    SoundPool soundPool;
    /**
     * Sample ids by upper-cased file name, so each note sound is loaded into the pool once per
     * creation and then replayed by id.
     */
    Map<String, Integer> loadedSounds = new HashMap<>();

    /**
     * The note events of the current creation that have not played yet, each with time, file and
     * yueqi keys; the timer consumes it from the front.
     */
    JSONArray creationArr = new JSONArray();

    /**
     * Position in list of the creation on screen; -1 means none has been shown, and every button
     * handler returns early then.
     */
    private int currentIndex = -1;
    /**
     * Page of comments last asked for; lowered again when a load-more fails.
     */
    private int commentPage = 1;

    /**
     * All creations loaded so far, in page order; page 1 replaces it and later pages append.
     */
    private List<CreationDataModel> list = new ArrayList<>();
    List<String> bannerList = new ArrayList<>();

    /**
     * Both in milliseconds: the first replay tick runs 10 ms after scheduling and then every 10
     * ms.
     */
    private static int delay = 10;
    private static int period = 10;
    /**
     * Ticks run since the replay started, so count * 10 is roughly the elapsed replay time in
     * milliseconds; stopTimer resets it.
     */
    private static int count = 0;   // 计数
    private Timer mTimer = null;
    private TimerTask mTimerTask = null;

    /**
     * Whether the host currently shows this feed; goShow does nothing while it is false.
     */
    private boolean homeIn;
    public boolean isHomeIn() {
        return homeIn;
    }

    /**
     * Changes in this flag are what drive pausing and resuming from outside the fragment's own
     * visibility callbacks.
     */
    public void setHomeIn(boolean homeIn) {
        this.homeIn = homeIn;
        if (!homeIn){
            pauseShow();
        }else {
            goShow();
        }
    }

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    CreationCommentAdapter creationCommentAdapter;
    TwinklingRefreshLayout commentRefresh;

    /**
     * Runs once, on the first show: it starts the first page load, prepares the sound pool and
     * wires swipe handling.
     */
    @Override
    public void onFirstUserVisible() {
        getData();
        loadSoundPool();

        mDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true on down keeps the touch listener receiving the rest of the
                // gesture; with false the up event would never arrive and no fling would be
                // reported.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Horizontal travel is tested before vertical, so a diagonal fling longer than 50
                // px on both axes counts as left or right. Left and down go to the next creation.
                // Right and up go to the previous one. Nothing moves past either end, nor before
                // the first creation is shown.
                if (e1.getX() - e2.getX() > FLIP_DISTANCE) {
                    Log.i("MYTAG", "向左滑...");
                    if (currentIndex < list.size()-1){
                        currentIndex ++;
                        changeMedia();
                    }
                    return true;
                } else if (e2.getX() - e1.getX() > FLIP_DISTANCE) {
                    Log.i("MYTAG", "向右滑...");
                    if (currentIndex > 0){
                        currentIndex--;
                        changeMedia();
                    }
                    return true;
                } else if (e1.getY() - e2.getY() > FLIP_DISTANCE) {
                    Log.i("MYTAG", "向上滑...");
                    if (currentIndex > 0){
                        currentIndex--;
                        changeMedia();
                    }
                    return true;
                } else if (e2.getY() - e1.getY() > FLIP_DISTANCE) {
                    Log.i("MYTAG", "向下滑...");
                    if (currentIndex < list.size()-1){
                        currentIndex ++;
                        changeMedia();
                    }
                    return true;
                }else{
                    Log.d("TAG", e2.getX() + " " + e2.getY());
                }
                return false;
            }

        });

        // The detector's verdict becomes the listener's return value, so only the down and swipes
        // are consumed here.
        topWrapper.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return mDetector.onTouchEvent(event);
            }
        });
    }

    /**
     * Creates the pool only once and reuses it across creations, allowing up to 100 notes to sound
     * together; newer systems use the builder, older ones the legacy constructor.
     */
    void loadSoundPool(){
        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入音频数量
                builder.setMaxStreams(100);
                //AudioAttributes是一个封装音频各种属性的类
                AudioAttributes.Builder attrBuilder = new AudioAttributes.Builder();
                //设置音频流的合适的属性
                attrBuilder.setLegacyStreamType(AudioManager.STREAM_MUSIC);
                //加载一个AudioAttributes
                builder.setAudioAttributes(attrBuilder.build());
                soundPool = builder.build();
            } else {
                /**
                 * 第一个参数：int maxStreams：SoundPool对象的最大并发流数
                 * 第二个参数：int streamType：AudioManager中描述的音频流类型
                 *第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用 0 作为默认值。
                 */
                soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
            }
        }

    }

    /**
     * Each creation needs a fresh Timer and TimerTask: a cancelled Timer can't schedule again and
     * a task can be scheduled only once, which is why stopTimer nulls both and is called first.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }
        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
              @Override
              public void run() {
                  // Returning before count++ freezes the replay clock, so a paused replay resumes
                  // where it stopped.
                  if (backPause){
                      return;
                  }
                  boolean haveRemove = false;
                  // The scan assumes events sorted by time: it plays every due event from the
                  // front and stops at the first one that isn't due yet.
                  for (int i = 0; i < creationArr.size(); i++) {
                      JSONObject object = creationArr.getJSONObject(i);
                      // Example: at count 3 the limit is 30, so events at 0 and 20 play, the one
                      // at 40 stops the scan, and indices 1 and 0 are then removed.
                      if (object.getLong("time") < (count * 10)){
                          haveRemove = true;
                          String file = object.getString("file").toUpperCase();
                          try {
                              // A sound not loaded yet plays from the load-complete listener,
                              // because play on a sample that is still loading gives no sound.
                              if (loadedSounds.get(file) == null) {
                                  // The asset path is the instrument folder named by yueqi
                                  // followed by the upper-cased file name.
                                  int voiceId = soundPool.load(getContext().getAssets().openFd(object.getString("yueqi") + "/" + file), Integer.MAX_VALUE);
                                  soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                      @Override
                                      public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                                          soundPool.play(sampleId, 1f, 1f, 1, 0, 1);
                                      }
                                  });
                                  loadedSounds.put(file, voiceId);
                              } else {
                                  soundPool.play(loadedSounds.get(file), 1f, 1f, 1, 0, 1);
                              }
                          } catch (IOException e) {
                              e.printStackTrace();
                          }
                          // When the due event is the last one, everything up to it is removed
                          // here, since no later event is left to trigger the removal below.
                          if (i < creationArr.size() - 1){
                              continue;
                          }else{
                              for (int j = i; j >= 0; j--) {
                                  creationArr.remove(j);
                              }
                              break;
                          }
                      }else {
                          // Removes the events already played, from index i - 1 down to 0, so
                          // removal never shifts an index still to be removed.
                          if (haveRemove){
                              for (int j = i - 1; j >= 0; j--) {
                                  creationArr.remove(j);
                              }
                          }
                          break;
                      }
                  }
                  count++;
              }
            };

        }

        // Starts the first tick after delay and repeats every period on the timer's own thread,
        // not the UI thread.
        if (mTimer != null && mTimerTask != null){
            mTimer.schedule(mTimerTask, delay, period);
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer(){
        // Cancelling the timer ends its thread and drops any tick not yet run.
        if (mTimer != null){
            mTimer.cancel();
            mTimer = null;
        }

        if (mTimerTask != null){
            mTimerTask.cancel();
            mTimerTask = null;
        }
        // With count at 0 the next replay starts its clock from zero.
        count = 0;
    }
    /**
     * Reloads from page 1; getData then replaces the list but leaves currentIndex, so the creation
     * on screen isn't redrawn.
     */
    public void reloadData(){
        pageIndex = 1;
        getData();
    }
    /**
     * Shows list[currentIndex] and restarts all of its playback; called after each swipe and after
     * the first page arrives.
     */
    void changeMedia(){
        // Guards against no creation yet and against an index beyond the list after a reload
        // returned fewer items.
        if (currentIndex == -1 || currentIndex > list.size()-1){
            return;
        }
        CreationDataModel model = list.get(currentIndex);
        convenientBanner.setVisibility(View.GONE);
        Global.loadImg(getContext(),avatar,model.getAuthorAvatar());
        // The video view stays hidden unless the creation has media, so a creation without media
        // shows no player and plays no earlier video.
        videoView.setVisibility(View.GONE);
        // Stops the previous creation's video before a new one may be set up in the same view.
        videoView.pause();
        btn_zan.setImageResource(model.getHasZan() == 1 ? R.mipmap.zaned : R.mipmap.zan);
        btnCollect.setImageResource(model.getHasCollect() == 1 ? R.mipmap.collected : R.mipmap.collect);
        tvZan.setText(model.getZanCount() + "");
        tvComment.setText(model.getCommentCount()+"");
        if (model.getMidea() != null){
            videoView.setVisibility(View.VISIBLE);
            videoView.setUp(Global.getUrlWithImg(model.getMidea()));
            videoView.isShowWifiDialog = false;
            Glide.with(this).load(Global.getUrlWithImg(model.getCover())).into(videoView.getCoverImageView());
            videoView.setPlayListener(new PlayListener() {
                @Override
                public void onStatus(int status) {
                    // A video played to the end starts again.
                    if (status == DemoQSVideoView.STATE_AUTO_COMPLETE){
                        videoView.play();
                    }
                }

                @Override
                public void onMode(int mode) {
                }

                @Override
                public void onEvent(int event, Integer... ints) {
                    // Once playback has started, the player is paused again when pauseShow has
                    // cleared playing.
                    if (event == DemoQSVideoView.EVENT_PREPARE_END){
                        if (!playing){
                            videoView.pause();
                        }
                    }
                }

            });
            videoView.enterFullMode = 1;
            videoView.setAspectRatio(1);
            videoView.play();
        }
        // The replay of the notes and the audio track, as UserCenterActivity plays a creation.
        loadSoundPool();
        // Replaces the pending events with the new creation's, so no notes of the previous
        // creation play on.
        creationArr = JSONArray.parseArray(model.getPlayinfo());
        // Clears the name-to-id cache, so sounds are loaded again for the new creation.
        loadedSounds.clear();
        stopTimer();
        startTimer();
        // Stops any previous audio track first, so a creation without audio plays none.
        HXMusic.stop();
        if (model.getAudio() != null) {
            HXMusic.music().load(Global.getUrlWithImg(model.getAudio())).gapless(true).looped(false).play(getContext());
        }
        // Reaching the last loaded creation of a full page loads the next page.
        if (currentIndex == list.size() - 1 && list.size() == pageIndex * pageSize) {
            // Example: with pageSize 10 and 10 loaded, reaching index 9 asks for page 2; if that
            // page brings 7, the list holds 17, not 20, and no later page is asked for.
            pageIndex++;
            getData();
        }
    }

    /**
     * Opens the user page of the shown creation's author.
     */
    @Click
    void avatar(){
        if (currentIndex == -1 || currentIndex > list.size()-1){
            return;
        }
        CreationDataModel model = list.get(currentIndex);
        UserCenterActivity_.intent(getContext()).userId(model.getAuthor()).start();
    }
    /**
     * A creation without media passes null, and downloadFile shows a notice instead of
     * downloading.
     */
    @Click
    void btnDownload(){
        if (currentIndex == -1 || currentIndex > list.size()-1){
            return;
        }
        CreationDataModel model = list.get(currentIndex);
        downloadFile(model.getMidea() == null ? null : Global.getHostUrl()+model.getMidea());
    }
    /**
     * Toggles the like on the server and applies the new state from the reply, not from the old
     * local state.
     */
    @Click
    void btn_zan(){
        if (currentIndex == -1 || currentIndex > list.size()-1){
            return;
        }
        CreationDataModel model = list.get(currentIndex);
        APIManager.getInstance().addZanCreation(getContext(), model.getId(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, org.json.JSONObject response, int code) {
                hideProgressDialog();
                try {
                    org.json.JSONObject result = response.getJSONObject("result");
                    // Example: a count of 5 that was not liked and a reply of zan 1 become liked
                    // and 6; a reply of 0 lowers the count by one instead.
                    if (result.getInt("zan") == 1){
                        model.setHasZan(1);
                        model.setZanCount(model.getZanCount() + 1);
                    }else{
                        model.setHasZan(0);
                        model.setZanCount(model.getZanCount() - 1);
                    }
                    btn_zan.setImageResource(model.getHasZan() == 1 ? R.mipmap.zaned : R.mipmap.zan);
                    tvZan.setText(model.getZanCount() + "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, org.json.JSONObject response, int code) {
                hideProgressDialog();
                try {
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    @Click
    void btnCollect(){
        if (currentIndex == -1 || currentIndex > list.size()-1){
            return;
        }
        CreationDataModel model = list.get(currentIndex);
        // Toggles the collect state on the server; the reply gives the new state in the same zan
        // field as for likes.
        APIManager.getInstance().collect(getContext(), model.getId(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, org.json.JSONObject response, int code) {
                hideProgressDialog();
                try {
                    org.json.JSONObject result = response.getJSONObject("result");
                    if (result.getInt("zan") == 1){
                        model.setHasCollect(1);
                    }else{
                        model.setHasCollect(0);
                    }
                    btnCollect.setImageResource(model.getHasCollect() == 1 ? R.mipmap.collected : R.mipmap.collect);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, org.json.JSONObject response, int code) {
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
     * Loads page pageIndex of creations; callers set pageIndex first, and a failure undoes a page
     * increment.
     */
    void getData(){
        APIManager.getInstance().creationList(getContext(), 0, null, pageIndex, pageSize, new APIManager.APIManagerInterface.common_list<CreationDataModel>() {

            @Override
            public void Success(Context context, List<CreationDataModel> arr, PageInfo info) {
                hideProgressDialog();
                // Page 1 replaces the list, so a reload drops pages loaded earlier.
                if (pageIndex == 1) {
                    list.clear();
                }
                list.addAll(arr);
                // Only the first successful load shows item 0. Later loads replace or extend the
                // list and keep the current position. Without a view (the screen closed before
                // the reply came) nothing is shown.
                if (currentIndex == -1 && videoView != null){
                    currentIndex = 0;
                    changeMedia();
                }
            }

            @Override
            public void Failure(Context context, org.json.JSONObject response) {
                hideProgressDialog();
                // A failed next page is asked for again when the last creation is reached again.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                try {
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    /** The comments of this creation, the one whose popup is open. */
    void getCommentList(CreationDataModel model){
        // Loads comments only when a creation is on screen; the creation itself comes from the
        // caller.
        if (currentIndex == -1 || currentIndex > list.size()-1){
            return;
        }
        APIManager.getInstance().commentList(getContext(), model.getId(), commentPage, pageSize, new APIManager.APIManagerInterface.common_list<BBSCommentModel>() {
            @Override
            public void Success(Context context, List<BBSCommentModel> list, PageInfo info) {
                // Page 1 replaces the comments shown; later pages append to them.
                if (commentPage == 1) {
                    commentModels.clear();
                }
                commentModels.addAll(list);
                if (creationCommentAdapter != null) {
                    creationCommentAdapter.notifyDataSetChanged();
                }
                // Both the pull-to-refresh and load-more indicators are stopped, whichever one
                // started this load.
                commentRefresh.finishLoadmore();
                commentRefresh.finishRefreshing();
            }

            @Override
            public void Failure(Context context, org.json.JSONObject response) {
                hideProgressDialog();
                // A failed load-more is asked for again on the next one.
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
     * Opens the comment popup for the shown creation, starting a fresh load of its first comment
     * page.
     */
    @Click
    void btnComment(){
        if (currentIndex == -1 || currentIndex > list.size()-1){
            return;
        }
        CreationDataModel model = list.get(currentIndex);
        commentPage = 1;
        getCommentList(model);
        // The close button does nothing of its own here; its handling comes from the popup config.
        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        };
        // The popup slides up at the bottom of the screen.
        QuickPopupConfig config = new QuickPopupConfig().gravity(Gravity.BOTTOM).withClick(R.id.close, onClickListener, true);
        QuickPopup quickPopup = QuickPopupBuilder.with(this)
                .contentView(R.layout.layout_comment)
                .config(config)
                .show();
        ListView lvCall = quickPopup.findViewById(R.id.lvCall);
        commentRefresh = quickPopup.findViewById(R.id.refresh);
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
                commentPage += 1;
                getCommentList(model);
            }
        });
        // A new adapter is made for each popup, all over the same commentModels list.
        creationCommentAdapter = new CreationCommentAdapter(getContext(), commentModels, R.layout.item_record);
        lvCall.setAdapter(creationCommentAdapter);
        Button button = quickPopup.findViewById(R.id.btn_publish);
        EditText ed_comment = quickPopup.findViewById(R.id.ed_comment);
        if (button != null) {
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Input made only of spaces is rejected; the text that is sent keeps its
                    // spaces.
                    if (ed_comment.getText().toString().trim().length() == 0) {
                        MyToast.showToast(getContext(), "请输入内容");
                        return;
                    }
                    showBlackLoading();
                    APIManager.getInstance().addBBSComment(getContext(), model.getId(), null, 1,ed_comment.getText().toString() ,new APIManager.APIManagerInterface.baseBlock() {
                        @Override
                        public void Success(Context context, org.json.JSONObject response, int code) {
                            hideProgressDialog();
                            // A 200 reply empties the input and reloads the comments from page 1 so
                            // the new one appears. Any other code shows the server's message.
                            if (code == 200) {
                                ed_comment.setText("");
                                commentPage = 1;
                                getCommentList(model);
                            } else {
                                getActivity().runOnUiThread(new Runnable() {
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
                        public void Failure(Context context, org.json.JSONObject response, int code) {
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
     * Image page for the banner: each page is one ImageView stretched to fit, filled from an image
     * URL.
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
        public void UpdateUI(Context context, final int position, String data) {
            // Uses the view made by createView for this holder, so createView must run first.
            Global.loadImg(context,imageView,data);
        }
    }

    @Override
    public void onFirstUserInvisible() {
        // The first time the feed is left (the Home key, say) pauses it as every later time does.
        pauseShow();
    }

    /**
     * Cleared by pauseShow; the video's prepare-end event reads it to pause a video that finishes
     * preparing while the feed is hidden.
     */
    private boolean playing = true;
    @Override
    public void onUserVisible() {
        goShow();

    }

    @Override
    public void onUserInvisible() {
        pauseShow();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Resumes whatever pauseShow paused, but only while the host shows this feed.
     */
    void  goShow(){
        if (!homeIn){
            return;
        }
        playing = true;
        // Only a creation with media shows (and plays) the video view.
        if (!videoView.isPlaying() && videoView.getVisibility() == View.VISIBLE) {
            videoView.play();
        }
        // The audio track resumes only if pauseShow paused it, which avoids restarting audio that
        // was never paused.
        if (backPause) {
            backPause = false;
            HXMusic.resume(getContext());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /** The replay's timer and its sound pool end with the screen. */
    @Override
    public void onDestroy() {
        stopTimer();
        if (soundPool != null) {
            soundPool.release();
        }
        super.onDestroy();
    }

    /**
     * Pauses the video, the audio track and, through backPause, the note replay.
     */
    void pauseShow(){
        playing=false;
        if (videoView.isPlaying()) {
            videoView.pause();
        }
        // Guards against pausing twice, so one goShow undoes any number of pauseShow calls.
        if (!backPause) {
            backPause = true;
            HXMusic.pause();
        }
    }
    private void stopPlaybackVideo() {
    }

    /**
     * Downloads the video to app storage and then adds it to the media store; null means the
     * creation has no video.
     */
    void downloadFile(final String url) {

        if (url == null) {
            showButtomToast("暂无视频,请稍后查看");
            return;
        }
        showProgressBar(true, "正在下载...");
        String sdcard = Environment.getExternalStorageDirectory().toString();
        String packageName = getActivity().getPackageName();
        // The file goes in a folder named after the app package at the root of external storage;
        // mkdir makes only that one folder.
        String savePath = sdcard + "/" + packageName;
        File dir = new File(savePath);
        if (!dir.exists()) {
            dir.mkdir();
        }
        // The name gets a random number from 0 to 9999.
        final String path = savePath + "/police" + (int) (Math.random() * 10000) + ".mp4";
        // The download runs off the main thread. The result is handed back to the UI thread
        // because saveVideoToGallery touches views and shows a toast.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL myFileUrl = new URL(url);

                    // Both streams are closed however the copy ends.
                    try (InputStream is = myFileUrl.openConnection().getInputStream();
                         OutputStream os = new FileOutputStream(path)) {
                        byte[] bs = new byte[1024];

                        int len;

                        // Copies in 1 KB chunks until read returns -1 at the end of the stream.
                        while ((len = is.read(bs)) != -1) {
                            os.write(bs, 0, len);
                        }
                    }

                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            saveVideoToGallery(path);
                        }
                    });


                } catch (Exception e) {
                    e.printStackTrace();
                    // Any error, in connecting, reading or writing, hides the progress bar and
                    // shows a failure notice on the UI thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showProgressBar(false);
                            showButtomToast("下载失败");
                        }
                    });
                }

            }
        }).start();

    }

    /**
     * Builds the MediaStore row for an mp4 file (MediaStore refuses a given _data path). The size is
     * read at call time, so call this only after the file is fully written.
     */
    public static ContentValues getVideoContentValues(Context context,File file, long time){
        // The file name serves as both title and display name, and the given time fills all three
        // date columns.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.TITLE, file.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_TAKEN, time);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, time);
        values.put(MediaStore.Video.Media.DATE_ADDED, time);
        values.put(MediaStore.Video.Media.SIZE, file.length());
        return values;
    }

    /**
     * Registers the downloaded file with the media store and tells the user; a missing file does
     * nothing.
     */
    void saveVideoToGallery(String filePath) {
        File file = new File(filePath);
        if (file.exists() == true) {
            hideProgressDialog();
            //插入图库
            ContentResolver contentResolver = getActivity().getContentResolver();
            ContentValues values = getVideoContentValues(getContext() , file, System.currentTimeMillis());
            // Inserts a row for the video into the shared video collection and gets back its
            // content URI.
            Uri uri = contentResolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
            // Sends the media scanner broadcast with the new row's URI so galleries pick up the
            // video.
            Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
            getActivity().sendBroadcast(intent);
            showButtomToast("保存成功");
            showProgressBar(false);
        }
    }
}
