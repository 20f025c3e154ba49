/*
 * Builds the app's backend HTTP requests and routes each reply to a caller-supplied callback. Each
 * method packs its arguments into an org.json JSONObject and passes it, with a URL, to
 * MyAsyncHttpClient.get, post or upload, along with an anonymous MyJsonResponse. That handler's
 * onMySuccess and onMyFailure forward to one of the APIManagerInterface callback shapes. Typed
 * methods walk a nested key path such as result.data, result.list or data.list and parse it with
 * fastjson into model classes; pass-through methods hand the raw JSON and status code to a
 * baseBlock and leave every check to the caller. Typed methods compare the statusCode given to
 * onMySuccess with 200 for some endpoints and with 1 for others. About half the methods are static
 * and the rest go through the lazily created shared instance from getInstance; getUnreadCount
 * reports through EventBus instead of its callback.
 */
package com.obrinex.zyy.api;

import android.content.Context;

import com.obrinex.common.Global;
import com.obrinex.common.base.MyJsonResponse;
import com.obrinex.common.model.PageInfo;
import com.obrinex.common.network.MyAsyncHttpClient;
import com.obrinex.zyy.event.UserEvent;
import com.obrinex.zyy.model.AlarmLocationModel;
import com.obrinex.zyy.model.AlarmModel;
import com.obrinex.zyy.model.ArticleCategoryModel;
import com.obrinex.zyy.model.ArticleModel;
import com.obrinex.zyy.model.BBSCommentModel;
import com.obrinex.zyy.model.BBSModel;
import com.obrinex.zyy.model.BannerModel;
import com.obrinex.zyy.model.ConferenceModel;
import com.obrinex.zyy.model.CreationDataModel;
import com.obrinex.zyy.model.DownloadModel;
import com.obrinex.zyy.model.GroupNoticeModel;
import com.obrinex.zyy.model.HomeAlarmModel;
import com.obrinex.zyy.model.MailListModel;
import com.obrinex.zyy.model.NewsDucomentModel;
import com.obrinex.zyy.model.NoticeModel;
import com.obrinex.zyy.model.PolicyDocumentModel;
import com.obrinex.zyy.model.ShareModel;
import com.obrinex.zyy.model.ShuZhiModel;
import com.obrinex.zyy.model.UnreadModel;
import com.obrinex.zyy.model.UserModel;
import com.obrinex.zyy.model.VersionModel;
import com.obrinex.zyy.model.VideoModel;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * No method writes a field, so calls do not affect each other through this class; each request
 * gets its own parameter object and its own handler. Instance methods are reached as
 * APIManager.getInstance().login(...), static ones directly as APIManager.userInfo(...).
 */
public class APIManager {

    /**
     * The one shared instance: created on the first getInstance() call and not replaced after
     * that.
     */
    private static APIManager manager;

    /**
     * Synchronized, so two threads entering at once cannot both see null and create separate
     * instances. Every call after the first returns the same object.
     */
    public static synchronized APIManager getInstance() {
        if (manager == null) {
            manager = new APIManager();
        }
        return manager;
    }

    /**
     * Groups the callback shapes the request methods report through. Each shape pairs a Success
     * with a Failure, and Failure always receives the raw response JSON, so the caller can read
     * server messages from it.
     */
    public interface APIManagerInterface {
        /**
         * Callback whose Success takes an integer error code, a message string and the data as an
         * unparsed string, with no model parsing.
         */
        interface no_object {
            void Success(Context context, int errorCode, String msg, String data);
            void Failure(Context context, JSONObject response);
        }

        /**
         * Used by methods that return one object: Success gets the model built by fastjson and
         * Failure gets the unparsed body. When it is used raw, as in cancellation, Success
         * receives the whole response JSONObject instead of a model.
         */
        interface common_object<T> {
            void Success(Context context, T data);
            void Failure(Context context, JSONObject response);
        }

        /**
         * Used by list methods. Success receives the parsed list plus a PageInfo that is null for
         * most endpoints here. It is filled only where the method parses one from the body, for
         * example getMembersWithPhones, mailList or myDownload.
         */
        interface common_list<T> {
            void Success(Context context, List<T> data, PageInfo pageInfo);
            void Failure(Context context, JSONObject response);
        }

        /**
         * Pass-through callback: both paths get the raw response and the status code, so checks on
         * success flags or payload keys happen in the caller.
         */
        interface baseBlock {
            void Success(Context context, JSONObject response, int code);

            void Failure(Context context, JSONObject response, int code);
        }
    }

    /**
     * These endpoint constants are joined to Global.HOST once, when the class is initialised.
     * Methods that build their URL from Global.getHostUrl() call that method on every request
     * instead.
     */
    private static final String url_collecting = Global.HOST + "policyInfo/collecting";//收藏
    private static final String url_policyDocumentView = Global.HOST + "policyInfo/policyDocumentView";//浏览数量
    private static final String url_myCollectInfo = Global.HOST + "userInfo/myCollectInfo";//收藏列表
    private static final String url_suggestDetail = Global.HOST + "suggestion/suggestDetail";//履职详情
    private static final String url_proposalPassDetail = Global.HOST + "suggestion/proposalPassDetail";//提案详情
    private static final String url_myDownloadInfo = Global.HOST + "userInfo/myDownloadInfo";//下载列表
    private static final String url_rendaiDetail = Global.HOST + "rendai/rendaiDetail";//政策文件
    private static final String url_resumptionRepairDetail = Global.HOST + "lvzhi/resumptionRepairDetail";//出席情况维护详情
    private static final String url_resumptionAuditDetail = Global.HOST + "lvzhi/resumptionAuditDetail";//出席情况审核详情

