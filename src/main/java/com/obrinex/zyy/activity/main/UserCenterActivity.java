/*
 * Shows one user's profile header and a paged list of that user's creations, both loaded through
 * APIManager when the activity opens, and the list rows call back into the like, comment, play and
 * delete handlers here. Playing opens a bottom popup whose views are kept in fields and filled by
 * changeMedia, which shows images in a rotating banner or a muted looping video, starts an audio
 * track through HXMusic, and starts a 10 ms timer that fires timed sound effects from the
 * creation's play info through a SoundPool. Comments open in a second popup with its own page
 * counter, and each loaded page also copies its first two comments onto the creation so its list
 * row can show them. Like, follow and collect requests all report the new state as a "zan" flag in
 * the response, which is written to the model before the views are redrawn. Dismissing the player
 * stops the video, the timer and the audio track, and destroying the activity releases the pool,
 * stops the timer and stops the video.
 */
package com.obrinex.zyy.activity.main;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.fastjson.JSONArray;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;
import com.obrinex.common.Global;
import com.obrinex.common.model.PageInfo;
import com.obrinex.common.ui.BaseActivity;
import com.obrinex.common.widget.CircleImageView;
import com.obrinex.zyy.R;
import com.obrinex.zyy.adapter.CreationCommentAdapter;
import com.obrinex.zyy.adapter.main.UserCreationAdapter;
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
import java.util.Arrays;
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

import razerdp.basepopup.BasePopupWindow;
import razerdp.basepopup.QuickPopupBuilder;
import razerdp.basepopup.QuickPopupConfig;
import razerdp.widget.QuickPopup;

/**
 * AndroidAnnotations binds this layout, fills the ViewById fields from views with the same ids and
 * fills userId from the launching intent before the AfterViews method runs.
 */
@EActivity(R.layout.activity_user_center)
public class UserCenterActivity extends BaseActivity {

    /**
     * Id of the user being shown, passed to the profile, follow and creation list requests.
     */
    @Extra
    String userId;
    @ViewById
    CircleImageView img_head;
    @ViewById
    TextView tv_name;
    @ViewById
    TextView tv_shuoming;
    @ViewById
    TextView tv_care;
    @ViewById
    NoScrollListView scroll_log;
    @ViewById
    TwinklingRefreshLayout refresh;
    UserCreationAdapter adapter;
    /**
     * Profile from getData. It stays null until that request succeeds, which tv_care checks before
     * sending anything.
     */
    UserModel userModel;
    /**
     * Backing data of adapter. It is cleared on page 1 loads, appended to on later pages, and
     * searched by id after likes and deletes.
     */
    private List<CreationDataModel> list = new ArrayList<>();


    @AfterViews
    void init() {
        getData();
        // The adapter gets four callbacks. The last one asks for confirmation first and calls
        // deleteClick only from the dialog's positive button.
        adapter = new UserCreationAdapter(this, list, R.layout.item_user_creation, this::addZan,
                this::commentClick, this::playClick, (model) -> {
            showDialog("提示", "确认要删除么?", (dialog, which) -> {
                deleteClick(model);
            });
        });
        scroll_log.setAdapter(adapter);
        // Pull to refresh sets pageIndex to 1 so getCreations replaces the list. Load more
        // increments it so the results are appended.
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
        // The first creation page is requested at the same time as the profile, and the two
        // responses may arrive in either order.
        getCreations();
    }

