/*
 * Fetches the remote ad configuration on a timer and stores it in PollingConfigCache and in
 * persistent storage. Handler message 1 starts a run: extra params load first, then a POST goes to
 * the polling URL with user and common params, encrypted when an interceptor exists. The response,
 * decrypted the same way, supplies the next interval and the adv_position object. Activity pause
 * cancels the pending message, and resume reschedules from nextUpdateTime, so the timer only runs
 * while an activity is resumed. mLock guards paused, nextUpdateTime and the pending message.
 */
package com.fenvenex.shadow.mediation.plan;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.mooc.network.core.Request;
import com.mooc.network.request.ParamsRequest;
import com.fenvenex.shadow.base.ActivityCallback;
import com.fenvenex.shadow.base.NetResponse;
import com.fenvenex.shadow.base.ParamInterceptor;
import com.fenvenex.shadow.base.SdkContext;
import com.fenvenex.shadow.base.ShadowFace;
import com.fenvenex.shadow.base.UserInfo;
import com.fenvenex.shadow.base.WeakHandler;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public final class AdPollingUpdater implements WeakHandler.Callback {

    public static final class Holder {

        /**
         * Created eagerly when Holder is first loaded.
         */
        private static AdPollingUpdater instance = new AdPollingUpdater();

        public static AdPollingUpdater getInstance() {
            return instance;
        }
    }

    /**
     * Set by the compareAndSet that starts a run and cleared on each callback path below, so a
     * message arriving mid-run is dropped, not queued.
     */
    AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Milliseconds between successful polls: 30 minutes until a response sets it.
     */
    long interval = 30 * 60 * 1000L;
    /**
     * Wall-clock time when the next poll is due; 0 means none was ever scheduled, and resume then
     * polls at once.
     */
    long nextUpdateTime;
    WeakHandler handler = new WeakHandler(this);
    boolean paused = false;
    Object mLock = new Object();
    public ShadowFace shadowFace = SdkContext.get();
    /**
     * Consecutive error responses, reset by any successful response.
     */
    int failCount;


    private AdPollingUpdater() {
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            if (running.compareAndSet(false, true)) {

                ExtParamLoader.Holder.getInstance().load(new ExtParamLoader.Callback() {
                    @Override
                    public final void onComplete() {
                        String url = shadowFace.getPollingUrl();
                        // An unusable URL ends the run without scheduling another, so polling
                        // restarts only on a later resume.
                        if (!shadowFace.isHttpUrl(url)) {
                            running.set(false);
                            return;
                        }
                        ParamsRequest request = new ParamsRequest(Request.POST, url, new NetResponse.ResponseListener<String>() {
                            @Override
                            public final void onResponse(NetResponse<String> response) {
                                // Reset before parsing, so a body that fails to parse still clears
                                // the failure count.
                                failCount = 0;
                                try {
                                    String body = response.body;
                                    ParamInterceptor interceptor = shadowFace.getParamInterceptor();
                                    if (interceptor != null) {
                                        body = interceptor.decrypt(body);
                                    }
                                    JSONObject json = new JSONObject(body);
                                    // The server sends seconds: 1800 becomes 1,800,000 ms, and 30
                                    // becomes 30,000 and is then raised to the 60,000 floor. The
                                    // interval is set before advs is read, so a body without advs
                                    // still changes the schedule.
                                    interval = json.optInt("adv_polling_interval", 1800) * 1000L;
                                    interval = Math.max(interval, 60 * 1000L);
                                    JSONObject advJson = json.optJSONObject("advs");
                                    String did = json.optString("did");
                                    JSONObject positionJson = advJson.optJSONObject("adv_position");
                                    // did is added to the stored slot map so AdPlanParser can read
                                    // it next to the slot objects.
                                    if (positionJson != null && !TextUtils.isEmpty(did)) {
                                        positionJson.put("did", did);
                                    }
                                    PollingConfigCache cache = PollingConfigCache.getInstance();
                                    try {
                                        cache.jsonConfig = positionJson;
                                        // The update time acts as a version: PlanLoader reparses a
                                        // slot only when it differs from its plan's time.
                                        cache.updateTime = System.currentTimeMillis();
                                        final Context context = SdkContext.get().getContext();
                                        // Written under the keys PollingConfigCache reads at
                                        // construction, so the config outlives the process.
                                        SdkContext.get().putLong(context, "key_adv_polling_update_time", cache.updateTime);
                                        SdkContext.get().putString(context, "KEY_ADV_POLLING_JSON", positionJson.toString());
                                    } catch (Exception ignored) {
                                    }
                                } catch (Exception e) {
                                    if (shadowFace.isDebug()) {
                                        e.printStackTrace();
                                    }
                                }
                                // Runs even when parsing failed. While paused, only nextUpdateTime
                                // is recorded, and resume posts the message later.
                                synchronized (mLock) {
                                    nextUpdateTime = System.currentTimeMillis() + interval;
                                    if (!paused) {
                                        handler.removeMessages(1);
                                        handler.sendEmptyMessageDelayed(1, interval);
                                    }
                                }
                                running.set(false);
                            }

                            @Override
                            public final void onErrorResponse(NetResponse<String> response) {
                                failCount++;
                                // after more than three failures in a row nothing is rescheduled
                                // until the next resume
                                if (failCount > 3) {
                                    running.set(false);
                                    return;
                                }
                                // Failures retry after a fixed 30 seconds instead of the normal
                                // interval.
                                synchronized (mLock) {
                                    nextUpdateTime = System.currentTimeMillis() + 30 * 1000L;
                                    if (!paused) {
                                        handler.removeMessages(1);
                                        handler.sendEmptyMessageDelayed(1, 30 * 1000L);
                                    }
                                }
                                running.set(false);
                            }
                        }) {
                            @Override
                            public final Map<String, String> getParams() {
                                UserInfo info = shadowFace.getUserInfo();
                                Map<String, String> params = shadowFace.getCommonParams();
                                params.put("province", shadowFace.encode(info.getProvince()));
                                params.put("city", shadowFace.encode(info.getCity()));
                                params.put("position", shadowFace.encode(info.getPosition()));
                                params.put("srcplat", shadowFace.encode(info.getSourcePlatform()));
                                params.put("srcqid", shadowFace.encode(info.getSourceQid()));
                                params.put("ext", shadowFace.encode(ExtParamLoader.Holder.getInstance().extParams));
                                params.put("userflag", shadowFace.encode(shadowFace.getAppInfo().userflag()));
                                ParamInterceptor interceptor = shadowFace.getParamInterceptor();
                                if (interceptor != null) {
                                    params = interceptor.encrypt(params);
                                }
                                return params;
                            }
                        };
                        shadowFace.addRequest(request);
                    }
                });

            }
        }
    }

    /**
     * Links polling to activity visibility: each resume calls resume(), and each pause cancels the
     * pending poll and sets paused.
     */
    public ActivityCallback activityListener = new ActivityCallback() {
        @Override
        public final void onActivityResume(Activity activity) {
            resume();
        }

        @Override
        public final void onActivityPause(Activity activity) {
            synchronized (mLock) {
                handler.removeMessages(1);
                paused = true;
            }
        }
    };

    /**
     * Schedules the next poll immediately when none was ever due or when it is overdue; otherwise
     * it waits for the remaining time, capped at interval. Example: with a 30-minute interval and
     * nextUpdateTime 10 minutes ahead, timeRemain is -600000, so the delay is 600000 ms.
     */
    public final void resume() {
        synchronized (mLock) {
            if (nextUpdateTime == 0) {
                handler.removeMessages(1);
                handler.sendEmptyMessage(1);
            } else {
                long timeRemain = System.currentTimeMillis() - nextUpdateTime;
                if (timeRemain > 0) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessage(1);
                } else {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, Math.min(interval, -timeRemain));
                }
            }
            paused = false;
        }
    }

}

/*
 * 页面进入active状态开始计时，等待更新时间到了就更新
 * 页面进入不可见状态时暂停计时
 * */