    private static final String url_addSuggest = Global.HOST + "suggestion/addSuggest";//添加履职信息

    private static final String url_suggestRepair = Global.HOST + "suggestion/suggestRepair";//修改履职信息
    private static final String url_resumptionSubmit = Global.HOST + "lvzhi/resumptionSubmit";//添加出席数据提交
    private static final String url_resumptionRepair = Global.HOST + "lvzhi/resumptionRepair";//出席情况重新维护

    private static final String url_addProposal = Global.HOST + "suggestion/addProposal";//提交提案表单
    private static final String url_proposalAgainSubmit =  Global.HOST + "suggestion/proposalAgainSubmit";//提交提案信息

    private static final String url_addReport = Global.HOST + "userInfo/addReport";//提交报告

    private static final String url_resumptionInfo = Global.HOST + "lvzhi/resumptionInfo";//出席基本信息
   private static final String url_suggestionInfo = Global.HOST + "suggestion/suggestionInfo";//途径统计

    /**
     * Account endpoints. updateUserInfo, login, regist, logout and modifyPass post to these
     * constants, while resetPwd and getVerifyCode build their URLs inline from Global.HOST.
     */
    private static final String url_updateUserInfo = Global.HOST + "api/person/update";//修改用户信息
    private static final String url_login = Global.HOST + "api/person/loginPass";//登录
    private static final String url_regist = Global.HOST + "api/person/register";//注册
    private static final String url_loginout = Global.HOST + "user/loginout";//退出登录


    /**
     * Used by findMyPassword (sent as POST) and by messageNotify and getMsgCode (both sent as
     * GET).
     */
    private static final String url_findMyPassword = Global.HOST + "userInfo/findMyPassword";//找回密码
    private static final String url_messageNotify = Global.HOST + "userInfo/messageNotify";//消息红点
    private static final String url_getMsgCode = Global.HOST + "common/findPwdCode";//获取验证码
    private static final String url_modifyPass = Global.HOST + "api/person/updatePass";//修改密码


    private String strPageIndex = "pageIndex";
    private String strPageSize = "pageSize";