    //点赞
    void addZan(CreationDataModel model) {
        // The server toggles the like and reports the new state. This method is called both from a
        // list row and from the player popup's like button, so the list and, once it exists, the
        // popup are updated on each success.
        APIManager.getInstance().addZanCreation(this, model.getId(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int statusCode) {
                hideProgressDialog();
                try {
                    // Finds the list position of the liked item by id. The index equals
                    // list.size() when no item matches, e.g. after a refresh dropped it; the model
                    // itself is updated then.
                    int index = 0;
                    for (CreationDataModel item : list) {
                        if (item.getId().equals(model.getId()))
                            break;
                        index++;
                    }
                    CreationDataModel liked = index < list.size() ? list.get(index) : model;
                    // With zan 1 and a count of 4, the item becomes liked with 5. With zan 0 and a
                    // count of 4, it becomes unliked with 3.
                    if (response.getJSONObject("result").getInt("zan") == 1) {
                        liked.setHasZan(1);
                        liked.setZanCount(liked.getZanCount() + 1);
                    } else {
                        liked.setHasZan(0);
                        liked.setZanCount(liked.getZanCount() - 1);
                    }
                    adapter.notifyDataSetChanged();
                    // btn_zan is only assigned in playClick. Before any player popup has opened,
                    // only the list is redrawn; after that, the popup's like icon and count follow
                    // the item as well.
                    if (btn_zan != null) {
                        btn_zan.setImageResource(liked.getHasZan() == 1 ? R.mipmap.zaned : R.mipmap.zan);
                        tvZan.setText(liked.getZanCount() + "");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int statusCode) {
                hideProgressDialog();
                try {
                    // A response without a message key only prints the exception, and no toast
                    // appears.
                    MyToast.showToast(context, response.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //删除
    void deleteClick(CreationDataModel model) {
        // Runs only after the user confirms the dialog. On success the item is removed locally and
        // the page is not reloaded.
        APIManager.getInstance().deleteCreation(this, model.getId(), new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int statusCode) {
                hideProgressDialog();
                // Finds the position of the deleted item by id before removing it from the local
                // list. An item no longer listed is left alone.
                int index = 0;
                for (CreationDataModel item : list) {
                    if (item.getId().equals(model.getId()))
                        break;
                    index++;
                }
                if (index < list.size())
                    list.remove(index);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void Failure(Context context, JSONObject response, int statusCode) {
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
     * Requests page pageIndex with pageSize rows of userId's creations. Every request path ends by
     * closing both the refresh and the load-more indicators.
     */
    void getCreations() {
        APIManager.getInstance().creationList(this, 1, userId, pageIndex, pageSize, new APIManager.APIManagerInterface.common_list<CreationDataModel>() {
            @Override
            public void Success(Context context, List<CreationDataModel> data, PageInfo pageInfo) {
                // For example, a pull to refresh sets pageIndex to 1, so rows already shown are
                // dropped before the fresh page is added.
                if (pageIndex == 1)
                    list.clear();
                list.addAll(data);
                adapter.notifyDataSetChanged();
                // Both finish calls are made whichever gesture started the load, so neither
                // indicator is left spinning.
                refresh.finishLoadmore();
                refresh.finishRefreshing();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                // A failed load-more steps pageIndex back, so the next one asks for the same page.
                if (pageIndex > 1)
                    pageIndex--;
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
     * Requires userModel to be set. It is called after getData succeeds and again after each
     * follow toggle.
     */
    void setDataToView() {
        tv_name.setText(Global.clearNull(userModel.getNickName()));
        // The second header line is filled from getIdCard. clearNull is applied to both text
        // fields before they are set.
        tv_shuoming.setText(Global.clearNull(userModel.getIdCard()));
        Global.loadUserAvatar(this, img_head, Global.getUrlWithImg(userModel.getPhoto()));
        // An isCare of 0 shows the follow label and background. Any other value shows the unfollow
        // style.
        if (userModel.getIsCare() == 0) {
            tv_care.setBackground(getResources().getDrawable(R.drawable.user_center_care_bg));
            tv_care.setText("关注");
        } else {
            tv_care.setBackground(getResources().getDrawable(R.drawable.user_center_care_qx_bg));
            tv_care.setText("取关");
        }
    }

    @Click
    void tv_care() {
        // Until the profile has loaded, the follow state is unknown and the tap does nothing.
        if (userModel == null)
            return;
        // The server toggles the follow state for userId. A zan of 1 in the result means the user
        // is now followed, and setDataToView then redraws the button.
        APIManager.getInstance().addCare(UserCenterActivity.this, userId, new APIManager.APIManagerInterface.baseBlock() {
            @Override
            public void Success(Context context, JSONObject response, int statusCode) {
                hideProgressDialog();
                try {
                    if (response.getJSONObject("result").getInt("zan") == 1)
                        userModel.setIsCare(1);
                    else
                        userModel.setIsCare(0);
                    setDataToView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Failure(Context context, JSONObject response, int statusCode) {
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
     * Loads the profile and casts the result to UserModel. On failure the header stays empty and
     * userModel stays null, so taps on tv_care keep doing nothing.
     */
    void getData() {
        APIManager.getInstance().userInfo(this, userId, new APIManager.APIManagerInterface.common_object() {
            @Override
            public void Success(Context context, Object data) {
                userModel = (UserModel) data;
                hideProgressDialog();
                setDataToView();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
            }
        });
    }
    /**
     * ---------------------------** 加载的观赏页 **--------------------------------
     **/
    ConvenientBanner convenientBanner;//顶部图片轮播
    CircleImageView avatar;//头像
    VideoView videoView;//视频
    /**
     * Views of the most recently opened player popup, assigned in playClick. addZan reads btn_zan
     * and tvZan to keep the popup in step with likes made from the list.
     */
    ImageButton btn_zan;
    ImageButton btnCollect;
    TextView tvZan;
    TextView tvComment;
    ImageButton btnComment;

    void playClick(CreationDataModel model) {
        // The close and avatar handlers are empty, and the true flag makes a tap on either one
        // simply dismiss the popup.
        QuickPopup popup = QuickPopupBuilder.with(this)
                .contentView(R.layout.fragment_guanshang)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .withClick(R.id.close, v -> {

                        }, true)
                        .withClick(R.id.avatar, v -> {

                        }, true)

                )
                .show();
        // Closing the viewing popup stops the video, the timed sound effects and the audio track.
        popup.setOnDismissListener(new BasePopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

                stopPlaybackVideo();
                stopTimer();
                HXMusic.stop();
            }
        });
        // The views are looked up only after show and stored in fields, so changeMedia, addZan and
        // the button listeners can reach them. changeMedia must run after these assignments.
        convenientBanner = popup.findViewById(R.id.convenientBanner);
        avatar = popup.findViewById(R.id.avatar);
        videoView = popup.findViewById(R.id.videoView);
        btn_zan = popup.findViewById(R.id.btn_zan);
        btnCollect = popup.findViewById(R.id.btnCollect);
        tvZan = popup.findViewById(R.id.tvZan);
        tvComment = popup.findViewById(R.id.tvComment);
        btnComment = popup.findViewById(R.id.btnComment);

        //显示详情 并播放
        changeMedia(model);
        //点击收藏
        btnCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The server toggles the collection state. A zan of 1 in the result means the item
                // is now collected, and only the popup's collect icon is updated.
                APIManager.getInstance().collect(UserCenterActivity.this, model.getId(), new APIManager.APIManagerInterface.baseBlock() {

                    @Override
                    public void Success(Context context, JSONObject response, int statusCode) {
                        hideProgressDialog();
                        try {
                            if (response.getJSONObject("result").getInt("zan") == 1)
                                model.setHasCollect(1);
                            else
                                model.setHasCollect(0);
                            btnCollect.setImageResource(model.getHasCollect() == 1 ? R.mipmap.collected : R.mipmap.collect);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void Failure(Context context, JSONObject response, int statusCode) {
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
        //点击点赞
        btn_zan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A like from the popup goes through the same addZan path as a like from the list,
                // so both views stay in step.
                addZan(model);
            }
        });
        btnComment.setOnClickListener(v -> {
            commentClick(model);
        });
    }

    /**
     * creationCommentAdapter and commentRefresh are replaced each time a comment popup opens.
     * commentModels is shared by all of them and is cleared by page 1 loads.
     */
    CreationCommentAdapter creationCommentAdapter;
    TwinklingRefreshLayout commentRefresh;
    private int commentPage = 1;
    List<BBSCommentModel> commentModels = new ArrayList<>();

    /**
     * The page counter is reset and the first load starts before the popup exists. getCommentList
     * therefore checks creationCommentAdapter for null, because the response can arrive before it
     * is assigned.
     */
    void commentClick(CreationDataModel model) {
        commentPage = 1;
        //加载评论列表
        getCommentList(model);
        QuickPopup popup = QuickPopupBuilder.with(this)
                .contentView(R.layout.layout_comment)
                .config(new QuickPopupConfig()
                        .gravity(Gravity.BOTTOM)
                        .withClick(R.id.close, v -> {

                        }, true)
                )
                .show();
        ListView lvCall = popup.findViewById(R.id.lvCall);
        commentRefresh = popup.findViewById(R.id.refresh);
        // Refresh goes back to comment page 1, and load more asks for the next page of the same
        // creation.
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
        creationCommentAdapter = new CreationCommentAdapter(this, commentModels, R.layout.item_record);
        lvCall.setAdapter(creationCommentAdapter);
        Button btn_publish = popup.findViewById(R.id.btn_publish);
        EditText ed_comment = popup.findViewById(R.id.ed_comment);
        if (btn_publish != null)
            btn_publish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Blank or whitespace-only input shows a prompt and sends nothing. The text is
                    // sent without trimming.
                    if (ed_comment.getText().toString().trim().length() == 0) {
                        MyToast.showToast(UserCenterActivity.this, "请输入内容");
                        return;
                    }
                    showBlackLoading();
                    // The comment is posted against the creation's id, with the null and 1
                    // arguments passed as given.
                    APIManager.getInstance().addBBSComment(UserCenterActivity.this, model.getId(), null, 1, ed_comment.getText().toString(), new APIManager.APIManagerInterface.baseBlock() {
                        @Override
                        public void Success(Context context, JSONObject response, int statusCode) {
                            hideProgressDialog();
                            // Only status 200 counts as posted, which empties the input and reloads
                            // comments from page 1. Any other status shows the server message on
                            // the UI thread.
                            if (statusCode == 200) {
                                ed_comment.setText("");
                                commentPage = 1;
                                getCommentList(model);
                            } else {
                                runOnUiThread(() -> {
                                    try {
                                        MyToast.showToast(context, response.getString("message"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                });
                            }
                        }

                        @Override
                        public void Failure(Context context, JSONObject response, int statusCode) {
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

    void getCommentList(CreationDataModel model) {
        // Requests comment page commentPage with pageSize rows for the creation. Page 1 replaces
        // commentModels and later pages are appended to it.
        APIManager.getInstance().commentList(this, model.getId(), commentPage, pageSize, new APIManager.APIManagerInterface.common_list<BBSCommentModel>() {
            @Override
            public void Success(Context context, List<BBSCommentModel> data, PageInfo pageInfo) {
                if (commentPage == 1)
                    commentModels.clear();
                commentModels.addAll(data);
                //同步前两条评论数据
                if (commentModels.size() > 0) {
                    model.getComments().clear();
                    model.getComments().add(commentModels.get(0));
                    if (commentModels.size() > 1)
                        model.getComments().add(commentModels.get(1));
                    if (adapter != null)
                        adapter.notifyDataSetChanged();
                }
                if (creationCommentAdapter != null)
                    creationCommentAdapter.notifyDataSetChanged();
                // commentRefresh is the one set by the latest commentClick, so the indicators that
                // get closed are always those of the newest popup.
                commentRefresh.finishLoadmore();
                commentRefresh.finishRefreshing();
            }

            @Override
            public void Failure(Context context, JSONObject response) {
                hideProgressDialog();
                // A failed load-more steps the page back, so the next attempt asks for the same
                // page again.
                if (commentPage > 1)
                    commentPage--;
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

    /*******
     * 视频播放
     *****/
    void changeMedia(CreationDataModel item) {
        // Hides the banner and the video first, then shows only the ones the item actually has.
        // The like, collect and count views are set from the item's current state.
        convenientBanner.setVisibility(View.GONE);
        Global.loadImg(this, avatar, item.getAuthorAvatar());
        videoView.setVisibility(View.GONE);
        btn_zan.setImageResource(item.getHasZan() == 1 ? R.mipmap.zaned : R.mipmap.zan);
        btnCollect.setImageResource(item.getHasCollect() == 1 ? R.mipmap.collected : R.mipmap.collect);
        tvZan.setText(item.getZanCount() + "");
        if (item.getPic() != null) {
            convenientBanner.setVisibility(View.VISIBLE);
            bannerList.clear();
            // The pic value is split on commas into banner pages, so "a.jpg,b.jpg" gives two
            // pages. bannerList is cleared first so pages from an earlier item do not remain.
            bannerList.addAll((Arrays.asList(item.getPic().split(","))));
            // Each page gets a NetworkImageHolderView, and the banner turns to the next page every
            // 2000 ms.
            convenientBanner.setPages(
                    new CBViewHolderCreator() {
                        @Override
                        public Object createHolder() {
                            return new NetworkImageHolderView();
                        }
                    }, bannerList)
                    //开始自动翻页
                    .startTurning(2000)
                    //设置点击监听事件
                    .setOnItemClickListener(null);
            convenientBanner.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(int position) {

                }
            });
        }
        tvComment.setText(item.getCommentCount() + "");
        // The video is muted and set to loop once it is prepared. Completion or an error stops
        // playback, and returning true from onError marks the error as handled, so the completion
        // listener is not also called.
        if (item.getVideo() != null) {
            videoView.setVisibility(View.VISIBLE);
            videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mp.setVolume(0f, 0f);
                    mp.setLooping(true);
                    videoView.start();
                }
            });
            videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    //播放完停止播放
                    stopPlaybackVideo();
                }
            });
            videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    stopPlaybackVideo();
                    return true;
                }
            });
            // 设置视频的路径
            try {
                // The video path is relative and is appended to the host URL.
                Uri uri = Uri.parse(Global.getHostUrl() + item.getVideo());
                // 设置播放控制条
                MediaController mediaController = new MediaController(this);
                // A media controller is attached but kept hidden, so no playback controls appear.
                mediaController.setVisibility(View.GONE);
                videoView.setMediaController(mediaController);
                videoView.setVideoURI(uri);
                // 播放之前把焦点放在这
                videoView.requestFocus();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        //重新创建音效池
        loadSoundPool();
        // The sound pool was just rebuilt, so the cached sample ids belong to the released pool
        // and loadedSounds is cleared. The play info is parsed as a JSON array of entries with
        // time, file and yueqi fields, which the timer task reads.
        creationArr = JSONArray.parseArray(item.getPlayinfo());
        //停掉所有声音
        loadedSounds.clear();
        // stopTimer cancels any earlier timer and resets count to 0, so the sound effect timings
        // restart from zero for this item.
        stopTimer();
        startTimer();
        // The audio track is loaded from its URL and played once through HXMusic, alongside the
        // timed sound effects.
        if (item.getAudio() != null) {
            HXMusic.music()
                    .load(Global.getUrlWithImg(item.getAudio()))
                    .gapless(true)
                    .looped(false)
                    .play(this);
        }
    }

    /**
     * ---------------------------** 音频播放 **--------------------------------
     **/
    JSONArray creationArr = new JSONArray();
    SoundPool soundPool;
    /**
     * Number of timer ticks since the last stopTimer, where count times 10 gives the elapsed
     * milliseconds at the 10 ms period. It is static, so every instance of this activity shares
     * it.
     */
    private static int count = 0;
    /**
     * Maps an upper-cased sound file name to the sample id returned by soundPool.load, so each
     * file is loaded from assets only once per pool.
     */
    Map<String, Integer> loadedSounds = new HashMap<>();//key-value是String-Integer

    private Timer mTimer = null;
    private TimerTask mTimerTask = null;
    /**
     * Both the first delay and the repeat period are in milliseconds. The 10 ms period matches the
     * 10 that the task multiplies count by.
     */
    private static int delay = 10;   //延时 10毫秒
    private static int period = 10;  //频率 10毫秒

    /**
     * Releases the sound pool and stops the effect timer and the video before the activity is torn
     * down.
     */
    @Override
    protected void onDestroy() {
        // 销毁对象
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        stopTimer();
        //停掉视频
        stopPlaybackVideo();
        super.onDestroy();
    }

    /**
     * Releases any earlier pool and builds a new one for up to 100 streams on the music stream.
     * API 21 and later use the builder with audio attributes, and older versions use the legacy
     * constructor.
     */
    void loadSoundPool() {
        // 销毁对象
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        if (soundPool == null) {
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                SoundPool.Builder builder = new SoundPool.Builder();
                //传入最多播放音频数量,
                builder.setMaxStreams(100);
                //AudioAttributes是一个封装音频各种属性的方法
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
                 * 第三个参数：int srcQuality：采样率转换器的质量。 目前没有效果。 使用0作为默认值。
                 * SoundPool(int maxStreams,int streamType, int srcQuality)
                 */
                soundPool = new SoundPool(100, AudioManager.STREAM_MUSIC, 0);
            }
        }
    }

    /**
     * Every 10 ms the task walks creationArr from the start, playing each entry whose time is
     * already past and removing it afterwards. For example, at count 30 the time is 300 ms, so
     * with entries at 100, 250 and 400 the first two play, the walk stops at 400, and indices 1
     * and 0 are removed. Entries are handled in array order, so a later entry is reached only
     * after every entry before it is due.
     */
    private void startTimer() {
        if (mTimer == null) {
            mTimer = new Timer();
        }

        if (mTimerTask == null) {
            mTimerTask = new TimerTask() {
                @Override
                public void run() {
                    // 播放时间已到的音效，并移除已处理的条目
                    for (int i = 0; i < creationArr.size(); i++) {
                        com.alibaba.fastjson.JSONObject jo = creationArr.getJSONObject(i);
                        // Entry times are compared in milliseconds against count times 10.
                        if (jo.getLong("time") >= (count * 10)) {
                            if (i != 0) {
                                for (int k = i - 1; k >= 0; k--) {
                                    creationArr.remove(k);
                                }
                            }
                            break;
                        } else {
                            String playFileUpper = jo.getString("file").toUpperCase();
                            try {
                                // The first time a file name is seen, it is loaded from the assets
                                // folder named by yueqi and played from the load-complete
                                // listener, because a sample cannot play until it has loaded. That
                                // listener is pool-wide and is set again on each load. Later hits
                                // on the same name play the cached id at once.
                                if (loadedSounds.get(playFileUpper) == null) {
                                    int finalVoiceId = soundPool.load(getAssets().openFd(jo.getString("yueqi") + "/" + playFileUpper), Integer.MAX_VALUE);
                                    // 播放音频第一个参数为触发ID，这里为加载音频返回的音频id
                                    soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                                        @Override
                                        public void onLoadComplete(SoundPool soundPool, int sampleId,
                                                                   int status) {
                                            // The arguments are full left and right volume,
                                            // priority 1, no loop (play once) and normal playback
                                            // rate.
                                            soundPool.play(sampleId, 1, 1, 1, 0, 1);
                                        }
                                    });
                                    loadedSounds.put(playFileUpper, finalVoiceId);
                                } else {
                                    soundPool.play(loadedSounds.get(playFileUpper), 1, 1, 1, 0, 1);
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                            // When the last entry is also due, every entry up to it is removed,
                            // leaving the array empty.
                            if (i == creationArr.size() - 1) {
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

        // The task runs on the Timer's own background thread, first after delay ms and then every
        // period ms.
        if (mTimer != null && mTimerTask != null)
            mTimer.schedule(mTimerTask, delay, period);
    }

    /**
     * Both objects are nulled after cancel because a cancelled Timer cannot schedule again, so
     * startTimer must build new ones. Resetting count restarts the elapsed time.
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
        count = 0;
    }

    /**
     * The toolbar's left button closes this screen.
     */
    @Click
    void mToolbarLeftIB() {
        finish();
    }

    /**
     * 停止 视频播放
     */
    private void stopPlaybackVideo() {
        // The exception is caught so the call does nothing harmful when videoView is still null,
        // as it is until a player popup has opened, for example when onDestroy runs.
        try {
            videoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Image URLs for the banner, refilled by changeMedia for each item shown.
     */
    List<String> bannerList = new ArrayList<>();

    /**
     * 服务器图片holder
     */
    private class NetworkImageHolderView implements Holder<String> {
        /**
         * One ImageView per holder, created in createView and then filled by UpdateUI with the URL
         * for its page.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            imageView = new ImageView(context);
            // FIT_XY stretches each image to fill the banner page.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            return imageView;
        }

        @Override
        public void UpdateUI(Context context, int position, String data) {
            Global.loadImg(context, imageView, data);
        }
    }

}