    /**
     * Fetches the positions of one alarm. alarmId is placed in the path, so alarmId 42 requests
     * api/alarm/42/position after the host, and an empty JSONObject goes as the parameters.
     */
    public void alarmPosition(Context context, String alarmId, final APIManagerInterface.common_list<AlarmLocationModel> block) {
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                // Only 200 counts as success; any other code reported to onMySuccess goes to
                // Failure with the body unchanged, so the caller can still read the server's
                // message.
                if (statusCode == 200) {
                    try {
                        // Here the array sits directly under result, not under result.list. A
                        // missing result key makes getString throw JSONException, which routes to
                        // Failure. No paging data is read, so PageInfo is null.
                        List<AlarmLocationModel> list = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getString("result"), AlarmLocationModel.class);
                        block.Success(context, list, null);
                    } catch (JSONException e) {
                        block.Failure(context, jsonObject);
                    }
                } else {
                    block.Failure(context, jsonObject);
                }
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                // Errors reported by MyJsonResponse reach the caller only as the raw JSON; the
                // status code is dropped because common_list.Failure has no code parameter.
                block.Failure(context, jsonObject);
            }
        };
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/alarm/" + alarmId + "/position", new JSONObject(), response);
    }

    /**
     * Loads one alarm by id in the path. The model is read from result.data, one level deeper than
     * the array in alarmPosition.
     */
    public void getAlarmWithID(Context context, String id, final APIManagerInterface.common_object<AlarmModel> block) {
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                if (statusCode == 200) {
                    try {
                        // getJSONObject throws if result is missing or not an object, and
                        // getString throws if data is missing; both cases land in the catch and
                        // become Failure.
                        AlarmModel model = com.alibaba.fastjson.JSONObject.parseObject(jsonObject.getJSONObject("result").getString("data"), AlarmModel.class);
                        block.Success(context, model);
                    } catch (JSONException e) {
                        block.Failure(context, jsonObject);
                    }
                } else {
                    block.Failure(context, jsonObject);
                }
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context, jsonObject);
            }
        };
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "/api/alarm/detail/" + id, new JSONObject(), response);
    }

    /**
     * Sends a new call status for an alarm as a GET: the id goes in the path and status as the one
     * parameter.
     */
    public void alarmCallStatus(Context context, String id, int status, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        // As in every builder here, a JSONException from put is only printed; keys added before it
        // stay, and the request is still sent with whatever the object holds.
        try {
            params.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                // No status check here: a non-200 code still arrives in Success, so callers must
                // test both code and body themselves.
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "/api/alarm/callChange/" + id, params, response);
    }

    /**
     * Lists the videos of an alarm. The array sits three levels down at result.data.data, and
     * Success receives it through common_object rather than common_list, so no PageInfo argument
     * exists.
     */
    public void alarmVideo(Context context, String id, final APIManagerInterface.common_object<List<VideoModel>> block) {
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                if (statusCode == 200) {
                    try {
                        // Each getJSONObject step throws if its key is missing, so a reply lacking
                        // any of the three levels becomes Failure, not an empty list.
                        List<VideoModel> list = com.alibaba.fastjson.JSONObject.parseArray(jsonObject.getJSONObject("result").getJSONObject("data").getString("data"), VideoModel.class);
                        block.Success(context, list);
                    } catch (JSONException e) {
                        block.Failure(context, jsonObject);
                    }
                } else {
                    block.Failure(context, jsonObject);
                }
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context, jsonObject);
            }
        };
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/alarm/video/" + id, new JSONObject(), response);
    }

    /**
     * Posts a live-session record linking an alarm to a conference id and password; all three
     * strings go in the POST body, and a null one is left out.
     */
    public void addLive(Context context, String alarmId, String conId, String conPass, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("conPass", conPass);
            params.put("conId", conId);
            params.put("alarmId", alarmId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                // Pass-through like the other baseBlock methods: the code and body are interpreted
                // by the caller.
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, Global.getHostUrl() + "/api/live/add", params, response);
    }

    /**
     * Asks about unread group articles; groupId goes in the path, no parameters are sent, and the
     * raw reply is passed on.
     */
    public void checkGroupArticle(Context context, String groupId, final APIManagerInterface.baseBlock block) {
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "/api/groupAticle/" + groupId + "/unread", new JSONObject(), response);
    }

    /**
     * Removal is requested with a GET to the remove path, and the id appears only in that path; no
     * body parameters are sent.
     */
    public void deleGroupNotice(Context context, String id, final APIManagerInterface.baseBlock block) {
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "/api/groupAticle/" + id + "/remove", new JSONObject(), response);
    }

    /**
     * Posts a group notice. imgs is a single string, so several images must be combined into it by
     * the caller; a null imgs or content is omitted because org.json's put removes a key whose
     * value is null.
     */
    public void addGroupNotice(Context context, String content, String groupId, String imgs, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("groupId", groupId);
            params.put("imgs", imgs);
            params.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, Global.getHostUrl() + "/api/groupAticle/add", params, response);
    }

    /**
     * Pages through the notices of one group: groupId goes in the path, pageIndex and pageSize as
     * parameters, and items are read from result.list.
     */
    public void noticeList(Context context, String groupId, int pageIndex, int pageSize, final APIManagerInterface.common_list<GroupNoticeModel> block) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/groupAticle/" + groupId + "/list", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List<GroupNoticeModel> list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), GroupNoticeModel.class);
                        // PageInfo is passed as null, so this call gives the caller no total or
                        // page count, only the items of the requested page.
                        block.Success(context, list, null);

                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Requests location sharing with the given phone number, sent as a GET with phone as the only
     * parameter; the raw reply is passed through.
     */
    public void addShare(Context context, String phone, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/locationshare/add", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Removes a share whose id is in the path; an empty parameter object is sent.
     */
    public void removeShare(Context context, String id, final APIManagerInterface.baseBlock block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/locationshare/remove/" + id, new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Answers a share request: the id goes in the path and the integer status as a parameter; the
     * values status may take are defined by the server.
     */
    public void approvalShare(Context context, String id, int status, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("status", status);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/locationshare/approval/" + id, params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Lists shares filtered by status and type, with paging. Items come from result.list as
     * ShareModel, and PageInfo is null.
     */
    public void shareList(Context context, int status, int type, int pageIndex, int pageSize, final APIManagerInterface.common_list<ShareModel> block) {
        JSONObject params = new JSONObject();
        try {
            params.put("status", status);
            params.put("type", type);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/locationshare/list", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List<ShareModel> list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), ShareModel.class);
                        block.Success(context, list, null);

                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Posts an updated location for an existing alarm. id appears twice: once in the path and once
     * in the body under the upper-case key ID.
     */
    public void alarmLocation(Context context, String id, String province, String city, String district, String address,
                              double longitude, double latitude, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("ID", id);
            params.put("province", province);
            params.put("city", city);
            params.put("district", district);
            params.put("address", address);
            // If longitude or latitude is NaN or infinite, org.json's put throws JSONException.
            // The catch prints it, later keys are never added, and the request still goes out
            // without them.
            params.put("longitude", longitude);
            params.put("latitude", latitude);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, Global.getHostUrl() + "api/alarm/location/" + id, params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Creates an alarm at the given place and returns the server's HomeAlarmModel from
     * result.data. first is sent as an integer whose values the server defines.
     */
    public void addAlarm(Context context, int type, String province, String city, String district, String address,
                         double longitude, double latitude, int first, final APIManagerInterface.common_object<HomeAlarmModel> block) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("province", province);
            params.put("city", city);
            params.put("district", district);
            params.put("address", address);
            params.put("longitude", longitude);
            params.put("latitude", latitude);
            params.put("first", first);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, Global.getHostUrl() + "api/alarm/add", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        // The parse turns result.data into the new alarm for the caller; a body
                        // without result or data goes to Failure instead.
                        HomeAlarmModel model = com.alibaba.fastjson.JSONObject.parseObject(response.getJSONObject("result").getString("data"), HomeAlarmModel.class);
                        block.Success(context, model);
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Lists alarms filtered by status from the contacts endpoint. block is a raw common_list, so
     * the AlarmModel list reaches it unchecked and the caller must cast the items itself.
     */
    public void getContactAlarmRecord(Context context, int status, int pageIndex, int pageSize, final APIManagerInterface.common_list block) {
        JSONObject params = new JSONObject();
        try {
            params.put("status", status);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/alarm/contactList", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), AlarmModel.class);
                        block.Success(context, list, null);

                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Same parameters, status check and result.list parsing as getContactAlarmRecord; the two
     * differ only in calling api/alarm/list.
     */
    public void getAlarmRecord(Context context, int status, int pageIndex, int pageSize, final APIManagerInterface.common_list block) {
        JSONObject params = new JSONObject();
        try {
            params.put("status", status);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/alarm/list", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), AlarmModel.class);
                        block.Success(context, list, null);

                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Deletes an alarm; the id is sent both in the path and as the id parameter.
     */
    public void deleteAlarm(Context context, String id, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/alarm/" + id + "/remove", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                // Unlike most baseBlock pass-throughs, this one checks for 200 and sends any other
                // code to Failure along with that code.
                if (statusCode == 200) {
                    block.Success(context,response,statusCode);
                } else {
                    block.Failure(context,response,statusCode);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Static lookup of one person by userId in the path. The UserModel is parsed from result.data
     * and handed over as a plain Object, because block is an untyped common_object.
     */
    public static void userInfo(Context context, String userId, final APIManagerInterface.common_object block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/person/userInfo/" + userId, new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        block.Success(context, com.alibaba.fastjson.JSONObject.parseObject(response.getJSONObject("result").getString("data"), UserModel.class));
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Fetches a person record while sending only an empty parameter object, so nothing this method
     * sends chooses which person is returned. The model comes from result.data.
     */
    public static void getMemberInfo(Context context, final APIManagerInterface.common_object block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/person/info", new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        block.Success(context, com.alibaba.fastjson.JSONObject.parseObject(response.getJSONObject("result").getString("data"), UserModel.class));
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Requests account cancellation. On 200, Success receives the whole response JSONObject rather
     * than a parsed model, so callers read any fields from it directly.
     */
    public static void cancellation(Context context, final APIManagerInterface.common_object block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/person/cancellation", new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    block.Success(context, response);
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Posts the given contact id in the body to api/person/contact and passes the reply through
     * unchanged.
     */
    public static void saveFirstContacts(Context context, String id, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, Global.getHostUrl() + "api/person/contact", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Looks up a person by phone number sent as a GET parameter and parses result.data into
     * UserModel.
     */
    public static void getMemberInfoWithPhone(Context context, String phone, final APIManagerInterface.common_object block) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/person/getByPhone", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        block.Success(context, com.alibaba.fastjson.JSONObject.parseObject(response.getJSONObject("result").getString("data"), UserModel.class));
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Posts a remark for the contact identified by phone; both values go in the body, and a null
     * remark is omitted from it.
     */
    public void updateRemark(Context context, String phone, String remark, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("remark", remark);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, Global.getHostUrl() + "/api/person/updateRemark", params, response);
    }

    /**
     * Looks up several people at once. The phones string is sent under the singular key phone, so
     * the caller must join the numbers into that one string beforehand.
     */
    public static void getMembersWithPhones(Context context, String phones, final APIManagerInterface.common_list block) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phones);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.post(context, Global.getHostUrl() + "api/person/getByPhones", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        // Parsed differently from most list endpoints: list is read at the top
                        // level of the body, not under result. PageInfo is built by fastjson from
                        // the whole response, so only top-level keys that match PageInfo fields
                        // fill it.
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getString("list"), UserModel.class);
                        block.Success(context, list, com.alibaba.fastjson.JSONObject.parseObject(response.toString(), PageInfo.class));
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Fetches the newest version record. type is fixed at 1, and the VersionModel is read from
     * result.data.
     */
    public static void getVersion(Context context, final APIManagerInterface.common_object<VersionModel> block) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "/api/version/getNew", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        VersionModel model = com.alibaba.fastjson.JSONObject.parseObject(response.getJSONObject("result").getString("data"), VersionModel.class);
                        block.Success(context, model);
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    //上传图片
    public static void upload_img(Context mContext, File file, final APIManagerInterface.baseBlock block){

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("file",file);
        } catch (JSONException e) {}

        // Uploads file under the multipart field name file to the fileupload endpoint; the
        // server's reply reaches the caller raw.
        MyAsyncHttpClient.upload(mContext,Global.getHostUrl() + "/fileupload/upload", "file",file,new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                // On any code other than 200, the caller's Failure runs first and
                // MyJsonResponse.showMsg is then called with the same response.
                if (statusCode == 200){
                    block.Success(mContext,response,statusCode);
                }else {
                    block.Failure(mContext,response,statusCode);
                    MyJsonResponse.showMsg(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response,statusCode);
            }
        });

    }

    //获取用户举报统计数据
    public static void getUserReportList(Context mContext, final APIManagerInterface.common_list block){
        JSONObject jsonObject = new JSONObject();
        // Fetches report statistics with no parameters. Success here means statusCode 1, not 200,
        // and the array is read from the top-level data key as ShuZhiModel items.
        MyAsyncHttpClient.get(mContext,Global.getHostUrl() + "userInfo/getUserReportList",jsonObject,new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 1){
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getString("data"), ShuZhiModel.class);
                        // PageInfo is parsed from the whole response, so only top-level keys that
                        // match its fields are filled.
                        block.Success(mContext,list, com.alibaba.fastjson.JSONObject.parseObject(response.toString(), PageInfo.class));
                    }catch (JSONException e){
                        block.Failure(mContext,response);
                    }
                }else {
                    block.Failure(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response);
            }
        });
    }

    //通讯录
    public static void mailList(Context mContext, String keyword, final APIManagerInterface.common_list block){
        // Searches the phone list by keyword; a null keyword is dropped by org.json's put. Success
        // needs 200, items come from result.list, and PageInfo is parsed from the whole response
        // rather than from result.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("keyword",keyword);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(mContext,Global.getHostUrl() + "api/sytemPhone/list",jsonObject,new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200){
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), MailListModel.class);
                        block.Success(mContext,list, com.alibaba.fastjson.JSONObject.parseObject(response.toString(), PageInfo.class));
                    }catch (JSONException e){
                        block.Failure(mContext,response);
                    }
                }else {
                    block.Failure(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response);
            }
        });
    }

    //政策文件列表
    public static void policyDocumentList(Context mContext, String typeId, final APIManagerInterface.common_list block){

        // Lists policy documents. Success is statusCode 1; items come from data.list, and PageInfo
        // is parsed from the data object itself, so the paging fields are expected next to list
        // inside data.
        JSONObject jsonObject = new JSONObject();

        try {
            // The typeId argument is sent under the key title; a null typeId is removed by
            // org.json's put, leaving an empty parameter set.
            jsonObject.put("title",typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(mContext,Global.getHostUrl() + "/policyInfo/policyDocumentList",jsonObject,new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 1){
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("data").getString("list"), PolicyDocumentModel.class);
                        block.Success(mContext,list, com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), PageInfo.class));
                    }catch (JSONException e){
                        block.Failure(mContext,response);
                    }
                }else {
                    block.Failure(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response);
            }
        });
    }

    //新闻文件列表
    public static void newsDocumentList(Context mContext, String typeId, final APIManagerInterface.common_list block){

        // Same status check and data.list parsing as policyDocumentList, but typeId is sent under
        // its own name and the items are NewsDucomentModel.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("typeId",typeId);
        } catch (JSONException e) {
            e.printStackTrace();
        }


        MyAsyncHttpClient.get(mContext,Global.getHostUrl() + "/policyInfo/newsDocumentList",jsonObject,new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 1){
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("data").getString("list"), NewsDucomentModel.class);
                        block.Success(mContext,list, com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), PageInfo.class));
                    }catch (JSONException e){
                        block.Failure(mContext,response);
                    }
                }else {
                    block.Failure(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response);
            }
        });
    }

    //获广告位列表
    public static void getBannerList(Context mContext, final APIManagerInterface.common_list block){

        // Fetches banners with no parameters. Success is statusCode 1, the array is the top-level
        // data value, and PageInfo is null.
        JSONObject jsonObject = new JSONObject();

        MyAsyncHttpClient.get(mContext,Global.getHostUrl() + "/system/getBannerList",jsonObject,new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 1){
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getString("data"), BannerModel.class);
                        block.Success(mContext,list,null);
                    }catch (JSONException e){
                        block.Failure(mContext,response);
                    }
                }else {
                    block.Failure(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response);
            }
        });
    }

    //通知公告头条
    public static void indexNotice(Context mContext, final APIManagerInterface.common_list block){

        // Fetches headline notices the same way getBannerList fetches banners, parsing NoticeModel
        // items from the top-level data array.
        JSONObject jsonObject = new JSONObject();

        MyAsyncHttpClient.get(mContext,Global.getHostUrl() + "/rendai/indexNotice",jsonObject,new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 1){
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getString("data"), NoticeModel.class);
                        block.Success(mContext,list,null);
                    }catch (JSONException e){
                        block.Failure(mContext,response);
                    }
                }else {
                    block.Failure(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response);
            }
        });
    }

    //我的下载
    public static void myDownload(Context mContext,int type, int pageNum, int pageSize, final APIManagerInterface.common_list block){

        // Lists downloads. Paging uses pageNum rather than pageIndex, and every value is sent as a
        // string: type 2, pageNum 1 and pageSize 20 become "2", "1" and "20".
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("type",""+type);
            jsonObject.put("pageNum",""+pageNum);
            jsonObject.put("pageSize",""+pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.get(mContext,Global.getHostUrl() + "/userInfo/myDownload",jsonObject,new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 1){
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("data").getString("list"), DownloadModel.class);
                        // data holds both list and the paging fields, so the same object feeds the
                        // item list and PageInfo; success is statusCode 1.
                        block.Success(mContext,list, com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), PageInfo.class));
                    }catch (JSONException e){
                        block.Failure(mContext,response);
                    }
                }else {
                    block.Failure(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response);
            }
        });
    }

    //会议资料
    public static void meetDataList(Context mContext, int pageNum, int pageSize, final APIManagerInterface.common_list block){
        // Lists meeting materials with the same string-valued pageNum and pageSize, status check
        // of 1 and data.list parsing as myDownload, producing ConferenceModel items.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("pageNum",""+pageNum);
            jsonObject.put("pageSize",""+pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        MyAsyncHttpClient.get(mContext,Global.getHostUrl() + "/meetData/meetDataList",jsonObject,new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 1){
                    try {
                        List list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("data").getString("list"), ConferenceModel.class);
                        block.Success(mContext,list, com.alibaba.fastjson.JSONObject.parseObject(response.getString("data"), PageInfo.class));
                    }catch (JSONException e){
                        block.Failure(mContext,response);
                    }
                }else {
                    block.Failure(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response);
            }
        });
    }

    /**
     * Posts a report to url_addReport, which was built from Global.HOST when the class loaded. The
     * content goes under the key reprotContent exactly as spelled, and a null attachment is
     * omitted.
     */
    public void addReport(Context mContext, String reportTitle, String reprotContent,  String attachment, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("reportTitle", reportTitle);
            params.put("reprotContent", reprotContent);
            params.put("attachment", attachment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(mContext,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(mContext,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(mContext, url_addReport, params, response);
    }

    /**
     * Posts an empty JSON body to url_resumptionInfo and passes the reply and code straight
     * through.
     */
    public void resumptionInfo(Context mContext, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        MyJsonResponse response = new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(mContext,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(mContext,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(mContext, url_resumptionInfo, params, response);
    }

    /**
     * Same empty-body POST and pass-through as resumptionInfo, sent to url_suggestionInfo.
     */
    public void suggestionInfo(Context mContext, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        MyJsonResponse response = new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(mContext,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(mContext,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(mContext, url_suggestionInfo, params, response);
    }

    /**
     * Posts profile fields to url_updateUserInfo. A null argument is left out of the body by
     * org.json's put, so it is not sent as an explicit null.
     */
    public void updateUserInfo(Context mContext, String address, String photo,String nickName,String trueName,String idCard,
                               final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("address", address);
            params.put("photo", photo);
            params.put("nickName", nickName);
            params.put("trueName", trueName);
            params.put("idCard", idCard);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(mContext,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(mContext,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(mContext, url_updateUserInfo, params, response);
    }

    /**
     * Requests a verification code with phone, random and type as GET parameters, using a URL
     * built from Global.HOST rather than Global.getHostUrl(). Building the handler before the
     * parameters does not matter, since nothing is sent until the final get call.
     */
    public void getVerifyCode(Context context, String phone, int random, int type,final APIManagerInterface.baseBlock block) {
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };

        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("random", random);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.HOST + "api/code/send", params, response);
    }

    /**
     * Posts phone, password and equipmentId to url_login. Any session data in the reply is left
     * for the caller to extract and store.
     */
    public void login(Context context, String phone, String password, String equipmentId,
                      final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("password", password);
            params.put("equipmentId", equipmentId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_login, params, response);
    }

    /**
     * Resets a password with phone, the new password and the code, posted to a URL built inline
     * from Global.HOST.
     */
    public void resetPwd(Context context, String phone, String password, String code,
                      final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("password", password);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, Global.HOST + "api/person/resetPass", params, response);
    }

    /**
     * Posts phone, password and code to url_regist and passes the reply and code through
     * unchanged.
     */
    public void regist(Context context, String phone, String password, String code,
                      final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("password", password);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_regist, params, response);
    }

    /**
     * Posts an empty body to url_loginout. Nothing local is cleared here, so any stored session
     * data must be removed by the caller.
     */
    public void logout(Context context, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_loginout, params, response);
    }

    /**
     * Sends the new password under the key pwd, whereas resetPwd and regist send it under
     * password; the server reads whichever key its endpoint expects.
     */
    public void findMyPassword(Context context, String phone, String pwd,String code, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("pwd", pwd);
            params.put("code", code);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_findMyPassword, params, response);
    }


    /**
     * Asks for message indicator data of the given integer type with a GET to url_messageNotify.
     */
    public void messageNotify(Context context,int type, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_messageNotify, params, response);
    }

    /**
     * Unlike getVerifyCode, type here is a String and the endpoint is url_getMsgCode; phone and
     * type go as GET parameters.
     */
    public void getMsgCode(Context context,String phone,String type, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("phone", phone);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_getMsgCode, params, response);
    }

    /**
     * Posts the current password and newPass to url_modifyPass; the reply is not checked here.
     */
    public void modifyPass(Context context,String password,String newPass, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("password", password);
            params.put("newPass", newPass);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_modifyPass, params, response);
    }

    /**
     * Fetches article categories with no parameters; items are read from result.list and no
     * PageInfo is produced.
     */
    public void articleCategory(Context context, final APIManagerInterface.common_list<ArticleCategoryModel> block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/article/category", new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List<ArticleCategoryModel> list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), ArticleCategoryModel.class);
                        block.Success(context, list, null);

                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Lists the articles of one category. Items are parsed from result.list as ArticleModel, and
     * PageInfo is null, so the returned list is all the caller learns about paging.
     */
    public void articleList(Context context,String categoryId, String title, int pageIndex, int pageSize, final APIManagerInterface.common_list<ArticleModel> block) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
            params.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // categoryId is part of the path. The paging values and the title (when set) go as parameters.
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "/api/article/list/" + categoryId, params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List<ArticleModel> list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), ArticleModel.class);
                        block.Success(context, list, null);

                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Lists forum posts with paging and an optional title filter. A null title is dropped by
     * org.json's put, so the request then carries only pageIndex and pageSize.
     */
    public void bbsList(Context context, String title, int pageIndex, int pageSize, final APIManagerInterface.common_list<BBSModel> block) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
            params.put("title", title);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "/api/bbs/list", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List<BBSModel> list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), BBSModel.class);
                        block.Success(context, list, null);

                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Posts a forum entry with content and a pic string; either one, if null, is omitted from the
     * body.
     */
    public void addBBS(Context mContext, String content, String pic, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("pic",pic);
            params.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(mContext,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(mContext,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(mContext, Global.getHostUrl() + "/api/bbs/add", params, response);
    }

    /**
     * Posts a comment on a post: bbsId names the post, toUser the addressee and commentType an
     * integer kind whose values the server defines.
     */
    public void addBBSComment(Context mContext, String bbsId,String toUser,int commentType,String content, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("bbsId",bbsId);
            params.put("toUser",toUser);
            params.put("commentType",commentType);
            params.put("content", content);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(mContext,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(mContext,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(mContext, Global.getHostUrl() + "/api/bbs/addComment", params, response);
    }

    /**
     * Static fetch of one post by id in the path; the BBSModel is parsed from result.data and
     * delivered untyped through common_object.
     */
    public static void bbsDetail(Context context, String bbsId, final APIManagerInterface.common_object block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/bbs/detail/" + bbsId, new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        block.Success(context, com.alibaba.fastjson.JSONObject.parseObject(response.getJSONObject("result").getString("data"), BBSModel.class));
                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }

    /**
     * Sends a like for a post as a GET to the zan path with the id; no parameters, raw reply.
     */
    public static void addZan(Context context, String id, final APIManagerInterface.baseBlock block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/bbs/zan/" + id, new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }


    /**
     * Posts an empty body to create an order and passes the raw reply through.
     */
    public static void addOrder(Context context, final APIManagerInterface.baseBlock block) {
        MyAsyncHttpClient.post(context, Global.getHostUrl() + "api/order/add", new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Posts a creation with up to eight string fields, and null ones are removed from the body. If
     * only content and cret are non-null, only those two keys are sent.
     */
    public void addCreation(Context mContext, String cret, String content, String pic, String video,
                            String audio, String name, String playinfo, String cover, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("pic",pic);
            params.put("content", content);
            params.put("video", video);
            params.put("audio", audio);
            params.put("name", name);
            params.put("playinfo", playinfo);
            params.put("cover", cover);
            params.put("cret", cret);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(mContext,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(mContext,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(mContext, Global.getHostUrl() + "/api/creation/add", params, response);
    }

    /**
     * Lists creations filtered by type and userId, with paging. A null userId is omitted, and
     * items come from result.list as CreationDataModel.
     */
    public void creationList(Context mContext, int type,String userId, int pageIndex, int pageSize, final APIManagerInterface.common_list<CreationDataModel> block) {
        JSONObject params = new JSONObject();
        try {
            params.put("pageIndex",pageIndex);
            params.put("pageSize", pageSize);
            params.put("type", type);
            params.put("userId", userId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(mContext, Global.getHostUrl() + "/api/creation/list", params, new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List<CreationDataModel> list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), CreationDataModel.class);
                        block.Success(mContext, list, null);

                    } catch (JSONException e) {
                        block.Failure(mContext, response);
                    }
                } else {
                    block.Failure(mContext, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext, response);
            }
        });
    }

    /**
     * Fetches one creation by id in the path with an empty parameter object, parsing result.data
     * into CreationDataModel.
     */
    public void getCreationById(Context mContext, String id, final APIManagerInterface.common_object<CreationDataModel> block) {
        JSONObject params = new JSONObject();
        MyAsyncHttpClient.get(mContext, Global.getHostUrl() + "/api/creation/getById/" + id, params, new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        CreationDataModel model = com.alibaba.fastjson.JSONObject.parseObject(response.getJSONObject("result").getString("data"), CreationDataModel.class);
                        block.Success(mContext,model);

                    } catch (JSONException e) {
                        block.Failure(mContext, response);
                    }
                } else {
                    block.Failure(mContext, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext, response);
            }
        });
    }

    /**
     * Lists the comments of a post. Unlike bbsDetail, the post id goes as the parameter id rather
     * than in the path, next to pageIndex and pageSize.
     */
    public void commentList(Context mContext, String id, int pageIndex,int pageSize, final APIManagerInterface.common_list<BBSCommentModel> block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("pageIndex",pageIndex);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(mContext, Global.getHostUrl() + "/api/bbs/comment", params, new MyJsonResponse(mContext) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List<BBSCommentModel> list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), BBSCommentModel.class);
                        block.Success(mContext, list, null);

                    } catch (JSONException e) {
                        block.Failure(mContext, response);
                    }
                } else {
                    block.Failure(mContext, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext, response);
            }
        });
    }

    /**
     * Sends a care request for the user whose id is in the path, as a GET; raw reply.
     */
    public static void addCare(Context context, String userId, final APIManagerInterface.baseBlock block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/person/care/" + userId, new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Likes a creation the same way addZan likes a post, but against the creation zan path.
     */
    public static void addZanCreation(Context context, String id, final APIManagerInterface.baseBlock block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/creation/zan/" + id, new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Deletes a creation by id with a GET; any success flag in the body must be checked by the
     * caller.
     */
    public static void deleteCreation(Context context, String id, final APIManagerInterface.baseBlock block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/creation/delete/" + id, new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Sends a collect request for a creation id with a GET; the raw reply and code are passed
     * through.
     */
    public static void collect(Context context, String id, final APIManagerInterface.baseBlock block) {
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/creation/collect/" + id, new JSONObject(), new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                block.Success(context,response,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context,response,statusCode);
            }
        });
    }

    /**
     * Lists users for the given type with paging; items are parsed as UserModel from result.list,
     * and PageInfo is null.
     */
    public void careList(Context context, int type, int pageIndex, int pageSize, final APIManagerInterface.common_list<UserModel> block) {
        JSONObject params = new JSONObject();
        try {
            params.put("type", type);
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/person/careList", params, new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        List<UserModel> list = com.alibaba.fastjson.JSONObject.parseArray(response.getJSONObject("result").getString("list"), UserModel.class);
                        block.Success(context, list, null);

                    } catch (JSONException e) {
                        block.Failure(context, response);
                    }
                } else {
                    block.Failure(context, response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(context, response);
            }
        });
    }


    /*
     * 消息红点处
     * */

    public void getUnreadCount(Context context, final APIManagerInterface.common_object<UnreadModel> block) {

        // Nothing reaches the block argument. A parsed UnreadModel is posted to the default
        // EventBus as UserEvent.RefreshUnreadCount, so listeners must be registered there. Non-200
        // codes, missing keys and transport failures are dropped with no notice to anyone.
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 200) {
                    try {
                        UnreadModel model = com.alibaba.fastjson.JSONObject.parseObject(response.getJSONObject("result").getString("data"), UnreadModel.class);
                        // The null check stops an empty parse result from being posted as an
                        // event.
                        if (model != null) {
                            EventBus.getDefault().post(new UserEvent.RefreshUnreadCount(model));
                        }
                    } catch (JSONException e) {

                    }
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {

            }
        };
        MyAsyncHttpClient.get(context, Global.getHostUrl() + "api/person/unread", new JSONObject(), response);
    }

    /**
     * Collects an item identified by an integer id and a string type, with a GET to
     * url_collecting.
     */
    public void collecting(Context context, int id, String type, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_collecting, params, response);
    }

    /**
     * Reports a view of the document with the given integer id via a GET to
     * url_policyDocumentView.
     */
    public void policyDocumentView(Context context, int id,final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_policyDocumentView, params, response);
    }

    /**
     * Sends id as a GET parameter to url_myCollectInfo and passes the reply through.
     */
    public void myCollectInfo(Context context, int id,final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_myCollectInfo, params, response);
    }

    /**
     * Loads a suggestion, sending both id and suggestStatus as GET parameters to
     * url_suggestDetail.
     */
    public void suggestDetail(Context context, int id, int suggestStatus, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("suggestStatus", suggestStatus);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_suggestDetail, params, response);
    }

    /**
     * Loads proposal detail by integer id via a GET to url_proposalPassDetail.
     */
    public void proposalPassDetail(Context context, int id, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_proposalPassDetail, params, response);
    }

    /**
     * Sends id and type as GET parameters to url_myDownloadInfo; the raw reply goes to the caller.
     */
    public void myDownloadInfo(Context context, int id, int type, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_myDownloadInfo, params, response);
    }

    /**
     * Fetches detail for the given id via a GET to url_rendaiDetail.
     */
    public void rendaiDetail(Context context, int id, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_rendaiDetail, params, response);
    }

    /**
     * Sends the same id and type parameters as resumptionAuditDetail, but to
     * url_resumptionRepairDetail.
     */
    public void resumptionRepairDetail(Context context, int id,int type, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_resumptionRepairDetail, params, response);
    }

    /**
     * Sends the same id and type parameters as resumptionRepairDetail, but to
     * url_resumptionAuditDetail.
     */
    public void resumptionAuditDetail(Context context, int id,int type, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.get(context, url_resumptionAuditDetail, params, response);
    }

    /**
     * Posts a new suggestion. suggestNum comes from the caller rather than being assigned here,
     * and attachment and deputySign are plain strings that are omitted when null.
     */
    public void addSuggest(Context context, String suggestNum, String suggestTitle, String suggestContent, String deputySign,
                           String attachment, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("suggestNum", suggestNum);
            params.put("suggestTitle", suggestTitle);
            params.put("suggestContent", suggestContent);
            params.put("deputySign", deputySign);
            params.put("attachment", attachment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_addSuggest, params, response);
    }

    /**
     * Edits an existing suggestion identified by an integer id; suggestNum is not sent, and the
     * body goes to url_suggestRepair.
     */
    public void suggestRepair(Context context, int id, String suggestTitle, String suggestContent, String deputySign, String attachment, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("suggestTitle", suggestTitle);
            params.put("suggestContent", suggestContent);
            params.put("deputySign", deputySign);
            params.put("attachment", attachment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_suggestRepair, params, response);
    }

    /**
     * Posts content and an image string for record id to url_resumptionSubmit.
     */
    public void resumptionSubmit(Context context, int id, String lvzhiContent, String lvzhiInfoImg, final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("lvzhiContent", lvzhiContent);
            params.put("lvzhiInfoImg", lvzhiInfoImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_resumptionSubmit, params, response);
    }
    /**
     * Builds the same body as resumptionSubmit but posts it to url_resumptionRepair, so choosing
     * between the two is only a choice of URL.
     */
    public void resumptionRepair(Context context, int id,  String lvzhiContent, String lvzhiInfoImg,final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("lvzhiContent", lvzhiContent);
            params.put("lvzhiInfoImg", lvzhiInfoImg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_resumptionRepair, params, response);
    }


    /**
     * Posts a new proposal. All six strings go in the body under their argument names, and any
     * null one is omitted.
     */
    public void addProposal(Context context, String proposalNum, String summary, String proposalText, String attachment, String attachImg, String deputySign,
                            final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("proposalNum", proposalNum);
            params.put("summary", summary);
            params.put("attachment", attachment);
            params.put("attachImg", attachImg);
            params.put("deputySign", deputySign);
            params.put("proposalText", proposalText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_addProposal, params, response);
    }


    /**
     * Resubmits an existing proposal by integer id. Unlike addProposal, it sends no proposalNum or
     * deputySign.
     */
    public void proposalAgainSubmit(Context context, int id, String summary, String proposalText, String attachment, String attachImg,
                                    final APIManagerInterface.baseBlock block) {
        JSONObject params = new JSONObject();
        try {
            params.put("id", id);
            params.put("summary", summary);
            params.put("attachment", attachment);
            params.put("attachImg", attachImg);
            // proposalStatus is always sent as 4 by this method; callers cannot pass a different
            // value.
            params.put("proposalStatus", 4);
            params.put("proposalText", proposalText);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyJsonResponse response = new MyJsonResponse(context) {
            @Override
            public void onMySuccess(JSONObject jsonObject, int statusCode) {
                block.Success(context,jsonObject,statusCode);
            }

            @Override
            public void onMyFailure(JSONObject jsonObject, int statusCode) {
                block.Failure(context,jsonObject,statusCode);
            }
        };
        MyAsyncHttpClient.post(context, url_proposalAgainSubmit, params, response);
    }

    /**
     * Reads one system parameter by keyName. Success is statusCode 1; on any other code, Failure
     * runs first and showMsg is then called with the response.
     */
    public static void getParamValue(Context mContext, String keyName, final APIManagerInterface.baseBlock block){
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("keyName",keyName);
        } catch (JSONException e) {
        }
        MyAsyncHttpClient.get(mContext, Global.getHostUrl()+"/system/getParamValue",jsonObject,new MyJsonResponse(mContext){
            @Override
            public void onMySuccess(JSONObject response, int statusCode) {
                if (statusCode == 1){
                    block.Success(mContext,response,statusCode);
                }else {
                    block.Failure(mContext,response,statusCode);
                    MyJsonResponse.showMsg(mContext,response);
                }
            }

            @Override
            public void onMyFailure(JSONObject response, int statusCode) {
                block.Failure(mContext,response,statusCode);
            }
        });
    }
}
